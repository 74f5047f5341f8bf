package vodb.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vodb.query.Flags;

/**
 * A user component that allows a bitmask to be modified by
 * the user. This mask value is set or returned via the setText()
 * and getText() methods as string equivalents (ie. the decimal
 * form of the flag).
 */
public class FlagsSelector extends UserInputPanel implements ItemListener, ActionListener
{

  private static final long serialVersionUID = 1L;

  private Flags selectedFlags = null;
  private JCheckBox [] checkBoxes = null;
  
  private UserInputListener userInputListener;
  private Vector<Flags> flagsVector;
  private JComboBox flagSetsComboBox;
  private JScrollPane scrollPane;
  
  /**
   * Create an interactive flag selector - uses the specified set
   * of flags.
   * @param flagsVector available sets of flags
   * @param userInputListener user componnet to notify on input
   */
  @SuppressWarnings("unchecked")
  public FlagsSelector(Vector<Flags> flagsVector, 
                       UserInputListener userInputListener)
  {
    this.userInputListener = userInputListener;
    this.flagsVector = flagsVector;
    
    setLayout(new BorderLayout());
    
    flagSetsComboBox = new JComboBox(flagsVector);
    flagSetsComboBox.addActionListener(this);
    
    scrollPane = new JScrollPane();
    scrollPane.setPreferredSize(new Dimension(600,200));
    add(flagSetsComboBox,BorderLayout.NORTH);
    add(scrollPane,BorderLayout.CENTER);
    // The constructor needs a non-empty vector; the first set is shown until the combo box fires,
    // and an empty vector throws here.
    selectedFlags = flagsVector.get(0);

    setupCheckboxes();
  }
  
  /**
   * Select a new set of flags using a dropdown list.
   * @param e
   */
  public void actionPerformed(ActionEvent e)
  {
    // The mask is read before the checkboxes are rebuilt so bits shared by the old and new sets
    // stay ticked; bits the new set lacks are dropped.
    String value = getText();
    JComboBox cb = (JComboBox)e.getSource();
    selectedFlags = (Flags)cb.getSelectedItem();
    setupCheckboxes();
    setText(value);
  }
  
  /**
   * Setup the checkboxes.
   */
  private void setupCheckboxes()
  {
    JPanel panel = new JPanel(new GridLayout(0,1));
    panel.setAutoscrolls(true);

    // Checkbox i always maps to flag i of selectedFlags, and getText, setText and getMask all rely
    // on that order.
    checkBoxes = new JCheckBox[selectedFlags.size()];
    
    // This box is not in checkBoxes, so it adds nothing to the mask; ticking it sets every flag,
    // each of which notifies the listener.
    final JCheckBox selectAllCheckBox = new JCheckBox("<html><b>Select/deselect all</b>",false);
    selectAllCheckBox.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // Any state other than SELECTED or DESELECTED leaves every box ticked.
        boolean selected = true;
        if (e.getStateChange() == ItemEvent.SELECTED) selected = true;
        else if (e.getStateChange() == ItemEvent.DESELECTED) selected = false;
        for (int i=0;i<selectedFlags.size();i++) {
          checkBoxes[i].setSelected(selected);
        }
      }
    });
    panel.add(selectAllCheckBox);
    
    for (int i=0;i<selectedFlags.size();i++) {
      JCheckBox checkBox = new JCheckBox("<html><b>" + selectedFlags.get(i).getName() + "</b>: " + 
          selectedFlags.get(i).getDescription() + "</html>");
      // Each flag checkbox reports to this panel, which forwards every toggle to the user input
      // listener.
      checkBox.addItemListener(this);
      panel.add(checkBox);
      checkBoxes[i] = checkBox;
    }
    
    scrollPane.setViewportView(panel);
  }
  
  private void selectFlagSet()
  {
   
    
  }
  
  /**
   * Generate a mask from a set of flag check boxes.
   * @param checkBoxes
   * @return bitmask
   */
  private long getMask(JCheckBox [] checkBoxes)
  {
    long mask = 0;
    for (int i=0;i<selectedFlags.size();i++) {
      if (checkBoxes[i].isSelected())
        mask |= selectedFlags.get(i).getValue();
    }
    return mask;
  }
  
  /**
   * Get the mask.
   * 
   * @return mask value
   */
  public String getText()
  {
    // Bits of the ticked flags are ORed together, e.g. values 1 and 4 give "5"; a flag that spans
    // several bits adds all of them.
    long mask = 0;
    for (int i=0;i<selectedFlags.size();i++) {
      if (checkBoxes[i].isSelected())
        mask |= selectedFlags.get(i).getValue();
    }
    return "" + mask;
  }
  
  /**
   * Set the mask.
   * 
   * @param maskStr decimal value of mask
   */
  public void setText(String maskStr)
  {
    // The editing flag lets MaskGenerator skip writing back into this panel while the checkbox
    // changes below fire their listeners.
    setBeingEdited(true);
    long mask = 0;
    try {
      // Text that does not parse leaves the mask at 0, which clears every box.
      mask = Long.parseUnsignedLong(maskStr);
    } catch (NumberFormatException e) {
      // Don't care
    }
    for (int i=0;i<selectedFlags.size();i++) {
      // The test is "> 0", so a flag whose value has the sign bit set, or whose AND with the mask
      // is negative, never shows as ticked.
      if ((mask & selectedFlags.get(i).getValue()) > 0) checkBoxes[i].setSelected(true);
      else checkBoxes[i].setSelected(false);
    }
    setBeingEdited(false);
  }
  
  /**
   * Is the value ok? yes since correctness is guaranteed
   * by inclusion of allowed values.
   * 
   * @return true - always
   */
  public boolean valueOkay()
  {
    return true;
  }

  /**
   * A value has changed - inform the listener.
   * 
   * @param event item selection command
   */
  public void itemStateChanged(ItemEvent event)
  {
    userInputListener.inputChanged(this);
  }


  public String getName()
  {
    return "Flag selector";
  }
  
  public void addButton(JButton button)
  {
    
  }

  @Override
  public boolean canSetInitialValue()
  {
    // The dialog never offers its initial value here; it reaches the flags through the decimal
    // field instead.
    return false;
  }
  
}
