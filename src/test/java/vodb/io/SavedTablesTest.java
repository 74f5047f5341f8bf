/*
 * Saves the ecliptic plane coordinates and a three-bin histogram as VOTables through
 * SOAPResultsConverter and reads each file back from its URL. It then checks the row counts, the
 * first row's values and the datatype declared for the label column. The user.home property is
 * pointed at a fresh temporary folder before anything is saved.
 */
package vodb.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.votable.VOStarTable;
import vodb.astro.CoordinateUtils;
import vodb.query.Histogram;

/**
 * The plane coordinates and histograms saved as VOTables keep every point, the first included.
 */
class SavedTablesTest {

    @Test
    void planeCoordsAndHistogramsKeepTheirFirstRow() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("vodb-home").toString());
        URL url = SOAPResultsConverter.saveCoordsAsVOTable(CoordinateUtils.getEclipticPlaneCoords(1.0), "Ecliptic plane");
        StarTable plane = SOAPResultsConverter.getStarTableModelFromFile(url).getStarTable();
        // With 1.0 the plane has 360 points, and a first cell of 0.0 shows the opening point was
        // not dropped.
        assertEquals(360, plane.getRowCount());
        assertEquals(0.0, plane.getCell(0, 0));

        Histogram histogram = new Histogram("Rows per band", "band", "rows");
        histogram.add("g", 3);
        histogram.add("r", 5);
        histogram.add("i", 2);
        StarTable bands = SOAPResultsConverter.getStarTableModelFromFile(
                SOAPResultsConverter.saveHistogramAsVOTable(histogram)).getStarTable();
        assertEquals(3, bands.getRowCount());
        // The rows keep the order in which the bins were added: g, r, i.
        assertEquals("g", bands.getCell(0, 0));
        // the labels are declared with a standard VOTable datatype
        assertEquals("char", bands.getColumnInfo(0).getAuxDatumValue(VOStarTable.DATATYPE_INFO, String.class));
        // The count comes back as a Long, so 3L is expected; an Integer 3 would not be equal to
        // it.
        assertEquals(3L, bands.getCell(0, 1));
    }
}
