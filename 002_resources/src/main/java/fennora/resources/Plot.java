/*
 * Charts tables by starting the STILTS jar in a separate JVM and waiting for it to finish. Each
 * public method first sets maindirectory from the location FennoRa was loaded from, because
 * stiltsCommand reads that field to build the jar path. It then appends the global plot options,
 * adds one numbered group of options per data set, prints the joined command and runs the argument
 * list. histplot, plot2d, linear and plot3d take parallel vectors indexed by data set. wiz plots a
 * single table with a fixed style and a regression line.
 */
package fennora.resources;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Class that builds the STILTS plot commands and runs them to chart the plots.
 */
public class Plot {

    /**
     * Written by every public method before stiltsCommand reads it; the STILTS jar is looked up in
     * a lib folder beside the jar or class directory that holds FennoRa.
     */
    public String maindirectory;
    /**
     * The platform separator, so the jar path is built with / on Unix-like systems and \ on
     * Windows.
     */
    String sep = File.separator;

    /**
     * Builds one histogram layer for each entry of xdata, all read with the same format. input,
     * colour and leg must hold at least as many entries as xdata, or Vector.get throws
     * ArrayIndexOutOfBoundsException partway through the loop.
     */
    public void histplot(int xpix, int ypix, String title, Boolean legend,
                  Boolean xFlip, String xLabel, String yLabel, Boolean grid, 
                  Boolean xLog, Boolean yLog, String out, Vector<String> input,
                  Vector<String> xdata, Vector<String> colour, String format,
                  int volte, Vector<String> leg) throws IOException {
        // maindirectory becomes the parent of the jar or class directory FennoRa was loaded
        // from. If the URI cannot be parsed the error is only logged and the field keeps its
        // earlier value, which is null before the first successful call.
        CodeSource codeSource = FennoRa.class.getProtectionDomain().getCodeSource();
        try {
            File jarFile = new File(codeSource.getLocation().toURI().getPath());
            maindirectory = jarFile.getParentFile().getPath();

        } catch (URISyntaxException ex) {
            Logger.getLogger(FennoRa.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Kept only for printing; the process is started from the argument list, not from this
        // string.
        String comand = "";
        // The number of layers comes from xdata alone, so the other vectors may be longer but
        // never shorter.
        int dim = xdata.size();
        System.out.println(dim);
        try {
            Vector<String> args = stiltsCommand("plothist");
            // Boolean objects are concatenated as their text, so xFlip true gives "xflip=true",
            // and a null Boolean gives "xflip=null".
            args.add("title=" + title);
            args.add("xflip=" + xFlip);
            args.add("xlabel=" + xLabel);
            args.add("ylabel=" + yLabel);
            args.add("grid=" + grid);
            args.add("legend=" + legend);
            args.add("xlog=" + xLog);
            args.add("ylog=" + yLog);
            args.add("xpix=" + xpix);
            args.add("ypix=" + ypix);
            args.add("out=" + out);
            // Every option for layer i carries the suffix i, which is what ties it to its data
            // set. With two layers the list gets in0, ifmt0, xdata0, colour0, name0 and then the
            // same five names ending in 1.
            for (int i = 0; i < dim; i++) {
                String xdat = xdata.get(i);
                String in = input.get(i);
                String color = colour.get(i);
                String legstring = leg.get(i);
                args.add("in" + i + "=" + in);
                args.add("ifmt" + i + "=" + format);
                args.add("xdata" + i + "=" + xdat);
                args.add("colour" + i + "=" + color);
                args.add("name" + i + "=" + legstring);
            }
            // The spaces added here are for display only. Each element of args still reaches
            // STILTS as a separate argument.
            comand = joinArgs(args);
            System.out.println(comand);
            // The argument list starts java directly without a shell, so a title or label with
            // spaces stays one argument. STILTS writes to this program's console, so a full pipe
            // never stops it. waitFor blocks this thread until STILTS exits, and an IOException
            // from start reaches the caller.
            Process proc = new ProcessBuilder(args).inheritIO().start();
            proc.waitFor();
        } catch (InterruptedException ex) {
            Logger.getLogger(Plot.class.getName()).log(Level.SEVERE, null, ex);
            // Restoring the interrupt flag lets callers further up see that the wait was cut
            // short; the STILTS process itself is not stopped here.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Scatter-plots the last volte + 1 data sets with one marker shape shared by all of them. Only
     * xdata decides dim, so ydata, input, colour and leg must reach at least index dim - 1.
     */
    public void plot2d(int xpix, int ypix, String title, Boolean legend,
            Boolean xFlip, Boolean yFlip, String xLabel, String yLabel, Boolean grid,
            Boolean xLog, Boolean yLog, String out, Vector<String> input,
            Vector<String> xdata, Vector<String> ydata, String marker, Vector<String> colour,
            String format, int volte, Vector<String> leg) throws IOException {
        String comand = "";
        int dim = xdata.size();
        System.out.println(dim);
        // only the last volte + 1 data sets are plotted
        int start = dim - volte - 1;
        System.out.println(start);
        CodeSource codeSource = FennoRa.class.getProtectionDomain().getCodeSource();
        try {
            File jarFile = new File(codeSource.getLocation().toURI().getPath());
            maindirectory = jarFile.getParentFile().getPath();

        } catch (URISyntaxException ex) {
            Logger.getLogger(FennoRa.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            Vector<String> args = stiltsCommand("plot2d");
            args.add("title=" + title);
            args.add("xflip=" + xFlip);
            args.add("yflip=" + yFlip);
            args.add("xlabel=" + xLabel);
            args.add("ylabel=" + yLabel);
            args.add("grid=" + grid);
            args.add("legend=" + legend);
            args.add("xlog=" + xLog);
            args.add("ylog=" + yLog);
            args.add("xpix=" + xpix);
            args.add("ypix=" + ypix);
            args.add("out=" + out);
            // Example: dim 5 and volte 1 give start 3, so sets 3 and 4 are sent. Their options are
            // numbered in3 and in4, not in0 and in1, because i is used directly as the suffix.
            for (int i = start; i < dim; i++) {
                String xdat = xdata.get(i);
                String ydat = ydata.get(i);
                String in = input.get(i);
                String color = colour.get(i);
                String legstring = leg.get(i);
                args.add("in" + i + "=" + in);
                args.add("ifmt" + i + "=" + format);
                args.add("xdata" + i + "=" + xdat);
                args.add("ydata" + i + "=" + ydat);
                // The same marker string goes to every layer, unlike linear and plot3d, which take
                // one shape per set.
                args.add("shape" + i + "=" + marker);
                args.add("colour" + i + "=" + color);
                args.add("name" + i + "=" + legstring);
            }
            comand = joinArgs(args);
            System.out.println(comand);
            Process proc = new ProcessBuilder(args).inheritIO().start();
            proc.waitFor();
        } catch (InterruptedException ex) {
            Logger.getLogger(Plot.class.getName()).log(Level.SEVERE, null, ex);
            Thread.currentThread().interrupt();
        }

    }

    /**
     * Plots every data set as a plot2d layer with its own line style and marker, taken by index
     * from line and marker. All seven vectors are read at each index below xdata.size().
     */
    public void linear(int xpix, int ypix, String title, Boolean legend,
            Boolean xFlip, Boolean yFlip, String xLabel, String yLabel, Boolean grid,
            Boolean xLog, Boolean yLog, String out, Vector<String> input,
            Vector<String> xdata, Vector<String> ydata, Vector<String> line,Vector<String> marker, Vector<String> colour,
            String format, int volte, Vector<String> leg) throws IOException {
        String comand = "";
        int dim = xdata.size();
        System.out.println(dim);
        CodeSource codeSource = FennoRa.class.getProtectionDomain().getCodeSource();
        try {
            File jarFile = new File(codeSource.getLocation().toURI().getPath());
            maindirectory = jarFile.getParentFile().getPath();

        } catch (URISyntaxException ex) {
            Logger.getLogger(FennoRa.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            Vector<String> args = stiltsCommand("plot2d");
            args.add("title=" + title);
            args.add("xflip=" + xFlip);
            args.add("yflip=" + yFlip);
            args.add("xlabel=" + xLabel);
            args.add("ylabel=" + yLabel);
            args.add("grid=" + grid);
            args.add("legend=" + legend);
            args.add("xlog=" + xLog);
            args.add("ylog=" + yLog);
            args.add("xpix=" + xpix);
            args.add("ypix=" + ypix);
            args.add("out=" + out);
            for (int i = 0; i < dim; i++) {
                String xdat = xdata.get(i);
                String ydat = ydata.get(i);
                String in = input.get(i);
                String color = colour.get(i);
                String linestyle = line.get(i);
                String legstring = leg.get(i);
                String m = marker.get(i);
                args.add("in" + i + "=" + in);
                args.add("ifmt" + i + "=" + format);
                args.add("xdata" + i + "=" + xdat);
                args.add("ydata" + i + "=" + ydat);
                // The line style text goes to STILTS exactly as it is held in the line vector.
                args.add("line" + i + "=" + linestyle);
                args.add("shape" + i + "=" + m);
                args.add("colour" + i + "=" + color);
                args.add("name" + i + "=" + legstring);
            }
            comand = joinArgs(args);
            System.out.println(comand);
            Process proc = new ProcessBuilder(args).inheritIO().start();
            proc.waitFor();
        } catch (InterruptedException ex) {
            Logger.getLogger(Plot.class.getName()).log(Level.SEVERE, null, ex);
            Thread.currentThread().interrupt();
        }

    }

    /**
     * Draws a 3D scatter with one layer per entry of xdata. phi and theta are passed as the view
     * angles, and each set has its own x, y and z columns, shape, colour and legend name.
     */
    public void plot3d(int xpix, int ypix, String title, Boolean legend,
            Boolean xFlip, Boolean yFlip, Boolean zFlip, String xLabel, String yLabel,
            String zLabel, Boolean grid, Boolean xLog, Boolean yLog, Boolean zLog,
            String out, Vector<String> input, Vector<String> xdata, Vector<String> ydata,
            Vector<String> zdata, Vector<String> marker, Vector<String> colour, String format,
            int volte, double phi, double theta, Vector<String> leg) throws IOException {

        String comand = "";
        int dim = xdata.size();
        System.out.println(dim);
        CodeSource codeSource = FennoRa.class.getProtectionDomain().getCodeSource();
        try {
            File jarFile = new File(codeSource.getLocation().toURI().getPath());
            maindirectory = jarFile.getParentFile().getPath();

        } catch (URISyntaxException ex) {
            Logger.getLogger(FennoRa.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            Vector<String> args = stiltsCommand("plot3d");
            args.add("title=" + title);
            args.add("xflip=" + xFlip);
            args.add("yflip=" + yFlip);
            args.add("zflip=" + zFlip);
            args.add("xlabel=" + xLabel);
            args.add("ylabel=" + yLabel);
            args.add("zlabel=" + zLabel);
            args.add("grid=" + grid);
            args.add("legend=" + legend);
            args.add("xlog=" + xLog);
            args.add("ylog=" + yLog);
            args.add("zlog=" + zLog);
            args.add("xpix=" + xpix);
            args.add("ypix=" + ypix);
            args.add("out=" + out);
            // Doubles are concatenated in Java's default form, so 30 becomes "phi=30.0".
            args.add("phi=" + phi);
            args.add("theta=" + theta);
            for (int i = 0; i < dim; i++) {
                String xdat = xdata.get(i);
                String ydat = ydata.get(i);
                String zdat = zdata.get(i);
                String in = input.get(i);
                String color = colour.get(i);
                String legstring = leg.get(i);
                String m = marker.get(i);
                args.add("in" + i + "=" + in);
                args.add("ifmt" + i + "=" + format);
                args.add("xdata" + i + "=" + xdat);
                args.add("ydata" + i + "=" + ydat);
                args.add("zdata" + i + "=" + zdat);
                args.add("shape" + i + "=" + m);
                args.add("colour" + i + "=" + color);
                args.add("name" + i + "=" + legstring);
            }
            comand = joinArgs(args);
            System.out.println(comand);
            Process proc = new ProcessBuilder(args).inheritIO().start();
            proc.waitFor();
        } catch (InterruptedException ex) {
            Logger.getLogger(Plot.class.getName()).log(Level.SEVERE, null, ex);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Plots one table as a scatter of xdata against ydata in red filled circles, with a linear
     * regression line. The axis labels and the ascii input format are fixed.
     */
    public void wiz(String out, String input, String title, String xdata, String ydata,
            int xpix, int ypix) throws IOException {
        String comand = "";
        CodeSource codeSource = FennoRa.class.getProtectionDomain().getCodeSource();
        try {
            File jarFile = new File(codeSource.getLocation().toURI().getPath());
            maindirectory = jarFile.getParentFile().getPath();

        } catch (URISyntaxException ex) {
            Logger.getLogger(FennoRa.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            Vector<String> args = stiltsCommand("plot2d");
            args.add("title=" + title);
            // With a single data set the options take no numeric suffix, unlike the per-set
            // options built by the other methods.
            args.add("xlabel=zspec");
            args.add("ylabel=zphot");
            args.add("out=" + out);
            args.add("in=" + input);
            args.add("ifmt=ascii");
            args.add("xdata=" + xdata);
            args.add("ydata=" + ydata);
            args.add("xpix=" + xpix);
            args.add("ypix=" + ypix);
            args.add("line=LinearRegression");
            args.add("shape=filled_circle");
            args.add("colour=Red");
            comand = joinArgs(args);

            System.out.println(comand);
            Process proc = new ProcessBuilder(args).inheritIO().start();
            proc.waitFor();
        } catch (InterruptedException ex) {
            Logger.getLogger(Plot.class.getName()).log(Level.SEVERE, null, ex);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns a new list each call, so the caller can append to it freely. Example: with
     * maindirectory "/opt/app" on Unix and task "plot2d", the list is java, -jar,
     * /opt/app/lib/stilts.jar, plot2d. Each caller sets maindirectory first.
     */
    private Vector<String> stiltsCommand(String task) {
        Vector<String> args = new Vector<String>();
        args.add("java");
        args.add("-jar");
        args.add(maindirectory + sep + "lib" + sep + "stilts.jar");
        args.add(task);
        return args;
    }

    /**
     * A space goes before every element except the first, so [java, -jar, a.jar, plot2d] becomes
     * "java -jar a.jar plot2d". No quoting is added, so a printed title with spaces looks split
     * even though it is passed as one argument.
     */
    private static String joinArgs(Vector<String> args) {
        StringBuilder sb = new StringBuilder();
        for (String a : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(a);
        }
        return sb.toString();
    }
}
