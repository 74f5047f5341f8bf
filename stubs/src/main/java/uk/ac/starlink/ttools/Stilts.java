/*
 * Stand-in for the STILTS command-line plotter, which no package registry serves. It is built to
 * target/lib/stilts.jar, where fennora.resources.Plot runs it as
 *   java -jar lib/stilts.jar plothist|plot2d|plot3d key=value ...
 * It takes only the keys Plot sends: title, xpix, ypix, out, legend, grid, x/y/zlabel, x/y/zflip,
 * x/y/zlog, phi, theta, and per layer N (or no suffix for a single layer) inN, ifmtN, xdataN,
 * ydataN, zdataN, colourN, shapeN, lineN (DotToDot or LinearRegression) and nameN. Layers are read
 * with STIL (data columns by name) and drawn with JFreeChart into the out image (PNG, or JPEG for
 * .jpg/.jpeg). plot3d draws the points as seen from azimuth phi and elevation theta (degrees),
 * with grid as the outline of the data cube.
 */
package uk.ac.starlink.ttools;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.util.ShapeUtils;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableFactory;

public class Stilts {

    private static final Pattern GLOBAL = Pattern.compile(
            "title|xpix|ypix|out|legend|grid|[xyz]label|[xyz]flip|[xyz]log|phi|theta");
    private static final Pattern LAYER = Pattern.compile(
            "(in|ifmt|xdata|ydata|zdata|colour|shape|line|name)([0-9]*)");

    private final Map<String, String> global = new TreeMap<>();
    /** Layer suffix ("" or digits) to its keys without the suffix. */
    private final Map<String, Map<String, String>> layers = new TreeMap<>();

    public static void main(String[] args) {
        System.setProperty("java.awt.headless", "true");
        Logger.getLogger("uk.ac.starlink").setLevel(Level.WARNING);
        try {
            if (args.length == 0 || !args[0].matches("plothist|plot2d|plot3d")) {
                throw new IllegalArgumentException("Usage: stilts plothist|plot2d|plot3d key=value ...");
            }
            new Stilts(args).plot(args[0]);
        } catch (Exception ex) {
            System.err.println("stilts: " + ex.getMessage());
            System.exit(1);
        }
    }

    Stilts(String[] args) {
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            String key = eq < 0 ? args[i] : args[i].substring(0, eq);
            String value = eq < 0 ? "" : args[i].substring(eq + 1);
            Matcher m = LAYER.matcher(key);
            if (GLOBAL.matcher(key).matches()) {
                global.put(key, value);
            } else if (m.matches()) {
                layers.computeIfAbsent(m.group(2), k -> new TreeMap<>()).put(m.group(1), value);
            } else {
                throw new IllegalArgumentException("Unknown parameter " + key);
            }
        }
    }

    private String get(String key, String dflt) {
        String v = global.get(key);
        return v == null || v.isEmpty() || v.equals("null") ? dflt : v;
    }

    private boolean flag(String key, boolean dflt) {
        return Boolean.parseBoolean(get(key, Boolean.toString(dflt)));
    }

    /** One layer's data: the named columns of its table, rows with a blank value left out. */
    private static class Layer {
        String name;
        Map<String, String> keys;
        List<double[]> rows = new ArrayList<>();
        String[] columns;

        String key(String k) {
            String v = keys.get(k);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }
    }

    private List<Layer> read(String... axes) throws IOException {
        List<Layer> out = new ArrayList<>();
        StarTableFactory factory = new StarTableFactory(false);
        for (Map.Entry<String, Map<String, String>> e : layers.entrySet()) {
            Layer layer = new Layer();
            layer.keys = e.getValue();
            String in = layer.key("in");
            if (in == null) {
                throw new IllegalArgumentException("No in" + e.getKey());
            }
            StarTable table = layer.key("ifmt") == null ? factory.makeStarTable(in)
                    : factory.makeStarTable(in, layer.key("ifmt"));
            int[] icol = new int[axes.length];
            layer.columns = new String[axes.length];
            for (int a = 0; a < axes.length; a++) {
                layer.columns[a] = layer.key(axes[a]);
                // The xdata, ydata and zdata values are used only as column names here, matched
                // exactly first and then ignoring case. STILTS accepts an expression over the
                // columns for these keys, so a value such as log10(FLUX) ends here with "No
                // column".
                icol[a] = column(table, layer.columns[a], axes[a] + e.getKey());
            }
            layer.name = layer.key("name") == null ? new File(in).getName() : layer.key("name");
            try (uk.ac.starlink.table.RowSequence seq = table.getRowSequence()) {
                next:
                while (seq.next()) {
                    double[] row = new double[axes.length];
                    for (int a = 0; a < axes.length; a++) {
                        Object cell = seq.getCell(icol[a]);
                        row[a] = cell instanceof Number ? ((Number) cell).doubleValue() : Double.NaN;
                        if (Double.isNaN(row[a])) {
                            continue next;
                        }
                    }
                    layer.rows.add(row);
                }
            }
            out.add(layer);
        }
        if (out.isEmpty()) {
            throw new IllegalArgumentException("No input table");
        }
        return out;
    }

    private static int column(StarTable table, String name, String key) {
        if (name == null) {
            throw new IllegalArgumentException("No " + key);
        }
        for (int pass = 0; pass < 2; pass++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                String cname = table.getColumnInfo(c).getName();
                if (pass == 0 ? cname.equals(name) : cname.equalsIgnoreCase(name)) {
                    return c;
                }
            }
        }
        throw new IllegalArgumentException("No column " + name + " for " + key);
    }

    void plot(String task) throws IOException {
        List<Layer> data;
        JFreeChart chart;
        String title = get("title", null);
        if (task.equals("plothist")) {
            data = read("xdata");
            chart = histogram(title, data);
        } else if (task.equals("plot2d")) {
            data = read("xdata", "ydata");
            chart = scatter(title, data);
        } else {
            data = read("xdata", "ydata", "zdata");
            chart = scatter3d(title, data);
        }
        if (!task.equals("plot3d")) {
            chart.getXYPlot().setDomainGridlinesVisible(flag("grid", true));
            chart.getXYPlot().setRangeGridlinesVisible(flag("grid", true));
        }
        if (chart.getLegend() != null) {
            chart.getLegend().setVisible(flag("legend", data.size() > 1));
        }
        // Without out, this stub stops with an error. STILTS would show the plot in a window
        // instead of writing a file.
        String out = get("out", null);
        if (out == null) {
            throw new IllegalArgumentException("No out");
        }
        int xpix = Integer.parseInt(get("xpix", "500"));
        int ypix = Integer.parseInt(get("ypix", "400"));
        // Only .jpg and .jpeg give JPEG. Any other name, such as .gif, .pdf or .svg, still gets
        // PNG data. STILTS picks the output format from the extension among several formats.
        if (out.toLowerCase().matches(".*\\.jpe?g")) {
            ChartUtils.saveChartAsJPEG(new File(out), chart, xpix, ypix);
        } else {
            ChartUtils.saveChartAsPNG(new File(out), chart, xpix, ypix);
        }
    }

    private JFreeChart histogram(String title, List<Layer> data) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        int n = 0;
        boolean xlog = flag("xlog", false);
        for (Layer layer : data) {
            for (double[] row : layer.rows) {
                if (xlog) {
                    row[0] = Math.log10(row[0]);
                }
                min = Math.min(min, row[0]);
                max = Math.max(max, row[0]);
            }
            n = Math.max(n, layer.rows.size());
        }
        if (n == 0) {
            throw new IllegalArgumentException("No rows to plot");
        }
        if (max == min) {
            max = min + 1;
        }
        // Sturges' rule, with the same bins for every layer.
        int bins = Math.max(5, (int) Math.ceil(Math.log(n) / Math.log(2)) + 1);
        HistogramDataset dataset = new HistogramDataset();
        for (Layer layer : data) {
            double[] values = new double[layer.rows.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = layer.rows.get(i)[0];
            }
            dataset.addSeries(layer.name, values, bins, min, max);
        }
        String xlabel = get("xlabel", data.get(0).columns[0]);
        JFreeChart chart = ChartFactory.createHistogram(title, xlog ? "log " + xlabel : xlabel,
                get("ylabel", "Count"), dataset, PlotOrientation.VERTICAL, true, false, false);
        XYPlot plot = chart.getXYPlot();
        XYBarRenderer renderer = new ClusteredXYBarRenderer();
        plot.setRenderer(renderer);
        renderer.setBarPainter(new StandardXYBarPainter());
        renderer.setShadowVisible(false);
        for (int i = 0; i < data.size(); i++) {
            renderer.setSeriesPaint(i, colour(data.get(i), i));
        }
        plot.getDomainAxis().setInverted(flag("xflip", false));
        if (flag("ylog", false)) {
            LogAxis axis = new LogAxis(plot.getRangeAxis().getLabel());
            axis.setSmallestValue(0.5);
            plot.setRangeAxis(axis);
        }
        return chart;
    }

    private JFreeChart scatter(String title, List<Layer> data) {
        XYSeriesCollection dataset = new XYSeriesCollection();
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
        renderer.setUseOutlinePaint(false);
        int s = 0;
        for (int i = 0; i < data.size(); i++) {
            Layer layer = data.get(i);
            XYSeries points = new XYSeries(layer.name, false, true);
            for (double[] row : layer.rows) {
                points.add(row[0], row[1]);
            }
            dataset.addSeries(points);
            Color colour = colour(layer, i);
            style(renderer, s, colour, layer.key("shape"));
            renderer.setSeriesLinesVisible(s, "DotToDot".equalsIgnoreCase(layer.key("line")));
            renderer.setSeriesStroke(s, new BasicStroke(2f));
            s++;
            if ("LinearRegression".equalsIgnoreCase(layer.key("line")) && layer.rows.size() > 1) {
                dataset.addSeries(fit(layer));
                renderer.setSeriesPaint(s, colour);
                renderer.setSeriesLinesVisible(s, true);
                renderer.setSeriesShapesVisible(s, false);
                renderer.setSeriesVisibleInLegend(s, false);
                renderer.setSeriesStroke(s, new BasicStroke(2f));
                s++;
            }
        }
        JFreeChart chart = ChartFactory.createScatterPlot(title, get("xlabel", data.get(0).columns[0]),
                get("ylabel", data.get(0).columns[1]), dataset, PlotOrientation.VERTICAL, true, false, false);
        XYPlot plot = chart.getXYPlot();
        plot.setRenderer(renderer);
        plot.setDomainAxis(axis(plot.getDomainAxis(), "x"));
        plot.setRangeAxis(axis(plot.getRangeAxis(), "y"));
        return chart;
    }

    /** The least-squares line y = a + b x over the layer's x range. */
    private static XYSeries fit(Layer layer) {
        double sx = 0, sy = 0, sxx = 0, sxy = 0;
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        int n = layer.rows.size();
        for (double[] row : layer.rows) {
            sx += row[0];
            sy += row[1];
            sxx += row[0] * row[0];
            sxy += row[0] * row[1];
            min = Math.min(min, row[0]);
            max = Math.max(max, row[0]);
        }
        double b = (n * sxy - sx * sy) / (n * sxx - sx * sx);
        double a = (sy - b * sx) / n;
        XYSeries line = new XYSeries(layer.name + " fit", false, true);
        line.add(min, a + b * min);
        line.add(max, a + b * max);
        return line;
    }

    private ValueAxis axis(ValueAxis axis, String xy) {
        if (flag(xy + "log", false)) {
            LogAxis log = new LogAxis(axis.getLabel());
            log.setAutoRange(true);
            axis = log;
        }
        axis.setInverted(flag(xy + "flip", false));
        return axis;
    }

    /**
     * Draws the points as seen from azimuth phi and elevation theta, inside the outline of the
     * data cube whose three axes carry the axis labels.
     */
    private JFreeChart scatter3d(String title, List<Layer> data) {
        double[] min = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
        double[] max = {Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
        String[] xyz = {"x", "y", "z"};
        for (Layer layer : data) {
            for (double[] row : layer.rows) {
                for (int a = 0; a < 3; a++) {
                    if (flag(xyz[a] + "log", false)) {
                        row[a] = Math.log10(row[a]);
                    }
                    min[a] = Math.min(min[a], row[a]);
                    max[a] = Math.max(max[a], row[a]);
                }
            }
        }
        double phi = Math.toRadians(Double.parseDouble(get("phi", "30")));
        double theta = Math.toRadians(Double.parseDouble(get("theta", "15")));
        XYSeriesCollection dataset = new XYSeriesCollection();
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
        renderer.setUseOutlinePaint(false);
        for (int i = 0; i < data.size(); i++) {
            Layer layer = data.get(i);
            XYSeries points = new XYSeries(layer.name, false, true);
            for (double[] row : layer.rows) {
                double[] u = new double[3];
                for (int a = 0; a < 3; a++) {
                    u[a] = max[a] > min[a] ? 2 * (row[a] - min[a]) / (max[a] - min[a]) - 1 : 0;
                    if (flag(xyz[a] + "flip", false)) {
                        u[a] = -u[a];
                    }
                }
                double[] p = project(u, phi, theta);
                points.add(p[0], p[1]);
            }
            dataset.addSeries(points);
            style(renderer, i, colour(layer, i), layer.key("shape"));
        }
        JFreeChart chart = ChartFactory.createScatterPlot(title, null, null, dataset,
                PlotOrientation.VERTICAL, true, false, false);
        XYPlot plot = chart.getXYPlot();
        plot.setRenderer(renderer);
        plot.setDomainGridlinesVisible(false);
        plot.setRangeGridlinesVisible(false);
        plot.getDomainAxis().setVisible(false);
        plot.getRangeAxis().setVisible(false);
        plot.getDomainAxis().setRange(-1.9, 1.9);
        plot.getRangeAxis().setRange(-1.9, 1.9);
        // with grid, the cube's edges, which join corners that differ in one coordinate
        int s = data.size();
        for (int c = 0; c < (flag("grid", true) ? 8 : 0); c++) {
            for (int a = 0; a < 3; a++) {
                if ((c >> a & 1) == 0) {
                    XYSeries edge = new XYSeries("edge" + s, false, true);
                    double[] p = project(corner(c), phi, theta);
                    double[] q = project(corner(c | 1 << a), phi, theta);
                    edge.add(p[0], p[1]);
                    edge.add(q[0], q[1]);
                    dataset.addSeries(edge);
                    renderer.setSeriesPaint(s, Color.GRAY);
                    renderer.setSeriesLinesVisible(s, true);
                    renderer.setSeriesShapesVisible(s, false);
                    renderer.setSeriesVisibleInLegend(s, false);
                    s++;
                }
            }
        }
        String[] labels = {get("xlabel", data.get(0).columns[0]), get("ylabel", data.get(0).columns[1]),
            get("zlabel", data.get(0).columns[2])};
        for (int a = 0; a < 3; a++) {
            double[] end = {-1, -1, -1};
            end[a] = 1.25;
            double[] p = project(end, phi, theta);
            plot.addAnnotation(new XYTextAnnotation(labels[a], p[0], p[1]));
        }
        return chart;
    }

    private static double[] corner(int c) {
        return new double[] {(c & 1) == 0 ? -1 : 1, (c & 2) == 0 ? -1 : 1, (c & 4) == 0 ? -1 : 1};
    }

    private static double[] project(double[] u, double phi, double theta) {
        double x = u[0] * Math.cos(phi) - u[1] * Math.sin(phi);
        double depth = u[0] * Math.sin(phi) + u[1] * Math.cos(phi);
        return new double[] {x, u[2] * Math.cos(theta) + depth * Math.sin(theta)};
    }

    private static Color colour(Layer layer, int i) {
        String name = layer.key("colour");
        String[] names = {"red", "blue", "green", "grey", "magenta", "cyan", "orange", "pink", "yellow",
            "black", "white"};
        Color[] colours = {Color.RED, Color.BLUE, new Color(0, 160, 0), Color.GRAY, Color.MAGENTA, Color.CYAN,
            Color.ORANGE, Color.PINK, Color.YELLOW, Color.BLACK, Color.WHITE};
        for (int k = 0; k < names.length; k++) {
            if (names[k].equalsIgnoreCase(name)) {
                return colours[k];
            }
        }
        if (name != null) {
            throw new IllegalArgumentException("Unknown colour " + name);
        }
        return colours[i % 3];
    }

    private static void style(XYLineAndShapeRenderer renderer, int series, Color colour, String shape) {
        String s = shape == null ? "filled_circle" : shape.toLowerCase();
        Shape glyph;
        if (s.endsWith("circle")) {
            glyph = new Ellipse2D.Double(-4, -4, 8, 8);
        } else if (s.endsWith("square")) {
            glyph = new Rectangle2D.Double(-4, -4, 8, 8);
        } else if (s.endsWith("diamond")) {
            glyph = ShapeUtils.createDiamond(5);
        } else if (s.endsWith("triangle_up")) {
            glyph = ShapeUtils.createUpTriangle(5);
        } else if (s.endsWith("triangle_down")) {
            glyph = ShapeUtils.createDownTriangle(5);
        } else if (s.equals("cross")) {
            glyph = ShapeUtils.createRegularCross(5, 0.8f);
        } else if (s.equals("x")) {
            glyph = ShapeUtils.createDiagonalCross(5, 0.8f);
        } else {
            throw new IllegalArgumentException("Unknown shape " + shape);
        }
        renderer.setSeriesPaint(series, colour);
        renderer.setSeriesShape(series, glyph);
        renderer.setSeriesShapesFilled(series, !s.startsWith("open_"));
        renderer.setSeriesOutlineStroke(series, new BasicStroke(1.2f));
    }
}
