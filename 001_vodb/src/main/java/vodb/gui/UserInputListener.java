package vodb.gui;

/**
 * A listener for events issued by a user input component.
 * e.g. a value in a text field changed, a button was cancelled,
 * etc. 
 */
public interface UserInputListener
{
  /**
   * Some action on the user input panel occured that may
   * be important.
   * @param userInput panel that received the input.
   */
  public void inputChanged(UserInputPanel userInput);

}
