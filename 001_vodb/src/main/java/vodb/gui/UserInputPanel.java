package vodb.gui;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Base class for panels that support user interaction. This class
 * extends JPanel so that many aspects of the GUI can be implemented
 * as a user panel. The GUI does not query the panel directly - 
 * rather the panels inform the listener specified in the constructor
 * when user actions in the panel occur where appropriate.
 * 
 * In addition to purely text fields, this approach also supports use by,
 * for example, attaching a selector button as a subcomponent. The
 * selector button may be used to trigger a dropdown window containing
 * a list from which the value to insert into the text field is
 * selected.
 */
public abstract class UserInputPanel extends JPanel
{
  private static final long serialVersionUID = 1L;
  
  /** Set to true when the component is being modified by some
   *  user action. Use by the user input parser to allow
   *  one change to propagate to other fields without triggering
   *  a cascade of updates.
   */
  private boolean beingEdited;

  /**
   * Get the current value of the panel that will be inserted into
   * the query term.
   * 
   * @return value of the panel
   */
  public abstract String getText();

  /**
   * Set the value of the panel.
   * 
   * @param string to set text to 
   */
  public abstract void setText(String string);

  /**
   * Get name of the panel (used for identification). Usually
   * the column name.
   * 
   * @return name of the panel
   */
  public abstract String getName();

  /**
   * Check to determine whether the curent panel contains valid input. The
   * return result is subclass dependent.
   * 
   * @return true if the panel contents are considered to be
   *         usable in a query term.
   */
  public abstract boolean valueOkay();

  /**
   * Set the current editing status.
   * @param beingEdited true if the panel contents are being
   *                    modfied 
   */
  protected void setBeingEdited(boolean beingEdited)
  {
    // Subclasses set this before and clear it after changing their own contents programmatically.
    this.beingEdited = beingEdited;
  }

  /**
   * Determine whether the panel is being edited.
   * @return true if editing in progress.
   */
  boolean isBeingEdited()
  {
    return beingEdited;
  }
  
  /**
   * Used by QueryHelper to give each panel a "use this value" button; a panel may ignore it.
   */
  public abstract void addButton(JButton button);
  
  /**
   * Should the use setText() to set the initial value of
   * the panek when the helper is displayed?
   * 
   * @return true if the value should be set
   */
  public abstract boolean canSetInitialValue();

}
