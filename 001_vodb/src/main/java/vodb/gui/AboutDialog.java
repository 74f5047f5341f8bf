/*
 * Builds a modal About window from the config and connection list, places the caller's update
 * button beside a Close button, and shows it from the constructor.
 */
package vodb.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import vodb.db.DatabaseConnection;
import vodb.settings.Config;

/**
 * Modal About dialog, shown as soon as it is made: the About panel, the given update button and
 * a close button.
 */
public class AboutDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  public AboutDialog(JFrame owner, Config config, JButton updateButton, Vector<DatabaseConnection> connections)
  {
    super(owner, "About " + config.getName(), true);
    add(new AboutPanel(config, connections), BorderLayout.CENTER);
    JButton closeButton = new JButton("Close");
    closeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
    JPanel buttons = new JPanel();
    buttons.add(updateButton);
    buttons.add(closeButton);
    add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(owner);
    // Because the dialog is modal, this call blocks until the window closes, so the constructor
    // returns only after Close disposes it.
    setVisible(true);
  }
}
