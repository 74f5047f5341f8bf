/*
 * Shows a form that hands one in-memory table, a weight file, a setup file and layer sizes to
 * Experiment.RegressionRun, then records the result as a new table. The combo box index picks the
 * entry in the parallel lists inputfiles and Tables, and startActionPerformed writes that table to
 * a headerless CSV beside its source file before the run. The visibility of the three warning
 * labels and of textoutput acts as validation state: START turns on only after an output folder is
 * chosen and all three warnings are hidden. After a run, run_output.txt under the output folder's
 * ex/re subfolder is loaded and appended to inputfiles, dlm, format and Tables.
 */
package fennora.resources;

import java.awt.event.KeyEvent;
import java.io.File;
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

import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableOutput;
import uk.ac.starlink.table.TableFormatException;

/**
 * In this class, only a completed run adds to inputfiles and Tables. They must already hold the
 * datasets, at the same indexes as the combo entries, before any Browse or START button is used.
 */
public class RegressionRun extends javax.swing.JFrame {
    
    
     /**
      * Window icon, loaded in the constructor from the resources folder beside the program and
      * read by initComponents through setIconImage.
      */
     private ImageIcon img=null;
    /**
     * Stays null if the code-source URI cannot be parsed. The icon path then begins with the text
     * null, because string concatenation turns a null reference into that word.
     */
    public String maindirectory; 
        /**
         * Platform name separator used to join every path built here: the icon, the temporary CSV,
         * the output root and its ex/re subfolder.
         */
        String sep = File.separator; 
    /**
     * The dataset lists declared at the end of the class are created by their field initializers
     * before this body runs, but they are still empty at this point.
     */
    public RegressionRun() {
        
       
            
            // The icon path below is built from maindirectory, so this lookup must run before
            // initComponents, which calls setIconImage on img. maindirectory is the folder that
            // holds the jar or class root that FennoRa was loaded from.
            CodeSource codeSource = FennoRa.class.getProtectionDomain().getCodeSource();
            try {
                // URI.getPath returns the decoded path, so an escaped space such as %20 in the
                // location becomes a real space in the file path.
                File jarFile = new File(codeSource.getLocation().toURI().getPath());
                maindirectory = jarFile.getParentFile().getPath();
            } catch (URISyntaxException ex) {
                // The error is only logged, and construction goes on with maindirectory still
                // null.
                Logger.getLogger(FennoRa.class.getName()).log(Level.SEVERE, null, ex);
            }
            
            // ImageIcon does not throw for a missing file, so a wrong path gives an empty icon
            // rather than an exception.
            img = new ImageIcon(this.maindirectory+sep+"resources"+sep+"dameicon0.png");
        initComponents();
        // The list is still empty here, so this prints [].
        System.out.println(inputfiles.toString());
    }

     
   
     
    /**
     * Creates every widget, the three dialogs and their layouts, and sets the starting state the
     * handlers depend on: START disabled, the three warning labels hidden, and the weight, setup
     * and output path labels hidden.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        weightChooser = new javax.swing.JFileChooser();
        folderChooser = new javax.swing.JFileChooser();
        enddialog = new javax.swing.JDialog();
        jLabel13 = new javax.swing.JLabel();
        okbutton = new javax.swing.JButton();
        warning = new javax.swing.JDialog();
        jLabel14 = new javax.swing.JLabel();
        okbutton1 = new javax.swing.JButton();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        startdialog = new javax.swing.JDialog();
        jLabel17 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        SetupPanel = new javax.swing.JPanel();
        input = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        textneurons = new javax.swing.JTextField();
        textfirsthidden = new javax.swing.JTextField();
        textsecondhidden = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        start = new javax.swing.JButton();
        weightbutton = new javax.swing.JButton();
        neuronwarn = new javax.swing.JLabel();
        hiddenwarn = new javax.swing.JLabel();
        textweight = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        textfrozen = new javax.swing.JLabel();
        frozenbutton = new javax.swing.JButton();
        textoutput = new javax.swing.JLabel();
        folderbutton = new javax.swing.JButton();
        closebutton = new javax.swing.JButton();
        warn1 = new javax.swing.JLabel();
        jScrollPane4 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();

        // The output chooser returns folders only, because folderbuttonActionPerformed builds a
        // stamped subfolder tree under the selection.
        folderChooser.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);

        enddialog.setTitle("Finish");
        enddialog.setAlwaysOnTop(true);
        // A zero width and height here set only the position; setMinimumSize on the next lines
        // then enlarges the dialog to 210 by 110, since it is never packed.
        enddialog.setBounds(new java.awt.Rectangle(220, 220, 0, 0));
        enddialog.setMinimumSize(new java.awt.Dimension(210, 110));
        // enddialog appears only at the end of a successful run and is closed by
        // okbuttonActionPerformed.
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

        // The path warning dialog is never made modal, so startActionPerformed returns right after
        // showing it; okbutton1ActionPerformed hides it again.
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

        jLabel15.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel15.setText("WARNING!");

        jLabel16.setText("Please check carefully your path name specifications");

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
                        .addComponent(jLabel16)))
                .addContainerGap())
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, warningLayout.createSequentialGroup()
                .addComponent(jLabel15)
                .addGap(127, 127, 127))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, warningLayout.createSequentialGroup()
                .addComponent(okbutton1)
                .addGap(136, 136, 136))
        );
        warningLayout.setVerticalGroup(
            warningLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(warningLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel15)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                .addComponent(jLabel14)
                .addGap(3, 3, 3)
                .addComponent(jLabel16)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(okbutton1)
                .addContainerGap())
        );

        // The progress dialog is non-modal too, so showing it does not block. The queued run task
        // hides it on each of its return paths.
        startdialog.setTitle("Running . . .");
        startdialog.setBounds(new java.awt.Rectangle(220, 220, 0, 0));
        startdialog.setMinimumSize(new java.awt.Dimension(210, 110));

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel17.setText("Operation Started");

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel18.setText("Please Wait");

        javax.swing.GroupLayout startdialogLayout = new javax.swing.GroupLayout(startdialog.getContentPane());
        startdialog.getContentPane().setLayout(startdialogLayout);
        startdialogLayout.setHorizontalGroup(
            startdialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(startdialogLayout.createSequentialGroup()
                .addContainerGap(45, Short.MAX_VALUE)
                .addGroup(startdialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, startdialogLayout.createSequentialGroup()
                        .addComponent(jLabel17)
                        .addGap(45, 45, 45))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, startdialogLayout.createSequentialGroup()
                        .addComponent(jLabel18)
                        .addGap(58, 58, 58))))
        );
        startdialogLayout.setVerticalGroup(
            startdialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(startdialogLayout.createSequentialGroup()
                .addContainerGap(38, Short.MAX_VALUE)
                .addComponent(jLabel17)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel18)
                .addGap(30, 30, 30))
        );

        setTitle("Regression Run");
        setIconImage(this.img.getImage());

        SetupPanel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        SetupPanel.setMinimumSize(new java.awt.Dimension(300, 400));
        SetupPanel.setName(""); // NOI18N
        SetupPanel.setPreferredSize(new java.awt.Dimension(458, 477));
        SetupPanel.setRequestFocusEnabled(false);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setText("Input Dataset");

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel2.setText("Trained network Weight file");

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel3.setText("Number of input neurons");

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel4.setText("Number of first hidden layer neurons");

        jLabel5.setText("Number of second hidden layer neurons");

        // Its text goes into the run unchanged as a string. Only the key handler restricts it to
        // digits.
        textneurons.setToolTipText("Number of input dataset columns");
        textneurons.setPreferredSize(new java.awt.Dimension(20, 30));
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

        // This field has no Enter handler. A blank value is allowed and makes the run use a single
        // hidden layer.
        textsecondhidden.setMinimumSize(new java.awt.Dimension(50, 20));
        textsecondhidden.setPreferredSize(new java.awt.Dimension(20, 30));
        textsecondhidden.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textsecondhiddenKeyReleased(evt);
            }
        });

        jLabel11.setText("Experiment directory");

        start.setText("START");
        start.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startActionPerformed(evt);
            }
        });
        // START stays disabled until a folder is chosen and the check shared by
        // folderbuttonActionPerformed and the key handlers passes.
        start.setEnabled(false);

        weightbutton.setText("Browse...");
        weightbutton.setToolTipText("trained weights");
        weightbutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                weightbuttonActionPerformed(evt);
            }
        });

        // The visibility of neuronwarn, hiddenwarn and warn1 is read by every START check as the
        // validity of their fields. Their text switches between Missing parameter and Only
        // integer.
        neuronwarn.setForeground(new java.awt.Color(255, 0, 0));
        neuronwarn.setText("Missing parameter");
        neuronwarn.setVisible(false);

        hiddenwarn.setForeground(new java.awt.Color(255, 0, 0));
        hiddenwarn.setText("Missing parameter");
        hiddenwarn.setVisible(false);

        // Shows the chosen weight file's name once one is picked.
        textweight.setFont(new java.awt.Font("Tahoma", 1, 11));
        textweight.setText("Weight File path");
        textweight.setVisible(false);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel12.setText("Trained network Setup file");

        textfrozen.setFont(new java.awt.Font("Tahoma", 1, 11));
        textfrozen.setText("Setup File path");
        textfrozen.setVisible(false);

        frozenbutton.setText("Browse...");
        frozenbutton.setToolTipText("frozen train net");
        frozenbutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                frozenbuttonActionPerformed(evt);
            }
        });

        // Its text becomes the output root used by the run. Its visibility is the only sign, for
        // the START checks, that an output folder was chosen.
        textoutput.setFont(new java.awt.Font("Tahoma", 1, 11));

        folderbutton.setText("Browse...");
        folderbutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                folderbuttonActionPerformed(evt);
            }
        });

        closebutton.setText("CLOSE");
        closebutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closebuttonActionPerformed(evt);
            }
        });

        warn1.setForeground(new java.awt.Color(255, 0, 0));
        warn1.setText("Missing parameter");
        warn1.setVisible(false);

        jScrollPane4.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane4.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setForeground(new java.awt.Color(0, 0, 102));
        jTextArea1.setRows(5);
        jTextArea1.setText("Warning: remember to change output directory before to start a \nnew experiment. Otherwise the output files will be overwritten");
        jScrollPane4.setViewportView(jTextArea1);

        javax.swing.GroupLayout SetupPanelLayout = new javax.swing.GroupLayout(SetupPanel);
        SetupPanel.setLayout(SetupPanelLayout);
        SetupPanelLayout.setHorizontalGroup(
            SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(SetupPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(SetupPanelLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(textoutput, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(SetupPanelLayout.createSequentialGroup()
                        .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel11)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(folderbutton))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(input, javax.swing.GroupLayout.PREFERRED_SIZE, 193, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addComponent(textfrozen))
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                                        .addComponent(jLabel2)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 171, Short.MAX_VALUE)
                                        .addComponent(textweight))
                                    .addGroup(SetupPanelLayout.createSequentialGroup()
                                        .addComponent(jLabel12)
                                        .addGap(190, 190, 190)))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(weightbutton)
                                    .addComponent(frozenbutton)))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel4)
                                    .addComponent(jLabel5))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(SetupPanelLayout.createSequentialGroup()
                                        .addComponent(warn1)
                                        .addGap(36, 36, 36)
                                        .addComponent(textsecondhidden, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addGroup(SetupPanelLayout.createSequentialGroup()
                                            .addComponent(hiddenwarn)
                                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(textfirsthidden, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(SetupPanelLayout.createSequentialGroup()
                                            .addComponent(neuronwarn)
                                            .addGap(36, 36, 36)
                                            .addComponent(textneurons, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))))))
                        .addGap(14, 14, 14))
                    .addGroup(SetupPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(closebutton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(start)
                        .addContainerGap())
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, SetupPanelLayout.createSequentialGroup()
                        .addComponent(jScrollPane4)
                        .addContainerGap())))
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
                    .addComponent(jLabel12)
                    .addComponent(frozenbutton)
                    .addComponent(textfrozen))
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
                .addGap(19, 19, 19)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(folderbutton)
                    .addComponent(jLabel11))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(textoutput, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(SetupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(start)
                    .addComponent(closebutton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane4, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(120, Short.MAX_VALUE))
        );

        BoundsPopupMenuListener listener = new BoundsPopupMenuListener( true, false );
        listener.setPopupWider( true );
        input.addPopupMenuListener( listener );
        // Hidden at first. Until folderbuttonActionPerformed shows it, every START check keeps the
        // button disabled.
        textoutput.setVisible(false);

        // The setup panel sits in a scroll pane, so its 458 by 477 preferred area stays reachable
        // when the frame is smaller.
        jScrollPane1.setViewportView(SetupPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 556, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>                        

    /**
     * Runs the experiment from the START button. Field validation, the path check and the run all
     * happen inside the queued task, after the selected table has already been written to the
     * temporary CSV. For that reason each failure branch deletes that file before it returns.
     */
    private void startActionPerformed(java.awt.event.ActionEvent evt) {
   
     
               startdialog.setVisible(true);
        
       // invokeLater puts the work at the end of the event queue, but it still runs on the event
       // dispatch thread. While Experiment.RegressionRun is working, the window handles no other
       // events.
       SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
            
        
                
        // A row must be selected, and its index must exist in both inputfiles and Tables.
        int index = input.getSelectedIndex(); 
                File f= new File(inputfiles.get(index));
                System.out.println (inputfiles.get(index));
                System.out.println (f.getName());
                
               //save the analyzed file
                directory = f.getParent();
                // The table is taken from memory rather than re-read from disk. The cast needs
                // every Tables entry to be a StarTable.
                StarTable runtable= (StarTable)Tables.get(index);
                       
                       try {
                           // The CSV is written without a header row. If the write fails, the
                           // error is logged and the run stops.
                           new StarTableOutput().writeStarTable(runtable,directory+sep+"runditransizione.csv","csv-noheader");
                       } catch (TableFormatException ex) {
                           // These two catches log under the RegressionTrain class name, unlike
                           // the later catches, so their messages appear under that logger.
                           Logger.getLogger(RegressionTrain.class.getName()).log(Level.SEVERE, null, ex);
                           startdialog.setVisible(false);
                           // File.delete returns false without throwing when the file does not
                           // exist, so this is harmless if nothing was written.
                           new File(directory+sep+"runditransizione.csv").delete();
                           return;
                       } catch (IOException ex) {
                           Logger.getLogger(RegressionTrain.class.getName()).log(Level.SEVERE, null, ex);
                           startdialog.setVisible(false);
                           new File(directory+sep+"runditransizione.csv").delete();
                           return;
                       }
                                              
                     
         //reading input arguments      
                String inpath = directory+sep+"runditransizione.csv";
                        
                        
                // An empty ineur always goes with a visible neuronwarn. The check further down
                // reads the warning, not the string.
                String ineur="";
                // Whitespace-only text counts as blank. Otherwise the text is taken untrimmed, so
                // leading or trailing spaces are passed on to the run.
                if(textneurons.getText().trim().length() == 0)//no text
                               {neuronwarn.setVisible(true);} else {neuronwarn.setVisible(false);
                               ineur=textneurons.getText();}
                
                // Same rule as for the input-neuron field, with hiddenwarn as the flag.
                String first="";
                if(textfirsthidden.getText().trim().length() == 0)//no text
                               {hiddenwarn.setVisible(true);} else {hiddenwarn.setVisible(false);
                               first=textfirsthidden.getText();}
                
                // hidden is the number of hidden layers. Example: a blank second field gives
                // hidden 1 and second 0; the text 8 gives hidden 2 and second 8.
                String hidden;
                String second;
                if(textsecondhidden.getText().trim().length() == 0)//no text
                                {hidden="1"; second="0";} else {hidden="2";
                               second=textsecondhidden.getText();}
                
                // START can only be enabled after folderbuttonActionPerformed has set this text,
                // so out is the chosen folder, sep and a yyyyMMdd_HHmmss stamp.
                String out=textoutput.getText();
                // This is the ex/re folder that folderbuttonActionPerformed created with mkdirs.
                // For a chosen folder D it is D, stamp, ex and re joined by sep, and
                // run_output.txt is read from it after the run.
                String create = out+sep+"ex"+sep+"re";
                System.out.println(out);
                System.out.println(create);
                
                // A space anywhere in the CSV path, the output path or a chosen weight path sends
                // the run to the warning dialog. A null weight passes this test and is caught by
                // the next one. The setup path in frozen is not part of this test.
                if(!inpath.contains(" ") && !out.contains(" ") && (weight == null || !weight.contains(" "))) {System.out.println("non ci sono spazi");//no spaces in the working path
                  
                 // The run is aborted when the input-neuron or the first-hidden field is blank or no
                 // weight file is chosen. In that case the temporary CSV is removed.
                 if(hiddenwarn.isVisible() || neuronwarn.isVisible() || weight == null) {System.out.println("problema");
                 startdialog.setVisible(false);
                 File deletingtest = new File(inpath);     //deleting transit file
                 deletingtest.delete(); 
                 System.out.println("file eliminato");
                 
           
                                           }    else
                  {
               
       //experiment and creating output tables
               Experiment regression = new Experiment();
               try {
                   // Argument order is neurons, hidden-layer count, first layer, second layer,
                   // input CSV, weight file, setup file, output folder. An InterruptedException is
                   // logged and stops the run.
                   regression.RegressionRun(ineur, hidden, first, second, inpath, weight, frozen,out);
               } catch (InterruptedException ex) {
                   Logger.getLogger(RegressionRun.class.getName()).log(Level.SEVERE, null, ex);
                   startdialog.setVisible(false);
                   // Only the temporary CSV is removed. The stamped output folder stays in place.
                   new File(inpath).delete();
                   return;
               }
                // Hidden as soon as the run returns and before the output is loaded, so the load
                // failures below need no extra hide.
                startdialog.setVisible(false);
                // Experiment.RegressionRun must have written run_output.txt into create. If
                // loading or rewriting it fails with either caught exception, the run stops
                // without showing enddialog.
                String subpath = create + sep +"run_output.txt" ;
                       
               
                  Loadtable t = new Loadtable(); 
                       try {
                           // The result is appended to all four parallel lists (inputfiles, dlm,
                           // format, Tables) so that it can be selected as a dataset later. The
                           // table is loaded first, so if star() throws none of them grows.
                           File fin= new File(subpath);
                           // The ascii format name passed here matches the value recorded in
                           // format for this entry.
                           StarTable c = t.star(fin,"ascii");
                           inputfiles.add(subpath);
                           // Only the bare file name goes into dlm, while inputfiles keeps the
                           // full path.
                           String nome= fin.getName();
                           dlm.addElement(nome);
                           format.add("ascii");
                           Tables.add(c);
 
                           // The loaded table is written back over run_output.txt with the STIL
                           // ascii output handler. This happens after the lists were extended, so
                           // a failure here leaves the new entries in place.
                           new StarTableOutput().writeStarTable(c,subpath,"ascii");
 
                       }catch (TableFormatException ex) {
                                   // No enddialog is shown on this path, and only the temporary
                                   // CSV is removed. run_output.txt stays where it is.
                                   Logger.getLogger(RegressionRun.class.getName()).log(Level.SEVERE, null, ex);
                                   new File(inpath).delete();
                                   return;
                               } catch (IOException ex) {
                                   Logger.getLogger(RegressionRun.class.getName()).log(Level.SEVERE, null, ex);
                                   new File(inpath).delete();
                                   return;
                               }
                       
                // enddialog is modal, so this call blocks until OK is pressed. It shows only once
                // the output has loaded.
                enddialog.setVisible(true);
                       
                       System.out.println("esperimento completato");
                 // The temporary CSV is deleted once the completion dialog is dismissed, or at
                 // once when a step above fails.
                 File deletingtest = new File(inpath); 
                 deletingtest.delete(); 
                 System.out.println("file eliminato");
                 
           
                  }}
             else {System.out.println("c'è uno spazio");
                 // Reached when a space was found. The CSV is removed before the non-modal warning
                 // appears.
                 startdialog.setVisible(false);
                 new File(inpath).delete();
                 warning.setVisible(true);}
      }});
    
       
    }

    /**
     * Pressing Enter hides the warning without looking at the text and leaves START as it is. A
     * blank field can therefore lose its warning, which is why startActionPerformed checks the
     * text again.
     */
    private void textneuronsActionPerformed(java.awt.event.ActionEvent evt) {
        neuronwarn.setVisible(false);
    }

    /**
     * Same as the input-neuron field: only the warning is hidden, and START is not recomputed.
     */
    private void textfirsthiddenActionPerformed(java.awt.event.ActionEvent evt) {
        hiddenwarn.setVisible(false);
    }

    /**
     * Opens the chooser in the folder of the selected dataset; JFileChooser uses a file's parent
     * when it is not given a folder. On approval, weight gets the full path and the label shows
     * the chooser's display name. On cancel, the previous choice is kept. START is not
     * re-evaluated here.
     */
    private void weightbuttonActionPerformed(java.awt.event.ActionEvent evt) {
        // A dataset row must be selected, because the index is read from inputfiles.
        int index = input.getSelectedIndex(); 
          File f= new File(inputfiles.get(index));
          weightChooser.setCurrentDirectory(f);
        int returnVal = weightChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = weightChooser.getSelectedFile();
            String name=weightChooser.getName(file);
            weight= file.getPath();
            textweight.setText(name);
            textweight.setVisible(true);
            System.out.println(file.getPath());
        } else {
            System.out.println("File access cancelled by user.");
        }
    }

    /**
     * Same flow and same chooser object as weightbuttonActionPerformed, but the path goes to
     * frozen and textfrozen. frozen stays null if no setup file is picked, and no check before the
     * run requires it.
     */
    private void frozenbuttonActionPerformed(java.awt.event.ActionEvent evt) {
         int index = input.getSelectedIndex(); 
          File f= new File(inputfiles.get(index));
         weightChooser.setCurrentDirectory(f);
        int returnVal = weightChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = weightChooser.getSelectedFile();
            String name=weightChooser.getName(file);
            frozen= file.getPath();
            textfrozen.setText(name);
            textfrozen.setVisible(true);
            System.out.println(file.getPath());
        } else {
            System.out.println("File access cancelled by user.");
        }
    }

    /**
     * Each approved choice creates a new stamped subfolder with ex/re under it, so a run after a
     * fresh choice writes to new folders. The stamp has one-second resolution, so two approvals of
     * the same folder within one second give the same path.
     */
    private void folderbuttonActionPerformed(java.awt.event.ActionEvent evt) {
        // The stamp is taken before the dialog opens, so it marks when the button was pressed, not
        // when the folder was approved.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
        int index = input.getSelectedIndex(); 
          File f= new File(inputfiles.get(index));
          // As with the file choosers, a dataset file given here makes the chooser start in that
          // file's folder.
          folderChooser.setCurrentDirectory(f);
      
        int returnVal = folderChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
           System.out.println("You choose to open this directory: " +
                folderChooser.getSelectedFile().getAbsolutePath());
            // This text becomes out in startActionPerformed, and showing the label is what lets
            // START be enabled.
            textoutput.setText(folderChooser.getSelectedFile().getAbsolutePath()+sep+time);
            textoutput.setVisible(true);
            File creazione = new File(folderChooser.getSelectedFile().getAbsolutePath()+sep+time+sep+"ex"+sep+"re");
            // mkdirs creates the stamp folder and ex/re together with any missing parent folders.
            creazione.mkdirs();
            System.out.println("creato"+creazione);
            
            
             // Blank fields get their warning here, because the key handlers run only after typing
             // and the fields may never have been touched.
             String txn = textneurons.getText();
                if(txn.trim().length() == 0)//no text
                               {neuronwarn.setVisible(true);}
                 String txh = textfirsthidden.getText();
                  if(txh.trim().length() == 0)//no text
                               {hiddenwarn.setVisible(true);}
                  
                    // This four-part check recurs in the key handlers. START turns on only when
                    // all three warnings are hidden and an output folder has been chosen.
                    if ( neuronwarn.isVisible() ||  hiddenwarn.isVisible() ||  warn1.isVisible() ||  !textoutput.isVisible()) {
                              start.setEnabled(false);
        }
         else { start.setEnabled(true);}
            
        }
        else {
      
            // Cancel changes nothing, so an earlier chosen folder and the current START state stay
            // as they are.
            System.out.println("File access cancelled by user.");
        }
    }

    /**
     * Hiding the modal enddialog lets the blocked setVisible(true) call in the run task return,
     * and the task then deletes the temporary CSV.
     */
    private void okbuttonActionPerformed(java.awt.event.ActionEvent evt) {
        enddialog.setVisible(false);
    }

    /**
     * The frame is only hidden, not disposed, so its lists and file choices remain if it is shown
     * again.
     */
    private void closebuttonActionPerformed(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
    }

    /**
     * Only the dialog closes. The chosen paths are kept, so they can be changed and START pressed
     * again.
     */
    private void okbutton1ActionPerformed(java.awt.event.ActionEvent evt) {
        warning.setVisible(false);
    }

    /**
     * Runs after each key release, so getText() already includes the edit. Digits, backspace and
     * delete are accepted while the field holds only digits. Any other key beeps, shows "Only
     * integer" and disables START.
     */
    private void textneuronsKeyReleased(java.awt.event.KeyEvent evt) {
           char c = evt.getKeyChar();
         // Example: the field holds 12a after a bad key. Pressing 3 gives 12a3, which fails the
         // \d* match, so the warning stays. Backspacing to 12 passes both tests and clears it.
         if( (((c >= '0') & (c <= '9'))||(c =='\b')||(c==KeyEvent.VK_DELETE)) && textneurons.getText().matches("\\d*") ) {
             // Resetting the text means a later blank field shows Missing parameter rather than a
             // leftover Only integer.
             neuronwarn.setText("Missing parameter");
             neuronwarn.setVisible(false);
                   String txn = textneurons.getText();
                // Deleting the last digit leaves an empty field. That counts as missing and
                // disables START through the check below.
                if(txn.trim().length() == 0)//no text
                               {neuronwarn.setVisible(true);} 
            
          
         // Same gate as in folderbuttonActionPerformed: START turns on only with all warnings
         // hidden and textoutput shown.
         if ( neuronwarn.isVisible() ||  hiddenwarn.isVisible() ||  warn1.isVisible() ||  !textoutput.isVisible()) {
                              start.setEnabled(false);
        }
         else { start.setEnabled(true);}
         }
            else {
              getToolkit().beep();
              neuronwarn.setText("Only integer");
              neuronwarn.setVisible(true);
              start.setEnabled(false);
              // The key event is consumed only after release, so the non-digit character is
              // already in the field. The warning stays visible until an accepted key leaves only
              // digits in it.
              evt.consume();
          }
    }

    /**
     * Same rules as the input-neuron handler, applied to the first hidden-layer field with
     * hiddenwarn as its flag.
     */
    private void textfirsthiddenKeyReleased(java.awt.event.KeyEvent evt) {
         char c = evt.getKeyChar();
         if( (((c >= '0') & (c <= '9'))||(c =='\b')||(c==KeyEvent.VK_DELETE)) && textfirsthidden.getText().matches("\\d*") ) {
             hiddenwarn.setText("Missing parameter");
             hiddenwarn.setVisible(false);
                 
                  String txh = textfirsthidden.getText();
                  if(txh.trim().length() == 0)//no text
                               {hiddenwarn.setVisible(true);}
                  
          if ( neuronwarn.isVisible() ||  hiddenwarn.isVisible() ||  warn1.isVisible() ||  !textoutput.isVisible()) {
                              start.setEnabled(false);
        }
         else { start.setEnabled(true);}
         }
         else {
              getToolkit().beep();
              hiddenwarn.setText("Only integer");
              hiddenwarn.setVisible(true);
              start.setEnabled(false);
              evt.consume();
          }
 
}

    /**
     * Works like the other two handlers but has no blank check, because an empty second field is
     * valid and makes the run use one hidden layer.
     */
    private void textsecondhiddenKeyReleased(java.awt.event.KeyEvent evt) {
         char c = evt.getKeyChar();
         // The character \b is backspace, and KeyEvent.VK_DELETE has the value 127, the delete
         // character, so the comparison with a char works.
         if( (((c >= '0') & (c <= '9'))||(c =='\b')||(c==KeyEvent.VK_DELETE)) && textsecondhidden.getText().matches("\\d*") ) {
             warn1.setText("Missing parameter");
             warn1.setVisible(false);
              if ( neuronwarn.isVisible() ||  hiddenwarn.isVisible() ||  warn1.isVisible() ||  !textoutput.isVisible()) {
                              start.setEnabled(false);
        }
         else { start.setEnabled(true);}
         }
        else {
              getToolkit().beep();
              warn1.setText("Only integer");
              // Only this branch ever shows warn1, and a visible warn1 keeps START disabled in
              // every check.
              warn1.setVisible(true);
              start.setEnabled(false);
              evt.consume();
          }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Only the installed look-and-feels are searched, and the loop stops at the first one
            // named Nimbus.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(RegressionRun.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(RegressionRun.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(RegressionRun.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(RegressionRun.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The frame is built and shown on the event dispatch thread. Started this way, the
                // combo box and the dataset lists begin empty.
                new RegressionRun().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify                     
    private javax.swing.JPanel SetupPanel;
    private javax.swing.JButton closebutton;
    private javax.swing.JDialog enddialog;
    private javax.swing.JFileChooser folderChooser;
    private javax.swing.JButton folderbutton;
    private javax.swing.JButton frozenbutton;
    private javax.swing.JLabel hiddenwarn;
    /**
     * Public. Its selected index is used as an index into inputfiles and Tables by the Browse and
     * START handlers.
     */
    public javax.swing.JComboBox input;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    public javax.swing.JLabel jLabel17;
    public javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JLabel neuronwarn;
    private javax.swing.JButton okbutton;
    private javax.swing.JButton okbutton1;
    private javax.swing.JButton start;
    private javax.swing.JDialog startdialog;
    private javax.swing.JTextField textfirsthidden;
    private javax.swing.JLabel textfrozen;
    private javax.swing.JTextField textneurons;
    private javax.swing.JLabel textoutput;
    private javax.swing.JTextField textsecondhidden;
    private javax.swing.JLabel textweight;
    private javax.swing.JLabel warn1;
    private javax.swing.JDialog warning;
    private javax.swing.JFileChooser weightChooser;
    private javax.swing.JButton weightbutton;
    // End of variables declaration                   
    
    
    public Vector<String> inputfiles= new Vector<>();

    /**
     * Set on each run to the parent folder of the selected dataset file, where the temporary CSV
     * is written.
     */
    String directory;
    /**
     * weight is null until a weight file has been chosen, and startActionPerformed skips the run
     * while it is null.
     */
    String weight;
    /**
     * Full path of the chosen setup file, or null if none was chosen. It is passed to
     * Experiment.RegressionRun as it stands.
     */
    String frozen;

    /**
     * Receives the file name of each run output. In this class an entry is added together with one
     * in inputfiles, format and Tables, which keeps the four lists aligned.
     */
    DefaultListModel dlm= new DefaultListModel();
    
    /**
     * Raw Vector of table objects. startActionPerformed casts the selected entry to StarTable, and
     * a completed run appends its loaded result here.
     */
    Vector Tables=new Vector();
    
    /**
     * Format name for each dataset, kept in step with the other lists. A run adds ascii for its
     * output.
     */
    Vector format=new Vector();
    
}
