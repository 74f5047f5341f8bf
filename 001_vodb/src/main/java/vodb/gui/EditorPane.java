package vodb.gui;

import javax.swing.JEditorPane;

/**
 * The query editor (its SQL highlighting comes from the "text/sql" content type).
 */
public class EditorPane extends JEditorPane
{
  private static final long serialVersionUID = 1L;

  /**
   * Inserts text at the caret, in place of any selected text.
   */
  public void insertText(String text)
  {
    replaceSelection(text);
    // Focus goes back to the editor, which a button pressed elsewhere may have taken.
    requestFocusInWindow();
  }
}
