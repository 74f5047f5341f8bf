package vodb.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import psvo.PSVO;
import vodb.query.PlugInQueryMenu;

/**
 * The program as started from its main class: Derby connects, its plug-in menu is filled from
 * the plug-in file, and a plug-in query runs in a new tab.
 */
class VODbTest {

    @Test
    void startConnectsDerbyAndAPlugInQueryRunsInANewTab() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("vodb-home").toString());
        PSVO[] program = new PSVO[1];
        SwingUtilities.invokeAndWait(() -> program[0] = new PSVO("/psvo/config.xml"));
        try {
            assertTrue(program[0].isVisible());
            assertTrue(program[0].connections.get(0).isConnected());
            JMenu menu = program[0].getJMenuBar().getMenu(1);
            assertTrue(menu instanceof PlugInQueryMenu);
            assertEquals(3, menu.getItemCount());
            JMenuItem myTables = menu.getItem(2);
            assertEquals("My tables", myTables.getText());
            SwingUtilities.invokeAndWait(myTables::doClick);

            Table table = null;
            for (int i = 0; i < 100 && (table == null || table.getRowCount() == 0); i++) {
                Thread.sleep(100);
                List<Table> tables = new ArrayList<Table>();
                SwingUtilities.invokeAndWait(() -> find(program[0].getContentPane(), tables));
                table = tables.isEmpty() ? null : tables.get(0);
            }
            // HISTORY and CONNECTIONS, made as Derby connected
            assertEquals(2, table.getRowCount());
        } finally {
            SwingUtilities.invokeAndWait(program[0]::dispose);
        }
    }

    static void find(Container container, List<Table> tables) {
        for (Component component : container.getComponents()) {
            if (component instanceof Table) tables.add((Table) component);
            else if (component instanceof Container) find((Container) component, tables);
        }
    }
}
