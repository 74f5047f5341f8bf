package fit.gui;

import java.text.DecimalFormat;

import org.jfree.chart.axis.NumberAxis;

/**
 * Linear numeric axis for plots of theories and observations.
 * Its range need not include zero, and its tick labels are written
 * in exponential form when the values plotted are very large or small.
 */
public class NumericAxis extends NumberAxis {

    /**
     * Constructor.
     *
     * @param  label  axis label
     * @param  inverted  true if values are to increase from the far end
     *         of the axis to the origin, as is usual for magnitudes
     * @param  typicalValue  a value typical of those to be plotted
     */
    public NumericAxis( String label, boolean inverted, double typicalValue ) {
        super( label );
        setInverted( inverted );
        // Autoranging would otherwise stretch the axis out to zero, which squashes data lying far
        // from it.
        setAutoRangeIncludesZero( false );
        double mag = Math.abs( typicalValue );
        // Zero and NaN keep the default format. A value such as 5e-4 or 2e6, or exactly 1e6, gets
        // labels like 2E6.
        if ( mag > 0 && ( mag < 1e-3 || mag >= 1e6 ) ) {
            setNumberFormatOverride( new DecimalFormat( "0.##E0" ) );
        }
    }
}
