package vodb.io;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.ListModel;
import javax.swing.event.ChangeListener;

import org.astrogrid.samp.Client;
import org.astrogrid.samp.Message;
import org.astrogrid.samp.Metadata;
import org.astrogrid.samp.client.ClientProfile;
import org.astrogrid.samp.client.DefaultClientProfile;
import org.astrogrid.samp.client.LogResultHandler;
import org.astrogrid.samp.client.MessageHandler;
import org.astrogrid.samp.client.ResultHandler;
import org.astrogrid.samp.client.SampException;
import org.astrogrid.samp.gui.GuiHubConnector;
import org.astrogrid.samp.gui.MessageTrackerHubConnector;
import org.astrogrid.samp.gui.SubscribedClientListModel;

import vodb.settings.Config;
import vodb.settings.FileUtils;

/**
 * Facilitate sending and communication with a SAMP Hub--eventually more can be
 * send to this class to facilatate more kinds of messages to be send to a hub.
 * 
 */
public class SAMPCommunicator {

    private final GuiHubConnector guiHubConnector;
    public static final String SAMP_MSG_LOAD_VOTABLE = "table.load.votable";
    public static final String SAMP_MSG_LOAD_FITS = "table.load.fits";
    public static final String SAMP_MSG_SELECT_ROWLIST = "table.select.rowList";
    public static final String SAMP_ARG_URL = "url";
    public static final String SAMP_ARG_NAME = "name";
    public static final String SAMP_ARG_TABLEID = "table-id";
    public static final String SAMP_ARG_ROWLIST = "row-list";

    /**
     * 
     * @param messageHandlers
     *            the handlers for the samp messages of interest
     * @param config
     *            this must have all the necessary metadata to be registered as
     *            a client
     * 
     */
    public SAMPCommunicator(MessageHandler[] messageHandlers, Config config) {
	ClientProfile profile = DefaultClientProfile.getProfile();
	guiHubConnector = new MessageTrackerHubConnector(profile);

	Metadata meta = new Metadata();
	meta.setName(config.getName());
	meta.setDescriptionText(config.getDescription());
	meta.setDocumentationUrl(config.getHelpUrl());

	// sets the logo for the client profile in hub
	URL logoURL = getClass().getResource(config.getTinyIconPath());
	// getResource returns null when the icon path is not on the classpath, so a bad config path
	// fails here with a NullPointerException.
	meta.setIconUrl(logoURL.toString());

	meta.put("home.page", config.getHelpUrl());
	meta.put("author.name", config.getName());
	meta.put("author.affiliation", config.getAffiliation());
	meta.put("author.email", config.getContactEmail());

	System.out.println(meta);
	// Metadata is declared before connecting so the hub sees it as soon as registration happens.
	guiHubConnector.declareMetadata(meta);

	// load the handlers
	for (int i = 0; i < messageHandlers.length; i++) {
	    guiHubConnector.addMessageHandler(messageHandlers[i]);
	}

	// declare subscriptions based on what messages handlers have been added
	guiHubConnector.declareSubscriptions(guiHubConnector.computeSubscriptions());

	// activate
	guiHubConnector.setActive(true);
	// With autoconnect on, a hub started after this client is picked up later; the value is the
	// retry interval in seconds.
	guiHubConnector.setAutoconnect(5); // try to connect every 5 seconds

	try {
	    // A failure here is only printed; the constructor still completes and autoconnect keeps
	    // retrying.
	    guiHubConnector.getConnection(); // attempt a connection
	}
	catch (SampException ex) {
	    ex.printStackTrace();
	}

    }

    /**
     * The model lists only the clients currently subscribed to msgtype, which suits a
     * target-selection combo box.
     */
    public ListModel getComboBoxModel(String msgtype) {
	return new SubscribedClientListModel(guiHubConnector, msgtype);
    }

    public String getTableName(Message tmsg) {
	return (String) tmsg.getParam(SAMP_ARG_NAME);
    }

    public String getTableID(Message tmsg) {
	return (String) tmsg.getParam(SAMP_ARG_TABLEID);
    }

    public URL getTableURL(Message tmsg) throws MalformedURLException {
	// Throws MalformedURLException for a bad URL string, and fails if the message has no url
	// parameter.
	return new URL((String) tmsg.getParam(SAMP_ARG_URL));
    }

    /*
     * @return an arry of rows to select in a table
     */
    public int[] getRowSelectionList(Message tmsg) {
	// Row indices arrive as a list of strings, e.g. ["0","4"] gives {0, 4}; a non-numeric entry
	// throws NumberFormatException.
	List rowList = (List) tmsg.getRequiredParam(SAMP_ARG_ROWLIST);
	int[] irows = new int[rowList.size()];
	for (int ir = 0; ir < irows.length; ir++) {
	    irows[ir] = Integer.parseInt((String) rowList.get(ir));
	}
	return irows;
    }

    public JComponent getClientBox(int iconHeight) {
	// The false argument is passed straight to createClientBox; iconHeight sets the icon size in
	// pixels.
	return guiHubConnector.createClientBox(false, iconHeight);
    }

    /*
     * send a table by filename location
     */
    public void sendTable(Client client, String filename, String tableName, String tableID) throws IOException {
	File f = new File(filename);
	URL url = f.toURI().toURL();
	sendTable(client, url, tableName, tableID);
    }

    /*
     * send a table by URL location
     */
    public void sendTable(Client client, URL url, String tableName, String tableID) throws IOException {

	/*
	 * Use fileUtils to determine if the file is votable (1) or fits (0),
	 * and send the correct samp message
	 */
	int type = FileUtils.getFileType(url);
	// Any type other than 1 or 0 is refused, as no client could load the table.
	String sampMsgName = "null";
	if (type == 1) {
	    sampMsgName = SAMP_MSG_LOAD_VOTABLE;
	} else if (type == 0) {
	    sampMsgName = SAMP_MSG_LOAD_FITS;
	} else {
	    throw new IOException("Not a VOTable or FITS file: " + url);
	}

	// create the samp Message
	Message msg = new Message(sampMsgName);
	msg.addParam(SAMP_ARG_URL, url.toString());
	msg.addParam(SAMP_ARG_NAME, tableName);
	msg.addParam(SAMP_ARG_TABLEID, tableID);

	// what to do with the response from samp client
	ResultHandler resHandler = new LogResultHandler(Message.asMessage(msg));

	// A null client broadcasts to every subscribed client; the timeout of 0 means no timeout.
	if (client == null) {
	    // send to all (except the sender)
	    guiHubConnector.callAll(msg, resHandler, 0);
	} else {
	    // send to the specified client
	    guiHubConnector.call(client.getId(), msg, resHandler, 0);
	}
    }

    public boolean isConnected() {
	return guiHubConnector.isConnected();
    }

    public void addConnectionListener(ChangeListener listener) {
	guiHubConnector.addConnectionListener(listener);
    }
}
