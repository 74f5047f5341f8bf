package vodb.astro;

/**
 * Static helpers for sky coordinates; all angles go in and come out in degrees.
 */
public class CoordinateUtils {
    /**
     * Creates an ID based on RA and Dec.
     * This packs the RA and Dec into a single number: the declination zone
     * in the most significant digits, then the RA in millionths of a degree,
     * and the position within the zone in the 4 least significant digits.
     *
     * @param ra
     * @param dec
     * @return
     */
    public static long createObjID(double ra, double dec) {
        // zone height in degrees
        double zh = 0.0083333;
        // Zone index counts strips of about 30 arcseconds upward from the south pole, so dec -90
        // gives zone 0 and dec +90 gives about 21600.
        double zid = (dec + 90) / zh;
        int zone = (int) Math.floor(zid);
        // Fraction of the way through the zone, in [0, 1); subtracting via float loses a little
        // precision for large zone numbers.
        double zresid = zid - (float) zone;

        // Zone occupies digits from 10^13 up, RA in microdegrees times 10^4, zresid in the last
        // four digits. Example: ra 10.0, dec 0.0 gives zone 10800, so 108000000000000000 +
        // 100000000000 + residual digits. RA of 1000 degrees or more would spill into the zone
        // digits.
        return zone * 10000000000000L
                + ((long) (ra * 1000000.0)) * 10000L
                + (int) (zresid * 10000.0);
    }

    /**
     * Calculates the Ra&Dec coordinates of the ecliptic plane with a given step
     * size (in Ra-direction of course).
     * @param stepSize
     * @return
     */
    public static double[][] getEclipticPlaneCoords(double stepSize) {
        // Truncates, so a step that does not divide 360 drops the last partial step; a step above
        // 360 gives an empty array.
        int arraySize = (int) (360.0 / stepSize);
        double[][] coords = new double[arraySize][2];
        double ra = 0.0;

        final double ECLIPTIC_OBLIQUITY = Math.toRadians(23.433333333333334);

        for (int i = 0; i < arraySize; i++) {
            coords[i][0] = ra;
            // Declination of the ecliptic at this RA: tan(dec) = sin(ra) * tan(obliquity); dec is
            // 0 at RA 0 and 180, about +23.43 at RA 90.
            coords[i][1] = Math.toDegrees(Math.atan(Math.sin(Math.toRadians(ra)) * Math.tan(ECLIPTIC_OBLIQUITY)));
            ra += stepSize;
        }
        return coords;
    }

    /**
     * Traces the galactic plane (b stays 0) in equatorial RA/Dec, stepping galactic longitude l
     * from 0.
     */
    public static double[][] getGalacticPlaneCoords(double stepSize) {
        int arraySize = (int) (360.0 / stepSize);
        double[][] coords = new double[arraySize][2];
        double b = 0.0;
        double l = 0.0;

        final double RAD_27_4 = Math.toRadians(27.4);
        final double SIN_27_4 = Math.sin(RAD_27_4);
        final double COS_27_4 = Math.cos(RAD_27_4);

        for (int i = 0; i < arraySize; i++) {
            double l_123 = Math.toRadians(l - 123);
            double cos_l_123 = Math.cos(l_123);
            double rad_gal_b = Math.toRadians(b);
            double sin_b = Math.sin(rad_gal_b);
            double cos_b = Math.cos(rad_gal_b);

            // Rotation from galactic to equatorial using a pole at dec 27.4; the 123 and 12.25
            // offsets set the frame's origin in longitude and RA.
            double y = Math.atan2(Math.sin(l_123), cos_l_123 * SIN_27_4 - sin_b / cos_b * COS_27_4);
            coords[i][0] = Math.toDegrees(y) + 12.25;
            coords[i][1] = Math.toDegrees(Math.asin(sin_b * SIN_27_4 + cos_b * COS_27_4 * cos_l_123));
            // atan2 can give a negative angle; wrap RA into [0, 360).
            if (coords[i][0] < 0)
                coords[i][0] = coords[i][0] + 360;

            l += stepSize;
        }
        return coords;
    }
}
