package vodb.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/**
 * Plot's own toolbar: deleting the selected point and smoothing the data.
 */
class PlotTest {

    @Test
    void toolbarDeletesTheSelectedPointAndSmooths() {
        PlotListener listener = new PlotDialog(null, null, "");
        Plot plot = new Plot(listener, "Test", false);
        PlotData data = new PlotData("x", "y", new double[] {1, 2, 3, 4}, new double[] {3, 6, 0, 9}, 4);
        data.setIsXOrdered(true);
        plot.addData(data);

        plot.selectSinglePoint(2, 6);
        click(plot, "delete_data");
        assertEquals(3, data.getDim());
        assertEquals(3.0, data.getX(1));

        click(plot, "smooth_data");
        assertEquals((3 + 0 + 9) / 3.0, data.getY(1));
    }

    static void click(Plot plot, String command) {
        for (Component component : ((Toolbar) plot.getComponent(1)).getComponents()) {
            if (component instanceof AbstractButton && command.equals(((AbstractButton) component).getActionCommand()))
                ((AbstractButton) component).doClick();
        }
    }
}
