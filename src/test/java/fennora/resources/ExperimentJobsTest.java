/*
 * Drives each experiment frame of the main window through its handlers: classification train, test
 * and run, regression train, test and run, and the photometric evaluation. The handlers are found
 * by reflection and run on the event thread. tables() writes three CSV tables into one static temp
 * folder and loads them into one shared FennoRa, so combo index 0 is twoclass.csv, 1 is train.csv
 * and 2 is test.csv. It also trains one classification and one regression network through
 * Experiment, so the Test and Run frames have weight and setup files to load. Each test picks a
 * table, fills fields, points textoutput at a fresh folder, then presses START and either waits
 * for the end dialog or checks that nothing ran. main and its lists grow across tests, so size
 * checks compare with a count taken at the start of the test.
 */
package fennora.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static fennora.resources.FennoRaTest.edt;
import static fennora.resources.FennoRaTest.field;
import static fennora.resources.FennoRaTest.type;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.ac.starlink.table.StarTable;

/**
 * Each START of the experiment frames, opened from the main window on tables made here: the
 * network program in target/lib runs and the frame shows what it wrote.
 */
class ExperimentJobsTest {

    @TempDir
    static File dir;
    /**
     * One main window for the whole class; its Tables, dlm and inputfiles lists keep what earlier
     * tests added.
     */
    static FennoRa main;
    /**
     * Paths of the trained weights and frozen setup files written in tables(); the Test and Run
     * tests copy them into a frame's weight and frozen fields.
     */
    static String clweights, clsetup, reweights, resetup;

    /** Table 0: three inputs and two one-hot class columns; 1 and 2: four magnitudes and a redshift. */
    @BeforeAll
    static void tables() throws Exception {
        // A fixed seed gives the same three tables on every run.
        Random r = new Random(5);
        PrintWriter cl = new PrintWriter(new File(dir, "twoclass.csv"));
        cl.println("x1,x2,x3,c0,c1");
        for (int i = 0; i < 60; i++) {
            // c alternates 0, 1 by row, so 30 rows fall in each class; the last two columns are
            // one-hot, e.g. row 1 has c = 1 and ends ",0,1", while row 0 ends ",1,0".
            int c = i % 2;
            cl.println((2 * c + r.nextGaussian() * 0.5) + "," + (r.nextGaussian() * 0.5 - c) + "," + r.nextDouble() + "," + (1 - c) + "," + c);
        }
        cl.close();
        // train.csv and test.csv use the same formula but continue one random stream, so their
        // values differ.
        for (String name : new String[]{"train.csv", "test.csv"}) {
            PrintWriter re = new PrintWriter(new File(dir, name));
            re.println("u,g,r,i,zspec");
            for (int i = 0; i < 60; i++) {
                // Each magnitude is a fixed function of z, with z in [0.05, 1.05); e.g. z = 0.5
                // gives u 20.5, g 21.0, r 21.75 and i 23.0.
                double z = 0.05 + r.nextDouble();
                re.println((20 + z) + "," + (20 + 2 * z) + "," + (20 + 3 * z + z * z) + "," + (21 + 4 * z) + "," + z);
            }
            re.close();
        }
        // invokeAndWait returns only after the constructor has run on the event thread, so main is
        // set before load is called.
        SwingUtilities.invokeAndWait(() -> main = new FennoRa());
        // The load order fixes the combo indices that every test uses.
        for (String name : new String[]{"twoclass.csv", "train.csv", "test.csv"}) {
            main.load(new File(dir, name), "csv");
        }
        // networks for the Test and Run frames, trained as the Train frames do
        Files.write(new File(dir, "cl.csv").toPath(), Files.readAllLines(new File(dir, "twoclass.csv").toPath()).subList(1, 61));
        // subList(1, 61) drops the header line and keeps the 60 data rows, as for cl.csv above.
        Files.write(new File(dir, "re.csv").toPath(), Files.readAllLines(new File(dir, "train.csv").toPath()).subList(1, 61));
        new File(dir, "nets/ex/cl").mkdirs();
        new File(dir, "nets/ex/re").mkdirs();
        String nets = new File(dir, "nets").getPath();
        // The 3, 2, 4 and 200 here equal the textneurons, textnumout, textfirsthidden and
        // textmaxits values that the classification tests type; the regression call likewise
        // matches their 4, 5 and 200.
        new Experiment().ClassificationTrain("0.001", "20", "0.01", "200", "3", "2", "1", "4", "0", dir + "/cl.csv", "0", "10", "702 none", nets);
        new Experiment().RegressionTrain("0.001", "20", "0.0001", "200", "4", "1", "5", "0", dir + "/re.csv", "0", "10", "702 none", nets);
        clweights = nets + "/ex/cl/trainedWeights.txt";
        clsetup = nets + "/ex/cl/frozen_train_net.txt";
        reweights = nets + "/ex/re/trainedWeights.txt";
        resetup = nets + "/ex/re/frozen_train_net.txt";
    }

    @AfterAll
    static void close() throws Exception {
        // A throwaway FennoRaTest disposes every open window, so the frames that all the tests
        // opened stay open until the class ends.
        new FennoRaTest().closeWindows();
    }

    @Test
    void classificationTrainShowsTheWholeConfusionMatrix() throws Exception {
        // edt runs the opener on the event thread and hands back the new frame.
        ClassificationTrain w = edt(main::classificationTrain);
        w.input.setSelectedIndex(0);
        // Handlers are called with a null ActionEvent; here the skip handler runs before the
        // fields are filled.
        call(w, "skipbuttonActionPerformed");
        fields(w, "textneurons", "3", "textnumout", "2", "textfirsthidden", "4", "textmaxits", "200");
        // A fresh output folder, kept so the trained weights can be looked for in it.
        File out = output(w, "cl");
        start(w);
        // The second argument prints the whole statistics text if the check fails.
        assertTrue(text(w, "stat").startsWith("Train set"), text(w, "stat"));
        assertTrue(text(w, "stat").contains("Confusion Matrix"));
        assertTrue(new File(out, "ex/cl/trainedWeights.txt").isFile());
    }

    @Test
    void classificationTestShowsTheTestConfusionMatrix() throws Exception {
        ClassificationTest w = edt(main::classificationTest);
        w.input.setSelectedIndex(0);
        call(w, "skipbuttonActionPerformed");
        fields(w, "textneurons", "3", "textnumout", "2", "textfirsthidden", "4");
        // Setting weight and frozen directly stands in for choosing the two files in the frame.
        w.weight = clweights;
        w.frozen = clsetup;
        output(w, "cl");
        start(w);
        assertTrue(text(w, "stat").startsWith("Test set"), text(w, "stat"));
        assertTrue(text(w, "stat").contains("Confusion Matrix"));
    }

    @Test
    void classificationRunWritesTheNetworkClasses() throws Exception {
        ClassificationRun w = edt(main::classificationRun);
        w.input.setSelectedIndex(0);
        fields(w, "textneurons", "3", "textnumout", "2", "textfirsthidden", "4");
        w.weight = clweights;
        w.frozen = clsetup;
        File out = output(w, "cl");
        start(w);
        // The 60 rows of twoclass.csv give 61 lines in run_output.txt.
        assertEquals(61, Files.readAllLines(new File(out, "ex/cl/run_output.txt").toPath()).size());
    }

    @Test
    void regressionTrainShowsStatisticsAndJoinsTheOutputTable() throws Exception {
        // Read first, because Tables already holds the tables from earlier tests; training must
        // add exactly one.
        int before = main.Tables.size();
        RegressionTrain w = edt(main::regressionTrain);
        w.input.setSelectedIndex(1);
        fields(w, "textneurons", "4", "textfirsthidden", "5", "textmaxits", "200");
        output(w, "re");
        start(w);
        assertTrue(text(w, "stat").startsWith("Statistics of"), text(w, "stat"));
        JTable table = (JTable) field(w, "outTable");
        // Index 5 is the sixth column, the one after u, g, r, i and zspec.
        assertEquals("output", table.getColumnName(5));
        assertEquals(before + 1, main.Tables.size());
        // dlm's last entry is the name of the table that training added.
        assertTrue(main.dlm.lastElement().toString().endsWith("_RegTrainOutput.txt"));
    }

    @Test
    void regressionTestShowsStatisticsOfTheTrainedWeights() throws Exception {
        int before = main.Tables.size();
        RegressionTest w = edt(main::regressionTest);
        w.input.setSelectedIndex(2);
        fields(w, "textneurons", "4", "textfirsthidden", "5");
        w.weight = reweights;
        w.frozen = resetup;
        output(w, "re");
        start(w);
        assertTrue(text(w, "stat").startsWith("Statistics of"), text(w, "stat"));
        // 60 is the row count of test.csv.
        assertTrue(text(w, "stat").contains("objects: 60"));
        assertEquals(before + 1, main.Tables.size());
    }

    @Test
    void regressionRunJoinsItsOutputToTheList() throws Exception {
        RegressionRun w = edt(main::regressionRun);
        w.input.setSelectedIndex(2);
        fields(w, "textneurons", "4", "textfirsthidden", "5");
        w.weight = reweights;
        w.frozen = resetup;
        output(w, "re");
        start(w);
        // After a run, the last entries of Tables and dlm are the run output.
        StarTable t = (StarTable) main.Tables.lastElement();
        assertEquals("run_output.txt", main.dlm.lastElement());
        assertEquals(60, t.getRowCount());
        // On the first row, column 1 and column 2 must lie within 0.3 of each other.
        assertEquals(((Number) t.getCell(0, 1)).doubleValue(), ((Number) t.getCell(0, 2)).doubleValue(), 0.3);
    }

    @Test
    void photoEvaluationTrainsTestsAndAddsZphot() throws Exception {
        PhotoEvaluation w = edt(main::photoEvaluation);
        // Trains on train.csv (index 1) and tests on test.csv (index 2).
        w.input.setSelectedIndex(1);
        w.inputtest.setSelectedIndex(2);
        fields(w, "textneurons", "4", "textfirsthidden", "5", "textmaxits", "200");
        output(w, "re");
        start(w);
        // The space before the line break follows "TRAIN STATISTICS" in the frame's text.
        assertTrue(text(w, "trainstat").contains("TRAIN STATISTICS \nStatistics of"), text(w, "trainstat"));
        assertTrue(text(w, "teststat").contains("TEST STATISTICS \nStatistics of"), text(w, "teststat"));
        assertEquals("zphot", ((JTable) field(w, "outTable")).getColumnName(5));
        assertTrue(main.dlm.lastElement().toString().endsWith("_FinalOutput.txt"));
    }

    @Test
    void emptyNeuronsFieldStopsTheRun() throws Exception {
        RegressionTrain w = edt(main::regressionTrain);
        w.input.setSelectedIndex(1);
        fields(w, "textneurons", "", "textfirsthidden", "5");
        File out = output(w, "re");
        // The handler is called directly instead of through start(), since the end dialog is not
        // expected to show.
        call(w, "startActionPerformed");
        // An empty task run through invokeAndWait lets events already queued by the handler finish
        // before the checks.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(((JLabel) field(w, "neuronwarn")).isVisible());
        assertFalse(((JDialog) field(w, "enddialog")).isVisible());
        assertFalse(new File(out, "ex/re/train_output.txt").exists());
        // trainditransizione.csv is the file defineClasses reads back from dir; it must not
        // appear.
        assertFalse(new File(dir, "trainditransizione.csv").exists());
    }

    @Test
    void statisticReportsBiasScatterAndOutliers() throws Exception {
        File csv = new File(dir, "stat.csv");
        // Worked case: the differences between the two value columns are 0.1, 0.0 and -0.4, so the
        // mean is -0.3 / 3 = -0.1; only |-0.4| exceeds 0.15, which is 1 of 3 rows, or 33.33%.
        Files.write(csv.toPath(), "1,1.0,0.9\n2,0.5,0.5\n3,0.2,0.6\n".getBytes());
        File report = new File(dir, "stat.txt");
        new Experiment().Statistic(csv.getPath(), report.getPath(), "0");
        String text = new String(Files.readAllBytes(report.toPath()));
        assertTrue(text.contains("objects: 3"));
        assertTrue(text.contains("target-output\n  mean    -0.100000\n"), text);
        assertTrue(text.contains("> 0.15:\n  1 (33.33%)"), text);
    }

    @Test
    void classificationRunWithoutWeightFileStopsAndRemovesItsTable() throws Exception {
        ClassificationRun w = edt(main::classificationRun);
        w.input.setSelectedIndex(0);
        fields(w, "textneurons", "3", "textnumout", "2", "textfirsthidden", "4");
        File out = output(w, "cl");
        // No weight or frozen path has been set, so START must stop before any dialog stays open.
        call(w, "startActionPerformed");
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(((JDialog) field(w, "startdialog")).isVisible());
        assertFalse(((JDialog) field(w, "enddialog")).isVisible());
        assertFalse(new File(dir, "runditransizione.csv").exists());
        assertFalse(new File(out, "ex/cl/run_output.txt").exists());
    }

    @Test
    void classificationTestWithoutWeightFileStopsAndRunsOnceChosen() throws Exception {
        ClassificationTest w = edt(main::classificationTest);
        w.input.setSelectedIndex(0);
        call(w, "skipbuttonActionPerformed");
        fields(w, "textneurons", "3", "textnumout", "2", "textfirsthidden", "4");
        output(w, "cl");
        call(w, "startActionPerformed");
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(((JDialog) field(w, "startdialog")).isVisible());
        assertFalse(((JDialog) field(w, "enddialog")).isVisible());
        // After the failed start, the same frame runs once the two files are given.
        w.weight = clweights;
        w.frozen = clsetup;
        start(w);
        assertTrue(text(w, "stat").startsWith("Test set"), text(w, "stat"));
    }

    @Test
    void noWeightFileStopsRegressionTestAndRunAndClosesTheWaitDialog() throws Exception {
        for (Object w : new Object[]{edt(main::regressionTest), edt(main::regressionRun)}) {
            ((JComboBox<?>) field(w, "input")).setSelectedIndex(2);
            fields(w, "textneurons", "4", "textfirsthidden", "5");
            output(w, "re");
            call(w, "startActionPerformed");
            SwingUtilities.invokeAndWait(() -> { });
            // The class name shows which of the two frames failed.
            assertFalse(((JDialog) field(w, "startdialog")).isVisible(), w.getClass().getName());
            assertFalse(((JDialog) field(w, "enddialog")).isVisible());
        }
        assertFalse(new File(dir, "testditransizione.csv").exists());
        assertFalse(new File(dir, "runditransizione.csv").exists());
    }

    @Test
    void classCountWithALetterKeepsConfirmOff() throws Exception {
        ClassificationTest w = edt(main::classificationTest);
        edt(() -> {
            // The digit in classtext is typed first; then a letter alone and a letter followed by
            // a digit must both leave Confirm disabled.
            type((JTextField) field(w, "classtext"), "2");
            type((JTextField) field(w, "inputtext"), "a");
            type((JTextField) field(w, "inputtext"), "a3");
            return null;
        });
        assertFalse(((JButton) field(w, "confirmbutton")).isEnabled());
    }

    @Test
    void aLetterBeforeADigitKeepsStartOffInTheRegressionFrames() throws Exception {
        for (Object w : new Object[]{edt(main::regressionTrain), edt(main::regressionTest), edt(main::regressionRun)}) {
            output(w, "re");
            edt(() -> {
                type((JTextField) field(w, "textfirsthidden"), "5");
                // Typing happens after the output folder is set, so only the "a4" entry can keep
                // START off.
                type((JTextField) field(w, "textneurons"), "a4");
                return null;
            });
            assertFalse(((JButton) field(w, "start")).isEnabled(), w.getClass().getName());
            assertEquals("Only integer", ((JLabel) field(w, "neuronwarn")).getText());
        }
    }

    @Test
    void aFailedNetworkRunEndsTheRegressionFramesWithoutATable() throws Exception {
        int before = main.Tables.size();
        RegressionTrain tr = edt(main::regressionTrain);
        tr.input.setSelectedIndex(1);
        // Nine input neurons are given for a table of five columns.
        fields(tr, "textneurons", "9", "textfirsthidden", "5");
        RegressionTest t = edt(main::regressionTest);
        t.input.setSelectedIndex(2);
        fields(t, "textneurons", "4", "textfirsthidden", "5");
        // The setup file is given in place of the weights as well.
        t.weight = resetup;
        t.frozen = resetup;
        RegressionRun r = edt(main::regressionRun);
        r.input.setSelectedIndex(2);
        fields(r, "textneurons", "4", "textfirsthidden", "5");
        r.weight = resetup;
        r.frozen = resetup;
        for (Object w : new Object[]{tr, t, r}) {
            output(w, "re");
            call(w, "startActionPerformed");
            SwingUtilities.invokeAndWait(() -> { });
            assertFalse(((JDialog) field(w, "enddialog")).isVisible(), w.getClass().getName());
            assertFalse(((JDialog) field(w, "startdialog")).isVisible());
        }
        // A failed run adds nothing to Tables or inputfiles.
        assertEquals(before, main.Tables.size());
        assertEquals(before, main.inputfiles.size());
    }

    @Test
    void photoEvaluationFailedTrainingShowsNoCompletion() throws Exception {
        PhotoEvaluation w = edt(main::photoEvaluation);
        w.input.setSelectedIndex(1);
        w.inputtest.setSelectedIndex(2);
        // six input neurons for five columns: the network program fails and writes no output
        fields(w, "textneurons", "6", "textfirsthidden", "5");
        output(w, "re");
        call(w, "startActionPerformed");
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(((JDialog) field(w, "enddialog")).isVisible());
        assertFalse(((JDialog) field(w, "startdialog")).isVisible());
    }

    @Test
    void photoEvaluationSpaceInTheOutputPathClosesPleaseWait() throws Exception {
        PhotoEvaluation w = edt(main::photoEvaluation);
        w.input.setSelectedIndex(1);
        w.inputtest.setSelectedIndex(2);
        fields(w, "textneurons", "4", "textfirsthidden", "5");
        ((JLabel) field(w, "textoutput")).setText(new File(output(w, "re"), "out put").getPath());
        // The output path holds a space ("out put"): the warning dialog must show and neither
        // class file may be written.
        call(w, "startActionPerformed");
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(((JDialog) field(w, "warning")).isVisible());
        assertFalse(((JDialog) field(w, "startdialog")).isVisible());
        assertFalse(new File(dir, "trainditransizione.csv").exists());
        assertFalse(new File(dir, "testditransizione.csv").exists());
    }

    /** OK before Confirm does nothing; a second Confirm replaces the occurrence tabs of the first. */
    @Test
    void defineClassesTakesTheLastConfirm() throws Exception {
        // Run for both classification frames, each writing its own file in dir.
        defineClasses(edt(main::classificationTrain), "trainditransizione.csv");
        defineClasses(edt(main::classificationTest), "testditransizione.csv");
    }

    /**
     * OK pressed before any Confirm must do nothing; Confirm with 4 inputs and then Confirm with 3
     * must leave only the tabs of the second. Tabs 0 and 1 then get class items 1 and 2, which the
     * first two rows show as ",1,0" and ",0,1".
     */
    static void defineClasses(Object w, String csv) throws Exception {
        edt(() -> {
            type((JTextField) field(w, "inputtext"), "3");
            type((JTextField) field(w, "classtext"), "2");
            ((JButton) field(w, "finish")).doClick();
            type((JTextField) field(w, "inputtext"), "4");
            ((JButton) field(w, "confirmbutton")).doClick();
            type((JTextField) field(w, "inputtext"), "3");
            ((JButton) field(w, "confirmbutton")).doClick();
            // The cast is unchecked; selections holds one tab per occurrence found at Confirm.
            Vector<selection> tabs = (Vector<selection>) field(w, "selections");
            tabs.get(0).classbox.setSelectedIndex(1);
            tabs.get(1).classbox.setSelectedIndex(2);
            ((JButton) field(w, "finish")).doClick();
            return null;
        });
        List<String> rows = Files.readAllLines(new File(dir, csv).toPath());
        // 60 lines with no header, one per data row of the table.
        assertEquals(60, rows.size());
        assertTrue(rows.get(0).endsWith(",1,0") && rows.get(1).endsWith(",0,1"), rows.get(0));
        // Deleted so that the tests which assert this file is absent still hold when run
        // afterwards.
        new File(dir, csv).delete();
    }

    /** The folder button's work without its chooser: out is a fresh folder holding ex/cl or ex/re. */
    static File output(Object w, String kind) throws Exception {
        // A new folder inside dir for every call, so outputs of different frames and tests never
        // mix.
        File out = Files.createTempDirectory(dir.toPath(), "out").toFile();
        // ex/cl or ex/re is where the tests look for the network's files.
        new File(out, "ex/" + kind).mkdirs();
        JLabel label = (JLabel) field(w, "textoutput");
        label.setText(out.getPath());
        label.setVisible(true);
        return out;
    }

    /** Presses START and closes the "Experiment Completed" dialog once it shows. */
    static void start(Object w) throws Exception {
        call(w, "startActionPerformed");
        JDialog end = (JDialog) field(w, "enddialog");
        // Polls from the test thread every 100 ms for up to 120 s, leaving the event thread free
        // for the frame's work.
        long stop = System.currentTimeMillis() + 120000;
        while (!end.isVisible() && System.currentTimeMillis() < stop) {
            Thread.sleep(100);
        }
        // Fails if the end dialog never showed within the deadline.
        assertTrue(end.isVisible(), "the run did not end");
        // Hidden on the event thread; the empty task after it drains events that the hiding
        // queued.
        SwingUtilities.invokeAndWait(() -> end.setVisible(false));
        SwingUtilities.invokeAndWait(() -> { });
    }

    static void call(Object w, String handler) throws Exception {
        // getDeclaredMethod searches only the frame's own class, so the handler must be declared
        // there and take an ActionEvent.
        Method m = w.getClass().getDeclaredMethod(handler, ActionEvent.class);
        m.setAccessible(true);
        edt(() -> m.invoke(w, (ActionEvent) null));
    }

    /**
     * Arguments come in name, text pairs; an odd count runs past the end of the array.
     */
    static void fields(Object w, String... nameText) throws Exception {
        for (int i = 0; i < nameText.length; i += 2) {
            ((JTextField) field(w, nameText[i])).setText(nameText[i + 1]);
        }
    }

    static String text(Object w, String area) throws Exception {
        return ((JTextArea) field(w, area)).getText();
    }
}
