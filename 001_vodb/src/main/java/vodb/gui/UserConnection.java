/*
 * Lets a user define a JDBC connection at run time by entering a name, picking a registered driver
 * and typing a URL in a modal dialog. The entries are then served through the JDBCConnection
 * getters. showDialog must run before getURL, getName or getDescription, since it creates the text
 * fields they read. Plugin paths are null, and setFlags and loadSchema do nothing.
 */
package vodb.gui;

import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import vodb.db.DatabaseConnectionListener;
import vodb.db.JDBCConnection;
import vodb.query.PlugInQueryListener;

public class UserConnection extends JDBCConnection
{


  private JComboBox driverComboBox;
  private ConstrainedTextField urlTextField;
  private ConstrainedTextField nameTextField;
  
  public UserConnection(JFrame parentComponent, 
                        DatabaseConnectionListener databaseConnectionListener,
                        PlugInQueryListener plugInQueryListener)
  {
    super(parentComponent,databaseConnectionListener,plugInQueryListener);
  }

  public boolean showDialog()
  {
    Object[] array = new Object[4];
    
    // Lists only the drivers registered with DriverManager at this moment, so the combo box can be
    // empty.
    Enumeration<Driver> drivers = DriverManager.getDrivers();
    driverComboBox = new JComboBox();
    while (drivers.hasMoreElements()) {
      driverComboBox.addItem(drivers.nextElement());
    }
    nameTextField = new ConstrainedTextField();
    nameTextField.setText("User connection");
    
    array[0] = nameTextField;
    array[1] = driverComboBox;
    urlTextField = new ConstrainedTextField();
    array[2] = urlTextField;
    
    int ret = 0;
    // Passing the array as the message makes JOptionPane stack the components vertically above OK
    // and Cancel.
    ret = JOptionPane.showConfirmDialog(parentComponent, array, "New database connection",
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    
    // init() runs before the result is checked, so it also runs when the user cancels.
    init();
    
    // Only OK returns true; Cancel and closing the dialog return false.
    if (ret != JOptionPane.OK_OPTION) return false;
    else return true;
  }

  public String getURL()
  {
    return urlTextField.getText();
  }
  
  /**
   * Returns the same name field that getDescription returns.
   */
  public String getName()
  {
    return nameTextField.getText();
  }
  
  @Override
  public String getDescription()
  {
    return nameTextField.getText();
  }

  @Override
  public String getRemotePluginsPath()
  {
    return null;
  }
  
  @Override
  public String getLocalPluginsPath()
  {
    return null;
  }
  
  @Override
  protected void setFlags()
  {
    return;
  }
  
  @Override
  protected void loadSchema(String database) throws Exception
  {
    
  }

  public String getIconPath()
  {
    return "/vodb/images/24_database.png";
  }
  
  public boolean needCredentials()
  {
    return true;
  }
  
}
