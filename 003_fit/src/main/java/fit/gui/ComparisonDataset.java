package fit.gui;

import fit.framework.Comparison;
import fit.framework.ObservationSet;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.LegendItem;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.DomainOrder;
import org.jfree.data.general.AbstractSeriesDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Dataset used to hold sets of comparisons for plotting alongside 
 * the actual data.
 */
public class ComparisonDataset extends AbstractSeriesDataset
                               implements XYDataset {

    private final ObservationSet obsSet_;
    private final XYLineAndShapeRenderer renderer_;
    private final DomainOrder domainOrder_;
    private Comparison[] comparisons_;
    private double[][] samples_;
    private static final Color[] COLORS = new Color[] { 
        new Color( 0xf00000 ),
        new Color( 0x0000f0 ),
        Color.green.darker(),
        Color.gray,
        Color.magenta,
        Color.cyan.darker(),
        Color.orange,
        Color.pink,
        Color.yellow,
    };
    
    /**
     * Constructor.
     * 
     * @param  obsSet  observation set corresponding to comparisons to be
     *         displayed
     */
    public ComparisonDataset( ObservationSet obsSet ) {
        obsSet_ = obsSet;
        comparisons_ = new Comparison[ 0 ];
        // Series come in pairs per comparison: even series are the full theory curve, odd series
        // are the theory sampled at the observation x values.
        renderer_ = new XYLineAndShapeRenderer( false, false ) {
            public LegendItem getLegendItem( int datasetIndex, int series ) {
                // Only the odd (sampled) series gets a legend entry, giving one entry per
                // comparison rather than two.
                return series % 2 == 0
                     ? null
                     : super.getLegendItem( datasetIndex, series );
            }
        };
        boolean ascending = true;
        int np = obsSet.getPointCount();
        // The domain is reported as ascending only when x strictly increases; a repeated or
        // decreasing x, e.g. 1, 2, 2, gives NONE.
        for ( int ip = 1; ip < np; ip++ ) {
            ascending = ascending
                     && obsSet_.getX( ip - 1 ) < obsSet_.getX( ip );
        }
        domainOrder_ = ascending ? DomainOrder.ASCENDING : DomainOrder.NONE;
    }

    public DomainOrder getDomainOrder() {
        return domainOrder_;
    }

    /**
     * Sets the comparisons for this plot.
     *
     * @param  comparisons  array of fit comparisons to the observation 
     *         set data for this instance
     */
    public void setComparisons( Comparison[] comparisons ) {

        // Calculate the scaled theory Y values at the X values
        // where we have data.
        int nc = comparisons.length;
        int np = obsSet_.getPointCount();
        // Each sample is the interpolated theory y multiplied by the comparison's scale, matching
        // what the fit scored when pre-scaling was used.
        double[][] samples = new double[ nc ][ np ];
        for ( int ic = 0; ic < nc; ic++ ) {
            Comparison comp = comparisons[ ic ];
            for ( int ip = 0; ip < np; ip++ ) {
                samples[ ic ][ ip ] = obsSet_.getInterpolator( ip )
                                             .getY( comp.getTheory(), 
                                                    obsSet_.getX( ip ) )
                                     * comp.getScale();
            }
        }

        // Configure the renderer to draw theory curves as faint lines
        // and sampled values as shapes.
        Paint[] paints = COLORS;
        // Colours cycle through the palette, so comparison 9 reuses the first colour.
        for ( int ic = 0; ic < nc; ic++ ) {
            renderer_.setSeriesLinesVisible( ic * 2 + 0, true );
            renderer_.setSeriesShapesVisible( ic * 2 + 0, false );
            renderer_.setSeriesPaint( ic * 2 + 0, 
                                      fainter( paints[ ic % paints.length ] ) );
            renderer_.setSeriesLinesVisible( ic * 2 + 1, false );
            renderer_.setSeriesShapesVisible( ic * 2 + 1, true );
            renderer_.setSeriesPaint( ic * 2 + 1, paints[ ic % paints.length ] );
        }

        // Save results for later scrutiny.
        comparisons_ = comparisons;
        samples_ = samples;

        // Trigger redraw.
        fireDatasetChanged();
    }

    /**
     * Returns the legend item associated with a given comparison.
     *
     * @param   comp   comparison
     * @return  legend item, or null if the comparison is not present
     */
    public LegendItem getLegendItem( Comparison comp ) {
        for ( int ic = 0; ic < comparisons_.length; ic++ ) {
            // Matching is by identity, so an equal but distinct comparison object is not found.
            if ( comparisons_[ ic ] == comp ) {
                // The odd series for the comparison is used, because the even series have their
                // legend suppressed by the renderer.
                return renderer_.getLegendItem( 0, ic * 2 + 1 );
            }
        }
        return null;
    }

    public int getSeriesCount() {
        return comparisons_.length * 2;
    }

    public Comparable getSeriesKey( int series ) {
        return comparisons_[ series / 2 ].getTheory().getName();
    }

    public int getItemCount( int series ) {
        // Curve series have one item per theory point, sample series one per observation point.
        return series % 2 == 0
             ? comparisons_[ series / 2 ].getTheory().getCount()
             : samples_[ series / 2 ].length;
    }

    public double getXValue( int series, int ip ) {
        return series % 2 == 0
             ? comparisons_[ series / 2 ].getTheory().getX( ip )
             : obsSet_.getX( ip );
    }

    public double getYValue( int series, int ip ) {
        Comparison comp = comparisons_[ series / 2 ];
        return series % 2 == 0
             ? comp.getTheory().getY( ip ) * comp.getScale()
             : samples_[ series / 2 ][ ip ];
    }
 
    public Number getX( int series, int ip ) {
        return new Double( getXValue( series, ip ) );
    }

    public Number getY( int series, int ip ) {
        return new Double( getYValue( series, ip ) );
    }

    /**
     * Returns the renderer to use for this dataset.
     *
     * @return   renderer
     */
    public XYItemRenderer getRenderer() {
        return renderer_;
    }

    private static final Paint fainter( Paint paint ) {
        if ( paint instanceof Color ) {
            Color bg = Color.white;
            Color color = (Color) paint;
            float[] rgba = color.getRGBComponents( new float[ 4 ] );
            float[] bgRgba = bg.getRGBComponents( new float[ 4 ] );
            for ( int i = 0; i < 3; i++ ) {
                // Each RGB channel moves 60% of the way toward white; for pure red (1,0,0) this
                // gives (1,0.6,0.6). Alpha is kept.
                rgba[ i ] += .6f * ( bgRgba[ i ] - rgba[ i ] );
            }
            return new Color( rgba[ 0 ], rgba[ 1 ], rgba[ 2 ], rgba[ 3 ] );
        }
        else {
            return paint;
        }
    }
}
