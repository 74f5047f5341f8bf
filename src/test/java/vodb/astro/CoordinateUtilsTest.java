/*
 * Checks the points that trace the ecliptic and galactic planes in RA and Dec for a given step in
 * degrees: the point count, known positions and ranges.
 */
package vodb.astro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CoordinateUtilsTest {

    @Test
    void eclipticPlaneReachesObliquityAtRa90() {
        double[][] coords = CoordinateUtils.getEclipticPlaneCoords(1.0);
        // A 1 degree step gives 360 points, with index 90 at RA 90. Dec reaches plus and minus the
        // obliquity at indices 90 and 270.
        assertEquals(360, coords.length);
        assertEquals(0.0, coords[0][0], 1e-12);
        assertEquals(0.0, coords[0][1], 1e-9);
        assertEquals(90.0, coords[90][0], 1e-9);
        assertEquals(23.4333, coords[90][1], 1e-3);
        assertEquals(-23.4333, coords[270][1], 1e-3);
    }

    @Test
    void galacticPlaneStartsAtTheGalacticCentre() {
        double[][] coords = CoordinateUtils.getGalacticPlaneCoords(10.0);
        assertEquals(36, coords.length);
        // l = 0, b = 0 is the galactic centre: RA 17h42.4m, Dec -28.9 in this (B1950) frame
        assertEquals(265.6, coords[0][0], 0.1);
        assertEquals(-28.9, coords[0][1], 0.1);
        for (double[] c : coords) {
            assertTrue(c[0] >= 0 && c[0] < 360);
            // No point on the galactic plane lies farther from the equator than 90 minus the
            // galactic pole's Dec of 27.4 degrees.
            assertTrue(Math.abs(c[1]) <= 90 - 27.4 + 1e-9);
        }
    }
}
