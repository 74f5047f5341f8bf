/*
 * Tab header showing a query panel's title next to a borderless "x" button that asks the panel
 * whether it may close, then closes it and removes it from the tabbed pane.
 */
package vodb.gui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vodb.query.QueryPanel;

/**
 * Tab header of a query tab: its title and a button that closes it.
 */
public class ButtonTabComponent extends JPanel
{
  private static final long serialVersionUID = 1L;

  public ButtonTabComponent(final JTabbedPane tabbedPane, final QueryPanel queryPanel)
  {
    super(new FlowLayout(FlowLayout.LEFT, 2, 0));
    // Left transparent so the tab's own background shows behind the label and button.
    setOpaque(false);
    // The title is read once, here, so the label does not follow later changes to it.
    add(new JLabel(queryPanel.getTitle()));
    JButton closeButton = new JButton("x");
    closeButton.setToolTipText("Close this tab");
    closeButton.setBorderPainted(false);
    closeButton.setContentAreaFilled(false);
    closeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // A busy tab refuses to close.
        if (!queryPanel.requestClose()) return;
        // The panel is closed before it is taken out of the pane.
        queryPanel.close();
        tabbedPane.remove(queryPanel);
      }
    });
    add(closeButton);
  }
}
