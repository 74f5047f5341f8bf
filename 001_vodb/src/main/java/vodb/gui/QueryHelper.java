package vodb.gui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Dialog displayed when the user wishes to get some
 * input to help fill out a query.
 */
public abstract class QueryHelper implements UserInputListener
{
  
  /** Parent window for displaying messages */
  private Component parentComponent;
  
  /** Dialog title */
  private String title;

  /** List of user input components */
  protected Vector<UserInputPanel> userInputs = new Vector<UserInputPanel>();
  
  /** Which component the user selects */
  private int selected;
  
  /** Initial value for the user input */
  private String initialValue;

  
  /**
   * Constructor - sets up display.
   * 
   * @param parentComponent component to display above
   * @param title title of the dialog
   * @param initialValue initial value for user input controls
   */
  public QueryHelper(Component parentComponent, String title, String initialValue)
  {
    this.parentComponent = parentComponent;
    this.title = title;
    selected = -1;
    this.initialValue = initialValue;
  }
 
  /**
   * Set up so that a default input value is displayed.
   */
  protected abstract void populateWithDefault();
  
  /**
   * Show the dialog - options are added by the subclass constructor.
   * @return true if the user selects one of the functions, false
   *         if cancelled.
   */
  public boolean showDialog()
  {
    // An initial value is offered only to panels that accept one, in order, and stops at the first
    // that then reports a valid value; a null or empty value uses the subclass default.
    if (initialValue != null && initialValue.length() > 0) {
     
      // Try to set up with specified value
      for (int i=0;i<userInputs.size();i++) {
        UserInputPanel userInput = userInputs.elementAt(i);
        
        if (userInput.canSetInitialValue()) {
          userInput.setText(initialValue);
          
          // Stop at first value that is okay
          if (userInput.valueOkay()) break;
        }
      }

      
    } else {
      // Set up default value
      populateWithDefault();
    }
    
    int numComponents = userInputs.size();
    final Object [] userPanels = new Object[numComponents];

    UserInputPanel userInput = null;
    for (int i=0;i<numComponents;i++) {
      userInput = userInputs.elementAt(i);
      
      JButton button = new JButton(new ImageIcon(getClass().getResource("/vodb/images/14_tick.gif"),"use"));
      // The action command holds the panel index so the listener can find which panel's button was
      // pressed.
      button.setActionCommand("" + i);
      button.setToolTipText("Use this value");
      userInput.addButton(button);
      
      button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          int selectedNow = Integer.parseInt(e.getActionCommand());
          if (!userInputs.elementAt(selectedNow).valueOkay()) {
            JOptionPane.showMessageDialog(button,"This input is invalid","Error",JOptionPane.ERROR_MESSAGE);
          } else {
            // Hiding the option pane's window ends showOptionDialog; selected is set only after a
            // valid value.
            Window win = SwingUtilities.getWindowAncestor(button);
            win.setVisible(false);
            selected = selectedNow;
          }
        }
      });
      
      userPanels[i] = userInput;
    }

    /* Reset the selection - it stays at -1 unless the user
     * picks one of the values.
     */
    selected = -1;
    
    /* Show the panel - leave it running until it is closed */
    Object [] options = { "Cancel" };
    int ret = JOptionPane.showOptionDialog(parentComponent, userPanels, title, JOptionPane.YES_NO_CANCEL_OPTION, 
        JOptionPane.QUESTION_MESSAGE, null , options,options[0]);
    // Only the "Cancel" option maps to index 0, the value of YES_OPTION; a panel's button and the
    // window's close control both end the dialog without a value, and only the button sets selected.
    if (ret == JOptionPane.YES_OPTION || selected < 0) {
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * Get the value for the currently selected user input.
   * 
   * @return value of the selected user input.
   */
  public String getValue()
  {
    // Empty string when no panel's button was chosen.
    if (selected < 0) return "";
    return userInputs.elementAt(selected).getText();
  }

  /**
   * Get the title of the query helper.
   * 
   * @return title string
   */
  public String getTitle()
  {
    return title;
  }
  
  /**
   * The path to an icon if one is desired for this
   * particular user input component. The icon represents
   * the type of of input the query helper operates on and
   * not the function it performs (eg bitmask input rather
   * than the "bit mask generator is active". 
   * @return null for no icon
   */
  public abstract String getSmallIconPath();
  
  public abstract String getIconPath();

  
}
