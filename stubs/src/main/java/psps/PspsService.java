/*
 * Stand-in for the remote data service behind psvo.PspsConnection, a SOAP server that cannot be had;
 * see the class comment below.
 */
package psps;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import psvo.settings.PspsConnectionSettings;

/**
 * STAND-IN for the remote data service that psvo.PspsConnection talks to (a SOAP server that cannot be had).
 * A small HTTP server on the host and ports of the authUrl and jobsUrl in
 * /psvo/settings/pspsConnectionSettings.xml. It answers the SOAP calls Login (auth URL) and GetDatabases,
 * ExecuteQuery, GetFlags, GetSchema (jobs URL) from an embedded in-memory Derby database loaded from
 * /psps/sample.sql; tables come back as a "[name]:Type" header line and comma-separated rows, errors as
 * SOAP faults. Start: java -cp target/vodb-fennora-fit.jar psps.PspsService
 */
public class PspsService {

    public static final String SETTINGS = "/psvo/settings/pspsConnectionSettings.xml";
    private static final String DB_URL = "jdbc:derby:memory:pspsService";

    private final PspsConnectionSettings settings;
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<Integer, HttpServer> servers = new HashMap<Integer, HttpServer>();

    public static void main(String[] args) throws Exception {
        new PspsService().start();
    }

    public PspsService() throws Exception {
        settings = (PspsConnectionSettings) JAXBContext.newInstance("psvo.settings").createUnmarshaller()
                .unmarshal(PspsService.class.getResource(SETTINGS));
    }

    /** Loads the sample database (once per JVM) and starts serving the auth and jobs URLs. */
    public void start() throws Exception {
        try (Connection conn = DriverManager.getConnection(DB_URL + ";create=true");
             Statement st = conn.createStatement();
             ResultSet rs = conn.getMetaData().getSchemas(null, "SERVICE")) {
            if (!rs.next()) {
                String script = new String(PspsService.class.getResourceAsStream("/psps/sample.sql").readAllBytes(), StandardCharsets.UTF_8);
                for (String sql : script.replaceAll("(?m)^--.*$", "").split(";")) {
                    if (!sql.isBlank()) st.execute(sql);
                }
            }
        }
        serve(settings.getAuthUrl(), true);
        serve(settings.getJobsUrl(), false);
        for (HttpServer server : servers.values()) server.start();
        System.out.println("* Data service stand-in at " + settings.getAuthUrl() + " and " + settings.getJobsUrl());
    }

    public void stop() {
        for (HttpServer server : servers.values()) server.stop(0);
    }

    private void serve(String url, final boolean auth) throws Exception {
        URI uri = new URI(url);
        HttpServer server = servers.get(uri.getPort());
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            servers.put(uri.getPort(), server);
        }
        server.createContext(uri.getPath(), exchange -> handle(exchange, auth));
    }

    private void handle(HttpExchange exchange, boolean auth) throws java.io.IOException {
        String namespace = auth ? settings.getAuthNamespace() : settings.getJobsNamespace();
        String operation = "Fault";
        String result;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getDocumentElement().getElementsByTagNameNS("*", "Body").item(0);
            Element call = firstElement(body.getFirstChild());
            if (!namespace.equals(call.getNamespaceURI())) throw new IllegalArgumentException("Unknown namespace " + call.getNamespaceURI());
            operation = call.getLocalName();
            Map<String, String> params = new HashMap<String, String>();
            for (Element e = firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
                params.put(e.getLocalName(), e.getTextContent());
            }
            result = auth ? authCall(operation, params) : jobsCall(operation, params);
        } catch (Exception e) {
            status = 500;
            result = e.getMessage() == null ? e.toString() : e.getMessage();
            operation = "Fault";
        }
        String reply = status == 200
                ? "<" + operation + "Response xmlns=\"" + namespace + "\"><" + operation + "Result>" + escape(result)
                  + "</" + operation + "Result></" + operation + "Response>"
                : "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(result) + "</faultstring></soap:Fault>";
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String authCall(String operation, Map<String, String> params) throws SQLException {
        if (!operation.equals("Login")) throw new IllegalArgumentException("Unknown operation " + operation);
        try (Connection conn = DriverManager.getConnection(DB_URL);
             PreparedStatement ps = conn.prepareStatement("SELECT USERNAME FROM SERVICE.ACCOUNTS WHERE USERNAME = ? AND PASSWORD = ?")) {
            ps.setString(1, params.get("userName"));
            ps.setString(2, params.get("password"));
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) throw new IllegalArgumentException("Invalid user name or password");
            }
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, params.get("userName"));
        return session;
    }

    private String jobsCall(String operation, Map<String, String> params) throws SQLException {
        if (!sessions.containsKey(String.valueOf(params.get("sessionID")))) throw new IllegalArgumentException("Not logged in");
        try (Connection conn = DriverManager.getConnection(DB_URL)) {
            if (operation.equals("GetDatabases")) {
                return toText(conn.createStatement().executeQuery("SELECT SCHEMANAME AS NAME FROM SYS.SYSSCHEMAS WHERE SCHEMANAME NOT LIKE 'SYS%' AND SCHEMANAME NOT IN ('APP', 'NULLID', 'SQLJ', 'SERVICE') ORDER BY SCHEMANAME"));
            }
            if (operation.equals("GetFlags")) {
                return toText(conn.createStatement().executeQuery("SELECT FLAGSET, NAME, VALUE, DESCRIPTION FROM SERVICE.FLAGS ORDER BY FLAGSET, VALUE"));
            }
            if (operation.equals("GetSchema")) {
                StringBuilder text = new StringBuilder("[TABLE_NAME]:String,[COLUMN_NAME]:String,[TYPE_NAME]:String");
                try (ResultSet rs = conn.getMetaData().getColumns(null, params.get("database"), null, null)) {
                    while (rs.next()) text.append('\n').append(rs.getString("TABLE_NAME")).append(',')
                            .append(rs.getString("COLUMN_NAME")).append(',').append(rs.getString("TYPE_NAME"));
                }
                return text.toString();
            }
            if (operation.equals("ExecuteQuery")) {
                System.out.println("* Query in queue " + params.get("queue") + " on " + params.get("database") + ": " + params.get("query"));
                try (PreparedStatement ps = conn.prepareStatement("SET SCHEMA ?")) {
                    ps.setString(1, params.get("database"));
                    ps.execute();
                }
                return toText(conn.createStatement().executeQuery(params.get("query")));
            }
        }
        throw new IllegalArgumentException("Unknown operation " + operation);
    }

    /** A result set as the "[name]:Type" header line and one comma-separated line per row. */
    private static String toText(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            text.append(i > 1 ? "," : "").append('[').append(md.getColumnLabel(i)).append("]:").append(typeName(md.getColumnType(i)));
        }
        while (rs.next()) {
            text.append('\n');
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String value = rs.getString(i);
                text.append(i > 1 ? "," : "").append(value == null ? "" : value);
            }
        }
        rs.close();
        return text.toString();
    }

    private static String typeName(int sqlType) {
        switch (sqlType) {
            case Types.BIGINT: return "bigint";
            case Types.INTEGER: return "Int32";
            case Types.SMALLINT: return "Int16";
            case Types.REAL: return "Single";
            case Types.DOUBLE: case Types.FLOAT: case Types.DECIMAL: case Types.NUMERIC: return "Double";
            case Types.CHAR: return "char";
            case Types.VARCHAR: case Types.LONGVARCHAR: return "varchar";
            case Types.DATE: case Types.TIME: case Types.TIMESTAMP: return "DateTime";
            default: return "String";
        }
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) node = node.getNextSibling();
        return (Element) node;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
