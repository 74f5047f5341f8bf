/*
 * Shows a theory set as a metadata table above a chart of its theory curves, split vertically.
 * Each setTheorySet call builds a new table model and a new chart. The chart draws the set twice:
 * once in colors, and once more as a black overlay dataset. Row selections in the table become
 * flags on that overlay dataset, and the plot is repainted so the chosen theories stand out.
 * setTheorySet must run before any selection event, because the listener reads the overlay dataset
 * it creates.
 */
package fit.gui;

import fit.framework.Theory;
import fit.framework.TheorySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Component which displays information from a TheorySet:
 * its metadata table above a plot of its theories.
 * Theories selected in the table are highlighted in the plot.
 *
 */
public class TheorySetDisplay extends JPanel {

    private final JTable table_;
    private final JPanel plotPanel_ = new JPanel( new BorderLayout() );
    /**
     * Current chart component; null until the first setTheorySet, then replaced on each call.
     */
    private ChartPanel plot_;
    /**
     * Overlay dataset that holds the selection flags; it is replaced together with the chart.
     */
    private TheorySetDataset selectionDataset_;

    /**
     * Constructor.  Some details of the GUI configuration are set up here.
     */
    public TheorySetDisplay() {
        super( new BorderLayout() );

        table_ = new JTable();
        JScrollPane scroller = new JScrollPane( table_ );
        JPanel tablePanel = new JPanel( new BorderLayout() );

        tablePanel.add( scroller, BorderLayout.CENTER );
        JSplitPane divider = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
        divider.setTopComponent( scroller );
        divider.setBottomComponent( plotPanel_ );
        // The table gets the top 200 pixels and the chart takes the rest.
        divider.setDividerLocation( 200 );
        add( divider );
        setPreferredSize( new Dimension( 900, 900 ) );

        final ListSelectionModel selModel = table_.getSelectionModel();
        selModel.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        selModel.addListSelectionListener( new ListSelectionListener() {
            public void valueChanged( ListSelectionEvent evt ) {
                // Skips events while a drag is still going on, so the flags are rebuilt once per
                // finished selection change.
                if ( selModel.getValueIsAdjusting() ) {
                    return;
                }
                // Table row i is read as theory i, giving one flag per theory in the set.
                int nth = selectionDataset_.getTheorySet().getTheoryCount();
                boolean[] selected = new boolean[ nth ];
                for ( int ith = 0; ith < nth; ith++ ) {
                    selected[ ith ] = selModel.isSelectedIndex( ith );
                }
                selectionDataset_.setSelected( selected );
                plotPanel_.repaint();
            }
        } );
    }

    /**
     * Constructor which also sets given TheorySet.
     *
     * @param  tset  set of Theories
     */
    public TheorySetDisplay( TheorySet tset ) {
        this();
        setTheorySet( tset );
    }

    /**
     * Sets the TheorySet for this display.
     * Displays some useful information for the given TheorySet.
     *
     * @param  tset  theory set
     */
    public void setTheorySet( TheorySet tset ) {
        TableModel tableModel = new TheorySetTableModel( tset );
        table_.setModel( tableModel );
        // A single column is stretched to the table width; with more columns the widths are kept
        // and the table scrolls sideways.
        table_.setAutoResizeMode( tableModel.getColumnCount() == 1
                                      ? JTable.AUTO_RESIZE_ALL_COLUMNS
                                      : JTable.AUTO_RESIZE_OFF );

        // Removes the old chart so the panel holds only the one built below.
        if ( plot_ != null ) {
            plotPanel_.remove( plot_ );
        }
        // Each axis is given a value from the middle point of the first theory, for example index
        // 3 of 7 points, so the set must hold at least one theory.
        Theory th0 = tset.getTheory( 0 );
        ValueAxis xAxis = new NumericAxis( tset.getMetadataX().toString(),
                                     false, th0.getX( th0.getCount() / 2 ) );
        ValueAxis yAxis = new NumericAxis( tset.getMetadataY().toString(),
                                     false, th0.getY( th0.getCount() / 2 ) );
        TheorySetDataset dataset = new TheorySetDataset( tset );
        final int nth = tset.getTheoryCount();
        XYPlot xyplot = new XYPlot( dataset, xAxis, yAxis, null );
        // Series color runs with f = is / nth; with 4 theories, series 0 gives (0, 0.5, 1) and
        // series 3 gives (0.75, 0.5, 0.25), all at half opacity, drawn as lines without shapes.
        xyplot.setRenderer( new XYLineAndShapeRenderer( true, false ) {
            public Paint getSeriesPaint( int is ) {
                float f = (float) is / (float) nth;
                float alpha = 0.5f;
                return new Color( f, 0.5f, 1f - f, alpha );
            }
        } );

        // A second dataset over the same set, drawn in black as dataset 1; the table listener sets
        // its flags.
        selectionDataset_ = new TheorySetDataset( tset );
        selectionDataset_.setSelected( new boolean[ 0 ] );
        xyplot.setDataset( 1, selectionDataset_ );
        xyplot.setRenderer( 1, new XYLineAndShapeRenderer( true, false ) {
            public Paint getSeriesPaint( int is ) {
                return Color.BLACK;
            }
        } );
        // FORWARD renders dataset 0 first, so the black overlay is painted over the colored
        // curves.
        xyplot.setDatasetRenderingOrder( DatasetRenderingOrder.FORWARD );

        plot_ = new ChartPanel( new JFreeChart( null,
                                                JFreeChart.DEFAULT_TITLE_FONT,
                                                xyplot, false ) );
        plotPanel_.add( plot_, BorderLayout.CENTER );
        // Revalidate so the layout takes in the swapped child before repainting.
        plotPanel_.revalidate();
        plotPanel_.repaint();
    }
}
