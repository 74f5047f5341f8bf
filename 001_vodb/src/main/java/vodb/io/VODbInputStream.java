package vodb.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * To keep code more clear, a small class to open urls or classpath resources
 * as streams
 */
public class VODbInputStream {

    /**
     * Stays null if every open attempt fails; a classpath resource not found counts as failed.
     */
    private InputStream stream;

    /*
     * open the input stream
     */
    public VODbInputStream(String loc) {
	try {
	    openStream(loc);
	}
	catch (IOException ex) {
	    ex.printStackTrace();
	}
    }
    
    /*
     * try opening stream from loc, if fails load from loc2
     * 
     * uses a nasty try/catch for flow control
     */
    public VODbInputStream(String loc, String loc2) {
	try {
	    openStream(loc);
	    System.out.println("* Opened stream from: "+loc);
	}
	catch (IOException e) {
	    System.out.println("* Unable to open stream from: " + loc);
	    try {
		openStream(loc2);
		System.out.println("* Opened stream from: "+loc2);
	    }
	    catch (IOException e1) {
		e1.printStackTrace();
		System.out.println("* Unable to open stream from: " + loc2);
	    }
	}
    }
    
    private void openStream(String loc) throws IOException {
	// if it is a url open stream with httpconnection 
	if (loc != null && loc.length() >= 1) {
	    if (loc.startsWith("http")) {
		try {
		    URL url = new URL(loc);
		    HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
		    httpcon.addRequestProperty("User-Agent", "Mozilla/4.76");
		    stream = httpcon.getInputStream();
		}
		catch (MalformedURLException ex) {
		    // convert to IOException...to simplify handling later
		    throw new IOException();
		}
	    }
	    // load as a classpath resource
	    else {
		stream = this.getClass().getResourceAsStream(loc);
		// a missing resource gives null, which fails like a bad url
		if (stream == null) throw new IOException();
	    }
	}
	else {
	    throw new IOException();
	}
    }
    
    public InputStream getStream() {
	return stream;
    }

    /**
     * Returns null if the reader cannot be created; the stream remains open and owned by this
     * object.
     */
    public XMLStreamReader getXMLStreamReader() {

	XMLInputFactory input = XMLInputFactory.newInstance();
	// do not resolve external entities from the (possibly remote) document
	input.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
	XMLStreamReader in = null;

	try {
	    in = input.createXMLStreamReader(stream);
	}
	catch (XMLStreamException e) {
	    e.printStackTrace();
	}

	return in;
    }
}
