/*
 * Builds a PlotWindow over ASCII tables loaded into a fresh FennoRa, fills a layer's panel as a
 * user would, renders one plot kind by index (0 histogram through 4 zspec/zphot) and reads the
 * image back. Each check counts pixels near the layer's colour. The last test calls Plot.wiz
 * directly with a column name long enough to flood the error stream and requires it to return.
 */
package fennora.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each plot kind, from the main window's plot window through Plot and lib/stilts.jar to an image. */
class PlotWindowTest {

    /**
     * A separate folder per test holds the tables t0.txt, t1.txt and the plot image.
     */
    @TempDir
    Path dir;

    /**
     * Reuses FennoRaTest's window closing.
     */
    @AfterEach
    void closeWindows() throws Exception {
        new FennoRaTest().closeWindows();
    }

    /** A plot window on a main window holding the given ASCII tables. */
    PlotWindow window(String... tables) throws Exception {
        FennoRa fr = new FennoRa();
        for (int i = 0; i < tables.length; i++) {
            File f = dir.resolve("t" + i + ".txt").toFile();
            Files.writeString(f.toPath(), tables[i]);
            fr.load(f, "ascii");
        }
        PlotWindow w = fr.plotWindow();
        // The plot image goes to plot.png in the test folder.
        w.out.setText(dir.resolve("plot.png").toString());
        return w;
    }

    /** Picks table index in the layer as a click in its list does, then the columns and colour. */
    static void layer(Plotpanel p, int index, String x, String y, String z, String colour) {
        p.Tablelist.setSelectedIndex(index);
        // setSelectedIndex fires no mouse listeners, so a click event is sent to each one before
        // the axes and colour are set.
        MouseEvent click = new MouseEvent(p.Tablelist, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
        for (MouseListener l : p.Tablelist.getMouseListeners()) {
            l.mouseClicked(click);
        }
        p.XAxis.setSelectedItem(x);
        p.YAxis.setSelectedItem(y);
        p.ZAxis.setSelectedItem(z);
        p.Color.setSelectedItem(colour);
    }

    /** Pixels of colour c, or close to it where drawn smoothed. */
    static int pixels(BufferedImage img, Color c) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                Color p = new Color(img.getRGB(x, y));
                // Sum of the channel differences; under 100 counts as a match. E.g. (200, 30, 20)
                // against pure red gives 55 + 30 + 20 = 105 and is not counted.
                int d = Math.abs(p.getRed() - c.getRed()) + Math.abs(p.getGreen() - c.getGreen())
                        + Math.abs(p.getBlue() - c.getBlue());
                n += d < 100 ? 1 : 0;
            }
        }
        return n;
    }

    BufferedImage plot(PlotWindow w, int kind) throws Exception {
        w.kind.setSelectedIndex(kind);
        // plot() gives the image file, which must be 600 by 450.
        BufferedImage img = ImageIO.read(w.plot());
        assertEquals(600, img.getWidth());
        assertEquals(450, img.getHeight());
        return img;
    }

    static final String XYZ = "# x y z\n1 2 3\n2 4 1\n3 5 2\n4 4 5\n5 7 4\n";

    @Test
    void histogramDrawsTwoLayersInTheirColours() throws Exception {
        PlotWindow w = FennoRaTest.edt(() -> window(XYZ, "# x y z\n1 1 1\n1 1 1\n5 5 5\n"));
        FennoRaTest.edt(() -> {
            layer(w.panels.get(0), 0, "x", "y", "z", "Red");
            layer(w.addLayer(), 1, "x", "y", "z", "Blue");
            BufferedImage img = plot(w, 0);
            assertTrue(pixels(img, Color.RED) > 500);
            assertTrue(pixels(img, Color.BLUE) > 500);
            return null;
        });
    }

    @Test
    void scatterDrawsTheLayerMarkers() throws Exception {
        PlotWindow w = FennoRaTest.edt(() -> window(XYZ));
        FennoRaTest.edt(() -> {
            layer(w.panels.get(0), 0, "x", "y", "z", "Blue");
            assertTrue(pixels(plot(w, 1), Color.BLUE) > 5 * 20);
            return null;
        });
    }

    @Test
    void linesDrawTheRegressionLine() throws Exception {
        PlotWindow w = FennoRaTest.edt(() -> window(XYZ));
        FennoRaTest.edt(() -> {
            Plotpanel p = w.panels.get(0);
            layer(p, 0, "x", "y", "z", "Magenta");
            p.Marker.setSelectedIndex(1);
            // Markers alone give the baseline; the LinearRegression line must then add more than
            // 200 magenta pixels.
            int markers = pixels(plot(w, 2), Color.MAGENTA);
            p.LineStyle.setSelectedItem("LinearRegression");
            assertTrue(pixels(plot(w, 2), Color.MAGENTA) > markers + 200);
            return null;
        });
    }

    @Test
    void scatter3dDrawsTheLayerMarkers() throws Exception {
        PlotWindow w = FennoRaTest.edt(() -> window(XYZ));
        FennoRaTest.edt(() -> {
            layer(w.panels.get(0), 0, "x", "y", "z", "Green");
            // Green is matched as (0, 160, 0), not Color.GREEN (0, 255, 0).
            assertTrue(pixels(plot(w, 3), new Color(0, 160, 0)) > 5 * 20);
            return null;
        });
    }

    @Test
    void zspecZphotPlotsAPhotometricRedshiftOutput() throws Exception {
        PlotWindow w = FennoRaTest.edt(() -> window(
                "# u g zspec zphot\n20 19 0.1 0.12\n21 20 0.2 0.18\n22 21 0.3 0.33\n23 22 0.4 0.41\n"));
        FennoRaTest.edt(() -> {
            layer(w.panels.get(0), 0, "zspec", "zphot", "u", "Blue");
            // The layer colour is blue, but this check counts red pixels.
            assertTrue(pixels(plot(w, 4), Color.RED) > 4 * 20);
            return null;
        });
    }

    /** STILTS names a missing column on its error stream: a long name holds more than a pipe. */
    @Test
    void plotReturnsWhenStiltsWritesMoreThanAPipeHolds() throws Exception {
        String in = dir.resolve("t.txt").toString();
        Files.writeString(Path.of(in), XYZ);
        String out = dir.resolve("plot.png").toString();
        // Fails if wiz has not returned within 60 s; a 70000-character column name makes a long
        // error text.
        assertTimeoutPreemptively(Duration.ofSeconds(60),
                () -> new Plot().wiz(out, in, "", "x".repeat(70000), "y", 600, 450));
    }
}
