/*
 * Keeps a UTC date field and an MJD field in step: a valid edit in one rewrites the other, and
 * isBeingEdited stops the rewritten field from echoing back. MJD is the epoch day plus 40587 plus
 * the fraction of the day.
 */
package vodb.gui;

import java.awt.Component;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Converts between a calendar date (UTC) and the Modified Julian Date; the value of the chosen
 * form is inserted into the query.
 */
public class DateConverter extends QueryHelper
{
  /** MJD of 1970-01-01 */
  private static final long MJD_OF_EPOCH = 40587;

  private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  private ConstrainedTextField dateText =
    new ConstrainedTextField("Date (UTC)","[0-9]{4}-[0-9]{2}-[0-9]{2}( [0-9]{2}:[0-9]{2}(:[0-9]{2}(\\.[0-9]+)?)?)?","eg 2009-06-30 22:15:00",this)
  {
    private static final long serialVersionUID = 1L;

    /** The date must also exist, e.g. no 31 February */
    public boolean valueOkay()
    {
      // The pattern alone accepts values like 2009-02-31 or an hour of 99; toMJD returns null for
      // these, so they are rejected.
      return super.valueOkay() && toMJD(getText()) != null;
    }
  };

  private ConstrainedTextField mjdText =
    new ConstrainedTextField("MJD","[0-9]+(\\.[0-9]+)?","eg 55012.927",this);

  public DateConverter(Component parentComponent, String value)
  {
    super(parentComponent,"Date converter",value);
    userInputs.add(dateText);
    userInputs.add(mjdText);
  }

  public void inputChanged(UserInputPanel userInput)
  {
    if (dateText == userInput && dateText.valueOkay()) {
      // Setting mjdText fires inputChanged for mjdText, but dateText is still marked as being
      // edited then, so the date the user is typing is left alone.
      if (!mjdText.isBeingEdited()) mjdText.setText(toMJD(dateText.getText()));
    } else if (mjdText == userInput && mjdText.valueOkay()) {
      if (!dateText.isBeingEdited()) dateText.setText(toDate(Double.parseDouble(mjdText.getText())));
    }
  }

  /** "2000-01-01 12:00" gives "51544.5"; null if there is no such date */
  private static String toMJD(String date)
  {
    try {
      LocalDate day = LocalDate.parse(date.substring(0, 10));
      // Any time follows the space at index 10, and LocalTime.parse takes HH:mm, HH:mm:ss or
      // fractional seconds.
      LocalTime time = date.length() > 10 ? LocalTime.parse(date.substring(11)) : LocalTime.MIDNIGHT;
      // 2000-01-01 12:00 gives epoch day 10957, plus 40587 makes 51544, plus half a day makes
      // 51544.5.
      double mjd = day.toEpochDay() + MJD_OF_EPOCH + time.toNanoOfDay() / 86400e9;
      return new BigDecimal(mjd).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    } catch (DateTimeParseException e) {
      return null;
    }
  }

  /** 51544.5 gives "2000-01-01 12:00:00" (to the nearest second) */
  private static String toDate(double mjd)
  {
    // Rounded to whole seconds; an MJD below 40587 gives a negative count, which is a date before
    // 1970.
    long seconds = Math.round((mjd - MJD_OF_EPOCH) * 86400);
    return LocalDateTime.ofEpochSecond(seconds, 0, ZoneOffset.UTC).format(DATE_FORMAT);
  }

  protected void populateWithDefault()
  {
    // Setting the date fires the listener, which fills in the MJD field as well.
    dateText.setText(LocalDateTime.now(ZoneOffset.UTC).format(DATE_FORMAT));
  }

  public String getSmallIconPath() { return null; }

  public String getIconPath() { return "/vodb/images/24_calendar.png"; }
}
