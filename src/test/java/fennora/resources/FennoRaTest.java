/*
 * Checks the main window's work: loading a file into four parallel lists (inputfiles, dlm, format,
 * Tables), viewing a table, splitting it, NotaNumber cleaning, opening tools on the same lists,
 * and turning a target column into one-hot classes. It also holds the static helpers edt, field,
 * type and button and the window-closing method that ExperimentJobsTest and PlotWindowTest reuse.
 * Each test builds its own FennoRa from files in its own temp folder, and every window is disposed
 * after each test.
 */
package fennora.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.ac.starlink.table.ArrayColumn;
import uk.ac.starlink.table.ColumnStarTable;
import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableFactory;
import uk.ac.starlink.table.StarTableOutput;

/** The main window's jobs: load, view, split, Not a Number, and opening the tools on the list. */
class FennoRaTest {

    /**
     * An instance field, so each test gets its own folder.
     */
    @TempDir
    Path dir;

    /**
     * Disposes every window the JVM knows, on the event thread; the other test classes call it
     * through a new FennoRaTest.
     */
    @AfterEach
    void closeWindows() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /**
     * Runs the job on the event thread and waits for it. A checked or runtime exception is caught
     * there and rethrown as is, rather than as invokeAndWait's InvocationTargetException; an Error
     * such as a failed assertion still arrives wrapped in one.
     */
    static <T> T edt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception ex) {
                error.set(ex);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** A main window holding one ASCII table: a b target, four rows. */
    FennoRa withAsciiTable() throws Exception {
        // The "#" line names the columns a, b and target; the target column holds 0, 1, 0, 2, so
        // it has three distinct values.
        File f = dir.resolve("cat.txt").toFile();
        Files.writeString(f.toPath(), "# a b target\n1 10 0\n2 20 1\n3 30 0\n4 40 2\n");
        return edt(() -> {
            FennoRa fr = new FennoRa();
            fr.load(f, "ascii");
            return fr;
        });
    }

    /**
     * Depth-first through nested containers; returns the first button with exactly this text, or
     * null.
     */
    static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                return (AbstractButton) k;
            }
            if (k instanceof Container) {
                AbstractButton b = button((Container) k, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    static Object field(Object o, String name) throws Exception {
        // Only fields declared by the object's own runtime class are found; one from a superclass
        // throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Sets the text as typed, so the field's key handler runs. */
    static void type(JTextField f, String text) {
        // setText alone fires no key listeners, so a KEY_RELEASED event carrying the text's last
        // character is passed to each listener by hand. Empty text would fail at charAt(-1).
        f.setText(text);
        KeyEvent key = new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, text.charAt(text.length() - 1));
        for (KeyListener l : f.getKeyListeners()) {
            l.keyReleased(key);
        }
    }

    @Test
    void loadAddsARandomAccessTableToTheFourLists() throws Exception {
        FennoRa fr = withAsciiTable();
        assertEquals(List.of(dir.resolve("cat.txt").toString()), fr.inputfiles);
        assertEquals("cat.txt", fr.dlm.get(0));
        assertEquals("ascii", fr.format.get(0));
        // Row 1, column 1 is b in the second row, which is 20.
        assertEquals(20, ((Number) ((StarTable) fr.Tables.get(0)).getCell(1, 1)).intValue());
    }

    @Test
    void viewShowsTheTableWithRowNumbers() throws Exception {
        FennoRa fr = withAsciiTable();
        edt(() -> {
            TableWindow win = fr.view(0);
            assertEquals("cat.txt", win.getTitle());
            assertEquals(4, win.jTable1.getRowCount());
            assertEquals("b", win.jTable1.getColumnName(1));
            JTable rows = (JTable) ((JScrollPane) win.getContentPane().getComponent(0)).getRowHeader().getView();
            assertEquals(4, rows.getRowCount());
            // The row header counts from 1, so its row 2 shows 3.
            assertEquals(3, rows.getValueAt(2, 0));
            return null;
        });
    }

    @Test
    void toolsOpenOnTheSharedListsWithTheTablesInTheirCombo() throws Exception {
        FennoRa fr = withAsciiTable();
        edt(() -> {
            ClassificationTrain ctrain = fr.classificationTrain();
            // assertSame requires the very same list objects, so a table added by a tool shows up
            // in the main window.
            assertSame(fr.Tables, ctrain.Tables);
            assertSame(fr.dlm, ctrain.dlm);
            assertFalse(ctrain.start.isEnabled());
            assertFalse(ctrain.textneurons.isEnabled());
            ClassificationTest ctest = fr.classificationTest();
            assertFalse(ctest.frozenbutton.isEnabled());
            PhotoEvaluation photo = fr.photoEvaluation();
            assertEquals("cat.txt", photo.inputtest.getItemAt(0));
            assertSame(fr.format, photo.format);
            // Every tool's input combo lists the single loaded table.
            JComboBox[] combos = {ctrain.input, ctest.input, fr.classificationRun().input, fr.regressionTrain().input,
                fr.regressionTest().input, fr.regressionRun().input, photo.input, fr.notaNumber().input};
            for (JComboBox c : combos) {
                assertEquals(1, c.getItemCount());
                assertEquals("cat.txt", c.getItemAt(0));
            }
            return null;
        });
    }

    @Test
    void notaNumberAddsTheCleanedTableInTheSourceFormat() throws Exception {
        File f = dir.resolve("mags.fits").toFile();
        // -99 marks u in row 1 and z in row 2; removing both rows leaves rows 0 and 3, so the
        // clean u at row 1 is 23.5.
        ColumnStarTable t = ColumnStarTable.makeTableWithRows(4);
        t.addColumn(ArrayColumn.makeColumn("u", new double[] {21.5, -99, 22.5, 23.5}));
        t.addColumn(ArrayColumn.makeColumn("z", new double[] {0.1, 0.2, -99, 0.4}));
        new StarTableOutput().writeStarTable(t, f.getPath(), "fits");
        FennoRa fr = edt(() -> {
            FennoRa w = new FennoRa();
            w.load(f, "fits");
            NotaNumber nan = w.notaNumber();
            button(nan.getContentPane(), "Remove all Nan").doClick();
            return w;
        });
        // An empty task lets the work queued by the click finish before the lists are read.
        edt(() -> null);
        assertEquals(2, fr.Tables.size());
        assertEquals("fits", fr.format.get(1));
        StarTable clean = (StarTable) fr.Tables.get(1);
        assertEquals(2, clean.getRowCount());
        assertEquals(23.5, ((Number) clean.getCell(1, 0)).doubleValue());
        // Reads back the file whose path the new table added to inputfiles.
        StarTable written = new StarTableFactory(true).makeStarTable(fr.inputfiles.get(1), "fits");
        assertEquals(2, written.getRowCount());
    }

    @Test
    void notaNumberStartStaysOffWhileTheLimitHoldsANonDigit() throws Exception {
        FennoRa fr = withAsciiTable();
        edt(() -> {
            NotaNumber nan = fr.notaNumber();
            type((JTextField) field(nan, "maxnan"), "a1");
            type((JTextField) field(nan, "nansymbol"), "-99");
            assertFalse(((AbstractButton) field(nan, "startbutton")).isEnabled());
            return null;
        });
    }

    @Test
    void notaNumberStartReadsABlankCellAsNoNan() throws Exception {
        File f = dir.resolve("blank.csv").toFile();
        // Three data rows; the second holds -99 and a blank cell. With the limit at 0, two rows
        // remain.
        Files.writeString(f.toPath(), "u,n\n21.5,1\n-99,\n22.5,3\n");
        FennoRa fr = edt(() -> {
            FennoRa w = new FennoRa();
            w.load(f, "csv");
            NotaNumber nan = w.notaNumber();
            type((JTextField) field(nan, "maxnan"), "0");
            button(nan.getContentPane(), "START").doClick();
            return w;
        });
        edt(() -> null);
        assertEquals(2, fr.Tables.size());
        assertEquals(2, ((StarTable) fr.Tables.get(1)).getRowCount());
    }

    @Test
    void notaNumberWritesNoTableWithBothBoxesUnticked() throws Exception {
        FennoRa fr = withAsciiTable();
        edt(() -> {
            NotaNumber nan = fr.notaNumber();
            ((AbstractButton) field(nan, "inputcheck")).doClick();
            ((AbstractButton) field(nan, "outcheck")).doClick();
            type((JTextField) field(nan, "maxnan"), "0");
            button(nan.getContentPane(), "START").doClick();
            return null;
        });
        edt(() -> null);
        assertEquals(1, fr.Tables.size());
    }

    @Test
    void splitWritesTheFirstShareAndTheRest() throws Exception {
        File f = dir.resolve("ten.txt").toFile();
        StringBuilder sb = new StringBuilder("# x\n");
        for (int i = 0; i < 10; i++) {
            sb.append(i).append('\n');
        }
        Files.writeString(f.toPath(), sb);
        FennoRa fr = edt(() -> {
            FennoRa w = new FennoRa();
            w.load(f, "ascii");
            return w;
        });
        String a = dir.resolve("a.txt").toString();
        String b = dir.resolve("b.txt").toString();
        // 66.6% of 10 rows is 6.66; the first file gets 6 rows and the second gets the other 4,
        // starting at the value 6.
        fr.splitTable(0, 66.6, a, b);
        StarTable first = new StarTableFactory(true).makeStarTable(a, "ascii");
        StarTable second = new StarTableFactory(true).makeStarTable(b, "ascii");
        assertEquals(6, first.getRowCount());
        assertEquals(4, second.getRowCount());
        assertEquals(6, ((Number) second.getCell(0, 0)).intValue());
    }

    @Test
    void defineClassesWritesOneHotClassesAndDropsTheFirstChoice() throws Exception {
        FennoRa fr = withAsciiTable();
        edt(() -> {
            ClassificationTrain w = fr.classificationTrain();
            // Two input columns, a and b, and two classes.
            type((JTextField) field(w, "inputtext"), "2");
            type((JTextField) field(w, "classtext"), "2");
            ((AbstractButton) field(w, "confirmbutton")).doClick();
            // occurrences in row order: target 0, 1, 2; the third keeps item 0 and is dropped
            assertEquals(3, w.selections.size());
            w.selections.get(0).classbox.setSelectedIndex(1);
            w.selections.get(1).classbox.setSelectedIndex(2);
            ((AbstractButton) field(w, "finish")).doClick();
            return null;
        });
        List<String> csv = Files.readAllLines(dir.resolve("trainditransizione.csv"));
        // Targets 0 and 1 become "1,0" and "0,1"; the fourth row, whose target 2 kept item 0, is
        // not written.
        assertEquals(List.of("1,10,1,0", "2,20,0,1", "3,30,1,0"), csv);
    }
}
