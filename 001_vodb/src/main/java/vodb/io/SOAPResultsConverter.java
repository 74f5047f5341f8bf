/*
 * Converts query results into VOTable XML files and loads tables back as StarTable objects or
 * Swing table models. Comma-separated result text goes through saveSOAPResultsAsVOTable into a
 * temporary file, which getStarTableModelFromSOAPResults reads through getStarTableModelFromFile
 * and then deletes. Coordinate pairs and histograms are written the same way, to files in the
 * working directory named from the current time in milliseconds. Each writer streams the XML
 * through StAX, closes both the XML writer and the file writer, and returns the file's URL.
 */
package vodb.io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableFactory;
import uk.ac.starlink.table.TableFormatException;
import uk.ac.starlink.table.gui.StarTableModel;
import uk.ac.starlink.util.DataSource;

import vodb.query.Histogram;
import vodb.settings.FileUtils;

/**
 * A clearing house for converting the output from SOAP calls to other formats
 * 
 */
public class SOAPResultsConverter {

    /**
     * Expects a first line of comma-separated header entries such as "[ra]:Double", followed by
     * one comma-separated line per row. Because split drops trailing empty strings, a final
     * newline adds no row. An empty string yields a single column named "" of type char, and zero
     * rows.
     */
    public static URL saveSOAPResultsAsVOTable(String results, String tableName) throws IOException, XMLStreamException {

	// Text beginning with "soap" is refused with an IOException that has no detail message.
	if (results.startsWith("soap")) {
	    throw new IOException();

	}

	// get the results
	String[] line = results.split("\n");

	// The first line holds only the column headers. Every later line is a data row.
	String[] header = line[0].split(",");

	// vectors to hold the type and the columnNames metadata
	Vector<String> columnNames = new Vector<String>(header.length);
	Vector<String> type = new Vector<String>(header.length);

	// parse header column into name and type
	Pattern pat = Pattern.compile("^\\[([a-z_A-Z0-9\\s]+)\\]:(.*)");
	// Each header entry adds one name and one type; an entry that does not match the pattern is
	// taken whole as the name, with type char.
	for (int i = 0; i < header.length; i++) {

	    // For example, "[ra]:Double" gives name "ra" and type "double". "[ra-2]:Double" does not
	    // match, because the bracket allows only letters, digits, underscore and whitespace.
	    Matcher matcher = pat.matcher(header[i]);
	    if (matcher.find()) {
		columnNames.add(matcher.group(1));

		// Source type names map to VOTable datatypes. Comparisons are exact and case-sensitive. A
		// type that matches no branch, for example "Boolean", is written into the FIELD unchanged.
		if (matcher.group(2).equals("Single")) {
		    type.add("float");
		}
		else if (matcher.group(2).equals("Double")) {
		    type.add("double");
		} else if (matcher.group(2).equals("Byte")) {
		    type.add("int");
		} else if (matcher.group(2).equals("Int16")) {
		    type.add("int");
		} else if (matcher.group(2).equals("Int32")) {
		    type.add("int");
		} else if (matcher.group(2).equals("Int64")) {
		    type.add("long");
		} else if (matcher.group(2).equals("Char")) {
		    type.add("char");
		} else if (matcher.group(2).equals("String")) {
		    type.add("char");
		} else if (matcher.group(2).equals("Object")) {
		    type.add("char");
		} else if (matcher.group(2).equals("DateTime")) {
		    type.add("char");
		}
		else if (matcher.group(2).equals("varchar")) {
		    type.add("char");
		} else if (matcher.group(2).equals("blob")) {
		    type.add("char");
		}
		else if (matcher.group(2).startsWith("char")) {
		    type.add("char");
		} else if (matcher.group(2).startsWith("bigint")){
		    type.add("long");
		} else {
		    type.add(matcher.group(2));
		}
	    }
	    else {
		columnNames.add(header[i]);
		type.add("char");
	    }
	}

	// The path comes from FileUtils. On the SOAP-results path, the file is deleted again once the
	// table model has been built.
	String voFilePath = FileUtils.getTemporaryXMLFilePath(1);

	XMLOutputFactory output = XMLOutputFactory.newInstance();
	XMLStreamWriter out = null;

	FileWriter fileWriter = new FileWriter(voFilePath);
	out = output.createXMLStreamWriter(fileWriter);

	out.writeStartDocument("1.0");
	out.writeStartElement("VOTABLE");
	out.writeAttribute("version", "1.1");
	out.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
	out.writeAttribute("xsi:schemaLocation", "http://www.ivoa.net/xml/VOTable/v1.1 http://www.ivoa.net/xml/VOTable/v1.1");
	out.writeAttribute("xmlns", "http://www.ivoa.net/xml/VOTable/v1.1");

	out.writeStartElement("RESOURCE");
	out.writeStartElement("TABLE");
	
	
	// nrows counts every line after the header, including any blank line in the middle of the
	// text.
	out.writeAttribute("name", tableName);
	// one row for each line after the header
	out.writeAttribute("nrows", Integer.toString(line.length - 1));

	out.writeStartElement("DESCRIPTION");
	out.writeCharacters("demo.....");
	out.writeEndElement();

	out.writeStartElement("PARAM");
	out.writeAttribute("arraysize", "1");
	out.writeAttribute("datatype", "char");
	out.writeAttribute("ucd", "meta.bib.author");
	out.writeAttribute("name", "Author");
	out.writeAttribute("value", "P");
	out.writeEndElement();

	for (int i = 0; i < columnNames.size(); i++) {

	    out.writeStartElement("FIELD");
	    out.writeAttribute("name", columnNames.elementAt(i));
	    out.writeAttribute("datatype", type.elementAt(i));
	    
	    // Only char columns get arraysize "*", which lets their cells hold strings of any length.
	    if (type.elementAt(i).equals("char")) {
		out.writeAttribute("arraysize", "*");
	    }
	    out.writeEndElement();
	}

	out.writeStartElement("DATA");
	out.writeStartElement("TABLEDATA");

	// for each row in the votable
	for (int i = 1; i < line.length; i++) {

	    // different result sets return different number of commas
	    String[] col;

	    // At most one cell per column, trailing empty cells kept; the last cell takes any commas
	    // left over, e.g. from a comma inside a text value.
	    col = line[i].split(",", type.size());

	    // A row with fewer commas than columns produces fewer TD cells than there are FIELDs. With
	    // three columns, "1,2" writes only two cells. An empty line still writes one empty cell,
	    // because splitting "" returns one element.
	    boolean rowstarted = false;

	    // loop through the columns in a row
	    for (int j = 0; j < col.length; j++) {

		// start the <TR> with the first cell; empty cells are nulls
		if (rowstarted == false) {
		    out.writeStartElement("TR");
		    rowstarted = true;
		}

		String str = col[j];

		// Double and single quotes are removed only from char cells. For example, 'M31' becomes
		// M31. Numeric cells are written exactly as received.
		if (type.elementAt(j).equals("char")) {
		    str = str.replaceAll("\"", "");
		    str = str.replaceAll("'", "");
		}

		out.writeStartElement("TD");
		out.writeCharacters(str);
		out.writeEndElement();
	    }

	    // Closes the TR. A TR is opened for every row, since split always returns at least one
	    // cell.
	    out.writeEndElement();
	}

	// These two calls close TABLEDATA and DATA. writeEndDocument then closes the TABLE, RESOURCE
	// and VOTABLE elements that are still open.
	out.writeEndElement();
	out.writeEndElement();
	out.writeEndDocument();

	out.flush();
	out.close();
	// closing the XML writer does not close the underlying file
	fileWriter.close();

	File f = new File(voFilePath);
	return f.toURI().toURL();
    }

    /**
     * Each row of coords supplies RA from index 0 and Dec from index 1. Any further entries in a
     * row are ignored, and a row shorter than two entries throws ArrayIndexOutOfBoundsException.
     */
    public static URL saveCoordsAsVOTable(double[][] coords, String title) throws XMLStreamException, IOException {

	String tmpXMLFilePath = FileUtils.getWorkingDirPath() + File.separator + new Long(System.currentTimeMillis()).toString() + ".xml";

	XMLOutputFactory output = XMLOutputFactory.newInstance();
	XMLStreamWriter out = null;

	FileWriter fileWriter = new FileWriter(tmpXMLFilePath);
	out = output.createXMLStreamWriter(fileWriter);

	out.writeStartDocument("1.0");
	out.writeStartElement("VOTABLE");
	out.writeAttribute("version", "1.1");
	out.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
	out.writeAttribute("xsi:schemaLocation", "http://www.ivoa.net/xml/VOTable/v1.1 http://www.ivoa.net/xml/VOTable/v1.1");
	out.writeAttribute("xmlns", "http://www.ivoa.net/xml/VOTable/v1.1");

	out.writeStartElement("RESOURCE");
	out.writeStartElement("TABLE");
	out.writeAttribute("name", title);
	out.writeAttribute("nrows", Integer.toString(coords.length));

	out.writeStartElement("DESCRIPTION");
	out.writeCharacters("demo.....");
	out.writeEndElement();

	out.writeStartElement("PARAM");
	out.writeAttribute("arraysize", "1");
	out.writeAttribute("datatype", "char");
	out.writeAttribute("ucd", "meta.bib.author");
	out.writeAttribute("name", "Author");
	out.writeAttribute("value", "P");
	out.writeEndElement();

	// write columns for RA and dec
	out.writeStartElement("FIELD");
	out.writeAttribute("name", "RA");
	out.writeAttribute("datatype", "double");
	out.writeEndElement();

	out.writeStartElement("FIELD");
	out.writeAttribute("name", "Dec");
	out.writeAttribute("datatype", "double");
	out.writeEndElement();

	out.writeStartElement("DATA");
	out.writeStartElement("TABLEDATA");

	// For example, {{10.5, -20.0}} writes one TR containing the cells "10.5" and "-20.0".
	for (int i = 0; i < coords.length; i++) {
	    out.writeStartElement("TR");

	    out.writeStartElement("TD");
	    out.writeCharacters(Double.toString(coords[i][0]));
	    out.writeEndElement();

	    out.writeStartElement("TD");
	    out.writeCharacters(Double.toString(coords[i][1]));
	    out.writeEndElement();

	    out.writeEndElement();
	}

	out.writeEndElement();
	out.writeEndElement();
	out.writeEndDocument();

	out.flush();
	out.close();
	// closing the XML writer does not close the underlying file
	fileWriter.close();

	File f = new File(tmpXMLFilePath);
	return f.toURI().toURL();
    }

    /**
     * Writes one row per histogram bin. The x-axis label column is a variable-length char, and the
     * y-axis count column is long. nrows is taken from hist.size().
     */
    public static URL saveHistogramAsVOTable(Histogram hist) throws XMLStreamException, IOException {

	String tmpXMLFilePath = FileUtils.getWorkingDirPath() + File.separator + new Long(System.currentTimeMillis()).toString() + ".xml";

	XMLOutputFactory output = XMLOutputFactory.newInstance();
	XMLStreamWriter out = null;

	FileWriter fileWriter = new FileWriter(tmpXMLFilePath);
	out = output.createXMLStreamWriter(fileWriter);

	out.writeStartDocument("1.0");
	out.writeStartElement("VOTABLE");
	out.writeAttribute("version", "1.1");
	out.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
	out.writeAttribute("xsi:schemaLocation", "http://www.ivoa.net/xml/VOTable/v1.1 http://www.ivoa.net/xml/VOTable/v1.1");
	out.writeAttribute("xmlns", "http://www.ivoa.net/xml/VOTable/v1.1");

	out.writeStartElement("RESOURCE");
	out.writeStartElement("TABLE");
	out.writeAttribute("name", hist.getTitle());
	out.writeAttribute("nrows", Integer.toString(hist.size()));

	out.writeStartElement("DESCRIPTION");
	out.writeCharacters("A histogram");
	out.writeEndElement();

	out.writeStartElement("PARAM");
	out.writeAttribute("arraysize", "1");
	out.writeAttribute("datatype", "char");
	out.writeAttribute("ucd", "meta.bib.author");
	out.writeAttribute("name", "Author");
	out.writeAttribute("value", "P");
	out.writeEndElement();

	// write columns for x and y values
	out.writeStartElement("FIELD");
	out.writeAttribute("name", hist.getxAxisLabel());
	out.writeAttribute("datatype", "char");
	out.writeAttribute("arraysize", "*");
	out.writeEndElement();

	out.writeStartElement("FIELD");
	out.writeAttribute("name", hist.getyAxisLabel());
	out.writeAttribute("datatype", "long");
	out.writeEndElement();

	out.writeStartElement("DATA");
	out.writeStartElement("TABLEDATA");

	for (int i = 0; i < hist.size(); i++) {
	    out.writeStartElement("TR");

	    out.writeStartElement("TD");
	    // String.valueOf writes the label in its string form, whatever type getLabel returns.
	    out.writeCharacters(String.valueOf(hist.getLabel(i)));
	    out.writeEndElement();

	    out.writeStartElement("TD");
	    out.writeCharacters(String.valueOf(hist.getValue(i)));
	    out.writeEndElement();

	    out.writeEndElement();
	}

	out.writeEndElement();
	out.writeEndElement();
	out.writeEndDocument();

	out.flush();
	out.close();
	// closing the XML writer does not close the underlying file
	fileWriter.close();

	File f = new File(tmpXMLFilePath);
	return f.toURI().toURL();
    }

    /**
     * StarTableFactory detects the table format from the data source that wraps the URL, so the
     * same method loads the VOTable files written above.
     */
    public static StarTable getStarTableFromFile(URL fileURL) throws TableFormatException, IOException {
	StarTableFactory factory = new StarTableFactory(true);
	DataSource datsrc = DataSource.makeDataSource(fileURL);
	return factory.makeStarTable(datsrc);
    }

    /**
     * Uses "noname" as the TABLE name attribute.
     */
    public static StarTableModel getStarTableModelFromSOAPResults(String results) throws TableFormatException, IOException, XMLStreamException {

	return getStarTableModelFromSOAPResults(results, "noname");
    }

    public static StarTableModel getStarTableModelFromSOAPResults(String results, String name) throws TableFormatException, IOException, XMLStreamException {

	// The order matters here: the file is written first, loaded next, and deleted only after the
	// model has been built from it.
	URL url = saveSOAPResultsAsVOTable(results, name);
	StarTableModel starModel = getStarTableModelFromFile(url);
	FileUtils.deleteThisFile(url);

	return starModel;
    }

    /**
     * Wraps the loaded table so that Swing table components can display it.
     */
    public static StarTableModel getStarTableModelFromFile(URL url) throws TableFormatException, IOException {
	StarTable starTable = getStarTableFromFile(url);
	return new StarTableModel(starTable);
    }
}
