/*
 * Swing panel where the user picks one loaded table, then that table's columns, a colour, a
 * marker, a line style and a legend text for a plot. The constructor gets a list model and three
 * vectors that are indexed in parallel: entry i of the list model matches entry i of the
 * StarTable, file path and format vectors. Clicking a row in the list stores that table's
 * StarTable, File, parent directory and format in fields, and refills the three axis combo boxes
 * with its column names. marker() turns the Marker selection into a STILTS shape name.
 */
package fennora.resources;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.BevelBorder;

import uk.ac.starlink.table.ColumnInfo;
import uk.ac.starlink.table.StarTable;

/*
*
* Class that manages the JPanel where the comands are assigned before the plot command 
* 
*/
class Plotpanel extends JPanel {

    public javax.swing.JComboBox Color;
    public javax.swing.JComboBox LineStyle;
    public javax.swing.JComboBox Marker;
    public javax.swing.JList Tablelist;
    public javax.swing.JComboBox XAxis;
    public javax.swing.JComboBox YAxis;
    public javax.swing.JComboBox ZAxis;
    private javax.swing.JLabel jLabel2;
    public javax.swing.JScrollPane jScrollPane1;
    public javax.swing.JTextField legendlabel;
    /**
     * table, file, directory and tabformat are set by TablelistMouseClicked from the clicked row;
     * they stay null until the first click.
     */
    public StarTable table;
    public File file;
    public String title;
    String out;
    String tabformat;
    String m, xlabel, ylabel, zlabel;
    Boolean grid, legend;
    public String directory;

    /**
     * Returns the STILTS shape name of the selected marker.
     *
     * @return the shape name, or null if no known marker is selected
     */
    public String marker() {

        // Indices follow the order of the symbols put into the Marker model in initComponents.
        // Index 0 (●) gives filled_circle, 4 (□) gives open_square and 11 (▼) gives
        // filled_triangle_down. The index is -1 when nothing is selected, which falls through to
        // the final else.
        if (Marker.getSelectedIndex() == 0) {
            return "filled_circle";
        } else if (Marker.getSelectedIndex() == 1) {
            return "open_circle";
        } else if (Marker.getSelectedIndex() == 2) {
            return "cross";
        } else if (Marker.getSelectedIndex() == 3) {
            return "x";
        } else if (Marker.getSelectedIndex() == 4) {
            return "open_square";
        } else if (Marker.getSelectedIndex() == 5) {
            return "open_diamond";
        } else if (Marker.getSelectedIndex() == 6) {
            return "open_triangle_up";
        } else if (Marker.getSelectedIndex() == 7) {
            return "open_triangle_down";
        } else if (Marker.getSelectedIndex() == 8) {
            return "filled_square";
        } else if (Marker.getSelectedIndex() == 9) {
            return "filled_diamond";
        } else if (Marker.getSelectedIndex() == 10) {
            return "filled_triangle_up";
        } else if (Marker.getSelectedIndex() == 11) {
            return "filled_triangle_down";
        } else {
            return null;
        }
    }
     /**
      * Field initializers such as tabmod run before this body, so these assignments replace those
      * defaults. initComponents must come last because it installs tabmod into Tablelist.
      */
     public Plotpanel(DefaultListModel tabm, Vector tablevector,Vector<String>v,Vector<String> formati){
             tabmod=tabm;
            Tables=tablevector;
            Files=v;
            format=formati;
            initComponents();
     }

   
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        Tablelist = new JList<>();
        XAxis =  new JComboBox<>();
        YAxis =  new JComboBox<>();
        ZAxis =  new JComboBox<>();
        Color =  new JComboBox<>();
        Marker =  new JComboBox<>();
        jLabel2 = new JLabel();
        legendlabel = new JTextField();
        LineStyle =  new JComboBox<>();

        setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // The preferred size is 233 by 150 pixels, although the layout below asks for a list width
        // of 146 plus the combo boxes beside it.
        setPreferredSize( new Dimension(233, 150));

        // The list shows the shared model directly, so rows added to it later appear without
        // rebuilding the panel.
        Tablelist.setModel(tabmod);
        // A mouse listener fires on every click, including a second click on the row already
        // selected, so the axis boxes are rebuilt each time.
        Tablelist.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                TablelistMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(Tablelist);

       BoundsPopupMenuListener listener = new BoundsPopupMenuListener( true, false );
        listener.setPopupWider(true);
        XAxis.addPopupMenuListener( listener );

        // A placeholder entry that stays until a table is clicked and replaced by its column
        // names.
        XAxis.setModel(new DefaultComboBoxModel<>(new String[] {"Select Table" }));

 BoundsPopupMenuListener listener2 = new BoundsPopupMenuListener( true, false );
        listener2.setPopupWider(true);
        YAxis.addPopupMenuListener( listener2 );
        YAxis.setModel(new DefaultComboBoxModel<>(new String[] { "Select Table" }));

BoundsPopupMenuListener listener3 = new BoundsPopupMenuListener( true, false );
        listener3.setPopupWider(true);
        ZAxis.addPopupMenuListener( listener3);
        ZAxis.setModel(new DefaultComboBoxModel<>(new String[] { "Select Table" }));

        Color.setModel(new DefaultComboBoxModel<>(new String[] { "Red", "Blue", "Green", "Grey", "Magenta", "Cyan", "Orange", "Pink", "Yellow", "Black", "White" }));
        Color.setToolTipText("Select Matker\'s Colour");

        // The order of these symbols must match the index chain in marker(); reordering or
        // inserting one changes which shape name is returned.
        Marker.setModel(new DefaultComboBoxModel<>(new String[] { "●", "○", "✛","✕","□","◇","△","▽","■","◆","▲","▼" }));
        Marker.setToolTipText("Select Marker");

        jLabel2.setText("Set Legend Label:");

        legendlabel.setText("Plot1");

        LineStyle.setModel(new DefaultComboBoxModel<>(new String[] { "No Line", "DottoDot", "LinearRegression" }));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally: a 4-pixel gap, then the 146-wide list, the column of axis boxes, a
        // stretchable gap, and the Marker/Color/LineStyle column at the trailing edge. The legend
        // label and text field share a row across the full width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(18, 18, 18)
                        .addComponent(legendlabel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(YAxis, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(XAxis, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ZAxis, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(Marker, 0, -1, Short.MAX_VALUE)
                                .addComponent(Color, 0, -1, Short.MAX_VALUE))
                            .addComponent(LineStyle, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically the rows pair XAxis with Color, YAxis with Marker and ZAxis with LineStyle,
        // with 18-pixel gaps between them. The 96-pixel-tall list sits beside those rows, and the
        // legend row comes last.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(XAxis, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(Color, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(YAxis, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(Marker, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(ZAxis, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(LineStyle, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(legendlabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

    /**
     * The selected index is used for three vectors at once, so Tables, Files and format must each
     * hold one entry for every row of tabmod, in the same order. The handler expects a row to be
     * selected when it runs.
     */
    private void TablelistMouseClicked(MouseEvent evt) {
        //dichiarazione di variabili
        int index = Tablelist.getSelectedIndex();
        table = (StarTable) Tables.get(index);
        file=new File(Files.get(index));
        // File.getParent returns null for a path with no parent part, so directory can be null for
        // a bare file name.
        directory=file.getParent();
        tabformat=(String)format.get(index);
        //riempimento del combobox contenente le variabili
        int ncol = table.getColumnCount();
        Vector xaxis = new Vector<>();
        for (int i = 0; i < ncol; i++) {
            ColumnInfo colname = table.getColumnInfo(i);
            xaxis.addElement(colname.getName());
        }
        DefaultComboBoxModel modelx = new DefaultComboBoxModel<>(xaxis);
        XAxis.setModel(modelx);
        Vector yaxis = new Vector<>();
        for (int j = 0; j < ncol; j++) {
            ColumnInfo colname = table.getColumnInfo(j);
            yaxis.addElement(colname.getName());
        }
        DefaultComboBoxModel modely = new DefaultComboBoxModel<>(yaxis);
        YAxis.setModel(modely);
        Vector zaxis = new Vector<>();
        for (int k = 0; k < ncol; k++) {
            ColumnInfo colname = table.getColumnInfo(k);
            zaxis.addElement(colname.getName());
        }
        DefaultComboBoxModel modelz = new DefaultComboBoxModel<>(zaxis);
        
        ZAxis.setModel(modelz);
    }

    /**
     * Only reloads tabformat for the row now selected in the list, without touching table, file or
     * the axis boxes.
     */
    public void GetParameters(){
        int index = Tablelist.getSelectedIndex();
         tabformat=(String)format.get(index);
        System.out.println("variabili create");
    }
    /**
     * These defaults are replaced by the constructor arguments before any component reads them.
     */
    Vector Tables=new Vector<StarTable>();
    Vector<String> Files=new Vector<String>();
    Vector format=new Vector();
    Vector<String> xdata=new Vector<String>();
    Vector<String> ydata=new Vector<String>();
    Vector<String> zdata=new Vector<String>();
    Vector<String> colour=new Vector<String>();
    Boolean xflip,yflip,zflip,xlog,ylog,zlog;
    double phi, theta;
    Boolean histo,scatter,scat3d;
    
    Point posBase;
    ImageIcon prova;
    DefaultListModel tabmod=new DefaultListModel();
    String x="ciccio";
}
