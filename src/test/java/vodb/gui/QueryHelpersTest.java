/*
 * Tests the coordinate and date converter panels through their userInputs lists. Setting the text
 * of one UserInputPanel should update the other panels in the list. Each panel's valueOkay check
 * is then expected to turn down out-of-range, impossible, non-numeric or empty text.
 */
package vodb.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The coordinate and date converters: typing one form fills in the others, and their own check
 * refuses empty or malformed input.
 */
class QueryHelpersTest {

    @Test
    void coordinateConverterConvertsBetweenDegreesAndSexagesimal() {
        CoordConverter converter = new CoordConverter(null, null);
        UserInputPanel degrees = converter.userInputs.get(0), ra = converter.userInputs.get(1), dec = converter.userInputs.get(2);
        // 10:30:00 in hours is 10.5 h, and 10.5 × 15 = 157.5 degrees.
        ra.setText("10:30:00");
        assertEquals("157.5", degrees.getText());
        // Typing only an RA leaves the declination empty, so the two sexagesimal fields are not
        // derived from each other.
        assertEquals("", dec.getText());
        // One degree value fills both sexagesimal fields: 45.5 / 15 = 3.0333 h = 03:02:00 for RA,
        // and 45.5° = +45:30:00 for Dec.
        degrees.setText("45.5");
        assertEquals("03:02:00.00", ra.getText());
        assertEquals("+45:30:00.00", dec.getText());
        dec.setText("-05:30:36");
        // −(5 + 30/60 + 36/3600) = −(5 + 0.5 + 0.01) = −5.51.
        assertEquals("-5.51", degrees.getText());

        // A declination must lie within ±90 degrees.
        dec.setText("-91:00:00");
        assertFalse(dec.valueOkay());
        // The RA range stops below 24 hours, so 24:00:00 itself is out of range.
        ra.setText("24:00:00");
        assertFalse(ra.valueOkay());
        degrees.setText("");
        assertFalse(degrees.valueOkay());
    }

    @Test
    void dateConverterConvertsBetweenCalendarDateAndMjd() {
        DateConverter converter = new DateConverter(null, null);
        UserInputPanel date = converter.userInputs.get(0), mjd = converter.userInputs.get(1);
        // MJD 51544 is midnight at the start of 2000-01-01, so noon adds half a day.
        date.setText("2000-01-01 12:00");
        assertEquals("51544.5", mjd.getText());
        mjd.setText("51544.25");
        // A quarter day is 6 hours; the output carries seconds even though the input had none.
        assertEquals("2000-01-01 06:00:00", date.getText());
        assertTrue(date.valueOkay());

        // February 31 does not exist, and the check turns it down instead of rolling it into
        // March.
        date.setText("2023-02-31");
        assertFalse(date.valueOkay());
        mjd.setText("yesterday");
        assertFalse(mjd.valueOkay());
        mjd.setText("");
        assertFalse(mjd.valueOkay());
    }
}
