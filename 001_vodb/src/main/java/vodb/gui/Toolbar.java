package vodb.gui;

import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToolBar;

/**
 * Toolbar for the GUI. A simple combination of a JToolBar representation
 * for all the query and database server functions.
 */
public class Toolbar extends JToolBar
{
  private static final long serialVersionUID = 1L;

  /**
   * Create a horizontal toolbar
   */
  public Toolbar()
  {
    super();
  }

  /**
   * Create a toolbar with the specified orientation
   * @param orientation JComponent.HORIZONTAL_TOOLBAR or
   * JComponent.VERTICAL_TOOLBAR
   */
  public Toolbar(int orientation)
  {
    super(orientation);
  }

  /**
   * Set up a AbstractButton with its icon, tooltip and action
   * command.
   * 
   * @param actionListener action receiver
   * @param imgLocation image icon location.
   * @param actionCommand identifying action command
   * @param toolTipText toolTipText description
   * @param altText in case there is no small icon
   */
  public JButton setupButton(ActionListener actionListener, String imgLocation, String actionCommand,
      String toolTipText, String altText)
  {

    // A missing resource yields null, and the button falls back to the altText label.
    URL imageURL = this.getClass().getResource(imgLocation);
    JButton button = new JButton();
    // Without a painted border the button looks flat, like usual toolbar buttons.
    button.setBorderPainted(false);

    button.setActionCommand(actionCommand);
    button.setToolTipText(toolTipText);
    button.addActionListener(actionListener);

    if (imageURL != null) {
      button.setIcon(new ImageIcon(imageURL, altText));
    } else { // create alternate button name
      button.setText(altText);
      // A missing icon is only reported on stderr; the button still works.
      System.err.println("Resource not found: " + imgLocation);
    }
    return button;
  }

  /**
   * Add a button to the toolbar
   * 
   * @param actionListener action receiver
   * @param imgLocation image icon location.
   * @param actionCommand identifying action command
   * @param toolTipText toolTipText description
   * @param altText in case there is no small icon
   * @return the button added to the toolbar
   */
  public JButton addButton(ActionListener actionListener, String imgLocation, String actionCommand,
      String toolTipText, String altText)
  {
    JButton button = setupButton(actionListener, imgLocation, actionCommand, toolTipText, altText);
    add(button);
    return button;
  }

  public void addComboBox(JComboBox comboBox, String toolTipText)
  {
    comboBox.setToolTipText(toolTipText);
    add(comboBox);
  }

}
