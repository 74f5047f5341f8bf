package fennora.resources;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One Occurrence tab of the Define Classes dialog: a distinct target row, how often it occurs,
 * and the class chosen for it. Item 0 of classbox drops the rows; the caller adds class1..classN
 * after it.
 */
public class selection extends JPanel {

    public JTextField occurrence = new JTextField(20);
    public JTextField count = new JTextField(6);
    public JComboBox<String> classbox = new JComboBox<>();

    public selection() {
        // Both fields show values taken from the table, so they are read-only.
        occurrence.setEditable(false);
        count.setEditable(false);
        // Added first, so index 0 always means drop; class K, added by the caller after it, ends
        // up at index K.
        classbox.addItem("none (drop these rows)");
        add(new JLabel("Occurrence"));
        add(occurrence);
        add(new JLabel("Count"));
        add(count);
        add(new JLabel("Class"));
        add(classbox);
    }
}
