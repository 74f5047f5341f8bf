/*
 * Builds a Swing window that collects settings for training a regression network and runs that
 * training. The window writes the selected in-memory table to a temporary headerless CSV, passes
 * every setting as a string to Experiment.RegressionTrain, then reads the result files back to
 * fill a statistics text area and an output table. The index selected in the input combo box picks
 * the matching entries in the collections inputfiles and Tables, so the combo box must list
 * datasets in the same order as those collections. Key and action handlers show or hide red
 * warning labels, and each handler recomputes one gate: START is enabled only when all eight
 * warnings are hidden and an experiment folder has been chosen. After a successful run, the
 * combined result is added to inputfiles, dlm, format and Tables and written as a new ascii file
 * in the experiment's ex/re folder.
 */
package fennora.resources;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import uk.ac.starlink.table.ArrayColumn;
import uk.ac.starlink.table.ColumnPermutedStarTable;
import uk.ac.starlink.table.ColumnStarTable;
import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableOutput;
import uk.ac.starlink.table.TableFormatException;

/*
 * Window to set up the training of a regression network on a selected dataset,
 * run the experiment and show the resulting statistics and output table.
*/
public class RegressionTrain extends javax.swing.JFrame {

    //set path and icon
    private ImageIcon img = null;
    /**
     * Folder that holds FennoRa's code source, computed in the constructor and used as the base of
     * the icon path. It stays null if the code-source location cannot be converted to a URI.
     */
    public String maindirectory;

    /**
     * Field initializers run before this body even though they are declared at the bottom of the
     * class, so sep, inputfiles and the other fields are already set here. The icon has to be
     * loaded before initComponents runs, because initComponents passes img to setIconImage.
     */
    public RegressionTrain() {
        //find working directory
        CodeSource codeSource = FennoRa.class.getProtectionDomain().getCodeSource();
        File jarFile = null;
        try {
            // getLocation returns a URL. Going through toURI and getPath gives a plain file path
            // with escaped characters such as %20 decoded, which is what File expects.
            jarFile = new File(codeSource.getLocation().toURI().getPath());
            // This is the folder that holds the code source of FennoRa, the jar or the class
            // folder, not the current working directory.
            maindirectory = jarFile.getParentFile().getPath();
        } catch (URISyntaxException ex) {
            // Logging goes to FennoRa's logger rather than this class's. Construction continues,
            // and maindirectory keeps its null value.
            Logger.getLogger(FennoRa.class.getName()).log(Level.SEVERE, null, ex);
        }

        //set icon
        img = new ImageIcon(maindirectory + sep + "resources" + sep + "dameicon0.png");
        initComponents();
        // Diagnostic print. At this point inputfiles is still the empty Vector from its
        // initializer, because nothing in the constructor adds to it.
        System.out.println(inputfiles.toString());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created first and configured afterwards, so the layout code further
        // down can refer to any of them regardless of order.
        weightChooser = new javax.swing.JFileChooser();
        folderChooser = new javax.swing.JFileChooser();
        enddialog = new javax.swing.JDialog();
        jLabel13 = new javax.swing.JLabel();
        okbutton = new javax.swing.JButton();
        warning = new javax.swing.JDialog();
        jLabel14 = new javax.swing.JLabel();
        okbutton1 = new javax.swing.JButton();
        jLabel12 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        startdialog = new javax.swing.JDialog();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        SetupPanel = new javax.swing.JPanel();
        input = new javax.swing.JComboBox<String>();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        kvalidation = new javax.swing.JCheckBox();
        jLabel10 = new javax.swing.JLabel();
        textneurons = new javax.swing.JTextField();
        textfirsthidden = new javax.swing.JTextField();
        textsecondhidden = new javax.swing.JTextField();
        textmaxits = new javax.swing.JTextField();
        textrestarts = new javax.swing.JTextField();
        textwstep = new javax.swing.JTextField();
        textdecay = new javax.swing.JTextField();
        textkvalue = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        start = new javax.swing.JButton();
        weightbutton = new javax.swing.JButton();
        neuronwarn = new javax.swing.JLabel();
        hiddenwarn = new javax.swing.JLabel();
        textweight = new javax.swing.JLabel();
        folderbutton = new javax.swing.JButton();
        textoutput = new javax.swing.JLabel();
        closebutton = new javax.swing.JButton();
        warn1 = new javax.swing.JLabel();
        warn2 = new javax.swing.JLabel();
        warn3 = new javax.swing.JLabel();
        warn4 = new javax.swing.JLabel();
        warn5 = new javax.swing.JLabel();
        warn6 = new javax.swing.JLabel();
        jScrollPane4 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        ExecutionPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        stat = new javax.swing.JTextArea();
        OutputPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        outTable = new javax.swing.JTable();

        // Limiting the chooser to directories means the file it returns is the folder that
        // folderbuttonActionPerformed extends with a timestamp and the ex/re subfolders.
        folderChooser.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);

        enddialog.setTitle("Finish");
        enddialog.setAlwaysOnTop(true);
        enddialog.setBounds(new java.awt.Rectangle(220, 220, 0, 0));
        enddialog.setMinimumSize(new java.awt.Dimension(210, 110));
        // This dialog is modal. When startActionPerformed shows it at the end of a run, that call
        // blocks until OK closes it, and only then is the temporary CSV deleted.
        enddialog.setModal(true);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel13.setText("Experiment Completed");

        okbutton.setText("OK");
        okbutton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        okbutton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        okbutton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        okbutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okbuttonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout enddialogLayout = new javax.swing.GroupLayout(enddialog.getContentPane());
        enddialog.getContentPane().setLayout(enddialogLayout);
        enddialogLayout.setHorizontalGroup(
            enddialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(enddialogLayout.createSequentialGroup()
                .addGap(34, 34, 34)
                .addComponent(jLabel13)
                .addContainerGap(34, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, enddialogLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(okbutton)
                .addGap(63, 63, 63))
        );
        enddialogLayout.setVerticalGroup(
            enddialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(enddialogLayout.createSequentialGroup()
                .addContainerGap(38, Short.MAX_VALUE)
                .addComponent(jLabel13)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(okbutton)
                .addGap(16, 16, 16))
        );

        // startActionPerformed shows this dialog when the temporary input path or the output
        // folder contains a space. It is not modal, so the run returns right after showing it.
        warning.setTitle("Finish");
        warning.setAlwaysOnTop(true);
        warning.setBounds(new java.awt.Rectangle(500, 220, 0, 0));
        warning.setMinimumSize(new java.awt.Dimension(365, 150));
        warning.setResizable(false);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel14.setText("Working path and directory names are not allowed with spaces");

        okbutton1.setText("OK");
        okbutton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        okbutton1.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        okbutton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        okbutton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okbutton1ActionPerformed(evt);
            }
        });

        jLabel12.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel12.setText("WARNING!");

        jLabel15.setText("Please check carefully your path name specifications");

        javax.swing.GroupLayout warningLayout = new javax.swing.GroupLayout(warning.getContentPane());
        warning.getContentPane().setLayout(warningLayout);
        warningLayout.setHorizontalGroup(
            warningLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(warningLayout.createSequentialGroup()
                .addGroup(warningLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(warningLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel14))
                    .addGroup(warningLayout.createSequentialGroup()
                        .addGap(32, 32, 32)
                        .addComponent(jLabel15)))
                .addContainerGap())
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, warningLayout.createSequentialGroup()
                .addComponent(jLabel12)
                .addGap(127, 127, 127))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, warningLayout.createSequentialGroup()
                .addComponent(okbutton1)
                .addGap(136, 136, 136))
        );
        warningLayout.setVerticalGroup(
            warningLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(warningLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel12)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                .addComponent(jLabel14)
                .addGap(3, 3, 3)
                .addComponent(jLabel15)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(okbutton1)
                .addContainerGap())
        );

        // The waiting dialog is not modal, so showing it in startActionPerformed returns at once
        // and the queued task can go ahead. Each exit path of that task hides the dialog again.
        startdialog.setTitle("Running . . .");
        startdialog.setBounds(new java.awt.Rectangle(220, 220, 0, 0));
        startdialog.setMinimumSize(new java.awt.Dimension(210, 110));

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel16.setText("Operation Started");

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel17.setText("Please Wait");

        javax.swing.GroupLayout startdialogLayout = new javax.swing.GroupLayout(startdialog.getContentPane());
        startdialog.getContentPane().setLayout(startdialogLayout);
        startdialogLayout.setHorizontalGroup(
            startdialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(startdialogLayout.createSequentialGroup()
                .addContainerGap(45, Short.MAX_VALUE)
                .addGroup(startdialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, startdialogLayout.createSequentialGroup()
                        .addComponent(jLabel16)
                        .addGap(45, 45, 45))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, startdialogLayout.createSequentialGroup()
                        .addComponent(jLabel17)
                        .addGap(58, 58, 58))))
        );
        startdialogLayout.setVerticalGroup(
            startdialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(startdialogLayout.createSequentialGroup()
                .addContainerGap(38, Short.MAX_VALUE)
                .addComponent(jLabel16)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel17)
                .addGap(30, 30, 30))
        );

        setTitle("Regression Train");
        // img must already be assigned here, which is why the constructor loads it before calling
        // initComponents.
        setIconImage(img.getImage());

        // The setup panel holds every input field, the START and CLOSE buttons and the reminder
        // text. Its preferred size, together with the fixed widths in the outer layout, decides
        // how much room the statistics and output panels get.
        SetupPanel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        SetupPanel.setMinimumSize(new java.awt.Dimension(300, 400));
        SetupPanel.setName(""); // NOI18N
        SetupPanel.setPreferredSize(new java.awt.Dimension(458, 477));
        SetupPanel.setRequestFocusEnabled(false);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel1.setText("Input Dataset");

        jLabel2.setText("Trained network weight file");

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel3.setText("Number of input neurons");

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel4.setText("Number of first hidden layer neurons");

        jLabel5.setText("Number of second hidden layer neurons");

        jLabel6.setText("Max number of iterations");

        jLabel7.setText("Hessian approximation cycles");

        jLabel8.setText("Error threshold");

        jLabel9.setText("Learning decay");

        kvalidation.setText("Apply k-fold cross validation");
        kvalidation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvalidationActionPerformed(evt);
            }
        });

        jLabel10.setText("Cross validation k value");

        // Only digits are accepted for this field by textneuronsKeyReleased. An empty value keeps
        // neuronwarn visible, which keeps START disabled.
        textneurons.setToolTipText("Number of input dataset columns");
        textneurons.setMinimumSize(new java.awt.Dimension(50, 20));
        textneurons.setPreferredSize(new java.awt.Dimension(20, 30));
        // This fires on Enter and only hides the warning. The key listener registered just below
        // does the real check.
        textneurons.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textneuronsActionPerformed(evt);
            }
        });
        textneurons.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textneuronsKeyReleased(evt);
            }
        });

        textfirsthidden.setMinimumSize(new java.awt.Dimension(50, 20));
        textfirsthidden.setPreferredSize(new java.awt.Dimension(20, 30));
        textfirsthidden.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textfirsthiddenActionPerformed(evt);
            }
        });
        textfirsthidden.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textfirsthiddenKeyReleased(evt);
            }
        });

        textsecondhidden.setMinimumSize(new java.awt.Dimension(50, 20));
        textsecondhidden.setPreferredSize(new java.awt.Dimension(20, 30));
        textsecondhidden.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textsecondhiddenKeyReleased(evt);
            }
        });

        // The defaults shown in the max-iterations, restarts, error-threshold and decay fields
        // match the fallbacks startActionPerformed uses when a field is blank. For example,
        // clearing textmaxits still runs with 1500 iterations.
        textmaxits.setText("1500");
        textmaxits.setMinimumSize(new java.awt.Dimension(50, 20));
        textmaxits.setPreferredSize(new java.awt.Dimension(20, 30));
        textmaxits.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textmaxitsKeyReleased(evt);
            }
        });

        textrestarts.setText("20");
        textrestarts.setMinimumSize(new java.awt.Dimension(50, 20));
        textrestarts.setPreferredSize(new java.awt.Dimension(20, 30));
        textrestarts.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textrestartsKeyReleased(evt);
            }
        });

        textwstep.setText("0.01");
        textwstep.setMinimumSize(new java.awt.Dimension(50, 20));
        textwstep.setPreferredSize(new java.awt.Dimension(20, 30));
        textwstep.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textwstepKeyReleased(evt);
            }
        });

        textdecay.setText("0.001");
        textdecay.setMinimumSize(new java.awt.Dimension(50, 20));
        textdecay.setPreferredSize(new java.awt.Dimension(20, 30));
        textdecay.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textdecayKeyReleased(evt);
            }
        });

        // This field has no default text. If it is left blank, startActionPerformed passes "10".
        textkvalue.setMinimumSize(new java.awt.Dimension(50, 20));
        textkvalue.setPreferredSize(new java.awt.Dimension(20, 30));
        textkvalue.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textkvalueKeyReleased(evt);
            }
        });

        jLabel11.setText("Experiment directory");

        start.setText("START");
        start.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startActionPerformed(evt);
            }
        });
        // START begins disabled. Only the shared gate in the handlers can enable it, and that gate
        // also requires textoutput to be visible, so an experiment folder must be chosen first.
        start.setEnabled(false);

        weightbutton.setText("Browse...");
        weightbutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                weightbuttonActionPerformed(evt);
            }
        });

        // The warning labels also serve as the validation state: the START gate and
        // startActionPerformed check whether the labels are visible, not the field text. Their
        // text switches between "Missing parameter" and "Only integer" or "Only double".
        neuronwarn.setForeground(new java.awt.Color(255, 0, 0));
        neuronwarn.setText("Missing parameter");
        neuronwarn.setVisible(false);

        hiddenwarn.setForeground(new java.awt.Color(255, 0, 0));
        hiddenwarn.setText("Missing parameter");
        hiddenwarn.setVisible(false);

        textweight.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        textweight.setText("Weight File path");
        // This label stays hidden until a weight file is chosen, and then it shows that file's
        // display name.
        textweight.setVisible(false);

        folderbutton.setText("Browse...");
        folderbutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                folderbuttonActionPerformed(evt);
            }
        });

        // textoutput holds the path of the chosen experiment folder. Its text is what
        // startActionPerformed reads as the output directory, and its visibility is the final
        // condition of every START gate.
        textoutput.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        textoutput.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        textoutput.setText(" ");
        textoutput.setToolTipText("");

        closebutton.setText("CLOSE");
        closebutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closebuttonActionPerformed(evt);
            }
        });

        warn1.setForeground(new java.awt.Color(255, 0, 0));
        warn1.setText("Missing parameter");
        warn1.setVisible(false);

        warn2.setForeground(new java.awt.Color(255, 0, 0));
        warn2.setText("Missing parameter");
        warn2.setVisible(false);

        warn3.setForeground(new java.awt.Color(255, 0, 0));
        warn3.setText("Missing parameter");
        warn3.setVisible(false);

        warn4.setForeground(new java.awt.Color(255, 0, 0));
        warn4.setText("Missing parameter");
        warn4.setVisible(false);

        warn5.setForeground(new java.awt.Color(255, 0, 0));
        warn5.setText("Missing parameter");
        warn5.setVisible(false);

        warn6.setForeground(new java.awt.Color(255, 0, 0));
        warn6.setText("Missing parameter");
        warn6.setVisible(false);

        jScrollPane4.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setForeground(new java.awt.Color(0, 0, 102));
        jTextArea1.setRows(5);
        // folderbuttonActionPerformed creates a new timestamped folder on each approved pick.
        // Output files are therefore overwritten only when START is pressed again without picking
        // a new folder.
        jTextArea1.setText("Warning: remember to change output directory before to start a \nnew experiment. Otherwise the output files will be overwritten");
        jScrollPane4.setViewportView(jTextArea1);

        javax.swing.GroupLayout SetupPanelLayout = new javax.swing.GroupLayout(SetupPanel);
        SetupPanel.setLayout(SetupPanelLayout);
        SetupPanelLayout.setHorizontalGroup(
            SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(SetupPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(closebutton)
                        .addGap(18, 18, 18)
                        .addComponent(start))
                    .addGroup(SetupPanelLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(input, javax.swing.GroupLayout.PREFERRED_SIZE, 193, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(SetupPanelLayout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(folderbutton))
                    .addGroup(SetupPanelLayout.createSequentialGroup()
                        .addComponent(kvalidation)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                        .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel10)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(warn6))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel9)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(warn5))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel8)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(warn4))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel7)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(warn3))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel6)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(warn2))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 34, Short.MAX_VALUE)
                                .addComponent(warn1))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel4)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 120, Short.MAX_VALUE)
                                .addComponent(hiddenwarn))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(neuronwarn))
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(textweight)))
                        .addGap(40, 40, 40)
                        .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addComponent(weightbutton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(textneurons, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(textfirsthidden, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(textsecondhidden, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(textmaxits, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(textrestarts, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(textwstep, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(textdecay, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(textkvalue, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jScrollPane4, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(textoutput, javax.swing.GroupLayout.PREFERRED_SIZE, 442, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        SetupPanelLayout.setVerticalGroup(
            SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(SetupPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(input, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(weightbutton)
                    .addComponent(textweight))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(textneurons, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(neuronwarn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(textfirsthidden, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(hiddenwarn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(textsecondhidden, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(warn1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(textmaxits, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(warn2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(textrestarts, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(warn3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(textwstep, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(warn4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(textdecay, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(warn5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(kvalidation)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(textkvalue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(warn6))
                .addGap(31, 31, 31)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(folderbutton))
                .addGap(1, 1, 1)
                .addComponent(textoutput)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(start)
                    .addComponent(closebutton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane4, javax.swing.GroupLayout.PREFERRED_SIZE, 46, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        listener.setPopupWider(true);

        input.addPopupMenuListener(listener);
        // The k-value field starts disabled to match the unchecked kvalidation box.
        // kvalidationActionPerformed enables and disables the two together.
        textkvalue.setEnabled(false);

        // textoutput stays hidden until folderbuttonActionPerformed makes it visible, so START
        // cannot be enabled before a folder is chosen.
        textoutput.setVisible(false);

        ExecutionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Statistics"));

        stat.setColumns(20);
        stat.setRows(5);
        jScrollPane2.setViewportView(stat);

        javax.swing.GroupLayout ExecutionPanelLayout = new javax.swing.GroupLayout(ExecutionPanel);
        ExecutionPanel.setLayout(ExecutionPanelLayout);
        ExecutionPanelLayout.setHorizontalGroup(
            ExecutionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(ExecutionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                .addContainerGap())
        );
        ExecutionPanelLayout.setVerticalGroup(
            ExecutionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(ExecutionPanelLayout.createSequentialGroup()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                .addContainerGap())
        );

        OutputPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Output"));
        OutputPanel.setName(""); // NOI18N
        OutputPanel.setPreferredSize(new java.awt.Dimension(308, 433));

        // Placeholder model with four empty rows under Input, Target and Output.
        // startActionPerformed replaces it with the model built from the combined result table.
        outTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Input", "Target", "Output"
            }
        ) {
            // One flag per column, indexed by columnIndex, so every cell of the placeholder table
            // is read-only.
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // With auto-resize off, each column keeps its own width, and the scroll pane scrolls
        // sideways when the result table has many columns.
        outTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(outTable);

        javax.swing.GroupLayout OutputPanelLayout = new javax.swing.GroupLayout(OutputPanel);
        OutputPanel.setLayout(OutputPanelLayout);
        OutputPanelLayout.setHorizontalGroup(
            OutputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(OutputPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                .addContainerGap())
        );
        OutputPanelLayout.setVerticalGroup(
            OutputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(OutputPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The setup panel takes a fixed width of 558 on the left. The output and statistics panels
        // are stacked in the remaining width, with the gaps of 867 and 575 setting the panel's
        // base area.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 867, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(SetupPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 558, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(OutputPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
                        .addComponent(ExecutionPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap()))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 575, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(ExecutionPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(OutputPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE))
                        .addComponent(SetupPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 556, Short.MAX_VALUE))
                    .addContainerGap()))
        );

        // The whole form sits inside jScrollPane3, so the window can be smaller than its panels
        // and still scroll to reach them.
        jScrollPane3.setViewportView(jPanel1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3)
                .addContainerGap())
        );

        // pack sizes the frame to the preferred sizes set by the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shows the waiting dialog, then queues the work with invokeLater so the dialog can appear
     * before the run starts. The work itself still runs on the event dispatch thread. Inside the
     * task, the chosen table is written to a temporary CSV and the parameters are gathered with
     * their defaults. A space check and a missing-parameter check can stop the run; otherwise
     * training, statistics and the output table follow. Every failure hides the dialog and deletes
     * the temporary file before returning.
     */
    private void startActionPerformed(java.awt.event.ActionEvent evt) { //associated to START push button
        startdialog.setVisible(true);   //open "Operation Started" dialog
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // With no selection, getSelectedIndex returns -1 and the get calls below throw.
                // The index must refer to the same dataset in both inputfiles and Tables.
                int index = input.getSelectedIndex(); //get index of the dataset selected for training

                //get list of input files and its path and search for the dataset selected for the training
                File f = new File(inputfiles.get(index));
                System.out.println(inputfiles.get(index));
                System.out.println(f.getName());
                // directory is a field, so it keeps the folder of the most recent run's dataset.
                // The temporary CSV is created inside that folder.
                directory = f.getParent();  //gets parent directory

                // Tables is a raw Vector, hence the cast. An element that is not a StarTable would
                // throw ClassCastException at this point.
                StarTable traintable = (StarTable) Tables.get(index);   //get corresponding input StarTable

                // The selected table is written as headerless csv to a fixed file name beside the
                // source dataset, so two runs on datasets in the same folder use the same
                // temporary file. A failed write is logged and stops the run.
                try {
                    //write selected StarTable to a temporary csv file
                    new StarTableOutput().writeStarTable(traintable, directory + sep + "trainditransizione.csv", "csv-noheader");
                } catch (TableFormatException ex) {
                    // Returning here skips the rest of the run. START stays enabled, so the user
                    // can press it again once the cause is fixed.
                    Logger.getLogger(RegressionTrain.class.getName()).log(Level.SEVERE, null, ex);
                    startdialog.setVisible(false);
                    new File(directory + sep + "trainditransizione.csv").delete();
                    return;
                } catch (IOException ex) {
                    Logger.getLogger(RegressionTrain.class.getName()).log(Level.SEVERE, null, ex);
                    startdialog.setVisible(false);
                    new File(directory + sep + "trainditransizione.csv").delete();
                    return;
                }

                //check if all training parameters are given in the correct way and assign them.
                String inpath = directory + sep + "trainditransizione.csv";  //set input path

                // Each optional numeric field falls back to the default shown in its text box when
                // it is blank after trimming. A non-blank value is passed untrimmed, so
                // surrounding spaces reach Experiment as typed. For example, an empty decay box
                // yields "0.001".
                String decay;
                if (textdecay.getText().trim().length() == 0) {
                    decay = "0.001";    //default value of learning rate decay
                } else {
                    decay = textdecay.getText();
                }

                String restarts;
                if (textrestarts.getText().trim().length() == 0) {
                    restarts = "20";    //default value of restarts
                } else {
                    restarts = textrestarts.getText();
                }

                String wstep;
                if (textwstep.getText().trim().length() == 0) {
                    wstep = "0.01"; //default value of the error threshold
                } else {
                    wstep = textwstep.getText();
                }

                String maxits;
                if (textmaxits.getText().trim().length() == 0) {
                    maxits = "1500"; //default value of the maximum number of training epochs
                } else {
                    maxits = textmaxits.getText();
                }

                // The two required layer sizes have no default. A blank field shows its warning
                // and leaves an empty string, and the check further down reads that warning's
                // visibility to cancel the run.
                String ineur;
                if (textneurons.getText().trim().length() == 0) {
                    neuronwarn.setVisible(true);    //warning missing parameter
                    ineur = "";
                } else {
                    neuronwarn.setVisible(false);
                    ineur = textneurons.getText();  //number of input neurons
                }

                String first;
                if (textfirsthidden.getText().trim().length() == 0) {
                    hiddenwarn.setVisible(true);
                    first = "";
                } else {
                    hiddenwarn.setVisible(false);
                    first = textfirsthidden.getText();  //number of neurons in the first hidden layer
                }

                String hidden;  //number of hidden layers
                String second;     //number of neurons in the second hidden layer

                // The optional second layer decides the layer count. If it is blank, hidden is "1"
                // and second is "0"; for example, first = 8 with a blank second field gives one
                // hidden layer of 8. Any text in the field gives hidden "2".
                if (textsecondhidden.getText().trim().length() == 0) {
                    hidden = "1";   //if the text box is blank number of hidden layer is set to 1
                    second = "0";
                } else {
                    hidden = "2";
                    second = textsecondhidden.getText();
                }

                String kflag;
                // Only the checkbox decides kflag. The k-value text is read separately below,
                // whatever its enabled state.
                if (kvalidation.isSelected()) {
                    kflag = "1";  //perform k-fold cross validation
                } else {
                    kflag = "0";    //do not perform k-fold cross validation
                }

                String kvalue;
                // A k value is produced even when kflag is "0". A blank field falls back to "10".
                if (textkvalue.getText().trim().length() == 0) {
                    kvalue = "10";  //default k-value if nothing is written
                } else {
                    kvalue = textkvalue.getText();
                }

                // out is the timestamped folder picked in folderbuttonActionPerformed. create is
                // its ex/re subfolder, which that method already made and which is where the
                // training result files are read from.
                String out = textoutput.getText();  //set output directory
                String create = out + sep + "ex" + sep + "re";  //make outdir folder compliant with experiment.java
                System.out.println(out);
                System.out.println(create);

                // Both the temporary CSV path and the output folder must be free of spaces.
                // Otherwise the run is abandoned and the warning dialog is shown instead.
                if (!inpath.contains(" ") && !out.contains(" ")) {
                    System.out.println("non ci sono spazi");
                    // This relies on the warning visibility set just above rather than re-reading
                    // the fields. A missing layer size ends the run here: the temporary file is
                    // deleted and only the red labels tell the user why.
                    if (hiddenwarn.isVisible() || neuronwarn.isVisible()) { //delete dataset giving a warning when there is missing parameter
                        System.out.println("problema");
                        startdialog.setVisible(false);
                        java.io.File deleting = new java.io.File(inpath);
                        deleting.delete();
                        System.out.println("file eliminato");
                    } else {    //starts regression experiment
                        // All settings are passed as strings in a fixed order. weight carries the
                        // code and path set by weightbuttonActionPerformed. Any exception declared
                        // by this call lands in the catch blocks below.
                        Experiment regression = new Experiment();
                        try {
                            ///////////////////TRAINING/////////////////
                            regression.RegressionTrain(decay, restarts, wstep, maxits, ineur, hidden, first, second, inpath, kflag, kvalue, weight, out);

                            //get file of training results in format (input target output)
                            String trainout = create + sep + "train_output.txt";
                            // train_output.txt is read from the ex/re folder under out. It must
                            // exist after training, or the loader below fails and the run stops.
                            File outtr = new File(trainout);

                            //load outtr file and transform it in StarTable to calculate training statistics
                            Loadtable loader = new Loadtable();

                            // Exceptions from this block and from RegressionTrain are logged and stop
                            // the run.
                            try {
                                // The ascii result file is parsed into a StarTable only so it can
                                // be rewritten as headerless CSV for Statistic.
                                StarTable statin = loader.star(outtr, "ascii"); //get StarTable from ASCII file
                                // This is reassigned only after loading succeeds; if loader.star
                                // throws, the run stops below.
                                trainout = create + sep + "train_inputStatistics.csv";

                                //write trainout file
                                new StarTableOutput().writeStarTable(statin, trainout, "csv-noheader");
                            } catch (IOException ex) {
                                Logger.getLogger(RegressionTrain.class.getName()).log(Level.SEVERE, null, ex);
                                startdialog.setVisible(false);
                                new File(inpath).delete();
                                return;
                            }

                            //calculate statistics of regression training
                            String statout = out + sep + "train_statistics.txt";
                            // flag "0" and the two paths are passed straight to Statistic. The
                            // statistics file goes into out itself, not into ex/re.
                            String flag = "0";

                            // trainout now names the headerless CSV copy rather than
                            // train_output.txt, because it was reassigned inside the try block
                            // above.
                            regression.Statistic(trainout, statout, flag);

                            //write statistic results inside "Statistics" box
                            try (BufferedReader in = new BufferedReader(new FileReader(statout))) {
                            // read replaces the whole content of the text area with the file, so
                            // statistics from earlier runs are not kept.
                            stat.read(in, "file");
                            }
                        } catch (FileNotFoundException ex) {
                            // FileNotFoundException has to be caught before IOException because it
                            // is a subclass. Both, and InterruptedException from the Experiment
                            // calls, log the error, hide the dialog, delete the temporary CSV and
                            // end the run.
                            Logger.getLogger(RegressionTrain.class.getName()).log(Level.SEVERE, null, ex);
                            startdialog.setVisible(false);
                            new File(inpath).delete();
                            return;
                        } catch (IOException ex) {
                            Logger.getLogger(RegressionTrain.class.getName()).log(Level.SEVERE, null, ex);
                            startdialog.setVisible(false);
                            new File(inpath).delete();
                            return;
                        } catch (InterruptedException ex) {
                            Logger.getLogger(RegressionTrain.class.getName()).log(Level.SEVERE, null, ex);
                            startdialog.setVisible(false);
                            new File(inpath).delete();
                            return;
                        }

                        // Reached only after training and statistics have succeeded. The dialog is
                        // hidden before the table work below.
                        startdialog.setVisible(false);  //close "Operation Started" dialog box

                        //prepare output to be written using last trained network
                        File outtrain = new File(create + sep + "train_output.txt");
                        Loadtable loader = new Loadtable();
                        try {
                            StarTable testoutput = loader.star(outtrain, "ascii");  //convert output train file in StarTable
                            // Deleting columns 0 and 1 serves only to get the row count. The
                            // values are still read from the unpermuted table.
                            int[] col = {0, 1};
                            ColumnPermutedStarTable permuted = ColumnPermutedStarTable.deleteColumns(testoutput, col);
                            int testrows = (int) permuted.getRowCount();    //get number of rows
                            System.out.println(testrows);
                            double[] fin = new double[testrows];
                            // Copies column index 2 of each row into fin; for example, a row (0.3,
                            // 0.5, 0.48) contributes 0.48. A non-numeric cell fails the Number
                            // cast, and a null cell fails at doubleValue.
                            for (int val = 0; val < testrows; val++) {
                                Number value = (Number) testoutput.getCell(val, 2);
                                fin[val] = value.doubleValue();
                            }
                            System.out.println("fin=" + fin.toString());

                            //columns to be added to photometric dataset used to generate JTable output
                            ColumnStarTable colphot = ColumnStarTable.makeTableWithRows(testrows);
                            colphot.addColumn(ArrayColumn.makeColumn("output", fin));

                            //build final output table
                            StarTable combined = OutpuTable.out(traintable, colphot);

                            //transform final output table in JTtable
                            TableModel mod = Tabmodel.startotab(combined);
                            outTable.setModel(mod); //set JTable model
                            // last is the column count, so last - 1 indexes the final column. A
                            // model with no columns would make the index -1 and throw.
                            int last = outTable.getColumnCount();
                            System.out.println(last);
                            outTable.getColumnModel().getColumn(last - 1).setHeaderValue("output"); //rename header

                            // Shows the frame again with the result table already in place.
                            setVisible(true);   //show final JTable output on the screen inside OutputPanel
                            //write final train table output

                            String selectedname = input.getSelectedItem().toString();
                            int pos = selectedname.lastIndexOf(".");
                            String finalname = selectedname;
                            if (pos == -1) {
                                System.out.println(finalname);
                            } else {
                                finalname = selectedname.substring(0, pos);
                            }
                            String subpath = create + sep + finalname + "_RegTrainOutput.txt";
                            // Only the unnumbered name is tested. If it already exists, indextemp
                            // goes up by one and is appended, for example
                            // galaxies_RegTrainOutput1.txt on the first clash. indextemp is shared
                            // by every dataset in this window, so later clashes continue the same
                            // count.
                            if (new File(subpath).exists()) {
                                indextemp++;
                                subpath = create + sep + finalname + "_RegTrainOutput" + indextemp + ".txt";
                            }

                            // inputfiles, dlm, format and Tables each receive one entry, so index
                            // i keeps pointing to the same dataset in all four. The file itself is
                            // written only after these updates.
                            inputfiles.add(subpath);    //add new path to inputfiles object
                            File fi = new File(subpath);
                            String nome = fi.getName();

                            //add new dataset name to list model
                            dlm.addElement(nome);

                            //add new dataset format to Vector format
                            format.add("ascii");

                            //add new dataset to Vector Tables
                            Tables.add(combined);

                            //write new final train output dataset on disk
                            new StarTableOutput().writeStarTable(combined, subpath, "ascii");

                        } catch (IOException ex) {
                            // A failure anywhere in this block is only logged. The completion
                            // dialog still appears and the temporary CSV is still deleted.
                            Logger.getLogger(RegressionTrain.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        //experiment completed dialog
                        enddialog.setVisible(true);
                        System.out.println("esperimento completato");

                        //delete trainditransizione file
                        java.io.File deleting = new java.io.File(inpath);
                        // The temporary CSV is removed only after a completed run or one of the
                        // early exits above, so it remains on disk while training runs.
                        deleting.delete();
                        System.out.println("file eliminato");
                    }
                } else {
                    // Reached when a space was found. The temporary CSV is removed before the
                    // non-modal warning appears.
                    System.out.println("c'è uno spazio");    //warning about spaces in the path
                    startdialog.setVisible(false);
                    new File(inpath).delete();
                    warning.setVisible(true);
                }
            }
        });
    }

    /**
     * Hides the warning on Enter without re-checking the text or the START gate. The key-release
     * handler does both.
     */
    private void textneuronsActionPerformed(java.awt.event.ActionEvent evt) {//associated to textneurons (input neurons) text box
        neuronwarn.setVisible(false);   //remove missing parameter warning message
    }

    /**
     * Like the input-neuron handler: it hides hiddenwarn on Enter but leaves START unchanged.
     */
    private void textfirsthiddenActionPerformed(java.awt.event.ActionEvent evt) {//associated to textfirsthidden (first hidden layer neurons) text box

        hiddenwarn.setVisible(false);    //remove missing parameter warning message
    }

    /**
     * Opens the chooser at the selected dataset; passing a file makes JFileChooser start in that
     * file's parent folder. If the user approves, weight becomes "704 " followed by the chosen
     * path. If the user cancels, weight keeps its previous value, which starts as "702 none".
     */
    private void weightbuttonActionPerformed(java.awt.event.ActionEvent evt) { //associated to weight file Browse button
        //choose file based on selected input dataset
        int index = input.getSelectedIndex();
        File f = new File(inputfiles.get(index));
        weightChooser.setCurrentDirectory(f);
        int returnVal = weightChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) { //check if open command has been done and retrieve the weight file
            File file = weightChooser.getSelectedFile();
            // getName returns the chooser's display name for the file, which is only shown in
            // textweight. The full path goes into weight.
            String name = weightChooser.getName(file);
            weight = 704 + " " + file.getPath();    //generates input flag (704) to call experiment.java and set weight file path
            textweight.setText(name);   //set weight file name inside dialog box
            textweight.setVisible(true);    //set text variable as visible
            System.out.println(file.getPath());
        } else {
            System.out.println("File access cancelled by user.");
        }
    }

    /**
     * Each approved pick builds a new folder under the chosen directory, named by the current time
     * in the pattern yyyyMMdd_HHmmss. The method creates that folder's ex/re subfolders at once
     * and shows the folder path in textoutput. Two picks within the same second reuse the same
     * name.
     */
    private void folderbuttonActionPerformed(java.awt.event.ActionEvent evt) { //associated to folderchooser push button    
        //generate name of the experiment directory based on local time
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());

        //choose output folder
        int index = input.getSelectedIndex();
        // The selected dataset's path sets the chooser's starting place. With no selection the
        // index is -1 and get throws before any dialog opens.
        File f = new File(inputfiles.get(index));   //find selected files to output dataset

        //choose directory
        folderChooser.setCurrentDirectory(f);
        int returnVal = folderChooser.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) { //check if open button was hit
            System.out.println("You choose to open this directory: "
                    + folderChooser.getSelectedFile().getAbsolutePath());
            // textoutput's text is the value startActionPerformed reads as out. It ends with the
            // timestamp, not with ex/re.
            textoutput.setText(folderChooser.getSelectedFile().getAbsolutePath() + sep + time);

            //set textoutput visible and ready to be transmitted
            textoutput.setVisible(true);

            //create experiment directory to satisfy experiment.java requirements
            File creazione = new File(folderChooser.getSelectedFile().getAbsolutePath() + sep + time + sep + "ex" + sep + "re");
            // mkdirs creates every missing level, including the chosen folder's new timestamp
            // child, so startActionPerformed can write into ex/re directly.
            creazione.mkdirs();
            System.out.println("creato" + creazione);

            //find text area which is missing or wrong written
            //examine FIRST TEXT BOX to check if it is empty or not
            String txn = textneurons.getText();
            // Blank required fields are flagged here too, so choosing a folder before filling them
            // in leaves START disabled.
            if (txn.trim().length() == 0) {
                neuronwarn.setVisible(true);
            }

            //examine SECOND TEXT BOX to check if it is empty or not
            String txh = textfirsthidden.getText();
            if (txh.trim().length() == 0) {
                hiddenwarn.setVisible(true);
            }

            //shows START button if there are no warnings
            if (neuronwarn.isVisible() == false && hiddenwarn.isVisible() == false && warn1.isVisible() == false && warn2.isVisible() == false && warn3.isVisible() == false && warn4.isVisible() == false && warn5.isVisible() == false && warn6.isVisible() == false && (textoutput.isVisible() == true)) {
                start.setEnabled(true);
            } else {
                start.setEnabled(false);
            }
        } else {
            // Cancelling leaves textoutput, any earlier folder and the START state unchanged.
            System.out.println("File access cancelled by user.");
        }
    }

    private void okbuttonActionPerformed(java.awt.event.ActionEvent evt) {//associated to "ok" button on a dialog box

        enddialog.setVisible(false);
    }

    private void closebuttonActionPerformed(java.awt.event.ActionEvent evt) {

        // Only hides the frame. The frame object, its fields and any datasets added by runs stay
        // in memory.
        setVisible(false);
    }

    private void okbutton1ActionPerformed(java.awt.event.ActionEvent evt) {

        warning.setVisible(false);
    }

    /**
     * Runs after the key has already changed the text, so getText holds the new content. A valid
     * key re-checks for an empty field and recomputes the gate. An invalid key beeps, marks the
     * field "Only integer" and disables START.
     */
    private void textneuronsKeyReleased(java.awt.event.KeyEvent evt) {

        char c = evt.getKeyChar();
        // The char check covers the digits plus the characters for Backspace (8) and Delete (127),
        // and the whole text must be digits. Any other key counts as invalid input for this field.
        if (((c >= '0') && (c <= '9') || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE)) && textneurons.getText().matches("\\d*")) {
            neuronwarn.setText("Missing parameter");
            neuronwarn.setVisible(false);
            String txn = textneurons.getText();
            if (txn.trim().length() == 0) {
                neuronwarn.setVisible(true);
            }

            if (neuronwarn.isVisible() == false && hiddenwarn.isVisible() == false && warn1.isVisible() == false && warn2.isVisible() == false && warn3.isVisible() == false && warn4.isVisible() == false && warn5.isVisible() == false && warn6.isVisible() == false && (textoutput.isVisible() == true)) {
                start.setEnabled(true);
            } else {
                start.setEnabled(false);
            }
        } else {
            getToolkit().beep();
            // The typed text stays in the field. The warning stays visible until a later key
            // release passes the check and resets the label to "Missing parameter".
            neuronwarn.setText("Only integer");
            neuronwarn.setVisible(true);
            start.setEnabled(false);
            evt.consume();
        }

    }

    /**
     * Same checks as textneuronsKeyReleased, applied to the first hidden layer and to hiddenwarn.
     * An empty field shows "Missing parameter" because this layer size is required.
     */
    private void textfirsthiddenKeyReleased(java.awt.event.KeyEvent evt) {

        char c = evt.getKeyChar();
        if (((c >= '0') && (c <= '9') || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE)) && textfirsthidden.getText().matches("\\d*")) {
            hiddenwarn.setText("Missing parameter");
            hiddenwarn.setVisible(false);
            String txh = textfirsthidden.getText();
            if (txh.trim().length() == 0) {
                hiddenwarn.setVisible(true);
            }

            if (neuronwarn.isVisible() == false && hiddenwarn.isVisible() == false && warn1.isVisible() == false && warn2.isVisible() == false && warn3.isVisible() == false && warn4.isVisible() == false && warn5.isVisible() == false && warn6.isVisible() == false && (textoutput.isVisible() == true)) {
                start.setEnabled(true);
            } else {
                start.setEnabled(false);
            }
        } else {
            getToolkit().beep();
            hiddenwarn.setText("Only integer");
            hiddenwarn.setVisible(true);
            start.setEnabled(false);
            evt.consume();
        }

    }

    /**
     * Unlike the two required fields, blank text is accepted here without a warning, because
     * startActionPerformed then chooses a single hidden layer.
     */
    private void textsecondhiddenKeyReleased(java.awt.event.KeyEvent evt) {

        char c = evt.getKeyChar();
        if (((c >= '0') && (c <= '9') || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE)) && textsecondhidden.getText().matches("\\d*")) {
            warn1.setText("Missing parameter");
            warn1.setVisible(false);

            if (neuronwarn.isVisible() == false && hiddenwarn.isVisible() == false && warn1.isVisible() == false && warn2.isVisible() == false && warn3.isVisible() == false && warn4.isVisible() == false && warn5.isVisible() == false && warn6.isVisible() == false && (textoutput.isVisible() == true)) {
                start.setEnabled(true);
            } else {
                start.setEnabled(false);
            }
        } else {
            getToolkit().beep();
            warn1.setText("Only integer");
            warn1.setVisible(true);
            start.setEnabled(false);
            evt.consume();
        }

    }

    /**
     * Integer-only check for the iteration limit. A blank field raises no warning and is later
     * replaced by 1500.
     */
    private void textmaxitsKeyReleased(java.awt.event.KeyEvent evt) {

        char c = evt.getKeyChar();
        if (((c >= '0') && (c <= '9') || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE)) && textmaxits.getText().matches("\\d*")) {
            warn2.setText("Missing parameter");
            warn2.setVisible(false);

            if (neuronwarn.isVisible() == false && hiddenwarn.isVisible() == false && warn1.isVisible() == false && warn2.isVisible() == false && warn3.isVisible() == false && warn4.isVisible() == false && warn5.isVisible() == false && warn6.isVisible() == false && (textoutput.isVisible() == true)) {
                start.setEnabled(true);
            } else {
                start.setEnabled(false);
            }
        } else {
            getToolkit().beep();
            warn2.setText("Only integer");
            warn2.setVisible(true);
            start.setEnabled(false);
            evt.consume();
        }

    }

    /**
     * Integer-only check for the restarts count. A blank field raises no warning and is later
     * replaced by 20.
     */
    private void textrestartsKeyReleased(java.awt.event.KeyEvent evt) {

        char c = evt.getKeyChar();
        if (((c >= '0') && (c <= '9') || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE)) && textrestarts.getText().matches("\\d*")) {
            warn3.setText("Missing parameter");
            warn3.setVisible(false);

            if (neuronwarn.isVisible() == false && hiddenwarn.isVisible() == false && warn1.isVisible() == false && warn2.isVisible() == false && warn3.isVisible() == false && warn4.isVisible() == false && warn5.isVisible() == false && warn6.isVisible() == false && (textoutput.isVisible() == true)) {
                start.setEnabled(true);
            } else {
                start.setEnabled(false);
            }
        } else {
            getToolkit().beep();
            warn3.setText("Only integer");
            warn3.setVisible(true);
            start.setEnabled(false);
            evt.consume();
        }

    }

    /**
     * Accepts digits and periods. VK_PERIOD equals the '.' character (46), so typing "0.01" passes
     * both the key test and the text pattern [\d.]*. A blank field is later replaced by 0.01.
     */
    private void textwstepKeyReleased(java.awt.event.KeyEvent evt) {

        char c = evt.getKeyChar();
        if (((c >= '0') && (c <= '9') || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_PERIOD)) && textwstep.getText().matches("[\\d.]*")) {
            warn4.setText("Missing parameter");
            warn4.setVisible(false);

            if (neuronwarn.isVisible() == false && hiddenwarn.isVisible() == false && warn1.isVisible() == false && warn2.isVisible() == false && warn3.isVisible() == false && warn4.isVisible() == false && warn5.isVisible() == false && warn6.isVisible() == false && (textoutput.isVisible() == true)) {
                start.setEnabled(true);
            } else {
                start.setEnabled(false);
            }
        } else {
            getToolkit().beep();
            // A key outside the digits, period and the two deletion keys sets "Only double", which
            // keeps START disabled until a later valid key release.
            warn4.setText("Only double");
            warn4.setVisible(true);
            start.setEnabled(false);
            evt.consume();
        }

    }

    /**
     * Same rules as the error-threshold field: digits and periods only. A blank field is later
     * replaced by 0.001.
     */
    private void textdecayKeyReleased(java.awt.event.KeyEvent evt) {

        char c = evt.getKeyChar();
        if (((c >= '0') && (c <= '9') || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_PERIOD)) && textdecay.getText().matches("[\\d.]*")) {
            warn5.setText("Missing parameter");
            warn5.setVisible(false);

            if (neuronwarn.isVisible() == false && hiddenwarn.isVisible() == false && warn1.isVisible() == false && warn2.isVisible() == false && warn3.isVisible() == false && warn4.isVisible() == false && warn5.isVisible() == false && warn6.isVisible() == false && (textoutput.isVisible() == true)) {
                start.setEnabled(true);
            } else {
                start.setEnabled(false);
            }
        } else {
            getToolkit().beep();
            warn5.setText("Only double");
            warn5.setVisible(true);
            start.setEnabled(false);
            evt.consume();
        }

    }

    /**
     * Unlike the other optional fields, an empty k value shows warn6. The field can only receive
     * keys while kvalidation is checked, and then a value is expected.
     */
    private void textkvalueKeyReleased(java.awt.event.KeyEvent evt) {

        char c = evt.getKeyChar();
        if (((c >= '0') && (c <= '9') || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE)) && textkvalue.getText().matches("\\d*")) {
            warn6.setText("Missing parameter");
            warn6.setVisible(false);
            String txh = textkvalue.getText();
            if (txh.trim().length() == 0) {
                warn6.setVisible(true);
            }

            if (neuronwarn.isVisible() == false && hiddenwarn.isVisible() == false && warn1.isVisible() == false && warn2.isVisible() == false && warn3.isVisible() == false && warn4.isVisible() == false && warn5.isVisible() == false && warn6.isVisible() == false && (textoutput.isVisible() == true)) {
                start.setEnabled(true);
            } else {
                start.setEnabled(false);
            }
        } else {
            getToolkit().beep();
            warn6.setText("Only integer");
            warn6.setVisible(true);
            start.setEnabled(false);
            evt.consume();
        }

    }

    /**
     * Checking the box enables the k field and flags it if it is empty. Unchecking disables the
     * field and clears warn6, so a pending k warning can no longer block START. Both paths
     * recompute the gate.
     */
    private void kvalidationActionPerformed(java.awt.event.ActionEvent evt) {

        if (kvalidation.isSelected()) {
            textkvalue.setEnabled(true);
            String txh = textkvalue.getText();
            if (txh.trim().length() == 0) {
                warn6.setVisible(true);
            }

            if (neuronwarn.isVisible() == false && hiddenwarn.isVisible() == false && warn1.isVisible() == false && warn2.isVisible() == false && warn3.isVisible() == false && warn4.isVisible() == false && warn5.isVisible() == false && warn6.isVisible() == false && (textoutput.isVisible() == true)) {
                start.setEnabled(true);
            } else {
                start.setEnabled(false);
            }
        } else {
            textkvalue.setEnabled(false);
            warn6.setVisible(false);
            if (neuronwarn.isVisible() == false && hiddenwarn.isVisible() == false && warn1.isVisible() == false && warn2.isVisible() == false && warn3.isVisible() == false && warn4.isVisible() == false && warn5.isVisible() == false && warn6.isVisible() == false && (textoutput.isVisible() == true)) {
                start.setEnabled(true);
            } else {
                start.setEnabled(false);
            }
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Searches the installed look-and-feels for Nimbus and stops at the first match. If
            // none matches, the default look and feel stays in place.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each of these failures is logged and startup continues with the current look and
            // feel.
            java.util.logging.Logger.getLogger(RegressionTrain.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(RegressionTrain.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(RegressionTrain.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(RegressionTrain.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Creates and shows the frame on the event dispatch thread, where Swing components
                // are meant to be built.
                new RegressionTrain().setVisible(true);
            }
        });
    }
    // <editor-fold defaultstate="collapsed" desc="Variables definition">
    // Variables declaration - do not modify  
    private javax.swing.JPanel ExecutionPanel;
    private javax.swing.JPanel OutputPanel;
    private javax.swing.JPanel SetupPanel;
    private javax.swing.JButton closebutton;
    private javax.swing.JDialog enddialog;
    private javax.swing.JFileChooser folderChooser;
    private javax.swing.JButton folderbutton;
    private javax.swing.JLabel hiddenwarn;
    /**
     * Public combo box of dataset names. Its selected index must match positions in inputfiles and
     * Tables.
     */
    public javax.swing.JComboBox input;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    public javax.swing.JLabel jLabel16;
    public javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JCheckBox kvalidation;
    private javax.swing.JLabel neuronwarn;
    private javax.swing.JButton okbutton;
    private javax.swing.JButton okbutton1;
    private javax.swing.JTable outTable;
    private javax.swing.JButton start;
    /**
     * Public, so code outside this class can show or hide the waiting dialog.
     */
    public javax.swing.JDialog startdialog;
    private javax.swing.JTextArea stat;
    private javax.swing.JTextField textdecay;
    private javax.swing.JTextField textfirsthidden;
    private javax.swing.JTextField textkvalue;
    private javax.swing.JTextField textmaxits;
    private javax.swing.JTextField textneurons;
    private javax.swing.JLabel textoutput;
    private javax.swing.JTextField textrestarts;
    private javax.swing.JTextField textsecondhidden;
    private javax.swing.JLabel textweight;
    private javax.swing.JTextField textwstep;
    private javax.swing.JLabel warn1;
    private javax.swing.JLabel warn2;
    private javax.swing.JLabel warn3;
    private javax.swing.JLabel warn4;
    private javax.swing.JLabel warn5;
    private javax.swing.JLabel warn6;
    private javax.swing.JDialog warning;
    private javax.swing.JFileChooser weightChooser;
    private javax.swing.JButton weightbutton;
    // End of variables declaration//GEN-END:variables
    //</editor-fold>

    public Vector<String> inputfiles = new Vector<String>();
    /**
     * Parent folder of the selected dataset, set on each START press. The temporary CSV is written
     * there.
     */
    String directory;
    /**
     * Platform path separator used to join every path in this class.
     */
    String sep = File.separator;
    /**
     * Passed unchanged to Experiment.RegressionTrain. It holds a numeric code, a space and a path
     * or "none". weightbuttonActionPerformed replaces it, and the value is kept across runs.
     */
    String weight = "702 none";
    /**
     * Starts at 0 as an int field, so the first numbered output file ends in 1.
     */
    int indextemp;
    /**
     * Receives the file name of each saved training output, added in step with inputfiles.
     */
    DefaultListModel dlm = new DefaultListModel();
    /**
     * Raw Vector whose elements are cast to StarTable in startActionPerformed. Its index must
     * match inputfiles.
     */
    Vector Tables = new Vector();
    /**
     * Format name for each dataset, in step with inputfiles. Outputs added by this window are
     * recorded as "ascii".
     */
    Vector format = new Vector();
}
