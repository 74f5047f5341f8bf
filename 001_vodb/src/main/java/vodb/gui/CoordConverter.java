/*
 * Keeps three angle fields in step: a valid edit in one rewrites the others, and isBeingEdited
 * stops the rewritten fields from writing back into the field being typed in. Degrees map to RA by
 * dividing by 15, and to Dec one for one.
 */
package vodb.gui;

import java.awt.Component;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converts an angle between decimal degrees, right ascension (h:m:s) and declination (d:m:s);
 * the value of the chosen form is inserted into the query.
 */
public class CoordConverter extends QueryHelper
{
  /**
   * Minutes and seconds shared by RA and Dec: each separated by a colon or a space, each from 0 to
   * 59, and the seconds may have a fraction, as in ":01:00.5".
   */
  private static final String SEXAGESIMAL_TAIL = "[: ][0-5]?[0-9][: ][0-5]?[0-9](\\.[0-9]*)?";

  private ConstrainedTextField degreesText =
    new ConstrainedTextField("Degrees","[+-]?[0-9]{1,3}(\\.[0-9]+)?","eg 150.25",this);

  private ConstrainedTextField raText =
    new ConstrainedTextField("RA (h:m:s)","([01]?[0-9]|2[0-3])" + SEXAGESIMAL_TAIL,"eg 10:01:00",this);

  /**
   * A declination of 90 is accepted only with zero minutes and seconds; otherwise the degrees run
   * from 0 to 89.
   */
  private ConstrainedTextField decText =
    new ConstrainedTextField("Dec (d:m:s)","[+-]?(90[: ]00?[: ]00?(\\.0*)?|[0-8]?[0-9]" + SEXAGESIMAL_TAIL + ")","eg -05:30:00",this);

  public CoordConverter(Component parentComponent, String value)
  {
    super(parentComponent,"Coordinate converter",value);
    userInputs.add(degreesText);
    userInputs.add(raText);
    userInputs.add(decText);
  }

  /**
   * A value changed: update the other forms (an RA or Dec that the angle can't be is cleared).
   */
  public void inputChanged(UserInputPanel userInput)
  {
    // Setting raText fires inputChanged for raText, but degreesText is still marked as being
    // edited then, so it is not overwritten.
    if (degreesText == userInput && degreesText.valueOkay()) {
      double degrees = Double.parseDouble(degreesText.getText());
      if (!raText.isBeingEdited()) {
        // For example, 150.25 becomes 10.01667 hours, giving "10:01:00.00", while Dec is cleared
        // because 150.25 is above 90.
        raText.setText(degrees >= 0 && degrees < 360 ? toSexagesimal(degrees / 15, false) : "");
      }
      if (!decText.isBeingEdited()) {
        decText.setText(Math.abs(degrees) <= 90 ? toSexagesimal(degrees, true) : "");
      }
    } else if (raText == userInput && raText.valueOkay()) {
      if (!degreesText.isBeingEdited()) {
        degreesText.setText(toDecimal(fromSexagesimal(raText.getText()) * 15));
      }
    } else if (decText == userInput && decText.valueOkay()) {
      if (!degreesText.isBeingEdited()) {
        degreesText.setText(toDecimal(fromSexagesimal(decText.getText())));
      }
    }
  }

  /** "-05:30:00" gives -5.5 */
  private static double fromSexagesimal(String text)
  {
    String[] parts = text.trim().split("[: ]");
    // Only the first part's absolute value is used and the sign is taken from the text, so
    // "-00:30:00" gives -0.5 even though "-00" parses as 0.
    double value = Math.abs(Double.parseDouble(parts[0])) + Double.parseDouble(parts[1]) / 60
        + Double.parseDouble(parts[2]) / 3600;
    return text.trim().startsWith("-") ? -value : value;
  }

  /** -5.5 gives "-05:30:00.00"; the sign is written only if signed */
  private static String toSexagesimal(double value, boolean signed)
  {
    // Works in hundredths of a second, 360000 per unit: -5.5 gives 1980000, which is 5 units, 30
    // minutes and 0.00 seconds.
    long hundredths = Math.round(Math.abs(value) * 360000);
    String sign = value < 0 ? "-" : (signed ? "+" : "");
    return String.format("%s%02d:%02d:%05.2f", sign, hundredths / 360000, (hundredths / 6000) % 60,
        (hundredths % 6000) / 100.0);
  }

  private static String toDecimal(double value)
  {
    // Rounds to six places and strips trailing zeros, so 150.250000 is written as "150.25".
    return new BigDecimal(value).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
  }

  protected void populateWithDefault()
  {
    degreesText.setText("0");
  }

  public String getSmallIconPath() { return null; }

  public String getIconPath() { return "/vodb/images/24_angle.png"; }
}
