package vodb.gui;

import java.awt.Component;
import java.util.Vector;

import vodb.query.Flags;

/**
 * Bitmask generator. Select flags using checkboxes, choose
 * a decimal, hex or binary number and convert between them.
 * The mask (assumed to be up to 64 bits long) may be selected from
 * one of several flag sets.
 */
public class MaskGenerator extends QueryHelper
{
  /** Select the flags. */
  private FlagsSelector flagsSelector;
  
  /** For direct entry of binary values */
  private ConstrainedTextField binaryText = 
    new ConstrainedTextField("Binary","[0-1]*","eg 10001001010",this);
  
  /** For direct entry of decimal values */
  private ConstrainedTextField decimalText = 
    new ConstrainedTextField("Decimal","[0-9]*","eg 1098",this);

  /** For direct entry of hexadecimal values */
  private ConstrainedTextField hexText = 
    new ConstrainedTextField("Hexadecimal","0x[0-9A-Fa-f]*","eg 0x44A",this);
  
  
  /** Last selected flag */
  @SuppressWarnings("unused")
  private int selectedFlags;

  
  /**
   * Construct a mask generator that only offers the specified
   * flags to select from one of the named sets of flags.
   * 
   * @param parentComponent parent frame
   * @param value initial value to display (if possible)
   * @param flagsVector vector of sets of named flags 
   */
  public MaskGenerator(Component parentComponent, String value, Vector<Flags> flagsVector)
  {
    // The order of userInputs sets both the order of the panels in the dialog and which panel
    // showDialog tries first for the initial value.
    super(parentComponent,"Mask generator",value);
    flagsSelector = new FlagsSelector(flagsVector,this);
    userInputs.add(flagsSelector);
    userInputs.add(binaryText);
    userInputs.add(decimalText);
    userInputs.add(hexText);
  }
 
  /**
   * A user value has changed, update the others. All values are converted
   * to decimal first and then to the other values. A flag is kept to
   * ensure that an update to one field from another does not cause
   * a cascade of updates.
   * 
   * @param userInput component that has changed. 
   */
  public void inputChanged(UserInputPanel userInput)
  {
    
    // Every path goes through the decimal field, which then updates the others; the isBeingEdited
    // checks stop a field being rewritten while it is the one firing.
    if (flagsSelector == userInput && flagsSelector.valueOkay()) {
      if (!decimalText.isBeingEdited()) {
        decimalText.setText(flagsSelector.getText());
      }
    } else if (binaryText == userInput && binaryText.valueOkay()) {
      if (!decimalText.isBeingEdited()) {
        decimalText.setText(binaryToDecimal(binaryText.getText()));
      }
    } else if (hexText == userInput && hexText.valueOkay()) {
      if (!decimalText.isBeingEdited()) {
        decimalText.setText(hexToDecimal(hexText.getText()));
      }
    } else if (decimalText == userInput && decimalText.valueOkay()) {
      if (!binaryText.isBeingEdited()) {
        // The decimal is read unsigned, so a mask with the top bit set shows all 64 binary digits.
        binaryText.setText(decimalToBinary(decimalText.getText()));
      }
      if (!hexText.isBeingEdited()) {
        hexText.setText(decimalToHex(decimalText.getText()));
      }
      if (!flagsSelector.isBeingEdited()) {
        flagsSelector.setText(decimalText.getText());
      }
    }
  }
  
  /**
   * Convert a binary value to decimal. Must be a valid binary value.
   * 
   * @param binaryStr binary bitmask
   * @return equivalent decimal value
   */
  private String binaryToDecimal(String binaryStr)
  {
    long decimal = 0;
    try {
      // Read unsigned, so all 64 bits count; a longer string is caught and becomes 0.
      decimal = Long.parseUnsignedLong(binaryStr,2);
    } catch (NumberFormatException e) {
      // Don't care
    }
    return Long.toUnsignedString(decimal);
  }
  
  /**
   * Convert hexadecimal to decimal.
   * 
   * @param hexStr hexadecimal value
   * @return equivalent decimal value
   */
  private String hexToDecimal(String hexStr)
  {
    // Hex must start with lower-case "0x"; anything else becomes "0".
    if (!hexStr.startsWith("0x")) return "0";
    
    long decimal = 0;
    try {
      decimal = Long.parseUnsignedLong(hexStr.substring(2),16);
    } catch (NumberFormatException e) {
      // Don't care
    }
    return Long.toUnsignedString(decimal);
  }
  
  /**
   * Convert decimal value to binary.
   * 
   * @param decimalStr decimal value
   * @return equivalent binary value
   */
  private String decimalToBinary(String decimalStr)
  {
    long decimal = 0;
    try {
      decimal = Long.parseUnsignedLong(decimalStr);
    } catch (NumberFormatException e) {
      // Don't care
    }
    return Long.toBinaryString(decimal);
  }
 
  /**
   * Convert decimal to hex.
   * 
   * @param decimalStr decimal value
   * @return equivalent hex value
   */
  private String decimalToHex(String decimalStr)
  {
    long decimal = 0;
    try {
      decimal = Long.parseUnsignedLong(decimalStr);
    } catch (NumberFormatException e) {
      // Don't care
    }
    // Output is lower-case hex, e.g. 1098 gives "0x44a".
    return "0x" + Long.toHexString(decimal);
  }
  
  /**
   * Initialize display with a default value.
   */
  protected void populateWithDefault()
  {
    // Setting the decimal field is expected to fire inputChanged, which fills in the binary, hex
    // and flag panels.
    decimalText.setText("0");
  }
  
  /**
   * Icon shown in toolbar when button to launch this
   * user input helper appears.
   * 
   * @see vodb.gui.QueryHelper#getSmallIconPath()
   */  
  public String getSmallIconPath() { return "/vodb/images/14_flag.png"; }
  
  /**
   * Icon shown in dialog when this query helper is shown.
   * 
   * @see vodb.gui.QueryHelper#getIconPath()
   */
  public String getIconPath() { return "/vodb/images/24_flag.gif"; }
  
  
  
}
