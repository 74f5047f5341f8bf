/*
 * Builds a plotting window from global options (text fields and check boxes) and a stack of
 * Plotpanel layers, then hands them to one method of Plot and shows the image it writes. Pressing
 * Plot runs plotActionPerformed, which checks that every layer has a file and then calls plot().
 * plot() gathers one entry per layer into parallel vectors, so index i of each vector describes
 * layer i. The dlm, Tables, inputfiles and format references are kept only so that each new
 * Plotpanel is built with them.
 */
package fennora.resources;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

/**
 * Plots loaded tables with Plot: the plot kind, the options that Plot passes on, and one Plotpanel
 * per layer (table, columns, colour, marker, line and legend label). Every Plotpanel gets the main
 * window's lists, so it offers the tables loaded there. The image Plot writes is shown beside.
 */
public class PlotWindow extends JFrame {

    /**
     * plot() switches on the selected index of kind, so this order matters: 0 histogram, 1
     * scatter, 2 lines, 3 3D, and 4 falls to the default branch that calls wiz.
     */
    static final String[] KINDS = {"Histogram", "2D scatter", "2D with lines", "3D scatter", "zspec/zphot"};
    /** Plotpanel's LineStyle items "No Line", "DottoDot" and "LinearRegression", as Plot sends them. */
    static final String[] LINES = {"", "DotToDot", "LinearRegression"};

    JComboBox<String> kind = new JComboBox<>(KINDS);
    JTextField title = new JTextField(15);
    JTextField xlabel = new JTextField(15);
    JTextField ylabel = new JTextField(15);
    JTextField zlabel = new JTextField(15);
    /**
     * plot() deletes whatever file sits at this path before plotting, so an existing file there is
     * lost on each run.
     */
    JTextField out = new JTextField(new File(System.getProperty("user.dir"), "plot.png").getPath(), 15);
    /**
     * These defaults are parsed with Integer.parseInt or Double.parseDouble in plot(), so
     * non-numeric text throws NumberFormatException, which plotActionPerformed catches and
     * reports.
     */
    JTextField xpix = new JTextField("600", 5);
    JTextField ypix = new JTextField("450", 5);
    JTextField phi = new JTextField("30", 5);
    JTextField theta = new JTextField("20", 5);
    JCheckBox xflip = new JCheckBox("X flip");
    JCheckBox yflip = new JCheckBox("Y flip");
    JCheckBox zflip = new JCheckBox("Z flip");
    JCheckBox xlog = new JCheckBox("X log");
    JCheckBox ylog = new JCheckBox("Y log");
    JCheckBox zlog = new JCheckBox("Z log");
    JCheckBox grid = new JCheckBox("Grid", true);
    JCheckBox legend = new JCheckBox("Legend", true);
    /**
     * Layers are only ever added and never removed here, so once the constructor has run this
     * vector holds at least one panel.
     */
    Vector<Plotpanel> panels = new Vector<Plotpanel>();
    private JPanel layers = new JPanel();
    private JLabel image = new JLabel();
    private DefaultListModel dlm;
    private Vector Tables;
    private Vector<String> inputfiles;
    private Vector format;

    PlotWindow(DefaultListModel dlm, Vector Tables, Vector<String> inputfiles, Vector format) {
        this.dlm = dlm;
        this.Tables = Tables;
        this.inputfiles = inputfiles;
        this.format = format;
        setTitle("Plot");
        // names and fields must keep the same length and order, because the loop pairs label i
        // with field i; with four grid columns each row holds two label and field pairs.
        JPanel options = new JPanel(new GridLayout(0, 4, 4, 4));
        String[] names = {"Plot kind", "Title", "X label", "Y label", "Z label", "Output image", "Width", "Height",
            "Phi (3D)", "Theta (3D)"};
        javax.swing.JComponent[] fields = {kind, title, xlabel, ylabel, zlabel, out, xpix, ypix, phi, theta};
        for (int i = 0; i < names.length; i++) {
            options.add(new JLabel(names[i]));
            options.add(fields[i]);
        }
        JPanel checks = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JCheckBox c : new JCheckBox[] {xflip, yflip, zflip, xlog, ylog, zlog, grid, legend}) {
            checks.add(c);
        }
        JButton add = new JButton("Add layer");
        add.addActionListener(e -> addLayer());
        JButton plot = new JButton("Plot");
        plot.addActionListener(e -> plotActionPerformed());
        JButton close = new JButton("Close");
        close.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(add);
        buttons.add(plot);
        buttons.add(close);
        JPanel top = new JPanel(new BorderLayout());
        top.add(options, BorderLayout.NORTH);
        top.add(checks, BorderLayout.SOUTH);
        layers.setLayout(new BoxLayout(layers, BoxLayout.Y_AXIS));
        JPanel left = new JPanel(new BorderLayout());
        left.add(top, BorderLayout.NORTH);
        left.add(new JScrollPane(layers), BorderLayout.CENTER);
        left.add(buttons, BorderLayout.SOUTH);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, new JScrollPane(image)));
        // Creating the first layer here keeps panels non-empty, which plot() relies on for
        // panels.get(0) and a volte of at least zero.
        addLayer();
        setSize(1200, 700);
    }

    Plotpanel addLayer() {
        Plotpanel p = new Plotpanel(dlm, Tables, inputfiles, format);
        // The count is taken before the add, so the third layer gets the label Plot3 when two
        // panels already exist.
        p.legendlabel.setText("Plot" + (panels.size() + 1));
        panels.add(p);
        layers.add(p);
        // The panel may be added after the window is shown, so revalidate makes the box layout
        // place it.
        layers.revalidate();
        return p;
    }

    /**
     * Plots the layers as the chosen kind, all read in the first layer's format, and returns the
     * image file. The zspec/zphot kind plots the first layer's X and Y columns of an ASCII table.
     */
    File plot() throws IOException {
        Vector<String> input = new Vector<String>();
        Vector<String> xdata = new Vector<String>();
        Vector<String> ydata = new Vector<String>();
        Vector<String> zdata = new Vector<String>();
        Vector<String> colour = new Vector<String>();
        Vector<String> line = new Vector<String>();
        Vector<String> marker = new Vector<String>();
        Vector<String> leg = new Vector<String>();
        for (Plotpanel p : panels) {
            // GetParameters runs for each panel before its file, columns and tabformat are read
            // below.
            p.GetParameters();
            input.add(p.file.getPath());
            xdata.add(p.XAxis.getSelectedItem().toString());
            ydata.add(p.YAxis.getSelectedItem().toString());
            zdata.add(p.ZAxis.getSelectedItem().toString());
            colour.add(p.Color.getSelectedItem().toString());
            // The panel's LineStyle index picks the LINES entry at the same position, so LINES
            // must keep the order of those items.
            line.add(LINES[p.LineStyle.getSelectedIndex()]);
            marker.add(p.marker());
            leg.add(p.legendlabel.getText());
        }
        // Every layer is read in the first layer's format, so tables of different formats are all
        // passed with this one.
        String fmt = panels.get(0).tabformat;
        int w = Integer.parseInt(xpix.getText().trim());
        int h = Integer.parseInt(ypix.getText().trim());
        // plot2d sends only the last volte+1 layers: all of them
        int volte = panels.size() - 1;
        File file = new File(out.getText());
        // Removing the old image first lets plotActionPerformed use file.exists() to tell whether
        // Plot wrote a new one, rather than showing an earlier image.
        file.delete();
        Plot plot = new Plot();
        switch (kind.getSelectedIndex()) {
            case 0:
                plot.histplot(w, h, title.getText(), legend.isSelected(), xflip.isSelected(), xlabel.getText(),
                        ylabel.getText(), grid.isSelected(), xlog.isSelected(), ylog.isSelected(), out.getText(),
                        input, xdata, colour, fmt, volte, leg);
                break;
            case 1:
                // Unlike linear and plot3d, which receive the whole marker vector, plot2d gets
                // only the first layer's marker.
                plot.plot2d(w, h, title.getText(), legend.isSelected(), xflip.isSelected(), yflip.isSelected(),
                        xlabel.getText(), ylabel.getText(), grid.isSelected(), xlog.isSelected(), ylog.isSelected(),
                        out.getText(), input, xdata, ydata, marker.get(0), colour, fmt, volte, leg);
                break;
            case 2:
                plot.linear(w, h, title.getText(), legend.isSelected(), xflip.isSelected(), yflip.isSelected(),
                        xlabel.getText(), ylabel.getText(), grid.isSelected(), xlog.isSelected(), ylog.isSelected(),
                        out.getText(), input, xdata, ydata, line, marker, colour, fmt, volte, leg);
                break;
            case 3:
                plot.plot3d(w, h, title.getText(), legend.isSelected(), xflip.isSelected(), yflip.isSelected(),
                        zflip.isSelected(), xlabel.getText(), ylabel.getText(), zlabel.getText(), grid.isSelected(),
                        xlog.isSelected(), ylog.isSelected(), zlog.isSelected(), out.getText(), input, xdata, ydata,
                        zdata, marker, colour, fmt, volte, Double.parseDouble(phi.getText().trim()),
                        Double.parseDouble(theta.getText().trim()), leg);
                break;
            default:
                // wiz receives only layer 0's input file and X and Y columns; the other layers are
                // ignored for this kind.
                plot.wiz(out.getText(), input.get(0), title.getText(), xdata.get(0), ydata.get(0), w, h);
        }
        return file;
    }

    private void plotActionPerformed() {
        for (Plotpanel p : panels) {
            // plot() calls p.file.getPath() on every layer, so a layer without a chosen table
            // stops the run here with a message instead.
            if (p.file == null) {
                JOptionPane.showMessageDialog(this, "Choose a table in every layer.");
                return;
            }
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            File file = plot();
            if (file.exists()) {
                image.setIcon(new ImageIcon(ImageIO.read(file)));
            } else {
                JOptionPane.showMessageDialog(this, "No image was written to " + file, "Plot", JOptionPane.ERROR_MESSAGE);
            }
        } catch (IOException | RuntimeException ex) {
            Logger.getLogger(PlotWindow.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "Plot failed: " + ex, "Plot", JOptionPane.ERROR_MESSAGE);
        } finally {
            // Resetting the cursor in finally restores it after a failure as well as after
            // success.
            setCursor(null);
        }
    }
}
