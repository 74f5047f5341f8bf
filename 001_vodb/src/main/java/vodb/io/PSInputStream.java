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
 * To keep code more clear, a small class to open urls as streams, more
 * constructors can be added as needed for different uses.
 */
public class PSInputStream
{
    /**
     * Stays null when every open attempt fails, since the constructors only print the exception;
     * callers must check getStream() before use.
     */
    private InputStream stream;

    public PSInputStream(String loc)
    {
        try
        {
            openStream(loc);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /*
     * try opening stream from loc, if fails load from loc2
     * 
     * uses a nasty try/catch for flow control
     */
    public PSInputStream(String loc, String loc2)
    {
        // loc2 is tried only when opening loc throws an IOException, such as an HTTP error or a
        // malformed URL.
        try
        {
            openStream(loc);
        }
        catch (IOException e)
        {
            System.out.println("Unable to open stream from " + loc);
            try
            {
                System.out.println("trying" + loc2);
                openStream(loc2);
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
    }

    /*
     * open the input stream
     */
    public void openStream(String loc) throws IOException
    {
        // Any location starting with "http" (including "https") is fetched over the network;
        // everything else is treated as a classpath resource path.
        if (loc.startsWith("http"))
        {
            try
            {
                URL url = new URL(loc);
                HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
                // Some servers refuse or alter responses for Java's default agent string, so a
                // browser-like User-Agent is sent.
                httpcon.addRequestProperty("User-Agent", "Mozilla/4.76"); 
                stream = httpcon.getInputStream();
            }
            catch (MalformedURLException ex)
            {
                // convert to IOException...to simplify handling later
                throw new IOException();
            }
        }
        else
        {
            // getResourceAsStream returns null rather than throwing when the resource is absent,
            // so the two-location constructor never falls back to loc2 for a missing resource.
            stream = this.getClass().getResourceAsStream(loc);
        }
    }

    public InputStream getStream()
    {
        return stream;
    }

    /**
     * Returns null if the reader cannot be created; the stream is not closed here and stays owned
     * by this object.
     */
    public XMLStreamReader getXMLStreamReader()
    {

        XMLInputFactory input = XMLInputFactory.newInstance();
        // do not resolve external entities from the (possibly remote) document
        input.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLStreamReader in = null;

        try
        {
            in = input.createXMLStreamReader(stream);
        }
        catch (XMLStreamException e)
        {
            e.printStackTrace();
        }

        return in;
    }

}
