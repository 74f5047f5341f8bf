package vodb.gui;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A labelled text field whose value must match a regular expression. Every change, typed or
 * set, is told to the listener while the field is marked as being edited.
 */
public class ConstrainedTextField extends UserInputPanel implements DocumentListener
{
  private static final long serialVersionUID = 1L;

  private String label;
  private String regex;
  private UserInputListener listener;
  private JTextField textField = new JTextField(20);

  /**
   * A field without label that takes any text.
   */
  public ConstrainedTextField()
  {
    // Even with ".*" as the pattern, valueOkay() still rejects empty text.
    this("", ".*", "", null);
  }

  /**
   * @param label name shown before the field
   * @param regex pattern the whole value must match
   * @param example shown after the field
   * @param listener told of every change, may be null
   */
  public ConstrainedTextField(String label, String regex, String example, UserInputListener listener)
  {
    this.label = label;
    this.regex = regex;
    this.listener = listener;
    // Right alignment lines up the fields of stacked panels whose labels differ in length.
    setLayout(new FlowLayout(FlowLayout.RIGHT));
    add(new JLabel(label));
    add(textField);
    add(new JLabel(example));
    // The document listener also sees setText(). On a non-empty field it fires a removal and then
    // an insertion, so the listener is called twice, the first time with the field empty.
    textField.getDocument().addDocumentListener(this);
  }

  public String getText()
  {
    return textField.getText();
  }

  public void setText(String string)
  {
    textField.setText(string);
  }

  public String getName()
  {
    return label;
  }

  /**
   * @return true if the value is not empty and matches the pattern
   */
  public boolean valueOkay()
  {
    String text = getText();
    // matches() must match the whole text, not just part of it.
    return text.length() > 0 && text.matches(regex);
  }

  public void addButton(JButton button)
  {
    add(button);
  }

  public boolean canSetInitialValue()
  {
    return true;
  }

  private void changed()
  {
    if (listener == null) return;
    // While the listener runs, the field is marked as its source, so listeners skip writing back
    // into it. Writing to a document from inside its own notification throws
    // IllegalStateException.
    setBeingEdited(true);
    listener.inputChanged(this);
    setBeingEdited(false);
  }

  public void insertUpdate(DocumentEvent e) { changed(); }

  public void removeUpdate(DocumentEvent e) { changed(); }

  /**
   * Attribute changes leave the text as it is.
   */
  public void changedUpdate(DocumentEvent e) { }
}
