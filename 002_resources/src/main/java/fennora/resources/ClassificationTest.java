/*
 * Runs a classification test of a trained network on one table chosen in the input combo box,
 * optionally after giving that table class columns. Each handler uses the combo's selected index
 * to look up both inputfiles and Tables, so all three must stay in the same order. Skip writes the
 * chosen table unchanged to a scratch CSV, testditransizione.csv, in the table's folder. Define
 * Classes opens a dialog where Confirm groups rows by their values in the columns after the input
 * columns, and OK turns each group's chosen class into 0/1 class columns, saves a FITS table and
 * rewrites the scratch CSV. The count key handlers and the folder button keep START disabled until
 * the required counts hold digits and an output folder was picked, and START then passes sizes,
 * paths and folder to Experiment, loads the confusion matrix file into the text area and on
 * completion deletes the scratch CSV.
 */
package fennora.resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.SoftBevelBorder;
import javax.swing.table.TableModel;

import uk.ac.starlink.table.ArrayColumn;
import uk.ac.starlink.table.ColumnPermutedStarTable;
import uk.ac.starlink.table.ColumnStarTable;
import uk.ac.starlink.table.RowSubsetStarTable;
import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableOutput;
import uk.ac.starlink.table.TableFormatException;

/**
 * The widgets, the occurrence lists and the paths picked so far are shared by all handlers. Swing
 * runs the listeners on the event dispatch thread, and START queues its work there with
 * invokeLater, so handlers do not overlap.
 */
public class ClassificationTest extends JFrame {


    /**
     * Frame icon, loaded by the constructor before initComponents so that setIconImage there has
     * an image to read.
     */
    private ImageIcon img = null;
    /**
     * Set once by the constructor and read here just for the icon path. It stays null when the
     * code source location cannot be turned into a URI.
     */
    public String maindirectory;
    String sep = File.separator;
	

    
    /**
     * One panel per distinct occurrence, filled by Confirm in the same order as occur. OK reads
     * each panel's occurrence text and its class box index.
     */
    public Vector<selection> selections = new Vector<selection>();
    /**
     * Distinct rows of the class columns, each a Vector of cell values, in order of first
     * appearance; each Confirm rebuilds it from scratch.
     */
    public Vector occur = new Vector();
    /**
     * Count for the occurrence at the same index in occur. For class rows [1,0], [0,1], [1,0]
     * Confirm ends with occur = [[1,0],[0,1]] and numoccur = [2,1].
     */
    public Vector<Integer> numoccur = new Vector<Integer>();

    /**
     * Set by OK to the filtered class table just before it is written as the scratch CSV. Skip
     * writes through a local variable of the same name and leaves this field as it was.
     */
    StarTable testtable;
    /**
     * The selected table without its first input columns, built by Confirm and read again by OK
     * when it rebuilds each row's class values, so OK has to follow a Confirm on the same table.
     */
    ColumnPermutedStarTable target;
    
    /** Creates new form ClassificationTest */
    public ClassificationTest() {
        
                
        // The main directory is the folder holding the jar or class root that FennoRa was
        // loaded from. The icon is looked up under resources there.
        final CodeSource codeSource = FennoRa.class.getProtectionDomain().getCodeSource();
        
        try {
            // URI.getPath returns the decoded path, so a folder name written as %20 in the URL
            // comes back here with a real space.
            final File jarFile = new File(codeSource.getLocation().toURI().getPath());
            this.maindirectory = jarFile.getParentFile().getPath(); 
        } catch (URISyntaxException ex) {
            // On failure a log entry is the only trace; maindirectory keeps its null value, which
            // the string concatenation below turns into the text null.
            Logger.getLogger(FennoRa.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // For a jar in folder D this opens D/resources/dameicon0.png on a system whose separator
        // is a slash.
        img = new ImageIcon( maindirectory+sep+"resources"+sep+"dameicon0.png");
        

        // Builds every widget and dialog; it reads img for the frame icon, so it has to come after
        // the icon is loaded.
        initComponents();
        // inputfiles is initialised with its declaration, which runs before this body, and nothing
        // in this class adds to it, so this prints an empty vector.
        System.out.println(inputfiles.toString());
    }


    /**
     * Builds the four dialogs (finish notice, class assignment, path warning, please-wait) and the
     * main frame with its setup and confusion matrix panels, wires each control to its handler,
     * and leaves Confirm, the class dialog's OK and START disabled and every red warning label
     * hidden.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        weightChooser = new JFileChooser();
        folderChooser = new JFileChooser();
        enddialog = new JDialog();
        jLabel14 = new JLabel();
        okbutton = new JButton();
        multiclass = new JDialog();
        jLabel15 = new JLabel();
        inputtext = new JTextField();
        jLabel16 = new JLabel();
        classtext = new JTextField();
        confirmbutton = new JButton();
        tab = new JTabbedPane();
        finish = new JButton();
        back = new JButton();
        warn7 = new JLabel();
        warn8 = new JLabel();
        warning = new JDialog();
        jLabel17 = new JLabel();
        okbutton1 = new JButton();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        startdialog = new JDialog();
        jLabel20 = new JLabel();
        jLabel21 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jPanel1 = new JPanel();
        SetupPanel = new JPanel();
        input = new JComboBox();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        textneurons = new JTextField();
        textfirsthidden = new JTextField();
        textsecondhidden = new JTextField();
        jLabel11 = new JLabel();
        start = new JButton();
        weightbutton = new JButton();
        neuronwarn = new JLabel();
        hiddenwarn = new JLabel();
        textweight = new JLabel();
        jLabel12 = new JLabel();
        textfrozen = new JLabel();
        frozenbutton = new JButton();
        textoutput = new JLabel();
        folderbutton = new JButton();
        jLabel13 = new JLabel();
        outwarn = new JLabel();
        textnumout = new JTextField();
        definebutton = new JButton();
        skipbutton = new JButton();
        closebutton = new JButton();
        warn1 = new JLabel();
        tablelabel = new JLabel();
        jScrollPane4 = new JScrollPane();
        jTextArea1 = new JTextArea();
        OutputPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        stat = new JTextArea();

        // The experiment folder chooser accepts directories alone; weightChooser keeps the default
        // file mode and serves both the weight and the setup file buttons.
        folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // Modal, so setVisible(true) on it blocks the caller until OK hides it again.
        enddialog.setTitle("Finish");
        enddialog.setAlwaysOnTop(true);
        // The rectangle fixes the position; its zero size is raised by the minimum size set next,
        // because a window smaller than its minimum is enlarged.
        enddialog.setBounds(new Rectangle(220, 220, 0, 0));
        enddialog.setMinimumSize(new Dimension(210, 110));
        enddialog.setModal(true);

        jLabel14.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel14.setText("Experiment Completed");

        okbutton.setText("OK");
        okbutton.setHorizontalTextPosition(SwingConstants.CENTER);
        okbutton.setVerticalAlignment(SwingConstants.BOTTOM);
        okbutton.setVerticalTextPosition(SwingConstants.BOTTOM);
        okbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okbuttonActionPerformed(evt);
            }
        });

        GroupLayout enddialogLayout = new GroupLayout(enddialog.getContentPane());
        enddialog.getContentPane().setLayout(enddialogLayout);
        enddialogLayout.setHorizontalGroup(
            enddialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(enddialogLayout.createSequentialGroup()
                .addGap(34, 34, 34)
                .addComponent(jLabel14)
                .addContainerGap(34, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, enddialogLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(okbutton)
                .addGap(63, 63, 63))
        );
        enddialogLayout.setVerticalGroup(
            enddialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(enddialogLayout.createSequentialGroup()
                .addContainerGap(38, Short.MAX_VALUE)
                .addComponent(jLabel14)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(okbutton)
                .addGap(16, 16, 16))
        );

        // Not modal, so the main frame stays usable while classes are assigned. Define Classes
        // shows it, and OK or Cancel hide it.
        multiclass.setTitle("Assigning Classes");
        multiclass.setAlwaysOnTop(true);
        multiclass.setBounds(new Rectangle(0, 0, 500, 350));

        jLabel15.setText("How many input columns?");

        // Each released key rechecks both count fields and enables Confirm only when neither
        // warning is showing.
        inputtext.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                inputtextKeyReleased(evt);
            }
        });

        jLabel16.setText("How many classes to be generated?");

        classtext.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                classtextKeyReleased(evt);
            }
        });

        confirmbutton.setText("Confirm");
        confirmbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmbuttonActionPerformed(evt);
            }
        });

        // Scroll layout keeps the tabs in one row however many occurrences Confirm adds.
        tab.setBorder(BorderFactory.createEtchedBorder());
        tab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        finish.setText("OK");
        finish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                finishActionPerformed(evt);
            }
        });

        back.setText("Cancel");
        back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                backActionPerformed(evt);
            }
        });

        // Blank until a key handler writes Only integer or Missing parameter; the labels'
        // visibility, not their text, is what gates Confirm.
        warn7.setForeground(new Color(255, 0, 0));
        warn7.setText(" ");
        warn7.setVisible(false);

        warn8.setForeground(new Color(255, 0, 0));
        warn8.setText(" ");
        warn8.setVisible(false);

        GroupLayout multiclassLayout = new GroupLayout(multiclass.getContentPane());
        multiclass.getContentPane().setLayout(multiclassLayout);
        multiclassLayout.setHorizontalGroup(
            multiclassLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(multiclassLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(multiclassLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(multiclassLayout.createSequentialGroup()
                        .addGroup(multiclassLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(multiclassLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(warn7, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                            .addComponent(warn8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(multiclassLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(confirmbutton, GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.TRAILING, multiclassLayout.createSequentialGroup()
                                .addGroup(multiclassLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(classtext, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                                    .addComponent(inputtext))
                                .addGap(11, 11, 11))))
                    .addGroup(multiclassLayout.createSequentialGroup()
                        .addComponent(tab, GroupLayout.PREFERRED_SIZE, 345, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 99, Short.MAX_VALUE)
                        .addGroup(multiclassLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(back, GroupLayout.Alignment.TRAILING)
                            .addComponent(finish, GroupLayout.Alignment.TRAILING))))
                .addGap(24, 24, 24))
        );
        multiclassLayout.setVerticalGroup(
            multiclassLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(multiclassLayout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addGroup(multiclassLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(inputtext, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(warn7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(multiclassLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(classtext, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(warn8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(confirmbutton)
                .addGap(26, 26, 26)
                .addGroup(multiclassLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(multiclassLayout.createSequentialGroup()
                        .addGap(63, 63, 63)
                        .addComponent(finish)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(back))
                    .addComponent(tab, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Confirm stays disabled until both counts pass the key checks, and OK until Confirm has
        // built the occurrence tabs.
        confirmbutton.setEnabled(false);
        finish.setEnabled(false);

        // Shown by START when a path holds a space. It is not modal, so the START work ends right
        // after showing it.
        warning.setTitle("Finish");
        warning.setAlwaysOnTop(true);
        warning.setBounds(new Rectangle(500, 220, 0, 0));
        warning.setMinimumSize(new Dimension(365, 150));
        warning.setResizable(false);

        jLabel17.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel17.setText("Working path and directory names are not allowed with spaces");

        okbutton1.setText("OK");
        okbutton1.setHorizontalTextPosition(SwingConstants.CENTER);
        okbutton1.setVerticalAlignment(SwingConstants.BOTTOM);
        okbutton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        okbutton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okbutton1ActionPerformed(evt);
            }
        });

        jLabel18.setFont(new Font("Tahoma", 0, 14));
        jLabel18.setText("WARNING!");

        jLabel19.setText("Please check carefully your path name specifications");

        GroupLayout warningLayout = new GroupLayout(warning.getContentPane());
        warning.getContentPane().setLayout(warningLayout);
        warningLayout.setHorizontalGroup(
            warningLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(warningLayout.createSequentialGroup()
                .addGroup(warningLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(warningLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel17))
                    .addGroup(GroupLayout.Alignment.TRAILING, warningLayout.createSequentialGroup()
                        .addComponent(jLabel18)
                        .addGap(127, 127, 127))
                    .addGroup(warningLayout.createSequentialGroup()
                        .addGap(51, 51, 51)
                        .addComponent(jLabel19)))
                .addContainerGap(45, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, warningLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(okbutton1)
                .addGap(192, 192, 192))
        );
        warningLayout.setVerticalGroup(
            warningLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(warningLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel18)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                .addComponent(jLabel17)
                .addGap(3, 3, 3)
                .addComponent(jLabel19)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(okbutton1)
                .addContainerGap())
        );

        // Not modal, so showing it returns at once and START can queue its work behind it; each
        // branch of the queued work hides it again.
        startdialog.setTitle("Running . . .");
        startdialog.setBounds(new Rectangle(220, 220, 0, 0));
        startdialog.setMinimumSize(new Dimension(210, 110));

        jLabel20.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel20.setText("Operation Started");

        jLabel21.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel21.setText("Please Wait");

        GroupLayout startdialogLayout = new GroupLayout(startdialog.getContentPane());
        startdialog.getContentPane().setLayout(startdialogLayout);
        startdialogLayout.setHorizontalGroup(
            startdialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(startdialogLayout.createSequentialGroup()
                .addContainerGap(45, Short.MAX_VALUE)
                .addGroup(startdialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, startdialogLayout.createSequentialGroup()
                        .addComponent(jLabel20)
                        .addGap(45, 45, 45))
                    .addGroup(GroupLayout.Alignment.TRAILING, startdialogLayout.createSequentialGroup()
                        .addComponent(jLabel21)
                        .addGap(58, 58, 58)))
            )
        );
        startdialogLayout.setVerticalGroup(
            startdialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(startdialogLayout.createSequentialGroup()
                .addContainerGap(38, Short.MAX_VALUE)
                .addComponent(jLabel20)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel21)
                .addGap(30, 30, 30))
        );

        setTitle("Classification Test");
        setIconImage(img.getImage());

        SetupPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        SetupPanel.setMinimumSize(new Dimension(300, 400));
        SetupPanel.setName("");
        SetupPanel.setPreferredSize(new Dimension(458, 477));
        SetupPanel.setRequestFocusEnabled(false);

        jLabel1.setFont(new Font("Tahoma", 1, 11));
        jLabel1.setText("Input Dataset");

        jLabel2.setFont(new Font("Tahoma", 1, 11));
        jLabel2.setText("Trained network Weight file");

        jLabel3.setFont(new Font("Tahoma", 1, 11));
        jLabel3.setText("Number of input neurons");

        jLabel4.setFont(new Font("Tahoma", 1, 11));
        jLabel4.setText("Number of first hidden layer neurons");

        jLabel5.setText("Number of second hidden layer neurons");

        // Its count goes to Experiment as the number of input neurons, and OK writes the input
        // column count from the class dialog into it.
        textneurons.setToolTipText("Number of input dataset columns");
        textneurons.setPreferredSize(new Dimension(20, 30));
        textneurons.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textneuronsActionPerformed(evt);
            }
        });
        textneurons.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                textneuronsKeyReleased(evt);
            }
        });

        textfirsthidden.setPreferredSize(new Dimension(20, 30));
        textfirsthidden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textfirsthiddenActionPerformed(evt);
            }
        });
        textfirsthidden.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                textfirsthiddenKeyReleased(evt);
            }
        });

        // The second hidden layer is optional: its key handler has no blank check, and START sends
        // one hidden layer when the field is empty.
        textsecondhidden.setMinimumSize(new Dimension(50, 20));
        textsecondhidden.setPreferredSize(new Dimension(20, 30));
        textsecondhidden.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                textsecondhiddenKeyReleased(evt);
            }
        });

        jLabel11.setText("Experiment directory");

        start.setText("START");
        start.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startActionPerformed(evt);
            }
        });
        // START waits for the four count warnings to be hidden and for an output folder to be
        // picked, as tested by the count key handlers and the folder button.
        start.setEnabled(false);

        weightbutton.setText("Browse...");
        weightbutton.setToolTipText("trained weights");
        weightbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                weightbuttonActionPerformed(evt);
            }
        });

        // The required-field warnings start as Missing parameter; key handlers switch the text to
        // Only integer after a non-digit and back once the field is digits again.
        neuronwarn.setForeground(new Color(255, 0, 0));
        neuronwarn.setText("Missing parameter");
        neuronwarn.setVisible(false);

        hiddenwarn.setForeground(new Color(255, 0, 0));
        hiddenwarn.setText("Missing parameter");
        hiddenwarn.setVisible(false);

        // Shows the chooser's name for the picked weight file; hidden until the Browse button
        // returns a file.
        textweight.setFont(new Font("Tahoma", 1, 11));
        textweight.setText("Weight File path");
        textweight.setVisible(false);

        jLabel12.setFont(new Font("Tahoma", 1, 11));
        jLabel12.setText("Trained network Setup file");

        textfrozen.setFont(new Font("Tahoma", 1, 11));
        textfrozen.setText("Setup File path");
        textfrozen.setVisible(false);

        frozenbutton.setText("Browse...");
        frozenbutton.setToolTipText("frozen train net");
        frozenbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                frozenbuttonActionPerformed(evt);
            }
        });

        // Holds the full timestamped output path set by the folder button. START reads its text as
        // the output folder, and the START gate reads its visibility as the sign that a folder was
        // picked.
        textoutput.setFont(new Font("Tahoma", 1, 11));
        textoutput.setText(" ");

        folderbutton.setText("Browse...");
        folderbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                folderbuttonActionPerformed(evt);
            }
        });

        jLabel13.setFont(new Font("Tahoma", 1, 11));
        jLabel13.setText("Number of output neurons");

        outwarn.setForeground(new Color(255, 0, 0));
        outwarn.setText("Missing parameter");
        outwarn.setVisible(false);

        textnumout.setPreferredSize(new Dimension(20, 30));
        textnumout.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                textnumoutKeyReleased(evt);
            }
        });

        definebutton.setText("Define Classes");
        definebutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                definebuttonActionPerformed(evt);
            }
        });

        skipbutton.setText("Skip");
        skipbutton.setMaximumSize(new Dimension(103, 23));
        skipbutton.setMinimumSize(new Dimension(103, 23));
        skipbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                skipbuttonActionPerformed(evt);
            }
        });

        closebutton.setText("CLOSE");
        closebutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closebuttonActionPerformed(evt);
            }
        });

        warn1.setForeground(new Color(255, 0, 0));
        warn1.setText("Missing parameter");
        warn1.setVisible(false);

        tablelabel.setFont(new Font("Tahoma", 1, 11));
        tablelabel.setText(" ");

        jScrollPane4.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane4.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        // Read-only reminder: each folder pick makes a new timestamped subfolder, but pressing
        // START again without a new pick writes into the same one.
        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setForeground(new Color(0, 0, 102));
        jTextArea1.setRows(5);
        jTextArea1.setText("Warning: remember to change output directory before to start a \nnew experiment. Otherwise the output files will be overwritten");
        jScrollPane4.setViewportView(jTextArea1);

        GroupLayout SetupPanelLayout = new GroupLayout(SetupPanel);
        SetupPanel.setLayout(SetupPanelLayout);
        SetupPanelLayout.setHorizontalGroup(
            SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(SetupPanelLayout.createSequentialGroup()
                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                        .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(warn1))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel13)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(outwarn))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(hiddenwarn))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(neuronwarn))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(textfrozen)
                                    .addComponent(textweight)))
                            .addGroup(GroupLayout.Alignment.LEADING, SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel12)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addGroup(SetupPanelLayout.createSequentialGroup()
                                    .addGap(38, 38, 38)
                                    .addComponent(textnumout, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                                .addGroup(GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(frozenbutton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(weightbutton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                            .addGroup(GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                                .addGap(38, 38, 38)
                                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(textsecondhidden, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(textfirsthidden, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(textneurons, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))))
                    .addGroup(SetupPanelLayout.createSequentialGroup()
                        .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addGap(61, 61, 61)
                                .addComponent(definebutton)
                                .addGap(79, 79, 79)
                                .addComponent(skipbutton, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE))
                            .addComponent(tablelabel, GroupLayout.PREFERRED_SIZE, 407, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(SetupPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(input, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(textoutput, GroupLayout.PREFERRED_SIZE, 480, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 21, Short.MAX_VALUE))
                            .addGroup(GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                                        .addComponent(jLabel11)
                                        .addGap(253, 253, 253)
                                        .addComponent(folderbutton))
                                    .addGroup(GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                                        .addComponent(closebutton)
                                        .addGap(5, 5, 5)
                                        .addComponent(start))))))
                    .addComponent(jScrollPane4, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        SetupPanelLayout.setVerticalGroup(
            SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(SetupPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(input, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(definebutton)
                    .addComponent(skipbutton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tablelabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(weightbutton)
                    .addComponent(textweight))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(frozenbutton)
                    .addComponent(textfrozen))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(textneurons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(neuronwarn))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(textfirsthidden, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(hiddenwarn))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(textsecondhidden, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(warn1))
                .addGap(6, 6, 6)
                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(textnumout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(outwarn)
                    .addComponent(jLabel13))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(folderbutton)
                    .addComponent(jLabel11))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(textoutput)
                .addGap(7, 7, 7)
                .addGroup(SetupPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(closebutton)
                    .addComponent(start))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE)
                .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        listener.setPopupWider(true);

        input.addPopupMenuListener(listener);

        // Hidden here so START stays disabled until the folder button fills in and shows a path.
        textoutput.setVisible(false);
        // stat inside this panel receives the confusion matrix text after a successful START.
        OutputPanel.setBorder(BorderFactory.createTitledBorder("Confusion Matrix"));
        OutputPanel.setName("");
        OutputPanel.setPreferredSize(new Dimension(308, 433));

        jScrollPane1.setPreferredSize(new Dimension(352, 402));

        stat.setColumns(20);
        stat.setRows(5);
        jScrollPane1.setViewportView(stat);

        GroupLayout OutputPanelLayout = new GroupLayout(OutputPanel);
        OutputPanel.setLayout(OutputPanelLayout);
        OutputPanelLayout.setHorizontalGroup(
            OutputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
        );
        OutputPanelLayout.setVerticalGroup(
            OutputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(SetupPanel, GroupLayout.PREFERRED_SIZE, 531, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(OutputPanel, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                .addGap(18, 18, 18))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(SetupPanel, GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE)
                    .addComponent(OutputPanel, GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE))
                .addContainerGap(73, Short.MAX_VALUE))
        );

        jScrollPane2.setViewportView(jPanel1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(28, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 535, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pack sizes the frame from the layouts' preferred sizes; the dialogs keep the bounds and
        // minimum sizes set on them above.
        pack();
    }//GEN-END:initComponents

    /**
     * Shows the please-wait dialog and disables START so a second click cannot queue another run.
     * START is turned back on only when a count key handler or the folder button re-evaluates the
     * gate.
     */
    private void startActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startActionPerformed
        startdialog.setVisible(true);
        start.setEnabled(false);
        // invokeLater puts the work behind the events already queued, yet it still runs on the
        // event dispatch thread, so the window does not respond until Experiment returns.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Needs a selected entry: with none the index is -1 and inputfiles.get throws.
                int index = input.getSelectedIndex();
                File f = new File(inputfiles.get(index));
                System.out.println(inputfiles.get(index));
                System.out.println(f.getName());
                // directory is a shared field; Skip, Confirm and OK make the same assignment, so
                // all of them work in the selected table's folder.
                directory = f.getParent();
                // Scratch CSV that Skip or OK wrote into the selected table's folder.
                String inpath = directory+sep+"testditransizione.csv";


                String ineur;
                String numout;
                String first;
                String hidden;
                String second;
                String out;


                // A blank field shows the warning again and leaves ineur empty; the warning test
                // further down then drops the run and deletes the scratch CSV.
                if(  textneurons.getText().trim().length() == 0) {
                    neuronwarn.setVisible(true);
                    ineur="";
                }
                    else {
                    neuronwarn.setVisible(false);
                    ineur=textneurons.getText();
                }
                // The output count is taken with no blank check here; the START gate already
                // required outwarn to be hidden.
                numout=textnumout.getText();

                if(  textfirsthidden.getText().trim().length() == 0) {
                    hiddenwarn.setVisible(true);
                    first="";

                }
                else {
                    hiddenwarn.setVisible(false);
                    first=textfirsthidden.getText();
                }
                // hidden is the number of hidden layers: a blank second field sends "1" with
                // second "0", otherwise "2" with the typed size, so 8 gives hidden "2" and second
                // "8".
                if(  textsecondhidden.getText().trim().length() == 0) {
                    hidden="1";
                    second="0";
                }
                else {

                    hidden="2";
                    second=textsecondhidden.getText();
                }
                // Set by the folder button to the picked folder plus a timestamp, so out ends in
                // the timestamped subfolder.
                out=textoutput.getText();


                // Same ex/cl subfolder the folder button created; for out = D/T it is D/T/ex/cl,
                // and the confusion matrix is read from there.
                String create=out+sep+"ex"+sep+"cl";

                System.out.println(out);
                System.out.println(create);
                  // A space in the scratch path, output directory or weight path stops the run,
                  // shows only the warning dialog, and keeps the scratch CSV. Without a weight
                  // file the run is refused below, also keeping the scratch CSV.
                  if((inpath.contains(" ") == true) || (out.contains(" ") == true) || (weight != null && weight.contains(" "))
                     ) {
                      System.out.println("c'è uno spazio");
                      startdialog.setVisible(false);
                      warning.setVisible(true);


                                         }
                      else
                      {System.out.println("non ci sono spazi");
                       // Warnings can be showing here because the blank checks above just ran; the
                       // run is dropped, the scratch CSV is deleted and START stays disabled.
                       if ((hiddenwarn.isVisible() == true) || (neuronwarn.isVisible() == true) ) {

                          System.out.println("problema");
                          startdialog.setVisible(false);
                          File deletingtest = new File(inpath);
                          deletingtest.delete();
                          System.out.println("file eliminato");
                                                                                                  }
                        else if (weight == null) {
                          startdialog.setVisible(false);
                        }
                        else
                        {
                          // Arguments in order: output count, input count, hidden layer count,
                          // first and second hidden sizes, scratch CSV, weight file, setup file
                          // and output folder. frozen is null when no setup file was picked.
                          Experiment classification=new Experiment();
                          try {
                          classification.ClassificationTest(numout,ineur,hidden,first,second,inpath,weight,frozen,out);
                          String matrix=create+sep+"testConfMatrix.txt";
                          // JTextArea.read replaces the whole text with the file's contents, and
                          // try-with-resources closes the reader; a missing matrix file lands in
                          // the FileNotFoundException branch.
                          try (BufferedReader in = new BufferedReader(new FileReader(matrix))) {
                          stat.read(in, "file");
                          }
                    } catch (FileNotFoundException ex) {
                         Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex);
                         startdialog.setVisible(false);
                         new File(inpath).delete();
                         return;
                    } catch (IOException ex) {
                         Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex);
                         startdialog.setVisible(false);
                         new File(inpath).delete();
                         return;
                    } catch (InterruptedException ex) {
                              Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex);
                              startdialog.setVisible(false);
                              new File(inpath).delete();
                              return;
                        }
                          // A failed run or matrix read stops in the catch blocks above, with
                          // the scratch CSV deleted and no end dialog.
                          startdialog.setVisible(false);
                          // The modal end dialog blocks here until OK is pressed, and only then is
                          // the scratch CSV deleted.
                          enddialog.setVisible(true);

                                   System.out.println("esperimento completato");
                                   File deletingtest = new File(inpath);
                                   deletingtest.delete();
                                   System.out.println("file eliminato");
                        }
                    }
               }
        });
    }//GEN-LAST:event_startActionPerformed

    /**
     * Enter hides the warning without looking at the text and without re-evaluating START; the key
     * handler does both.
     */
    private void textneuronsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_textneuronsActionPerformed
       neuronwarn.setVisible(false);
    }//GEN-LAST:event_textneuronsActionPerformed

    /**
     * As for the input neuron field, Enter hides the warning with no check of the content.
     */
    private void textfirsthiddenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_textfirsthiddenActionPerformed
        hiddenwarn.setVisible(false);
    }//GEN-LAST:event_textfirsthiddenActionPerformed

    /**
     * Lets the user pick the trained weights file and stores its full path in weight, which START
     * requires and checks for spaces. Cancelling keeps any earlier choice.
     */
    private void weightbuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_weightbuttonActionPerformed
       int index = input.getSelectedIndex();
       File f = new File(inputfiles.get(index));
       // The input path names a file, not a directory, so JFileChooser opens in its parent, the
       // table's folder.
       weightChooser.setCurrentDirectory(f);
       int returnVal = weightChooser.showOpenDialog(this);
       if (returnVal == JFileChooser.APPROVE_OPTION) {
         File file = weightChooser.getSelectedFile();
         // getName gives the chooser's display name for the label, while weight keeps the full
         // path.
         String name=weightChooser.getName(file);
         weight=file.getPath();
         textweight.setText(name);
         textweight.setVisible(true);
         System.out.println(file.getPath());
       } else {
         System.out.println("File access cancelled by user.");
       }

    }//GEN-LAST:event_weightbuttonActionPerformed

    /**
     * Same steps as the weight button, storing the setup file path in frozen. It reuses
     * weightChooser, whose folder is reset to the table's folder first.
     */
    private void frozenbuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_frozenbuttonActionPerformed
       int index = input.getSelectedIndex();
       File f = new File(inputfiles.get(index));
       weightChooser.setCurrentDirectory(f);
       int returnVal = weightChooser.showOpenDialog(this);
       if (returnVal == JFileChooser.APPROVE_OPTION) {
         File file = weightChooser.getSelectedFile();
         String name=weightChooser.getName(file);
         frozen=file.getPath();
         textfrozen.setText(name);
         textfrozen.setVisible(true);
         System.out.println(file.getPath());
       } else {
         System.out.println("File access cancelled by user.");
       }
    }//GEN-LAST:event_frozenbuttonActionPerformed

    /**
     * Picks the experiment folder, makes a timestamped subfolder with ex/cl inside it, flags blank
     * required counts and re-evaluates START.
     */
    private void folderbuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_folderbuttonActionPerformed
        // The timestamp is taken when the button is pressed, before the dialog opens. The
        // yyyyMMdd_HHmmss pattern sorts by time as text and changes once a second, so two picks
        // within the same second share one folder.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
        int index = input.getSelectedIndex();
        File f = new File(inputfiles.get(index));
        folderChooser.setCurrentDirectory(f);
        int returnVal = folderChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            System.out.println("You choose to open this directory: "+
                folderChooser.getSelectedFile().getAbsolutePath());
            // textoutput takes the new subfolder's path and becomes visible, which meets the
            // folder part of the START gate.
            textoutput.setText(folderChooser.getSelectedFile().getAbsolutePath()+sep+time);
            textoutput.setVisible(true);

            File creazione=new File(folderChooser.getSelectedFile().getAbsolutePath()+sep+time+sep+"ex"+sep+"cl");
            // mkdirs creates the timestamped folder and ex/cl in one call; START later reads the
            // confusion matrix from this ex/cl folder.
            creazione.mkdirs();
            System.out.println("creato"+creazione);

                            // These checks show warnings for blank fields but never hide one, so
                            // an earlier Only integer warning still keeps START disabled here.
                            String txn=textneurons.getText();
            if(  txn.trim().length() == 0) {
              neuronwarn.setVisible(true);
            }
              String txh=textfirsthidden.getText();
            if(  txh.trim().length() == 0) {
              hiddenwarn.setVisible(true);
            }
              String txo=textnumout.getText();
            if(  txo.trim().length() == 0) {
              outwarn.setVisible(true);
            }
            // START needs all four count warnings hidden and the output path shown; the count key
            // handlers repeat this exact test.
            if((neuronwarn.isVisible() == false) && (hiddenwarn.isVisible() == false) && (warn1.isVisible() == false) && (outwarn.isVisible() == false) && (textoutput.isVisible()==true) ) {
                start.setEnabled(true);
            }
                else {
                start.setEnabled(false);
            }
        }
        else {
            System.out.println("File access cancelled by user.");
        }
    }//GEN-LAST:event_folderbuttonActionPerformed

    private void okbuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okbuttonActionPerformed
       enddialog.setVisible(false);
    }//GEN-LAST:event_okbuttonActionPerformed

    /**
     * Opens the class dialog without touching the main frame; the input selection is locked by OK
     * or Skip.
     */
    private void definebuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_definebuttonActionPerformed
    multiclass.setVisible(true);
    }//GEN-LAST:event_definebuttonActionPerformed

    /**
     * Uses the selected table without class columns: writes it as the scratch CSV, names it in the
     * label, and switches the frame from table choice to network setup.
     */
    private void skipbuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_skipbuttonActionPerformed
      int index = input.getSelectedIndex();
      File f = new File(inputfiles.get(index));
      System.out.println(inputfiles.get(index));
      System.out.println(f.getName());
      directory = f.getParent();
      tablelabel.setText("Table used: " + f.getName());

      // Tables holds the loaded tables in combo order, and the cast expects a StarTable at that
      // index. This local hides the testtable field.
      StarTable testtable=(StarTable) Tables.get(index);
      try {
            // csv-noheader writes the data rows alone. A write failure is logged and the steps
            // below still run.
            new StarTableOutput().writeStarTable(testtable, directory+sep+"testditransizione.csv", "csv-noheader");
        } catch (TableFormatException ex) {
            Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex);
        }
      System.out.println(testtable.getName());

      // Define and Skip are disabled and the combo is locked, so the scratch CSV and directory
      // stay tied to this table.
      definebutton.setEnabled(false);
      skipbutton.setEnabled(false);
      weightbutton.setEnabled(true);
      frozenbutton.setEnabled(true);
      textneurons.setEnabled(true);
      textfirsthidden.setEnabled(true);
      textsecondhidden.setEnabled(true);
      textnumout.setEnabled(true);
      folderbutton.setEnabled(true);
      input.setEnabled(false);
    }//GEN-LAST:event_skipbuttonActionPerformed

    /**
     * Reads the two counts, keeps the columns after the input columns and counts each distinct
     * combination of their values, then shows one tab per combination.
     */
    private void confirmbuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_confirmbuttonActionPerformed
      int index = input.getSelectedIndex();
      File f = new File(inputfiles.get(index));
      System.out.println(inputfiles.get(index));
      System.out.println(f.getName());
      directory = f.getParent();
      StarTable cltable=(StarTable) Tables.get(index);

      int ncol = cltable.getColumnCount();
      long nrow = cltable.getRowCount();

      // Confirm is only enabled when both fields are non-blank and hold digits only, so
      // parseDouble reads whole numbers here.
      double inputnum = Double.parseDouble(inputtext.getText());
      double classnum = Double.parseDouble(classtext.getText());

      // The class columns are those after the input columns: with 5 columns and 3 input columns,
      // targetnum is 2 and icol is {0,1,2}.
      int targetnum=ncol-(int)inputnum;
      int classes=(int)classnum;
      int[] icol = new int[(int) inputnum];

      for (int i=0;i<(int)inputnum;i++) {
        icol[i]=i;
                                       }

      // Deleting icol leaves a view of only the class columns, columns 3 and 4 in that example.
      target = ColumnPermutedStarTable.deleteColumns(
                                                    cltable,icol);

                    // Both lists restart, so a repeated Confirm does not add to earlier counts.
                    occur=new Vector();
                    numoccur=new Vector();



  // With a row count below 1 the loop does not run and no tabs are made.
  for (int i=0; i<nrow; i++) {
     Vector row=new Vector();
        for (int j=0; j<targetnum; j++) {
      try {

            // A cell that cannot be read is logged and left out, so that row's vector is shorter
            // and is counted as an occurrence of its own.
            row.add(target.getCell(i, j));
          } catch (IOException ex) {
          Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex);
          }
                                  }
    // contains and indexOf compare vectors element by element with equals, so rows match only when
    // each class cell is equal in value and type; an Integer 1 and a Double 1.0 do not match.
    if(!occur.contains( row)) {
    occur.add(row);
                             int n=occur.indexOf(row);
                             System.out.println(n);
                             // The new row is last, so n is size-1 and add(n,1) appends the count
                             // 1 at the matching position.
                             numoccur.add(n,1);
                             }
     else {

                             // Existing occurrence: its count at the same index goes up by one.
                             int n=occur.indexOf(row);
                             System.out.println("elemento già presente"+n);
                             int num=numoccur.get(n)+1;
                             numoccur.set(n, num);
                             }
                         }
                            System.out.println(occur.toString());
                            System.out.println(numoccur.toString());

// There is one tab per distinct occurrence, titled from Occurrence1, with items class1 to classN.
// selections grows in the same order as occur, and OK relies on this when it reads
// selections.get(k) against occur.get(k). The tabs of an earlier Confirm are removed first.
selections.clear();
tab.removeAll();
for (int i=0; i<occur.size(); i++) {
                             int j=i+1;
               selection classpanel=new selection();
               // occurrence and count are set again on each pass; with classes 0 this loop never
               // runs, so the panel's occurrence text is not set from occur and its box gets no
               // items.
               for (int k=0; k<classes; k++) {
                                            int cl=k+1;

                            classpanel.occurrence.setText(occur.get(i).toString());
                            classpanel.count.setText(numoccur.get(i).toString());
                            // Items are appended in order, so 3 classes add class1, class2 and
                            // class3 to the panel's box.
                            classpanel.classbox.addItem("class"+cl);
               }
        selections.add(classpanel);
        tab.add("Occurrence"+j, classpanel);
   }
   // Confirm stays off until a key in either count field re-enables it; OK is now allowed since
   // target, occur and selections describe the same table.
   confirmbutton.setEnabled(false);
   finish.setEnabled(true);
    }//GEN-LAST:event_confirmbuttonActionPerformed

    /**
     * Builds the class table from the input columns plus one 0/1 column per class, keeping the
     * rows whose occurrence has a class box index above 0, then shows it, saves it as FITS and
     * rewrites the scratch CSV.
     */
    private void finishActionPerformed(ActionEvent evt) {//GEN-FIRST:event_finishActionPerformed
      int index = input.getSelectedIndex();
      File f = new File(inputfiles.get(index));
      System.out.println(inputfiles.get(index));
      System.out.println(f.getName());
      directory = f.getParent();

      // Drops the last extension: data.fits gives data, a.b.csv gives a.b, and a name without a
      // dot stays whole.
      String namenoext=f.getName().replaceFirst("[.][^.]+$", "");

      // Bit i set means row i is kept; rows never set stay out of the class table.
      BitSet bitMasks=new BitSet();

      StarTable cltable=(StarTable) Tables.get(index);

      int ncol = cltable.getColumnCount();
      long nrow = cltable.getRowCount();

      // The counts are read again, so if they were edited after Confirm these widths can differ
      // from the ones target and occur were built with.
      double inputnum = Double.parseDouble(inputtext.getText());
      double classnum = Double.parseDouble(classtext.getText());

      int targetnum=ncol-(int)inputnum;
      int classes=(int)classnum;
      int numrow=(int)nrow;
      // ocol lists the class columns: 5 columns with 3 inputs give {3,4}. An input count above the
      // column count makes targetnum negative and this allocation throws
      // NegativeArraySizeException.
      int[] ocol = new int[targetnum];

      for (int i=(int)inputnum, oindex=0 ;i<ncol;i++,oindex++) {
        ocol[oindex]=i;
        System.out.println(ocol);
                                     }
      //input feature columns only
      ColumnPermutedStarTable features = ColumnPermutedStarTable.deleteColumns(cltable,ocol);
      //star table with classes
      ColumnStarTable t=ColumnStarTable.makeTableWithRows(nrow);
      // One int column per class, named "0" up to classes-1 and filled with zeros, so a row keeps
      // 0 in every class column unless the loop below sets one to 1.
      for(int j=0;j<classes; j++) {
           int[] newcol = new int[numrow];
           for (int i=0;i<numrow;i++) {
               newcol[i]=0;
                                   }
             System.out.println(newcol);
         t.addColumn(ArrayColumn.makeColumn(""+j, newcol));
             }
        // Output FITS path beside the input table: data.fits in folder D gives D/data_class.fits.
        String wrt=directory+sep+namenoext+"_class.fits";


// Each row's class values are read again from target, as Confirm did, so chek prints the same text
// as the panel made for its occurrence.
for (int i=0; i<numrow; i++) {
     Vector chek=new Vector();
        for (int j=0; j<targetnum; j++) {
            try {
            chek.add(target.getCell(i, j));
                }   catch (IOException ex) {
                            Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex);
                                          }
                        }
                System.out.println(chek.toString());

// The loop tries every occurrence and does not stop at a match.
for (int k=0; k< occur.size(); k++) {
    String ck = selections.get(k).occurrence.getText();
    System.out.print(ck);
    System.out.println(occur.get(k));

    // Rows are matched by text: a chek of [1, 0] prints as "[1, 0]", the same string Confirm set
    // from the equal vector in occur.
    if(ck.equals(chek.toString())) {
        bitMasks.set(i,true);
        System.out.println("visto");
      // The box index picks the class column: index 2 sets column 1, the second class column, to 1
      // for this row.
      int tcol=selections.get(k).classbox.getSelectedIndex();

      if(tcol!=0) {
        int fincol=tcol-1;
            try {
        System.out.println("sostituzione");
        t.setCell(i, fincol, 1);
                } catch (IOException ex) {
                Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex);
                        }
                }
        else {bitMasks.set(i,false);
        System.out.println("da cancellare");

        }
                                   }


                    } //k

           } //i
  // features and t both have nrow rows taken from the selected table, so row i of each describes
  // the same input row.
  StarTable unitedtable = OutpuTable.out(features, t);
  // Only rows whose bit is set pass; with all bits clear the class table is empty.
  RowSubsetStarTable classtable=new RowSubsetStarTable(unitedtable,bitMasks);

  // The table is shown in a new window before being written, so the window appears even if the
  // writes below fail.
  TableModel mod = Tabmodel.startotab(classtable);

  TableWindow clwin=  new TableWindow();
        clwin.jTable1.setModel(mod);
        clwin.setTitle(namenoext+"_class");
        clwin.setVisible(true);

            try {
        // A FITS write failure is logged; the dialog still closes and the label still shows this
        // path.
        new StarTableOutput().writeStarTable(classtable, wrt, "fits");

            } catch (TableFormatException ex) {
                Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex);
           }

// The scratch CSV is rewritten with the input and class columns of the kept rows; START reads this
// file.
testtable=classtable;
     try {
        new StarTableOutput().writeStarTable(testtable, directory+sep+"testditransizione.csv", "csv-noheader");
            } catch (TableFormatException ex) {
            Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
            Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex);
            }

  // Locks table choice as Skip does and copies the counts into the setup fields: 3 inputs and 2
  // classes put 3 into input neurons and 2 into output neurons.
  tablelabel.setText("Table used: " + wrt);
  multiclass.setVisible(false);
  input.setEnabled(false);
  definebutton.setEnabled(false);
  skipbutton.setEnabled(false);
  weightbutton.setEnabled(true);
  frozenbutton.setEnabled(true);
  // setText fires no key events, so the warnings and the START gate are not re-evaluated here; a
  // key in a count field or a folder pick does that.
  textneurons.setText(""+(int)inputnum);
  textfirsthidden.setEnabled(true);
  textsecondhidden.setEnabled(true);
  textnumout.setText(""+classes);
  folderbutton.setEnabled(true);
  input.setEnabled(false);
    }//GEN-LAST:event_finishActionPerformed

    /**
     * Hides the frame; setVisible(false) keeps the frame and its state, and the program is not
     * ended here.
     */
    private void closebuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closebuttonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_closebuttonActionPerformed

    /**
     * Hides the class dialog; the tabs, occurrence lists and enabled buttons stay, so reopening
     * shows the last Confirm.
     */
    private void backActionPerformed(ActionEvent evt) {//GEN-FIRST:event_backActionPerformed
       multiclass.setVisible(false);
    }//GEN-LAST:event_backActionPerformed

    private void okbutton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okbutton1ActionPerformed
        warning.setVisible(false);
    }//GEN-LAST:event_okbutton1ActionPerformed

    private void textneuronsKeyReleased(KeyEvent evt) {//GEN-FIRST:event_textneuronsKeyReleased
      // The field is judged by the key just released and its whole text. Anything but a digit,
      // Backspace or Delete, or text that is not all digits, sets "Only integer" and disables
      // START. This includes keys with no character, such as Shift, because getKeyChar then
      // returns CHAR_UNDEFINED.
      char c = evt.getKeyChar();
      if (!(((c >= '0') && (c <= '9') ||
          (c == KeyEvent.VK_BACK_SPACE)
          || (c == KeyEvent.VK_DELETE)) && textneurons.getText().matches("\\d*"))) {
          // By keyReleased the typed character is already in the field, so consuming the release
          // does not take it back. Typing 12a warns on a; Backspace then leaves 12, passes both
          // tests and clears the warning.
          getToolkit().beep();
          neuronwarn.setText("Only integer");
          neuronwarn.setVisible(true);
          start.setEnabled(false);
          evt.consume();
    }
    else {
      // The label text goes back to Missing parameter so a later blank field shows the right
      // message.
      neuronwarn.setText("Missing parameter");
      neuronwarn.setVisible(false);

            String txn=textneurons.getText();
            if(  txn.trim().length() == 0) {
              neuronwarn.setVisible(true);
            }
            if((neuronwarn.isVisible() == false) && (hiddenwarn.isVisible() == false) && (warn1.isVisible() == false) && (outwarn.isVisible() == false) && (textoutput.isVisible()==true) ) {
                start.setEnabled(true);
            }
                else {
                start.setEnabled(false);
            }
    }
    }//GEN-LAST:event_textneuronsKeyReleased

    private void textfirsthiddenKeyReleased(KeyEvent evt) {//GEN-FIRST:event_textfirsthiddenKeyReleased
      // Same test as the input neuron field, driving hiddenwarn; a blank first hidden layer keeps
      // START disabled.
      char c = evt.getKeyChar();
    if (!(((c >= '0') && (c <= '9') ||
       (c == KeyEvent.VK_BACK_SPACE)
       || (c == KeyEvent.VK_DELETE)) && textfirsthidden.getText().matches("\\d*"))) {
       getToolkit().beep();
       hiddenwarn.setText("Only integer");
       hiddenwarn.setVisible(true);
       start.setEnabled(false);
       evt.consume();
    }
    else {
       hiddenwarn.setText("Missing parameter");
       hiddenwarn.setVisible(false);
            String txh=textfirsthidden.getText();
            if(  txh.trim().length() == 0) {
              hiddenwarn.setVisible(true);
            }
            if((neuronwarn.isVisible() == false) && (hiddenwarn.isVisible() == false) && (warn1.isVisible() == false) && (outwarn.isVisible() == false) && (textoutput.isVisible()==true) ) {
                start.setEnabled(true);
            }
                else {
                start.setEnabled(false);
            }
    }
    }//GEN-LAST:event_textfirsthiddenKeyReleased

    private void textsecondhiddenKeyReleased(KeyEvent evt) {//GEN-FIRST:event_textsecondhiddenKeyReleased
      // Same digit test, driving warn1, but with no blank check: an empty second hidden layer is
      // allowed, and START then sends one hidden layer.
      char c = evt.getKeyChar();
    if (!(((c >= '0') && (c <= '9') ||
       (c == KeyEvent.VK_BACK_SPACE)
       || (c == KeyEvent.VK_DELETE)) && textsecondhidden.getText().matches("\\d*"))) {
       getToolkit().beep();
       warn1.setText("Only integer");
       warn1.setVisible(true);
       start.setEnabled(false);
       evt.consume();
    }
    else {
       warn1.setText("Missing parameter");
       warn1.setVisible(false);
            if((neuronwarn.isVisible() == false) && (hiddenwarn.isVisible() == false) && (warn1.isVisible() == false) && (outwarn.isVisible() == false) && (textoutput.isVisible()==true) ) {
                start.setEnabled(true);
            }
            else {
                start.setEnabled(false);
                 }
    }
    }//GEN-LAST:event_textsecondhiddenKeyReleased

    private void textnumoutKeyReleased(KeyEvent evt) {//GEN-FIRST:event_textnumoutKeyReleased
      // Same test driving outwarn; the output count is required.
      char c = evt.getKeyChar();
    if (!(((c >= '0') && (c <= '9') ||
       (c == KeyEvent.VK_BACK_SPACE)
       || (c == KeyEvent.VK_DELETE)) && textnumout.getText().matches("\\d*"))) {
       getToolkit().beep();
       outwarn.setText("Only integer");
       outwarn.setVisible(true);
       start.setEnabled(false);
       evt.consume();
    }
    else {
       outwarn.setText("Missing parameter");
       outwarn.setVisible(false);
            String txo=textnumout.getText();
            if(  txo.trim().length() == 0) {
              outwarn.setVisible(true);
            }
            if((neuronwarn.isVisible() == false) && (hiddenwarn.isVisible() == false) && (warn1.isVisible() == false) && (outwarn.isVisible() == false) && (textoutput.isVisible()==true) ) {
                start.setEnabled(true);
            }
            else {
                start.setEnabled(false);
                 }
    }
    }//GEN-LAST:event_textnumoutKeyReleased

    private void inputtextKeyReleased(KeyEvent evt) {//GEN-FIRST:event_inputtextKeyReleased
            // Gates Confirm in the class dialog: a non-digit key or non-digit text here shows
            // warn7; otherwise both fields are checked for blanks and Confirm follows the two
            // warnings.
            char c = evt.getKeyChar();
    if (!(((c >= '0') && (c <= '9') ||
       (c == KeyEvent.VK_BACK_SPACE)
       || (c == KeyEvent.VK_DELETE)) && inputtext.getText().matches("\\d*"))) {
       getToolkit().beep();
       warn7.setText("Only integer");
       warn7.setVisible(true);
       confirmbutton.setEnabled(false);
       evt.consume();
    }
    else {
       // Only this field's warning is cleared; an Only integer warning on the class count stays
       // until that field is corrected.
       warn7.setVisible(false);

            String txn=inputtext.getText();
            if(  txn.trim().length() == 0) {
              warn7.setText("Missing parameter");
              warn7.setVisible(true);
            }

            String txc=classtext.getText();
            if(  txc.trim().length() == 0) {
              warn8.setText("Missing parameter");
              warn8.setVisible(true);
            }
            if((warn7.isVisible() == false) && (warn8.isVisible() == false)) {
                confirmbutton.setEnabled(true);
            }
                            else {
                confirmbutton.setEnabled(false);
                }
    }
    }//GEN-LAST:event_inputtextKeyReleased

    private void classtextKeyReleased(KeyEvent evt) {//GEN-FIRST:event_classtextKeyReleased
      // Mirror of the input count handler, driving warn8; both fields' blank checks run again
      // here.
      char c = evt.getKeyChar();
    if (!(((c >= '0') && (c <= '9') ||
       (c == KeyEvent.VK_BACK_SPACE)
       || (c == KeyEvent.VK_DELETE)) && classtext.getText().matches("\\d*"))) {
       getToolkit().beep();
       warn8.setText("Only integer");
       warn8.setVisible(true);
       confirmbutton.setEnabled(false);
       evt.consume();
    }
    else {
       warn8.setVisible(false);

            String txn=inputtext.getText();
            if(  txn.trim().length() == 0) {
              warn7.setText("Missing parameter");
              warn7.setVisible(true);
            }

            String txc=classtext.getText();
            if(  txc.trim().length() == 0) {
              warn8.setText("Missing parameter");
              warn8.setVisible(true);
            }
            if((warn7.isVisible() == false) && (warn8.isVisible() == false)) {
                confirmbutton.setEnabled(true);
            }
                            else {
                confirmbutton.setEnabled(false);
                }
    }

    }//GEN-LAST:event_classtextKeyReleased

    /**
     * Selects the Nimbus look and feel when installed, logging and keeping the default on failure,
     * then builds the frame on the event dispatch thread. Started this way, inputfiles and Tables
     * are empty, so the handlers that read the selected index have nothing to look up.
     */
    public static void main(String args[]) {
      try { for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
          if ("Nimbus".equals(info.getName())) {
              javax.swing.UIManager.setLookAndFeel(info.getClassName());
              break; } } }
         catch (ClassNotFoundException ex) {
              Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex); }
         catch (InstantiationException ex) {
              Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex); }
         catch (IllegalAccessException ex) {
              Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex); }
         catch (UnsupportedLookAndFeelException ex) {
              Logger.getLogger(ClassificationTest.class.getName()).log(Level.SEVERE, null, ex); }
        java.awt.EventQueue.invokeLater(new Runnable() { @Override
              public void run() {
             new ClassificationTest().setVisible(true);
        }
        });
    }

    /**
     * Paths of the loaded tables, in the same order as the combo box items and Tables.
     */
    public Vector<String> inputfiles=new Vector<String>();
    /**
     * Folder of the selected table, set again by each handler that uses it; the scratch CSV and
     * the FITS output go there.
     */
    String directory;
    /**
     * Full path of the weight file; null until one is picked, and START does not run while it is
     * null.
     */
    String weight;
    /**
     * Full path of the setup file; null until one is picked and passed to Experiment as it is.
     */
    String frozen;
    DefaultListModel dlm = new DefaultListModel();
    /**
     * Loaded tables, index-aligned with inputfiles; Skip, Confirm and OK cast the selected entry
     * to StarTable.
     */
    Vector Tables = new Vector();
    Vector format = new Vector();
    private JPanel OutputPanel;
    private JPanel SetupPanel;
    private JButton back;
    private JTextField classtext;
    private JButton closebutton;
    private JButton confirmbutton;
    private JButton definebutton;
    private JDialog enddialog;
    private JButton finish;
    private JFileChooser folderChooser;
    public JButton folderbutton;
    public JButton frozenbutton;
    private JLabel hiddenwarn;
    public JComboBox input;
    private JTextField inputtext;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    public JLabel jLabel20;
    public JLabel jLabel21;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane4;
    private JTextArea jTextArea1;
    private JDialog multiclass;
    private JLabel neuronwarn;
    private JButton okbutton;
    private JButton okbutton1;
    private JLabel outwarn;
    private JButton skipbutton;
    public JButton start;
    private JDialog startdialog;
    private JTextArea stat;
    private JTabbedPane tab;
    private JLabel tablelabel;
    public JTextField textfirsthidden;
    private JLabel textfrozen;
    public JTextField textneurons;
    public JTextField textnumout;
    private JLabel textoutput;
    public JTextField textsecondhidden;
    private JLabel textweight;
    private JLabel warn1;
    private JLabel warn7;
    private JLabel warn8;
    private JDialog warning;
    private JFileChooser weightChooser;
    public JButton weightbutton;

}
