/*
 * Wraps a PlotPanel in a BorderLayout, with the panel at the centre and a toolbar to the north,
 * and acts as the listener for that toolbar. Each built-in button carries an action command string
 * that actionPerformed matches and turns into a PlotPanel call. The isHistogram flag picks which
 * buttons are hidden, and the show*Button methods can change three of them later. The other public
 * methods forward straight to plotPanel, so the panel's state is the only plot state.
 */
package vodb.plot;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * <i>Plot</i> is a two dimensional plot with basic zoom and 
 * selection capabilities, associated toolbar and a plot panel 
 * in the centre.
 *
 */
public class Plot extends JPanel implements ActionListener {

   public static final long serialVersionUID = 42L;

   private PlotPanel plotPanel;
   private JPanel infoPanel;

   /**
    * Set by createToolbar in the constructor; addToolbarButton appends to this same instance.
    */
   private Toolbar toolbar;

   private PlotListener plotListener;

   /**
    * Kept as fields only so their visibility can be switched after the toolbar is built.
    */
   private JButton selectXButton;
   private JButton selectYButton;
   private JButton selectXYButton;
   private JButton linesButton;

   private JButton histoTrimButton;
   private JButton smoothButton;
   private JButton gaussButton;
   private JButton deleteButton;

   /**
    * Each string must be identical where createToolbar assigns it and where actionPerformed
    * compares it, or the click does nothing.
    */
   private final String ACTION_ZOOM_IN       = "zoom_in";
   private final String ACTION_ZOOM_OUT      = "zoom_out";
   private final String ACTION_ZOOM_TO_AREA  = "zoom_to_area";
   private final String ACTION_FIT_WINDOW    = "fit_window";
   private final String ACTION_X_SELECT_MODE = "select_x_mode";
   private final String ACTION_Y_SELECT_MODE = "select_y_mode";
   private final String ACTION_XY_SELECT_MODE = "select_xy_mode";
   private final String ACTION_MOVE_MODE = "move_mode";

   /**
    * Commands for the data operations group, placed after the second spacer in createToolbar.
    */
   private final String ACTION_LINES = "show_lines";
   private final String ACTION_HISTO_TRIM = "histo_trim";
   private final String ACTION_SMOOTH = "smooth_data";
   private final String ACTION_GAUSS_FIT = "gaussian_fit";
   private final String ACTION_DELETE = "delete_data";

   /**
    * Constructs <i>Plot</i> as a two dimensional plot with zoom and 
    * selection capabilities
    */
   public Plot(PlotListener plotListener, String title, boolean isHistogram) {
      this.plotListener = plotListener;
      setLayout(new BorderLayout());

      // The listener goes straight to the panel rather than through Plot, and the flag is passed
      // on too.
      plotPanel = new PlotPanel(plotListener, isHistogram);
      plotPanel.setTitle(title);
      infoPanel = new JPanel();

      plotPanel.setVisible(true);
      add(plotPanel, BorderLayout.CENTER);

      // This must run before the visibility block below, because createToolbar is what assigns the
      // button fields; used earlier, they would be null.
      add(createToolbar(), BorderLayout.NORTH);

      // Histogram plots hide the three selection modes and line drawing, while other plots hide
      // only histogram trim. Smooth, Gaussian fit and delete stay visible in both until a
      // show*Button call hides them.
      if (isHistogram) {
         selectXButton.setVisible(false);
         selectYButton.setVisible(false);
         selectXYButton.setVisible(false);
         linesButton.setVisible(false);
      } else {
         histoTrimButton.setVisible(false);
      }
   }

   /**
    * Sets the title for the plot.
    */
   public void setTitle(String title) {
      plotPanel.setTitle(title);
   }
   
   /**
    * Makes the smooth button visible or not
    */
   public void showSmoothButton(boolean show) {
      smoothButton.setVisible(show);
   }
   
   /**
    * Makes the Gaussian fit button visible or not
    */
   public void showGaussButton(boolean show) {
      gaussButton.setVisible(show);
   }

   /**
    * Makes the delete button visible or not
    */
   public void showDeleteButton(boolean show) {
      deleteButton.setVisible(show);
   }
   
   /**
    * Builds the buttons in display order: zoom and fit, lines, move, a spacer, the three selection
    * modes, a spacer, then the data operations. Every button gets this Plot as its listener, so
    * clicks arrive in actionPerformed. The Toolbar is returned as a JPanel for the constructor to
    * place.
    */
   private JPanel createToolbar() {
      toolbar = new Toolbar();

      toolbar.addToolbarButtonMiddle(this, "./icons/Zoom16.gif", ACTION_ZOOM_TO_AREA, "Zoom to selected region");
      toolbar.addToolbarButtonMiddle(this, "./icons/FitToWindow16.gif", ACTION_FIT_WINDOW, "Default size/position");

      linesButton = toolbar.addToolbarButtonMiddle(this, "./icons/Lines16.gif", ACTION_LINES, "Show interconnecting lines");

      toolbar.addToolbarButtonMiddle(this, "./icons/Hand16.gif", ACTION_MOVE_MODE, "Move plot");
      
      toolbar.addSpaceMiddle();

      selectXButton  = toolbar.addToolbarButtonMiddle(this, "./icons/SelectPlotXRange16.gif", ACTION_X_SELECT_MODE,  "Select X region of the plot");
      selectYButton  = toolbar.addToolbarButtonMiddle(this, "./icons/SelectPlotYRange16.gif", ACTION_Y_SELECT_MODE,  "Select Y region of the plot");
      selectXYButton = toolbar.addToolbarButtonMiddle(this, "./icons/SelectPlotXYRange16.gif", ACTION_XY_SELECT_MODE, "Select XY region of the plot");

      toolbar.addSpaceMiddle();

      histoTrimButton = toolbar.addToolbarButtonMiddle(this, "./icons/HistoTrim16.gif", ACTION_HISTO_TRIM, "Perform histogram trim");
      smoothButton    = toolbar.addToolbarButtonMiddle(this, "./icons/Smooth16.gif",    ACTION_SMOOTH, "Smooth the data");
      gaussButton     = toolbar.addToolbarButtonMiddle(this, "./icons/GaussFit16.gif",  ACTION_GAUSS_FIT, "Perform Gaussian fit on selected region");
      deleteButton    = toolbar.addToolbarButtonMiddle(this, "./icons/Cut16.gif",       ACTION_DELETE, "Delete selected points");

      return toolbar;
   }
   
   /**
    * Adds a button to the toolbar with the specified properties.
    */
   public JButton addToolbarButton(ActionListener actionListener, String imagePath, String actionCommand, String toolTipText) {
      // Clicks on buttons added here go to the caller's listener, not to actionPerformed, so their
      // command strings need not match the constants above.
      return toolbar.addToolbarButtonMiddle(actionListener, imagePath, actionCommand, toolTipText);
   }
   
   /**
    * Sets the selection mode
    * @param selectionMode 0=x select, 1=y select, 2=xy select
    */
   public void setSelectionMode(int selectionMode) {
      // The int goes to PlotPanel unchecked, so it must be one of PlotPanel's mode values;
      // actionPerformed uses the named MODE_ constants instead.
      plotPanel.setDragMode(selectionMode);
   }

   /**
    * Zoom in and out sit in their own if-chain, separate from the chain that follows. Since all
    * the strings differ, any command still matches at most one branch, and an unmatched command
    * does nothing.
    */
   public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();

      if (cmd.equals(ACTION_ZOOM_IN)) {
         // The sign picks the direction: +1 zooms in and -1 zooms out.
         plotPanel.zoom(+1);
      }
      else if (cmd.equals(ACTION_ZOOM_OUT)) {
         plotPanel.zoom(-1);         
      }

      if (cmd.equals(ACTION_ZOOM_TO_AREA) ) {
         plotPanel.zoomToSelectedArea();         
      }
      else if (cmd.equals(ACTION_FIT_WINDOW) ) {
         plotPanel.showFullSize();         
      }
      else if (cmd.equals(ACTION_X_SELECT_MODE) ) {
         plotPanel.setDragMode(PlotPanel.MODE_X_SELECTION);         
      }
      else if (cmd.equals(ACTION_Y_SELECT_MODE) ) {
         plotPanel.setDragMode(PlotPanel.MODE_Y_SELECTION);         
      }
      else if (cmd.equals(ACTION_XY_SELECT_MODE) ) {
         plotPanel.setDragMode(PlotPanel.MODE_XY_SELECTION);         
      }
      else if (cmd.equals(ACTION_MOVE_MODE) ) {
         plotPanel.setDragMode(PlotPanel.MODE_MOVE);         
      }
      else if (cmd.equals(ACTION_LINES) ) {
         toggleShowLines();
      }
      else if (cmd.equals(ACTION_SMOOTH) ) {
         plotPanel.smoothData();
      }
      else if (cmd.equals(ACTION_DELETE) ) {
         plotPanel.deleteSelectedData();
      }
      else if (cmd.equals(ACTION_HISTO_TRIM) ) {
      }
   }

   public void addData(PlotData plotData) {
      plotPanel.addData(plotData);
   }

   public void showXGrid(boolean choice) {
      plotPanel.showXGrid(choice);
   }

   public void showYGrid(boolean choice) {
      plotPanel.showYGrid(choice);
   }

   private void toggleShowLines() {
      // Reads the panel's current line state and inverts it, so two clicks return to the start;
      // the repaint is asked for right after the change.
      plotPanel.showLines(!plotPanel.isShowingLines());
      plotPanel.repaint();
   }
   
   public void showLines(boolean show) {
      // Sets the state outright instead of toggling, then repaints like toggleShowLines.
      plotPanel.showLines(show);
      plotPanel.repaint();
   }

   /**
    * The coordinates are in data units, not screen pixels, and are passed unchanged.
    */
   public void selectSinglePoint(double x, double y) {
      plotPanel.selectSinglePoint(x, y);
   }

   public void selectXRange(double minX, double maxX) {
      plotPanel.selectXRange(minX, maxX);
   }

   public void selectYRange(double minY, double maxY) {
      plotPanel.selectYRange(minY, maxY);
   }

}
