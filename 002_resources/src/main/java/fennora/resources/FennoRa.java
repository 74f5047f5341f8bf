/*
 * Builds the main window's menus, loads tables through Loadtable and gives each tool window the
 * shared lists before showing it. A load appends to all four lists together, so one index names
 * one table in each. View and split find their table by the index of the list selection. Each menu
 * pick makes a new tool frame; the classification train and test frames open with some controls
 * disabled. main sets the Nimbus look and feel and then opens the window on the event thread.
 */
package fennora.resources;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import uk.ac.starlink.table.StarTable;

/**
 * Main window of FennoRa: loads tables, lists them, and opens the tools on them. It holds the four
 * lists that the tools share by index: inputfiles (full paths), dlm (display names, also the model
 * of the list shown here), Tables (random-access StarTables) and format (STIL format names). Every
 * tool gets these same list objects, so a table that a tool adds shows up here and in the tools
 * opened later.
 */
public class FennoRa extends JFrame {

    /**
     * Full paths; splitActionPerformed builds its default output names from these.
     */
    public Vector<String> inputfiles = new Vector<String>();
    DefaultListModel dlm = new DefaultListModel();
    /**
     * Raw Vectors: elements are cast back on use, to StarTable in view and splitTable and to
     * String for the format.
     */
    Vector Tables = new Vector();
    Vector format = new Vector();
    /**
     * The list shows dlm directly, so each load adds a row at once.
     */
    JList tablelist = new JList(dlm);
    /**
     * The selected name is passed to Loadtable together with the chosen file.
     */
    private JComboBox<String> formatbox = new JComboBox<>(new String[] {"fits", "votable", "ascii", "csv"});
    private JFileChooser chooser = new JFileChooser();

    public FennoRa() {
        setTitle("FennoRa");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JPanel formatpanel = new JPanel();
        formatpanel.add(new JLabel("Format"));
        formatpanel.add(formatbox);
        // The format box sits inside the file dialog, so file and format are picked in one step.
        chooser.setAccessory(formatpanel);

        JMenuBar bar = new JMenuBar();
        JMenu tables = new JMenu("Tables");
        item(tables, "Load table...", e -> loadActionPerformed());
        // selected() yields -1 with no selection, and view then shows nothing.
        item(tables, "View table", e -> view(selected()));
        item(tables, "Split table...", e -> splitActionPerformed());
        bar.add(tables);
        JMenu tools = new JMenu("Tools");
        item(tools, "Classification Train", e -> classificationTrain());
        item(tools, "Classification Test", e -> classificationTest());
        item(tools, "Classification Run", e -> classificationRun());
        item(tools, "Regression Train", e -> regressionTrain());
        item(tools, "Regression Test", e -> regressionTest());
        item(tools, "Regression Run", e -> regressionRun());
        item(tools, "Photometric Redshift Evaluation", e -> photoEvaluation());
        item(tools, "Not a Number", e -> notaNumber());
        bar.add(tools);
        JMenu plot = new JMenu("Plot");
        item(plot, "Plot tables...", e -> plotWindow());
        bar.add(plot);
        setJMenuBar(bar);

        add(new JScrollPane(tablelist));
        setSize(420, 320);
    }

    private static void item(JMenu menu, String text, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        menu.add(item);
    }

    /**
     * Loads a table and appends it to the four lists at the same index. Nothing is appended when
     * loading fails.
     */
    void load(File file, String fmt) throws IOException {
        StarTable table = new Loadtable().star(file, fmt);
        // These four appends must stay together and in step, because view, split and the tools use
        // one index into all of them.
        inputfiles.add(file.getPath());
        dlm.addElement(file.getName());
        Tables.add(table);
        format.add(fmt);
    }

    private void loadActionPerformed() {
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                load(chooser.getSelectedFile(), (String) formatbox.getSelectedItem());
            } catch (IOException ex) {
                // A failed load is logged and reported, and the lists stay as they were.
                Logger.getLogger(FennoRa.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Load table", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Index of the table selected in the list, or -1 after telling the user to select one. */
    private int selected() {
        int index = tablelist.getSelectedIndex();
        if (index < 0) {
            // The message is shown but -1 is still returned, so each caller must check it.
            JOptionPane.showMessageDialog(this, "Select a table in the list first.");
        }
        return index;
    }

    TableWindow view(int index) {
        if (index < 0) {
            return null;
        }
        TableWindow win = new TableWindow();
        // Tabmodel.startotab turns the StarTable into a Swing table model; the title is the
        // display name at the same index.
        win.jTable1.setModel(Tabmodel.startotab((StarTable) Tables.get(index)));
        win.setTitle(dlm.get(index).toString());
        win.setVisible(true);
        return win;
    }

    /**
     * Splits table index in two blocks of rows, the first holding first percent of them, and
     * writes them in the table's own format.
     */
    void splitTable(int index, double first, String out1, String out2) throws Exception {
        // Both halves keep the source table's format, taken from the parallel format list.
        String fmt = (String) format.get(index);
        // The shares add up to 100: first = 70 gives {70, 30}. split receives them as given, with
        // no range check here.
        new split().split((StarTable) Tables.get(index), new double[] {first, 100 - first},
                new String[] {out1, out2}, new String[] {fmt, fmt});
    }

    private void splitActionPerformed() {
        int index = selected();
        if (index < 0) {
            return;
        }
        File f = new File(inputfiles.get(index));
        String name = f.getName();
        // For /data/cat.fits, dot is 3, base is /data/cat and ext is .fits, so the defaults are
        // /data/cat_train.fits and /data/cat_test.fits. A name with no dot, or only a leading one
        // (dot is 0), keeps the whole name and gets no extension.
        int dot = name.lastIndexOf('.');
        String base = f.getParent() + File.separator + (dot > 0 ? name.substring(0, dot) : name);
        String ext = dot > 0 ? name.substring(dot) : "";
        JTextField share = new JTextField("70");
        JTextField out1 = new JTextField(base + "_train" + ext, 30);
        JTextField out2 = new JTextField(base + "_test" + ext, 30);
        JPanel panel = new JPanel(new GridLayout(0, 2));
        panel.add(new JLabel("First share (%)"));
        panel.add(share);
        panel.add(new JLabel("First output file"));
        panel.add(out1);
        panel.add(new JLabel("Second output file"));
        panel.add(out2);
        if (JOptionPane.showConfirmDialog(this, panel, "Split " + name, JOptionPane.OK_CANCEL_OPTION)
                == JOptionPane.OK_OPTION) {
            try {
                // Text that is not a number makes parseDouble throw NumberFormatException, which
                // the catch below reports like any other split failure.
                splitTable(index, Double.parseDouble(share.getText()), out1.getText(), out2.getText());
                JOptionPane.showMessageDialog(this, "Written " + out1.getText() + "\nand " + out2.getText());
            } catch (Exception ex) {
                Logger.getLogger(FennoRa.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, "Split failed: " + ex, "Split table", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Adds the display names, in list order, to a tool's table combo box. */
    private void fill(JComboBox combo) {
        // Items go in dlm order, so a combo index is also the index into the shared lists.
        for (int i = 0; i < dlm.size(); i++) {
            combo.addItem(dlm.get(i));
        }
    }

    /** Disables the controls that a classification tool enables itself after Skip or OK. */
    private static void off(JComponent... controls) {
        for (JComponent c : controls) {
            c.setEnabled(false);
        }
    }

    ClassificationTrain classificationTrain() {
        ClassificationTrain w = new ClassificationTrain();
        w.inputfiles = inputfiles;
        w.dlm = dlm;
        w.Tables = Tables;
        w.format = format;
        // This class fills the combo box only here, when the frame is made.
        fill(w.input);
        // Train opens with start, the weight and folder buttons and all of its size and training
        // text fields disabled.
        off(w.start, w.weightbutton, w.folderbutton, w.textneurons, w.textfirsthidden, w.textsecondhidden,
                w.textnumout, w.textmaxits, w.textrestarts, w.textwstep, w.textdecay, w.textkvalue);
        w.setVisible(true);
        return w;
    }

    ClassificationTest classificationTest() {
        ClassificationTest w = new ClassificationTest();
        w.inputfiles = inputfiles;
        w.dlm = dlm;
        w.Tables = Tables;
        w.format = format;
        fill(w.input);
        // Test has no training fields. Besides start and the three buttons, only the neurons,
        // hidden-layer and numout fields are disabled.
        off(w.start, w.weightbutton, w.frozenbutton, w.folderbutton, w.textneurons, w.textfirsthidden,
                w.textsecondhidden, w.textnumout);
        w.setVisible(true);
        return w;
    }

    ClassificationRun classificationRun() {
        ClassificationRun w = new ClassificationRun();
        w.inputfiles = inputfiles;
        w.dlm = dlm;
        w.Tables = Tables;
        w.format = format;
        // Run, like the regression tools, gets no controls disabled here.
        fill(w.input);
        w.setVisible(true);
        return w;
    }

    RegressionTrain regressionTrain() {
        RegressionTrain w = new RegressionTrain();
        w.inputfiles = inputfiles;
        w.dlm = dlm;
        w.Tables = Tables;
        w.format = format;
        fill(w.input);
        w.setVisible(true);
        return w;
    }

    RegressionTest regressionTest() {
        RegressionTest w = new RegressionTest();
        w.inputfiles = inputfiles;
        w.dlm = dlm;
        w.Tables = Tables;
        w.format = format;
        fill(w.input);
        w.setVisible(true);
        return w;
    }

    RegressionRun regressionRun() {
        RegressionRun w = new RegressionRun();
        w.inputfiles = inputfiles;
        w.dlm = dlm;
        w.Tables = Tables;
        w.format = format;
        fill(w.input);
        w.setVisible(true);
        return w;
    }

    PhotoEvaluation photoEvaluation() {
        PhotoEvaluation w = new PhotoEvaluation();
        w.inputfiles = inputfiles;
        w.dlm = dlm;
        w.Tables = Tables;
        w.format = format;
        fill(w.input);
        // PhotoEvaluation has a second combo box, inputtest, filled from the same names.
        fill(w.inputtest);
        w.setVisible(true);
        return w;
    }

    NotaNumber notaNumber() {
        NotaNumber w = new NotaNumber();
        w.inputfiles = inputfiles;
        w.dlm = dlm;
        w.Tables = Tables;
        w.format = format;
        fill(w.input);
        w.setVisible(true);
        return w;
    }

    PlotWindow plotWindow() {
        // PlotWindow takes the lists through its constructor rather than by field assignment, in
        // the order dlm, Tables, inputfiles, format.
        PlotWindow w = new PlotWindow(dlm, Tables, inputfiles, format);
        w.setVisible(true);
        return w;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Nimbus, as the tool windows use when started on their own.
        try {
            // Nimbus is used only if it is installed; otherwise the default look and feel stays,
            // and a failure to set it is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(FennoRa.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The window is built and shown on the event thread, as Swing requires.
        java.awt.EventQueue.invokeLater(() -> new FennoRa().setVisible(true));
    }
}
