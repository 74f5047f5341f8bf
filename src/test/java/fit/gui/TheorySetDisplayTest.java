/*
 * Builds a theory-set display on the Swing event thread, then checks its table and chart, and
 * checks that selecting table rows fills the chart's second dataset.
 */
package fit.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fit.formats.GalaxevTheoryReader;
import fit.framework.TheorySet;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;

import uk.ac.starlink.util.FileDataSource;

/**
 * Shows the example Galaxev theory set and selects rows of its table.
 */
public class TheorySetDisplayTest {

    /**
     * Searches a component tree depth first and returns the first component of the given type,
     * testing comp itself before its children. It returns null if nothing matches; RunnerTest uses
     * it too.
     */
    public static <T> T find( Component comp, Class<T> clazz ) {
        if ( clazz.isInstance( comp ) ) {
            return clazz.cast( comp );
        }
        if ( comp instanceof Container ) {
            for ( Component c : ((Container) comp).getComponents() ) {
                T found = find( c, clazz );
                if ( found != null ) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void selectedRowsAreDrawnOnTop() throws Exception {
        TheorySet tset = new GalaxevTheoryReader().readTheories(
            new FileDataSource( "003_fit/example/theories.galaxev" ) );
        // A one-element array lets the lambda hand back the display, since a lambda cannot assign
        // a local variable.
        TheorySetDisplay[] display = new TheorySetDisplay[ 1 ];
        SwingUtilities.invokeAndWait( () ->
            display[ 0 ] = new TheorySetDisplay( tset ) );
        JTable table = find( display[ 0 ], JTable.class );
        assertEquals( 3, table.getRowCount() );
        assertEquals( "Age / year", table.getColumnName( 1 ) );
        assertEquals( "Age_1.0E+10", table.getValueAt( 2, 0 ) );
        JFreeChart chart = find( display[ 0 ], ChartPanel.class ).getChart();
        XYPlot plot = chart.getXYPlot();
        assertEquals( 3, plot.getDataset( 0 ).getSeriesCount() );
        assertEquals( 8, plot.getDataset( 0 ).getItemCount( 2 ) );
        // Dataset 0 holds every theory, while dataset 1 stays empty until rows are selected.
        assertEquals( 0, plot.getDataset( 1 ).getSeriesCount() );
        int[] nchange = new int[ 1 ];
        // Counts chart change events, so the test can show that the selection changed the chart.
        chart.addChangeListener( evt -> nchange[ 0 ]++ );

        SwingUtilities.invokeAndWait( () ->
            table.setRowSelectionInterval( 1, 2 ) );
        XYDataset selected = plot.getDataset( 1 );
        // Rows 1 and 2 give two series in row order. The value 3.3 is the same point FormatsTest
        // reads from the second age.
        assertEquals( 2, selected.getSeriesCount() );
        assertEquals( "Age_1.0E+08", selected.getSeriesKey( 0 ) );
        assertEquals( 3.3, selected.getYValue( 0, 2 ) );
        assertTrue( nchange[ 0 ] > 0 );
    }
}
