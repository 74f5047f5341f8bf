/*
 * Stand-in for the neural-network program that fennora.resources.Experiment starts; the original
 * program is outside code that no registry serves. Built to target/lib/mlpnet.jar and run as
 *   java -jar lib/mlpnet.jar train|test|run type=cl|re ineur= hidden= first= second= in= out=
 *        [numout=] [decay= restarts= wstep= maxits= kfold= k=] weights= [setup=]
 * It reads the headerless CSV "in" (the first ineur columns are the inputs, the rest the targets:
 * one-hot class columns for type=cl) and hands the learning to Weka's MultilayerPerceptron, one
 * network for classification and one per target column for regression, with one or two hidden
 * layers of first and second neurons. maxits bounds the training epochs, training stops early
 * once the mean squared error on the training set falls below wstep, kfold=1 adds a k-fold
 * cross-validation, and weights "704 <file>" goes on training from the networks in that file
 * ("702 none" starts from random weights). decay and restarts belong to a quasi-Newton learning
 * that backpropagation lacks; they are only recorded in the setup file.
 * Writes into out/ex/cl or out/ex/re: trainedWeights.txt (the serialized networks) and
 * frozen_train_net.txt (the setup, as key=value lines) on train; trainTestConfMatrix.txt,
 * testConfMatrix.txt (classification) or train_output.txt, test_output.txt (regression) on
 * train and test; run_output.txt on run. The *_output.txt files are ASCII tables with columns
 * id, then target and network output for each target (class numbers for classification;
 * target NaN where the CSV holds no target), so the first output is column index 2.
 */
package mlpnet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import weka.classifiers.Evaluation;
import weka.classifiers.functions.MultilayerPerceptron;
import weka.classifiers.functions.neural.NeuralConnection;
import weka.classifiers.functions.neural.NeuralNode;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.SerializationHelper;
import weka.core.Utils;

public class MlpNet {

    public static void main(String[] args) throws Exception {
        String task = args[0];
        Map<String, String> p = new HashMap<String, String>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            p.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        boolean cl = "cl".equals(p.get("type"));
        File dir = new File(new File(p.get("out"), "ex"), p.get("type"));
        dir.mkdirs();
        int ineur = Integer.parseInt(p.get("ineur").trim());
        List<double[]> rows = readCsv(p.get("in"));
        MultilayerPerceptron[] nets;
        int ntarget;
        if (task.equals("train")) {
            ntarget = cl ? Integer.parseInt(p.get("numout").trim()) : rows.get(0).length - ineur;
            String[] w = p.get("weights").trim().split("\\s+");
            nets = w[0].equals("704") ? load(w[1]) : new MultilayerPerceptron[cl ? 1 : ntarget];
            Properties setup = new Properties();
            for (String key : new String[]{"type", "ineur", "hidden", "first", "second", "decay", "restarts", "wstep", "maxits"}) {
                setup.setProperty(key, p.get(key));
            }
            setup.setProperty("targets", "" + ntarget);
            FileWriter sw = new FileWriter(new File(dir, "frozen_train_net.txt"));
            setup.store(sw, "network setup");
            sw.close();
        } else {
            Properties setup = new Properties();
            FileReader sr = new FileReader(p.get("setup"));
            setup.load(sr);
            sr.close();
            ntarget = Integer.parseInt(setup.getProperty("targets"));
            nets = load(p.get("weights"));
        }
        StringBuilder report = new StringBuilder();
        double[][] out = new double[rows.size()][];
        for (int t = 0; t < nets.length; t++) {
            Instances data = instances(rows, ineur, cl, ntarget, t);
            if (task.equals("train")) {
                if (p.get("kfold").equals("1")) {
                    report.append(crossValidate(data, p, Integer.parseInt(p.get("k").trim())));
                }
                nets[t] = fit(data, p, nets[t]);
            }
            if (cl && !task.equals("run")) {
                Evaluation ev = new Evaluation(data);
                ev.evaluateModel(nets[t], data);
                report.insert(0, (task.equals("train") ? "Train set" : "Test set") + ev.toSummaryString() + ev.toMatrixString() + "\n");
            }
            for (int r = 0; r < rows.size(); r++) {
                if (t == 0) {
                    out[r] = new double[2 * nets.length];
                }
                Instance in = data.instance(r);
                out[r][2 * t] = in.classIsMissing() ? Double.NaN : in.classValue() + (cl ? 1 : 0);
                out[r][2 * t + 1] = nets[t].classifyInstance(in) + (cl ? 1 : 0);
            }
        }
        System.out.print(report);
        if (task.equals("train")) {
            SerializationHelper.write(new File(dir, "trainedWeights.txt").getPath(), nets);
        }
        if (cl && !task.equals("run")) {
            write(new File(dir, task.equals("train") ? "trainTestConfMatrix.txt" : "testConfMatrix.txt"), report.toString());
        } else {
            StringBuilder table = new StringBuilder("# id");
            for (int t = 0; t < nets.length; t++) {
                table.append(" target" + (t + 1) + " output" + (t + 1));
            }
            for (int r = 0; r < rows.size(); r++) {
                table.append("\n" + (r + 1));
                for (double v : out[r]) {
                    table.append(" " + (cl && !Double.isNaN(v) ? "" + (int) v : "" + v));
                }
            }
            write(new File(dir, task + "_output.txt"), table + "\n");
        }
    }

    /** One Weka data set: the inputs and, as class, the class number (cl) or target column t. */
    static Instances instances(List<double[]> rows, int ineur, boolean cl, int ntarget, int t) {
        ArrayList<Attribute> attrs = new ArrayList<Attribute>();
        for (int i = 0; i < ineur; i++) {
            attrs.add(new Attribute("in" + (i + 1)));
        }
        List<String> classes = new ArrayList<String>();
        for (int c = 1; c <= ntarget; c++) {
            classes.add("class" + c);
        }
        attrs.add(cl ? new Attribute("class", classes) : new Attribute("target"));
        Instances data = new Instances("net", attrs, rows.size());
        data.setClassIndex(ineur);
        for (double[] row : rows) {
            double[] v = new double[ineur + 1];
            System.arraycopy(row, 0, v, 0, ineur);
            if (row.length < ineur + (cl ? ntarget : t + 1)) {
                v[ineur] = Utils.missingValue();
            } else if (cl) {
                v[ineur] = Utils.maxIndex(java.util.Arrays.copyOfRange(row, ineur, ineur + ntarget));
            } else {
                v[ineur] = row[ineur + t];
            }
            data.add(new DenseInstance(1.0, v));
        }
        return data;
    }

    /**
     * Trains a new network for at most maxits epochs or until the error is below wstep; with a
     * stored network (weights "704 <file>") it gets that network's layers and starts from its weights.
     */
    static MultilayerPerceptron fit(Instances data, Map<String, String> p, MultilayerPerceptron start) throws Exception {
        MultilayerPerceptron net = new MultilayerPerceptron();
        net.setHiddenLayers(start != null ? start.getHiddenLayers() : p.get("hidden").trim().equals("2") ? p.get("first").trim() + "," + p.get("second").trim() : p.get("first").trim());
        net.setTrainingTime(Integer.parseInt(p.get("maxits").trim()));
        double threshold = Double.parseDouble(p.get("wstep").trim());
        net.initializeClassifier(data);
        if (start != null) {
            // Weka offers no setter for the weights: they are copied node by node into the
            // arrays its nodes hand out.
            Field nodes = MultilayerPerceptron.class.getDeclaredField("m_neuralNodes");
            nodes.setAccessible(true);
            NeuralConnection[] from = (NeuralConnection[]) nodes.get(start);
            NeuralConnection[] to = (NeuralConnection[]) nodes.get(net);
            for (int i = 0; i < to.length; i++) {
                double[] w = ((NeuralNode) from[i]).getWeights();
                System.arraycopy(w, 0, ((NeuralNode) to[i]).getWeights(), 0, w.length);
            }
        }
        while (net.next() && error(net, data) >= threshold) {
        }
        net.done();
        return net;
    }

    /** Mean squared error of the network output against the target (one-hot for classes). */
    static double error(MultilayerPerceptron net, Instances data) throws Exception {
        double sum = 0;
        for (Instance in : data) {
            double[] dist = net.distributionForInstance(in);
            for (int k = 0; k < dist.length; k++) {
                double target = data.classAttribute().isNominal() ? (k == (int) in.classValue() ? 1 : 0) : in.classValue();
                sum += (dist[k] - target) * (dist[k] - target);
            }
        }
        return sum / data.numInstances();
    }

    static String crossValidate(Instances data, Map<String, String> p, int k) throws Exception {
        Instances r = new Instances(data);
        r.randomize(new Random(1));
        if (r.classAttribute().isNominal()) {
            r.stratify(k);
        }
        Evaluation ev = new Evaluation(r);
        for (int i = 0; i < k; i++) {
            ev.evaluateModel(fit(r.trainCV(k, i), p, null), r.testCV(k, i));
        }
        return k + "-fold cross-validation" + ev.toSummaryString() + (r.classAttribute().isNominal() ? ev.toMatrixString() : "") + "\n";
    }

    static MultilayerPerceptron[] load(String file) throws Exception {
        return (MultilayerPerceptron[]) SerializationHelper.read(file);
    }

    static List<double[]> readCsv(String file) throws IOException {
        List<double[]> rows = new ArrayList<double[]>();
        BufferedReader in = new BufferedReader(new FileReader(file));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().length() > 0) {
                String[] cells = line.split(",");
                double[] row = new double[cells.length];
                for (int i = 0; i < cells.length; i++) {
                    row[i] = Double.parseDouble(cells[i].trim());
                }
                rows.add(row);
            }
        }
        in.close();
        return rows;
    }

    static void write(File file, String text) throws IOException {
        PrintWriter w = new PrintWriter(new FileWriter(file));
        w.print(text);
        w.close();
    }
}
