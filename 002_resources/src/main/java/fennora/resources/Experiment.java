package fennora.resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Class that runs the neural-network experiments: each run method starts the network program
 * <maindirectory>/lib/mlpnet.jar as a separate process with the frame's parameters and waits
 * for it. The program writes its results into out/ex/cl (classification) or out/ex/re
 * (regression). Statistic writes the statistics report of a regression output.
 */
public class Experiment {

    /**
     * Set again on each netCommand call. If the code location cannot be converted, the previous
     * value is used, or null on the first call.
     */
    public String maindirectory;
    String sep = File.separator;

    /**
     * Every argument goes to the program unchecked as key=value text, and the program parses it.
     */
    public void ClassificationTrain(String decay, String restarts, String wstep, String maxits,
            String ineur, String numout, String hidden, String first, String second, String inpath,
            String kflag, String kvalue, String weight, String out) throws InterruptedException {
        Vector<String> args = netCommand("train", "cl", ineur, hidden, first, second, inpath, out);
        // Only classification passes numout; the regression calls have no such key.
        args.add("numout=" + numout);
        trainArgs(args, decay, restarts, wstep, maxits, kflag, kvalue, weight);
        execute(args);
    }

    public void ClassificationTest(String numout, String ineur, String hidden, String first,
            String second, String inpath, String weight, String frozen, String out) throws InterruptedException {
        Vector<String> args = netCommand("test", "cl", ineur, hidden, first, second, inpath, out);
        args.add("numout=" + numout);
        executeTrained(args, weight, frozen);
    }

    public void ClassificationRun(String numout, String ineur, String hidden, String first,
            String second, String inpath, String weight, String frozen, String out) throws InterruptedException {
        Vector<String> args = netCommand("run", "cl", ineur, hidden, first, second, inpath, out);
        args.add("numout=" + numout);
        executeTrained(args, weight, frozen);
    }

    public void RegressionTrain(String decay, String restarts, String wstep, String maxits,
            String ineur, String hidden, String first, String second, String inpath,
            String kflag, String kvalue, String weight, String out) throws InterruptedException {
        Vector<String> args = netCommand("train", "re", ineur, hidden, first, second, inpath, out);
        trainArgs(args, decay, restarts, wstep, maxits, kflag, kvalue, weight);
        execute(args);
    }

    public void RegressionTest(String ineur, String hidden, String first, String second,
            String inpath, String weight, String frozen, String out) throws InterruptedException {
        Vector<String> args = netCommand("test", "re", ineur, hidden, first, second, inpath, out);
        executeTrained(args, weight, frozen);
    }

    public void RegressionRun(String ineur, String hidden, String first, String second,
            String inpath, String weight, String frozen, String out) throws InterruptedException {
        Vector<String> args = netCommand("run", "re", ineur, hidden, first, second, inpath, out);
        executeTrained(args, weight, frozen);
    }

    /** Test and Run: the network read back from the weights and setup files that Train wrote. */
    private void executeTrained(Vector<String> args, String weight, String frozen) throws InterruptedException {
        args.add("weights=" + weight);
        args.add("setup=" + frozen);
        execute(args);
    }

    /**
     * Writes the statistics of one target/output pair of a regression output, read from its
     * headerless csv copy (columns: row id, then target and network output in turn). flag is the
     * index of the pair, "0" for the target in column 1 and the output in column 2.
     */
    public void Statistic(String inCsv, String statOut, String flag) throws IOException {
        // Pair p uses columns 1+2p and 2+2p, e.g. pair 1 is columns 3 and 4. A flag that is not a
        // number throws NumberFormatException.
        int pair = Integer.parseInt(flag.trim());
        Vector<double[]> rows = new Vector<double[]>();
        BufferedReader in = new BufferedReader(new FileReader(inCsv));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                // Blank lines are skipped. A line with too few cells throws
                // ArrayIndexOutOfBoundsException, and a cell that is not a number throws
                // NumberFormatException.
                if (line.trim().length() > 0) {
                    String[] cells = line.split(",");
                    rows.add(new double[]{Double.parseDouble(cells[1 + 2 * pair].trim()),
                        Double.parseDouble(cells[2 + 2 * pair].trim())});
                }
            }
        } finally {
            in.close();
        }
        int n = rows.size();
        double[] res = new double[n];
        double[] norm = new double[n];
        int outliers = 0;
        for (int i = 0; i < n; i++) {
            double target = rows.get(i)[0];
            res[i] = target - rows.get(i)[1];
            // Normalised residual, e.g. target 0.5 and output 0.44 give 0.06 / 1.5 = 0.04. A
            // target of -1 gives an infinite or NaN value.
            norm[i] = res[i] / (1 + target);
            // The outlier cut of 0.15 is repeated in the report text, so both must change
            // together.
            if (Math.abs(norm[i]) > 0.15) {
                outliers++;
            }
        }
        PrintWriter w = new PrintWriter(new FileWriter(statOut));
        try {
            w.println("Statistics of " + new File(inCsv).getName());
            w.println("objects: " + n);
            statLines(w, "target-output", res);
            statLines(w, "(target-output)/(1+target)", norm);
            w.println("outliers, |(target-output)/(1+target)| > 0.15:");
            // Zero rows give 0% here instead of a division by zero. Locale.US keeps a dot as the
            // decimal sign whatever the default locale is.
            w.println(String.format(Locale.US, "  %d (%.2f%%)", outliers, n == 0 ? 0.0 : 100.0 * outliers / n));
        } finally {
            w.close();
        }
    }

    private static void statLines(PrintWriter w, String name, double[] d) {
        int n = d.length;
        double sum = 0, sq = 0;
        for (double v : d) {
            sum += v;
            sq += v * v;
        }
        // With no rows, the mean and every line below come out NaN.
        double mean = sum / n;
        double med = median(d);
        double[] dev = new double[n];
        for (int i = 0; i < n; i++) {
            dev[i] = Math.abs(d[i] - med);
        }
        double mad = median(dev);
        w.println(name);
        w.println(String.format(Locale.US, "  mean   %10.6f", mean));
        // Population sigma from mean(x²) − mean². max(0, …) keeps rounding from giving the square
        // root a tiny negative number.
        w.println(String.format(Locale.US, "  sigma  %10.6f", Math.sqrt(Math.max(0, sq / n - mean * mean))));
        w.println(String.format(Locale.US, "  rms    %10.6f", Math.sqrt(sq / n)));
        w.println(String.format(Locale.US, "  median %10.6f", med));
        w.println(String.format(Locale.US, "  MAD    %10.6f", mad));
        // 1.4826 × MAD estimates sigma for normally distributed values, e.g. MAD 0.02 gives NMAD
        // 0.0297.
        w.println(String.format(Locale.US, "  NMAD   %10.6f", 1.4826 * mad));
    }

    private static double median(double[] d) {
        // Sorts a copy, so the caller's array keeps its order. An even count averages the two
        // middle values, e.g. {1, 3, 4, 9} gives 3.5.
        double[] s = d.clone();
        Arrays.sort(s);
        int n = s.length;
        return n == 0 ? Double.NaN : (n % 2 == 1 ? s[n / 2] : (s[n / 2 - 1] + s[n / 2]) / 2);
    }

    /**
     * Starts the command line of the network program, java -jar <maindirectory>/lib/mlpnet.jar
     * task type=cl|re key=value..., with the keys every task shares.
     */
    private Vector<String> netCommand(String task, String type, String ineur, String hidden,
            String first, String second, String inpath, String out) {
        // maindirectory is the parent of the jar or class directory this class was loaded from,
        // as in Plot.
        CodeSource codeSource = Experiment.class.getProtectionDomain().getCodeSource();
        try {
            // toURI decodes escapes such as %20, so a path with spaces still works.
            File jarFile = new File(codeSource.getLocation().toURI().getPath());
            // For a jar this is its folder; for a class directory it is the folder above it.
            maindirectory = jarFile.getParentFile().getPath();
        } catch (URISyntaxException ex) {
            Logger.getLogger(Experiment.class.getName()).log(Level.SEVERE, null, ex);
        }
        Vector<String> args = new Vector<String>();
        // A new JVM found through PATH, separate from this one.
        args.add("java");
        args.add("-jar");
        args.add(maindirectory + sep + "lib" + sep + "mlpnet.jar");
        args.add(task);
        args.add("type=" + type);
        args.add("ineur=" + ineur);
        args.add("hidden=" + hidden);
        args.add("first=" + first);
        args.add("second=" + second);
        args.add("in=" + inpath);
        args.add("out=" + out);
        return args;
    }

    /** weight is "702 none" (random start) or "704 path" (start from those weights). */
    private static void trainArgs(Vector<String> args, String decay, String restarts, String wstep,
            String maxits, String kflag, String kvalue, String weight) {
        args.add("decay=" + decay);
        args.add("restarts=" + restarts);
        args.add("wstep=" + wstep);
        args.add("maxits=" + maxits);
        args.add("kfold=" + kflag);
        args.add("k=" + kvalue);
        args.add("weights=" + weight);
    }

    /**
     * Runs the program and waits for it. Its output goes to this program's console; a failure to
     * start or a non-zero exit is logged, and the frames then find no result files.
     */
    private void execute(Vector<String> args) throws InterruptedException {
        System.out.println(args);
        try {
            // inheritIO sends the child's output to this console, so its output pipes cannot fill
            // up and block waitFor.
            Process proc = new ProcessBuilder(args).inheritIO().start();
            // Blocks the calling thread until the program ends. An interrupt is passed on to the
            // caller as InterruptedException.
            int status = proc.waitFor();
            // A non-zero exit is only logged; the caller gets no error.
            if (status != 0) {
                Logger.getLogger(Experiment.class.getName()).log(Level.SEVERE, "network program exit status {0}", status);
            }
        } catch (IOException ex) {
            // For example, java not found on PATH; this is only logged.
            Logger.getLogger(Experiment.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
