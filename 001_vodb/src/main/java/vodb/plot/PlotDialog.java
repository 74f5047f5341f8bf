/*
 * A standalone frame that plots columns 0 and 1 of a StarTableModel in one PlotPanel. The
 * constructor only creates the panel. showDialog then loads the data, builds a vodb.gui.Toolbar
 * and shows the frame, so it must be called before anything appears. Every toolbar button routes
 * back to actionPerformed, which changes the panel's zoom, drag mode or line drawing. The
 * PlotListener methods are empty, so clicks and selections reported by the panel have no effect
 * here.
 */
package vodb.plot;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

import uk.ac.starlink.table.gui.StarTableModel;

public class PlotDialog extends JFrame implements PlotListener, ActionListener {

   /**
    * These strings belong to this class only and must match the command given to each addButton
    * call in showDialog.
    */
   private static final String ACTION_ZOOM_IN       = "zoomin";
   private static final String ACTION_ZOOM_OUT      = "zoomout";
   private static final String ACTION_ZOOM_TO_AREA  = "zoomarea";
   private static final String ACTION_FIT_WINDOW    = "fitwindow";
   private static final String ACTION_X_SELECT_MODE = "xselect";
   private static final String ACTION_Y_SELECT_MODE = "yselect";
   private static final String ACTION_XY_SELECT_MODE = "xyselect";
   private static final String ACTION_MOVE_MODE = "move";

   private static final String ACTION_LINES = "lines";

   private JComponent parentComponent;
   private StarTableModel starTableModel;
   private String title;
   private PlotPanel plotPanel;
   
   public PlotDialog(JComponent parentComponent, StarTableModel starTableModel, String title) {
      this.parentComponent = parentComponent;
      this.starTableModel  = starTableModel;
      this.title           = title;
      // This frame is the panel's listener, and false marks the plot as not a histogram, the same
      // flag Plot takes.
      plotPanel = new PlotPanel(this, false);
      plotPanel.setTitle(title);
   }

   public boolean showDialog() {

      Object[] parameters = new Object[10];
		double[] xData  = new double[56];
		double[] yData  = new double[56];

		for(int i=0; i<56; i++) {
			xData[i] = i;
			yData[i] = i*i;
      }
      // The PlotData constructor casts every cell of columns 0 and 1 to Double, so those columns
      // must hold Doubles. Any other type throws ClassCastException.
      PlotData plotData = new PlotData(starTableModel, 0, 1);
      plotPanel.addData(plotData);
      // Starts in move mode.
      plotPanel.setDragMode(PlotPanel.MODE_MOVE);

      setSize(500, 500);
		setLayout(new BorderLayout());
      add(plotPanel, BorderLayout.CENTER);

		//
		// Create toolbar
		//
		vodb.gui.Toolbar toolbar = new vodb.gui.Toolbar();
		// The arguments are this frame as listener, an icon resource path, the action command that
		// actionPerformed matches, and the tooltip text.
		toolbar.addButton(this, "/vodb/images/24_move.png", 
								ACTION_MOVE_MODE, "Moveplot", "movemode");
		toolbar.addSeparator();
		toolbar.addButton(this, "/vodb/images/24_select_xy.png", 
								ACTION_XY_SELECT_MODE, "Select XY", "selectxy");
		toolbar.addButton(this, "/vodb/images/24_select_xy.png", 
								ACTION_X_SELECT_MODE, "Select X", "selectx");
		toolbar.addButton(this, "/vodb/images/24_select_xy.png", 
								ACTION_Y_SELECT_MODE, "Select Y", "selecty");
		toolbar.addSeparator();
		toolbar.addButton(this, "/vodb/images/24_zoom_in.png", 
								ACTION_ZOOM_IN, "Zoom in", "zoomin");
		toolbar.addButton(this, "/vodb/images/24_zoom_out.png", 
								ACTION_ZOOM_OUT, "Zoom out", "zoomout");
		toolbar.addButton(this, "/vodb/images/24_zoom_selection.png", 
								ACTION_ZOOM_TO_AREA, "Zoom to selected area", "zoomarea");
		toolbar.addButton(this, "/vodb/images/24_help.png", 
								ACTION_FIT_WINDOW, "Fit window", "fitwindow");
		toolbar.addSeparator();
		toolbar.addButton(this, "/vodb/images/24_inter_line.png", 
								ACTION_LINES, "lines", "lines");
		add(toolbar, BorderLayout.NORTH);

      plotPanel.setSize(500, 400);
System.out.println("v "+plotData.getMaxY()); 
      parameters[0] = plotPanel;

      // Shown only after every component has been added; the method returns true on every path.
      setVisible(true);
      return true;
   }
   
	///////////////////////////////////////////////////////
	//
	// implements PlotListener
	//
	///////////////////////////////////////////////////////
	public void plotQuery(double xPos, double yPos) {
   }

   /**
    * Like the other PlotListener methods here, the body is empty, so the event is dropped.
    */
   public void plotDoubleClick(int index) {
   }
   
   public void plotSingleClick(int index) {
   }
   
   public void plotXRangeSelected(double start, double stop) {
   }
   
   public void plotYRangeSelected(double start, double stop) {
   }

   public void plotXYRangeSelected(double xStart, double xStop, double yStart, double yStop) {
   }

   public void plotClearSelection() {
   }

   private void toggleShowLines() {
      // Same toggle as in Plot: invert the panel's current line state, then repaint.
      plotPanel.showLines(!plotPanel.isShowingLines());
      plotPanel.repaint();
   }

   /**
    * Same two-chain layout as Plot.actionPerformed: zoom first, then the modes and lines. A
    * command with no matching branch does nothing.
    */
   public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();

      if (cmd.equals(ACTION_ZOOM_IN)) {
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
      else if (cmd.equals(ACTION_X_SELECT_MODE) ) {
         plotPanel.setDragMode(PlotPanel.MODE_X_SELECTION);         
      }
      else if (cmd.equals(ACTION_Y_SELECT_MODE) ) {
         plotPanel.setDragMode(PlotPanel.MODE_Y_SELECTION);         
      }
      else if (cmd.equals(ACTION_MOVE_MODE) ) {
         plotPanel.setDragMode(PlotPanel.MODE_MOVE);         
      }
      else if (cmd.equals(ACTION_LINES) ) {
         toggleShowLines();
      }
   }

}
