package fit.gui;

import fit.framework.Comparison;
import fit.framework.ObservationSet;
import fit.framework.TheorySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYErrorRenderer;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;

/**
 * Component which displays the results of fitting an observation set:
 * a table of the observations, and a plot of the observation selected
 * in it together with the theories which fit it best.
 */
public class Display extends JPanel {

    /** Greatest number of fits plotted with an observation. */
    private static final int MAX_FITS = 4;

    private final JTable obsTable_;
    private final XYPlot plot_;
    private final JFreeChart chart_;
    private final YIntervalSeriesCollection obsDataset_;
    private ObservationSet obsSet_;
    private TheorySet theorySet_;
    private ComparisonDataset compDataset_;
    private List[] results_;

    /**
     * Constructor.
     */
    public Display() {
        super( new BorderLayout() );
        obsTable_ = new JTable();
        final ListSelectionModel selModel = obsTable_.getSelectionModel();
        selModel.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        selModel.addListSelectionListener( new ListSelectionListener() {
            public void valueChanged( ListSelectionEvent evt ) {
                // Events fired while a selection is still changing are skipped, so the plot is
                // redrawn once the selection settles.
                if ( ! selModel.getValueIsAdjusting() ) {
                    updatePlot();
                }
            }
        } );

        // Observation points with error bars go in dataset 0, drawn on top
        // of the fits in dataset 1.
        obsDataset_ = new YIntervalSeriesCollection();
        XYErrorRenderer obsRenderer = new XYErrorRenderer();
        // Only Y error bars are drawn; the series carry Y intervals alone.
        obsRenderer.setDrawXError( false );
        obsRenderer.setSeriesPaint( 0, Color.BLACK );
        plot_ = new XYPlot( obsDataset_, new NumericAxis( "X", false, 1 ),
                            new NumericAxis( "Y", false, 1 ), obsRenderer );
        chart_ = new JFreeChart( null, JFreeChart.DEFAULT_TITLE_FONT,
                                 plot_, true );

        JSplitPane splitter = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
        splitter.setLeftComponent( new JScrollPane( obsTable_ ) );
        splitter.setRightComponent( new ChartPanel( chart_ ) );
        splitter.setDividerLocation( 250 );
        add( splitter );
        setPreferredSize( new Dimension( 1000, 600 ) );
    }

    /**
     * Returns the observation set displayed.
     *
     * @return  observation set
     */
    public ObservationSet getObservationSet() {
        return obsSet_;
    }

    /**
     * Sets the observation set whose results are displayed,
     * discarding any results held.
     *
     * @param  obsSet  observation set
     */
    public void setObservationSet( ObservationSet obsSet ) {
        obsSet_ = obsSet;
        int nobs = obsSet.getObsCount();
        // One result list per observation, indexed like the table rows; addResult needs this
        // method to have run first, since results_ is null until then.
        results_ = new List[ nobs ];
        for ( int iobs = 0; iobs < nobs; iobs++ ) {
            results_[ iobs ] = new ArrayList();
        }
        List colList = new ArrayList();
        // The index column comes first, followed by the metadata columns when there are any.
        colList.add( ColUtils.getIndexColDef() );
        if ( obsSet.getMetadataTable() != null ) {
            colList.addAll( Arrays.asList( ColUtils.getColDefs( obsSet
                                          .getMetadataTable() ) ) );
        }
        final ColDef[] colDefs = (ColDef[]) colList.toArray( new ColDef[ 0 ] );
        final int nrow = nobs;
        obsTable_.setModel( new AbstractTableModel() {
            public int getRowCount() {
                return nrow;
            }
            public int getColumnCount() {
                return colDefs.length;
            }
            public String getColumnName( int icol ) {
                return colDefs[ icol ].getColumnName();
            }
            public Class getColumnClass( int icol ) {
                return colDefs[ icol ].getColumnClass();
            }
            public Object getValueAt( int irow, int icol ) {
                return colDefs[ icol ].getValueAt( irow );
            }
        } );

        int np = obsSet.getPointCount();
        // The middle point is used, e.g. index 3 of 7; with no points 1 is passed, and getX is
        // never called.
        plot_.setDomainAxis( new NumericAxis( obsSet.getMetadataX().toString(),
                                              false,
                                              np > 0 ? obsSet.getX( np / 2 )
                                                     : 1 ) );
        plot_.setRangeAxis( new NumericAxis( obsSet.getMetadataY().toString(),
                                             false,
                                             np > 0 && nobs > 0
                                                 ? obsSet.getY( 0, np / 2 )
                                                 : 1 ) );
        // Each new observation set gets a new comparison dataset, replacing the previous one in
        // slot 1.
        compDataset_ = new ComparisonDataset( obsSet );
        plot_.setDataset( 1, compDataset_ );
        plot_.setRenderer( 1, compDataset_.getRenderer() );
        if ( nobs > 0 ) {
            // Selecting row 0 may fire no event if it was already selected, so updatePlot is also
            // called directly below; this also clears the plot when there are no observations.
            obsTable_.setRowSelectionInterval( 0, 0 );
        }
        updatePlot();
    }

    /**
     * Returns the theory set whose fits are displayed.
     *
     * @return  theory set
     */
    public TheorySet getTheorySet() {
        return theorySet_;
    }

    /**
     * Sets the theory set whose fits are displayed.
     *
     * @param  theorySet  theory set
     */
    public void setTheorySet( TheorySet theorySet ) {
        theorySet_ = theorySet;
    }

    /**
     * Adds the comparison of one theory with one observation.
     *
     * @param  iobs  index of the observation in the observation set
     * @param  comp  comparison
     */
    public void addResult( int iobs, Comparison comp ) {
        results_[ iobs ].add( comp );
        // Results for other observations are only stored, because only the selected one is
        // plotted.
        if ( iobs == obsTable_.getSelectedRow() ) {
            updatePlot();
        }
    }

    /**
     * Indicates that all results have been added.
     */
    public void dataLoaded() {
        updatePlot();
    }

    /**
     * Plots the selected observation and its best fits.
     */
    private void updatePlot() {
        // The old points are cleared first, so with nothing selected the plot is left empty.
        obsDataset_.removeAllSeries();
        int iobs = obsTable_.getSelectedRow();
        if ( obsSet_ == null || iobs < 0 ) {
            chart_.setTitle( (String) null );
            return;
        }
        chart_.setTitle( "Observation " + ( iobs + 1 ) );
        YIntervalSeries series =
            new YIntervalSeries( "Observation " + ( iobs + 1 ) );
        for ( int ip = 0; ip < obsSet_.getPointCount(); ip++ ) {
            double y = obsSet_.getY( iobs, ip );
            double yerr = obsSet_.getYError( iobs, ip );
            // Negative and NaN errors both become 0, since NaN > 0 is false; an error of -0.2
            // gives a bar of zero height.
            yerr = yerr > 0 ? yerr : 0;
            series.add( obsSet_.getX( ip ), y, y - yerr, y + yerr );
        }
        obsDataset_.addSeries( series );

        Comparison[] comps =
            (Comparison[]) results_[ iobs ].toArray( new Comparison[ 0 ] );
        // After sorting, all usable fits come before any negative or NaN score.
        Arrays.sort( comps );
        int nfit = 0;
        // Scores are sorted, so the first negative or NaN score ends the run. With 6 comparisons
        // of which 3 have a score, nfit is min(4, 6) capped at 3, which is 3.
        while ( nfit < Math.min( MAX_FITS, comps.length ) &&
                comps[ nfit ].getScore() >= 0 ) {
            nfit++;
        }
        // The fit list may be empty, which leaves only the observation plotted.
        compDataset_.setComparisons( Arrays.copyOf( comps, nfit ) );
    }
}
