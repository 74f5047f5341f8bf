/*
 * Connects the program to a SOAP service by logging in at the auth URL and keeping the returned
 * session, which call() then adds to every later request. The database list, flag sets and schemas
 * come from operations at the jobs URL, whose text tables getTable turns into StarTableModels.
 * Queries run in a background QueryWorker that saves the result text as a VOTable file and reloads
 * it as a table model. isConnected depends only on whether a session is held, and
 * makeDisconnection just forgets it.
 */
package psvo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import psvo.settings.PspsConnectionSettings;
import uk.ac.starlink.table.gui.StarTableModel;
import vodb.db.DatabaseConnection;
import vodb.db.DatabaseConnectionListener;
import vodb.db.Schema;
import vodb.io.SOAPResultsConverter;
import vodb.query.Flag;
import vodb.query.Flags;
import vodb.query.PlugInQueryListener;
import vodb.query.QueryWorker;

/**
 * Connection to the data service's SOAP web services: logs in at the auth URL, then lists the
 * databases, runs queries and reads the flags and schemas at the jobs URL. Tables come back as text
 * (a "[name]:Type" header line and comma-separated rows) and are read with SOAPResultsConverter.
 */
public class PspsConnection extends DatabaseConnection {

    // Connection settings object read from the configuration file
    private PspsConnectionSettings pspsConnectionSettings;

    /** Session given by the login; null when not connected. */
    private String sessionID;

    public PspsConnection(JFrame parent,
                          DatabaseConnectionListener databaseConnectionListener,
                          PlugInQueryListener plugInQueryListener,
                          String configPath) {
        super(parent, databaseConnectionListener, plugInQueryListener);

        // The settings are loaded before init() is called, so anything init reaches through the
        // getters below finds them set.
        pspsConnectionSettings = (PspsConnectionSettings) unmarshallSettings("psvo.settings", configPath);

        init();
    }

    public String getName() {
        return pspsConnectionSettings.getName();
    }

    public String getDescription() {
        return pspsConnectionSettings.getDescription();
    }

    /**
     * Reports the jobs URL, where every call except the login goes.
     */
    public String getURL() {
        return pspsConnectionSettings.getJobsUrl();
    }

    public String getIconPath() {
        return pspsConnectionSettings.getIconPath();
    }

    public String getRemotePluginsPath() {
        return pspsConnectionSettings.getRemotePlugins();
    }

    public String getLocalPluginsPath() {
        return pspsConnectionSettings.getLocalPlugins();
    }

    /**
     * makeConnection sends the username and password in its Login call, so they are always asked
     * for.
     */
    public boolean needCredentials() {
        return true;
    }

    /**
     * Logs in with the user's name and password and lists the databases.
     */
    protected boolean makeConnection() {
        try {
            // The text of the Login result is the session, and from here on call() sends it with
            // every request, including GetDatabases just below.
            sessionID = call(pspsConnectionSettings.getAuthUrl(), pspsConnectionSettings.getAuthNamespace(), "Login",
                    "userName", username, "password", password);
            StarTableModel names = getTable("GetDatabases");
            databases = new Vector<String>();
            for (int row = 0; row < names.getRowCount(); row++) {
                // Only the first column of each row is read, as the database name.
                databases.add(names.getValueAt(row, 0).toString());
            }
            return true;
        } catch (Exception e) {
            System.out.println("* " + getName() + ": " + e.getMessage());
            // On any failure the session is dropped, so isConnected reports false after a failed
            // login or listing.
            sessionID = null;
            return false;
        }
    }

    protected void makeDisconnection() {
        sessionID = null;
    }

    public boolean isConnected() {
        return sessionID != null;
    }

    public QueryWorker submitQuery(final String query, final String dbName, final String queue, JLabel statusLabel) {
        return new QueryWorker(statusLabel) {
            protected Object doInBackground() {
                setStatus("Query sent to " + getName());
                try {
                    String results = call(pspsConnectionSettings.getJobsUrl(), pspsConnectionSettings.getJobsNamespace(),
                            "ExecuteQuery", "database", dbName, "query", query, "queue", queue);
                    dataFileUrl = SOAPResultsConverter.saveSOAPResultsAsVOTable(results, queue);
                    starTableModel = SOAPResultsConverter.getStarTableModelFromFile(dataFileUrl);
                } catch (Exception e) {
                    // An exception with no message, such as a NullPointerException, falls back to
                    // toString() so the user still sees its class.
                    errorMessage = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                // The outcome is left in dataFileUrl, starTableModel or errorMessage; the return
                // value carries nothing.
                return null;
            }
        };
    }

    /**
     * Reads the service's flag sets: one row per flag with its set, name, value and description.
     */
    protected void setFlags() {
        try {
            StarTableModel rows = getTable("GetFlags");
            Vector<Flags> flagSets = new Vector<Flags>();
            for (int row = 0; row < rows.getRowCount(); row++) {
                String flagSet = rows.getValueAt(row, 0).toString();
                // Rows must come grouped by set, because a new Flags is started whenever the set
                // name differs from the last set's toString(): rows A, A, B, A give three sets, A,
                // B and A.
                if (flagSets.isEmpty() || !flagSets.lastElement().toString().equals(flagSet)) {
                    flagSets.add(new Flags(flagSet));
                }
                flagSets.lastElement().add(new Flag(rows.getValueAt(row, 1).toString(),
                        ((Number) rows.getValueAt(row, 2)).longValue(), rows.getValueAt(row, 3).toString()));
            }
            // The field is assigned only after every row has been read, so a partial list is never
            // published.
            flags = flagSets;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the tables and columns of one database.
     */
    protected void loadSchema(String database) throws Exception {
        // Cleared first, so a load that throws leaves null rather than the previous database's
        // schema.
        schema = null;
        StarTableModel rows = getTable("GetSchema", "database", database);
        Schema databaseSchema = new Schema(database);
        for (int row = 0; row < rows.getRowCount(); row++) {
            // Each row is a table name and a column name, and Schema groups the columns under
            // their table in the order first seen.
            databaseSchema.addColumn(rows.getValueAt(row, 0).toString(), rows.getValueAt(row, 1).toString());
        }
        schema = databaseSchema;
    }

    /**
     * Always goes to the jobs URL; the operation name is passed on to the converter along with the
     * result text.
     */
    private StarTableModel getTable(String operation, String... parameters) throws Exception {
        return SOAPResultsConverter.getStarTableModelFromSOAPResults(
                call(pspsConnectionSettings.getJobsUrl(), pspsConnectionSettings.getJobsNamespace(), operation, parameters),
                operation);
    }

    /**
     * Posts one SOAP call and returns the text of its result; once logged in the session goes
     * with every call.
     *
     * @param parameters names and values, in turn
     * @throws Exception with the service's fault string if the call failed
     */
    private String call(String url, String namespace, String operation, String... parameters) throws Exception {
        String prefix = pspsConnectionSettings.getNamespacePrefix();
        StringBuilder body = new StringBuilder("<" + prefix + ":" + operation + " xmlns:" + prefix + "=\"" + namespace + "\">");
        // The session element is added only when one is held, which is what lets the first Login
        // go out without one.
        if (sessionID != null) body.append("<" + prefix + ":sessionID>" + sessionID + "</" + prefix + ":sessionID>");
        // Parameters come in name-value pairs: with an odd count, parameters[i + 1] throws
        // ArrayIndexOutOfBoundsException. With prefix "ns" and ("database", "X"), the body becomes
        // <ns:GetSchema xmlns:ns="..."><ns:database>X</ns:database></ns:GetSchema>, with the
        // session element first once logged in.
        for (int i = 0; i < parameters.length; i += 2) {
            body.append("<" + prefix + ":" + parameters[i] + ">" + escape(parameters[i + 1]) + "</" + prefix + ":" + parameters[i] + ">");
        }
        body.append("</" + prefix + ":" + operation + ">");
        byte[] request = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);

        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // The SOAPAction header is the namespace and the operation joined by "/", in quotes.
        http.setRequestProperty("SOAPAction", "\"" + namespace + "/" + operation + "\"");
        try (OutputStream out = http.getOutputStream()) {
            out.write(request);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document reply;
        // When the status is 400 or above, the error stream is parsed instead, so a SOAP fault
        // body can still be read and its faultstring thrown below.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            reply = factory.newDocumentBuilder().parse(in);
        }
        // The "*" wildcard matches faultstring in any namespace.
        NodeList fault = reply.getElementsByTagNameNS("*", "faultstring");
        if (fault.getLength() > 0) throw new Exception(fault.item(0).getTextContent());
        // The answer is the text of the element named operation + "Result", such as LoginResult;
        // if there is none, item(0) is null and a NullPointerException follows.
        return reply.getElementsByTagNameNS("*", operation + "Result").item(0).getTextContent();
    }

    private static String escape(String text) {
        // String.valueOf turns null into "null". Only &, < and > are replaced, which covers
        // element text, the only place this is used.
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
