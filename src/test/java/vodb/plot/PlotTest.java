/*
 * Builds a Plot with a PlotDialog as its listener and clicks its toolbar buttons by action
 * command, to delete a selected point and to smooth the data, then checks the PlotData. Two
 * further tests use PlotData alone: a box selection over points sorted on neither axis, and the
 * text form of values in exponent notation. The click helper expects the toolbar to be the plot's
 * second child component.
 */
package vodb.plot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/**
 * Plot's own toolbar: deleting the selected point and smoothing the data; its data's box selection
 * and axis labels.
 */
class PlotTest {

    @Test
    void toolbarDeletesTheSelectedPointAndSmooths() {
        // The PlotDialog is built with null and empty arguments and serves only as the listener
        // that Plot requires.
        PlotListener listener = new PlotDialog(null, null, "");
        Plot plot = new Plot(listener, "Test", false);
        PlotData data = new PlotData("x", "y", new double[] {1, 2, 3, 4}, new double[] {3, 6, 0, 9}, 4);
        data.setIsXOrdered(true);
        plot.addData(data);

        // The point at x 2, y 6 is selected; after the delete, the points left are (1,3), (3,0)
        // and (4,9), so the size is 3 and the x at index 1 is 3.
        plot.selectSinglePoint(2, 6);
        click(plot, "delete_data");
        assertEquals(3, data.getDim());
        assertEquals(3.0, data.getX(1));

        click(plot, "smooth_data");
        // Smoothing replaces y at index 1 with the mean of itself and its two neighbours: (3 + 0 +
        // 9) / 3 = 4.
        assertEquals((3 + 0 + 9) / 3.0, data.getY(1));
    }

    @Test
    void boxOnDataOrderedInNeitherAxisSelectsThePointsInsideIt() {
        PlotData data = new PlotData("x", "y", new double[] {1.5, 2, 1, 5, 2, 2}, new double[] {6, 5.2, 9, 3, 1, 7}, 6);
        int[] selected = new int[6];
        // The box spans x 0.5 to 2.5 and y 5 to 7. Points (1.5,6), (2,5.2) and (2,7) are inside,
        // so a point on an edge counts; (1,9), (5,3) and (2,1) fall outside. The return value says
        // how many slots of selected were filled.
        int count = data.getSelectionSquare(0.5, 2.5, 5, 7, selected);
        assertArrayEquals(new int[] {0, 1, 5}, Arrays.copyOf(selected, count));
    }

    @Test
    void valuesInExponentFormKeepTheirExponent() {
        PlotData data = new PlotData("x", "y", new double[] {1, 2}, new double[] {3, 4}, 2);
        assertEquals("1.5E-7", data.xDataToString(1.5e-7));
        // The mantissa 2.345 is shortened to 2.3 while the exponent stays.
        assertEquals("2.3E12", data.yDataToString(2.345e12));
    }

    /**
     * Clicks every button with the command and does nothing if none matches, so a renamed command
     * shows up only as a failed assertion.
     */
    static void click(Plot plot, String command) {
        for (Component component : ((Toolbar) plot.getComponent(1)).getComponents()) {
            if (component instanceof AbstractButton && command.equals(((AbstractButton) component).getActionCommand()))
                ((AbstractButton) component).doClick();
        }
    }
}
