/*
 * Builds one HTML label with the program's name, version, description, affiliation and contact,
 * then each connection's name and description in the order of the given vector.
 */
package vodb.gui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vodb.db.DatabaseConnection;
import vodb.settings.Config;

/**
 * What the program is, who makes it, and its database connections.
 */
public class AboutPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  public AboutPanel(Config config, Vector<DatabaseConnection> connections)
  {
    super(new BorderLayout());
    // Adds a 20-pixel margin on every side.
    setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    StringBuilder html = new StringBuilder("<html><h2>" + config.getName() + " " + config.getVersion() + "</h2>");
    html.append("<p>" + config.getDescription() + "</p>");
    // The email address is wrapped in &lt; and &gt; so its angle brackets show as text instead of
    // being read as a tag.
    html.append("<p>" + config.getAffiliation() + " &lt;" + config.getContactEmail() + "&gt;</p>");
    html.append("<h3>Database connections</h3><ul>");
    for (DatabaseConnection connection : connections) {
      html.append("<li><b>" + connection.getName() + "</b>: " + connection.getDescription() + "</li>");
    }
    html.append("</ul><p>Click the + tab to open a new query tab.</p></html>");
    // Placed at NORTH, so the text keeps its height and stays at the top when the dialog grows.
    add(new JLabel(html.toString(), SwingConstants.LEFT), BorderLayout.NORTH);
  }
}
