package vodb.plot;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Row of plot buttons, centred above a plot. Icon paths are read relative to this package.
 */
public class Toolbar extends JPanel {

    private static final long serialVersionUID = 1L;

    public Toolbar() {
        super(new FlowLayout(FlowLayout.CENTER, 2, 2));
    }

    /**
     * Adds a button with an icon (or, if the icon is missing, its tool tip as text).
     */
    public JButton addToolbarButtonMiddle(ActionListener actionListener, String imagePath, String actionCommand, String toolTip) {
        JButton button = new JButton();
        // A leading "./" is stripped so the path resolves relative to this package, e.g.
        // "./images/a.png" becomes "images/a.png". A leading "/" still starts from the classpath
        // root.
        URL imageURL = getClass().getResource(imagePath.replaceFirst("^\\./", ""));
        if (imageURL != null) button.setIcon(new ImageIcon(imageURL));
        else button.setText(toolTip);
        button.setActionCommand(actionCommand);
        button.setToolTipText(toolTip);
        button.addActionListener(actionListener);
        add(button);
        return button;
    }

    public void addSpaceMiddle() {
        // This is a 10-pixel gap, 1 pixel tall, so it adds no height to the row.
        add(Box.createRigidArea(new Dimension(10, 1)));
    }
}
