/*
 * Stand-in for the visual query builder, which no registry serves: a small window that lists
 * the schema's tables and the columns of the chosen table, and hands the listener
 * "SELECT <chosen columns, or *> FROM <table>".
 */
package PSQB;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vodb.db.Schema;
import vodb.query.QueryBuilderListener;

public class QueryBuilder extends JFrame {

    private static final long serialVersionUID = 1L;

    public QueryBuilder(final Schema schema, final QueryBuilderListener listener, String title) {
        super("Query builder: " + title);
        final JList<String> tables = new JList<String>(new Vector<String>(schema.getTables()));
        final JList<String> columns = new JList<String>();
        tables.addListSelectionListener(e -> {
            if (tables.getSelectedValue() != null) columns.setListData(schema.getColumns(tables.getSelectedValue()));
        });
        JPanel lists = new JPanel(new GridLayout(1, 2));
        lists.add(new JScrollPane(tables));
        lists.add(new JScrollPane(columns));
        add(lists, BorderLayout.CENTER);

        JButton insert = new JButton("Insert query");
        insert.addActionListener(e -> {
            if (tables.getSelectedValue() == null) return;
            List<String> chosen = columns.getSelectedValuesList();
            listener.insertQuery("SELECT " + (chosen.isEmpty() ? "*" : String.join(", ", chosen))
                    + " FROM " + tables.getSelectedValue());
            dispose();
        });
        add(insert, BorderLayout.SOUTH);
        setSize(500, 300);
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
