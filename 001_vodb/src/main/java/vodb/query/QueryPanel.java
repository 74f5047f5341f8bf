/*
 * Runs one SQL query tab as a vertical split pane: the top half holds the SQL editor, its toolbars
 * and a diagnostics tab, and the bottom half holds the result table with its own toolbars.
 * Submitting asks the selected connection for a QueryWorker. The panel then waits for that
 * worker's DONE state, loads the result model, records a history row in Derby and draws a pie
 * chart of the worker's histogram. The queryWorker field doubles as the busy flag: it blocks a
 * second submit or closing the tab, and disableComponents enables controls and swaps the submit
 * and cancel buttons to match. dataFileUrl names the file behind the current table; it is used for
 * SAMP sends and deleted before each new query and on close.
 */
package vodb.query;

import PSQB.QueryBuilder;

import com.googlecode.charts4j.GCharts;
import com.googlecode.charts4j.PieChart;
import com.googlecode.charts4j.Slice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import jsyntaxpane.DefaultSyntaxKit;

import org.astrogrid.samp.Client;

import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableFactory;
import uk.ac.starlink.table.gui.StarJTable;
import uk.ac.starlink.table.gui.StarTableModel;
import uk.ac.starlink.util.DataSource;

import vodb.db.DatabaseConnection;
import vodb.db.DerbyConnection;
import vodb.db.Schema;
import vodb.gui.CoordConverter;
import vodb.gui.DateConverter;
import vodb.gui.EditorPane;
import vodb.gui.MaskGenerator;
import vodb.gui.QueryHelper;
import vodb.gui.Table;
import vodb.gui.Toolbar;
import vodb.gui.VODb;
import vodb.io.SAMPComboBoxModel;
import vodb.io.SAMPCommunicator;
import vodb.plot.PlotDialog;
import vodb.settings.FileUtils;

public class QueryPanel extends JSplitPane implements ActionListener, QueryBuilderListener{
	private static final long serialVersionUID = 1L;

	private final JTabbedPane tabbedPane = 
		new JTabbedPane (JTabbedPane.BOTTOM);
	private final EditorPane queryTextArea = new EditorPane();
	private final JScrollPane queryScrollPane;  
	private final JPanel pieChartPanel = new JPanel();
	private final JLabel piechartLabel = new JLabel();
	private JButton submitButton, cancelButton, queryBuilderButton,
	flagsButton, coordButton, dateButton, sampButton, clearTableButton, derbyButton;
	private JLabel tableInfoLabel = new JLabel("", SwingConstants.CENTER);
	private JLabel queryTimeLabel = new JLabel("", SwingConstants.CENTER);
	private JLabel queryStatusLabel = new JLabel("", SwingConstants.CENTER);
	private Table table;
	private JPanel tablePanel;
	private JComboBox connectionComboBox, databaseComboBox, sampClientComboBox;
	private Toolbar topQueryToolbar;
	/**
	 * Action commands routed by actionPerformed; the coordinate button sends ACTION_INSERT_RA, and
	 * the RA and DEC commands both open the same converter.
	 */
	private static final String
	ACTION_SUBMIT = "submit",
	ACTION_CANCEL = "cancel",
	ACTION_CLEAR_SELECTION = "clear_selection",
	ACTION_SEND_VIA_SAMP = "send_via_samp",
	ACTION_CONNECTION_CHANGE = "connection_change",
	ACTION_QUERY_BUILDER = "query_builder",
	ACTION_SAVE_TO_DERBY = "save_to_derby",
	ACTION_FLAGS = "flag generator",
	ACTION_INSERT_RA = "insert_ra",
	ACTION_INSERT_DEC = "insert_dec",
	ACTION_INSERT_DATE = "insert_date",
	ACTION_QUICK_PLOT   = "quick_plot";
	/**
	 * Kept current by the row and column selection listeners and only read by updateTableInfo.
	 */
	private int nColsSelected, nRowsSelected;
	/**
	 * Non-null from submitQuery until queryFinished, for both SQL queries and Derby writes, so it
	 * marks the tab as busy.
	 */
	private QueryWorker queryWorker;
	private SAMPCommunicator sampCommunicator;
	private DerbyConnection derby; 
	/**
	 * tableID is the id of the last SAMP send or of a reopened saved table; updateTable resets it
	 * to null whenever the model changes.
	 */
	private String tableID, title;
	private URL dataFileUrl = null;
	/**
	 * A fresh Timer is started with every worker and cancelled in queryFinished; its final time
	 * becomes queryTime.
	 */
	private Timer timer = null; 
	/**
	 * Set only on successful queries, so after a failure the chart title still shows the previous
	 * query's time.
	 */
	private String queryTime; 
	
	/* For opening saved tables */
	public QueryPanel (
			VODb.TablePopupListener tablePopupListener,
			Vector<DatabaseConnection> connections,
			SAMPCommunicator sampCommunicator,
			DerbyConnection derby,
			String title, String tableID, URL url) {
		// Builds every component first, because updateTable below needs the table and the buttons.
		this (tablePopupListener, connections, sampCommunicator, derby, title);
		StarTableModel starTableModel = getStarTableModelFromFile (url);
		if (starTableModel != null) updateTable (starTableModel);
		// Assigned after updateTable, which clears tableID; in the other order the id would be
		// lost.
		this.tableID = tableID;
		this.dataFileUrl = url;
	}

	/* For history retrieval */
	public QueryPanel (
			VODb.TablePopupListener tablePopupListener,
			Vector<DatabaseConnection> connections,
			SAMPCommunicator sampCommunicator,
			DerbyConnection derby,
			DatabaseConnection connection,
			String title, String query, String database) {
		this (tablePopupListener, connections, sampCommunicator, derby, title);
		// Changing the connection fires ACTION_CONNECTION_CHANGE, which refills the database list,
		// so the database must be selected after this line.
		connectionComboBox.setSelectedItem(connection);
		databaseComboBox.setSelectedItem(database);
		queryTextArea.setText (query);
		// With no stored database, a single available database is chosen automatically; with
		// several, the user must pick one and the query is not run.
		if (database == null) {
			if (databaseComboBox.getItemCount() > 1) {
				JOptionPane.showMessageDialog(this, "Please choose a database before submitting query", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			} else {
				databaseComboBox.setSelectedIndex (0);
			}
		} else {
			// JComboBox ignores setSelectedItem for a value not in its list, so a selection that
			// still differs means the stored database is not offered by this connection.
			if (!(databaseComboBox.getSelectedItem().equals (database))) {
				JOptionPane.showMessageDialog(this, "Database '"+database+"' is not available", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// History entries are re-run at once instead of waiting for the user to press submit.
		submitQuery();
	}

	/* For new queries */
	public QueryPanel (
			VODb.TablePopupListener tablePopupListener, 
			Vector<DatabaseConnection> connections,
			SAMPCommunicator sampCommunicator,
			DerbyConnection derby,
			String title) {
		super (JSplitPane.VERTICAL_SPLIT);
		this.sampCommunicator = sampCommunicator;
		this.derby = derby; 
		this.title = title;
		queryWorker = null;

		databaseComboBox = new JComboBox<String>();
		// The listener is registered before the list is filled, so each later change of connection
		// refreshes the database list.
		connectionComboBox = new JComboBox<DatabaseConnection>();
		connectionComboBox.setActionCommand (ACTION_CONNECTION_CHANGE);
		connectionComboBox.addActionListener (this);

		topQueryToolbar = new Toolbar (Toolbar.HORIZONTAL);
		Toolbar sideQueryToolbar = new Toolbar (Toolbar.VERTICAL);
		topQueryToolbar.setFloatable (false);
		sideQueryToolbar.setFloatable (false);

		topQueryToolbar.addComboBox(connectionComboBox, "Select a connection");
		topQueryToolbar.addComboBox(databaseComboBox, "Select a database");

		queryBuilderButton = sideQueryToolbar.addButton (
				this, "/vodb/images/24_schema.png",
				ACTION_QUERY_BUILDER, "Query builder...", "query builder");
		flagsButton = sideQueryToolbar.addButton (
				this, "/vodb/images/24_flag.gif",
				ACTION_FLAGS, "Mask generator...", "flag generator");
		coordButton = sideQueryToolbar.addButton (
				this, "/vodb/images/24_angle.png",
				ACTION_INSERT_RA, "Coordinate converter...", "coord converter");
		dateButton = sideQueryToolbar.addButton (
				this, "/vodb/images/24_calendar.png",
				ACTION_INSERT_DATE, "Date converter...", "date converter");

		// Only submit is placed in the toolbar; cancel is built but not added, and
		// disableComponents swaps the two in and out.
		submitButton = topQueryToolbar.addButton (this, "/vodb/images/24_submit.gif",
				ACTION_SUBMIT, "Submit query", "submit");
		cancelButton = topQueryToolbar.setupButton (this, "/vodb/images/24_cancel.gif",
				ACTION_CANCEL, "Cancel query", "cancel query");

		JPanel topQueryPanel = new JPanel (new java.awt.BorderLayout());
		topQueryPanel.add (topQueryToolbar, "Center");

		JPanel queryPanel = new JPanel();
		queryPanel.setLayout(new BorderLayout());
		queryPanel.add (topQueryPanel, BorderLayout.NORTH); 
		queryPanel.add (sideQueryToolbar, BorderLayout.EAST); 

		JPanel queryInfoPanel = new JPanel();
		queryInfoPanel.add (queryTimeLabel);
		queryInfoPanel.add (new JLabel(" : "));
		queryInfoPanel.add (queryStatusLabel);
		queryPanel.add (queryInfoPanel, BorderLayout.SOUTH);
		
		// The syntax kit is registered here, before setContentType("text/sql") further down relies
		// on it.
		DefaultSyntaxKit.initKit();
		
		// wrap the query editor in a scroll pane
		queryScrollPane = new JScrollPane( queryTextArea );
		queryScrollPane.setPreferredSize (new java.awt.Dimension(450, 180));
		
		pieChartPanel.setBackground (Color.WHITE);
		pieChartPanel.add (piechartLabel);
		JScrollPane diagnosticsScrollPane = new JScrollPane (pieChartPanel);

		// Tab indices; the diagnostics tab starts with the placeholder error message.
		final int TABBED_PANE_SQL = 0;
		final int TABBED_PANE_DIAGNOSTICS = 1;
		
		tabbedPane.add (queryScrollPane, TABBED_PANE_SQL);
		tabbedPane.setTitleAt (TABBED_PANE_SQL, "Edit Query");
		tabbedPane.add (diagnosticsScrollPane, TABBED_PANE_DIAGNOSTICS);
		tabbedPane.setTitleAt (TABBED_PANE_DIAGNOSTICS, "View Diagnostics");
		setDiagnosticsPanelErrorMessage("No query diagnostics to display");
		
		queryPanel.add (tabbedPane, BorderLayout.CENTER);
		
		// set up syntax highlighting for SQL
		queryTextArea.setContentType("text/sql");

		setTopComponent (queryPanel);		
		// createTablePanel assigns the table field, so it must run before the popup listener is
		// attached to the table below.
		setBottomComponent (createTablePanel());
		setResizeWeight (0.5);
		tablePopupListener.setTable (table);
		table.addMouseListener (tablePopupListener);
		populateConnectionsComboBox (connections);
		// Starts in the idle state: table actions stay off until a result with rows is loaded.
		disableComponents (false);
		setDividerLocation (0.5);
	}

	/**
	 * Give the cursor to the query text area and make it visible. 
	 * This enables the user to start typing his/her query without
	 * having to click around. 
	 */
	public void setFocus() {
	  this.queryTextArea.requestFocusInWindow();
	  this.queryTextArea.getCaret().setVisible(true);
	}
	
	private JPanel createTablePanel() {
		tablePanel = new JPanel (new BorderLayout());
		// Overrides the tooltip to show the full text of the cell under the mouse, useful where a
		// column is too narrow to show it.
		table = new Table() {
			public static final long serialVersionUID = 1L;
			public String getToolTipText (MouseEvent e) {
				String tip = null;
				Point p = e.getPoint();
				int rowIndex = rowAtPoint (p);
				int colIndex = columnAtPoint (p);
				tip = String.valueOf (getValueAt (rowIndex, colIndex));
				return tip;
			}
		};
		table.setColumnSelectionAllowed (true);
		table.setRowSelectionAllowed (true);
		JScrollPane scrollPane = new JScrollPane (table);
		scrollPane.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		tablePanel.add (createTopTableToolbar(), BorderLayout.NORTH);
		tablePanel.add (createSideTableToolbar(), BorderLayout.EAST); 
		tablePanel.add (scrollPane, BorderLayout.CENTER);
		tablePanel.add (tableInfoLabel, BorderLayout.SOUTH);

		ListSelectionModel rowSM = table.getSelectionModel();
		// Add a listener to determine which rows are selected. 
		rowSM.addListSelectionListener (new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Ignore extra messages.
				if (e.getValueIsAdjusting()) return;
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (lsm.isSelectionEmpty()) {
					nRowsSelected = 0;
					updateTableInfo();
				} else {
					nRowsSelected = table.getSelectedRowCount();
					updateTableInfo();
				}
			}
		});

		// Same thing for columns
		table.setCellSelectionEnabled(true);
		table.setColumnSelectionAllowed(true);
		ListSelectionModel colSM = table.getColumnModel().getSelectionModel();
		colSM.addListSelectionListener (new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Ignore extra messages.
				if (e.getValueIsAdjusting()) return;
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (lsm.isSelectionEmpty()) {
					nColsSelected = 0;
					updateTableInfo();
				} else {
					nColsSelected = table.getSelectedColumnCount();
					updateTableInfo();
				}
			}
		});
		return tablePanel;
	}

	private Toolbar createSideTableToolbar() {
		Toolbar toolbar = new Toolbar (Toolbar.VERTICAL);
		toolbar.setFloatable (false);
		clearTableButton = toolbar.addButton (
				this, "/vodb/images/24_clear.png",
				ACTION_CLEAR_SELECTION, "Clear selection", "clear selection");
		derbyButton = toolbar.addButton (
				this, "/vodb/images/24_derby.png",
				ACTION_SAVE_TO_DERBY, "Save table to your Derby database", "save to derby");
		toolbar.addButton (
				this, "/vodb/images/24_plot.png",
				ACTION_QUICK_PLOT, "Quick plot of the first two columns", "quick plot");
		return toolbar;
	}

	private Toolbar createTopTableToolbar() {
		Toolbar toolbar = new Toolbar (Toolbar.HORIZONTAL);
		toolbar.setFloatable (false);
		// The combo box is built from the communicator's model for SAMP_MSG_LOAD_VOTABLE, which
		// sendViaSAMP reads back to find the chosen client.
		sampClientComboBox =
			new JComboBox<>(new SAMPComboBoxModel (
					sampCommunicator.getComboBoxModel (SAMPCommunicator.SAMP_MSG_LOAD_VOTABLE)));
		toolbar.addComboBox(sampClientComboBox, "Choose SAMP client");
		sampButton = toolbar.addButton (
				this, "/vodb/images/24_transmit.png",
				ACTION_SEND_VIA_SAMP, "Send whole table via SAMP", "send via samp");
		return toolbar;
	}

	/**
	 * Sets every control for one of two states: true means a worker is running, false means idle.
	 * Table actions need at least one row and no running worker.
	 */
	private void disableComponents (boolean runningQuery) {
		DatabaseConnection connection = getSelectedConnection();
		boolean haveTableData = table != null && table.getRowCount() > 0;
		boolean tableStuffEnabled = haveTableData && (!runningQuery);
		table.setEnabled (tableStuffEnabled);
		clearTableButton.setEnabled (tableStuffEnabled);	
		// Saving to Derby also needs a live Derby connection.
		derbyButton.setEnabled (derby != null && derby.isConnected() && tableStuffEnabled);
		sampButton.setEnabled (tableStuffEnabled);
		sampClientComboBox.setEnabled (tableStuffEnabled);
		connectionComboBox.setEnabled (!runningQuery);
		databaseComboBox.setEnabled (!runningQuery);
		queryTextArea.setEditable (!runningQuery);
		queryBuilderButton.setEnabled (!runningQuery);
		// The mask generator is offered only for connections that report flags, which is why
		// actionPerformed can call getFlags without a null check.
		flagsButton.setEnabled (!runningQuery && connection != null && connection.hasFlags());
		coordButton.setEnabled (!runningQuery);
		dateButton.setEnabled (!runningQuery);
		cancelButton.setEnabled (runningQuery);
		// Clears the previous chart as soon as a new worker starts.
		if (runningQuery) {setDiagnosticsPanelErrorMessage("No query diagnostics to display");}
		if (runningQuery) {
			topQueryToolbar.remove (submitButton);
			topQueryToolbar.add (cancelButton);
		} else {
			topQueryToolbar.remove (cancelButton);
			topQueryToolbar.add (submitButton);   
		}
	}
	
	private void showQueryHelper (QueryHelper queryHelper) {
		// A false result from showDialog means the helper was dismissed; otherwise its value is
		// inserted into the query rather than replacing it.
		if (!queryHelper.showDialog()) return;
		queryTextArea.insertText (queryHelper.getValue());
	}

	private void submitQuery() {
		// Only one worker per tab; queryFinished sets the field back to null.
		if (queryWorker != null) {
			JOptionPane.showMessageDialog(this, "A query is already running", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		DatabaseConnection connection = getSelectedConnection();
		if (connection == null) return;
		String database = databaseComboBox.getSelectedItem().toString();
		String query = queryTextArea.getText();
		String name = database+"_"+title;
		// The old result file is deleted and the table emptied before the new query runs, so a
		// failed query leaves no stale result on screen.
		FileUtils.deleteThisFile (dataFileUrl);
		updateTable (new DefaultTableModel());
		// The worker is named from the database and the tab title, e.g. "mydb_Query 1".
		queryWorker = connection.submitQuery (query, database, name, queryStatusLabel);
		submitQuery (queryWorker);
	}

	private void submitQuery (QueryWorker queryWorker) {
		// A null worker from the connection leaves the panel idle, with nothing started.
		if (queryWorker == null) return;
		// SwingWorker reports state changes on the event thread, so queryFinished can update Swing
		// components directly.
		queryWorker.addPropertyChangeListener (new PropertyChangeListener() {
			public void propertyChange (PropertyChangeEvent event) {
				if ("state".equals (event.getPropertyName())
						&& SwingWorker.StateValue.DONE == event.getNewValue()) {
					queryFinished();
				}
			}
		});
		queryWorker.execute();
		// The timer shows the elapsed time in queryTimeLabel while the worker runs.
		timer = new Timer(queryTimeLabel);   
		timer.execute();               
		disableComponents (true);
	}

	private void queryFinished() {
		// The timer is stopped first so the label stops changing before the outcome is shown.
		timer.cancel(true);
		if (queryWorker.isError()) {
			queryStatusLabel.setText ("Query FAILED");
			JTextArea textArea = new JTextArea();
			textArea.setText (queryWorker.getErrorMessage());
			textArea.setLineWrap (true);
			textArea.setEditable (false);
			JScrollPane scrollPane = new JScrollPane (textArea);
			scrollPane.setPreferredSize (new Dimension (400, 200));
			JOptionPane.showMessageDialog (this, scrollPane, "Error", JOptionPane.ERROR_MESSAGE);
		} else {
			queryStatusLabel.setText ("Query successful");
			queryTime = timer.getFinalTime(); 
			URL localDataFileUrl = queryWorker.getDataFileUrl();
			// A null data file URL leaves the empty table in place and records no history.
			if (localDataFileUrl != null) {
				dataFileUrl = localDataFileUrl;
				StarTableModel starTableModel = queryWorker.getStarTableModel();
				updateTable (starTableModel);
				DatabaseConnection connection = getSelectedConnection();
				// Queries against the Derby connection itself are not recorded; a failed history
				// insert is ignored and does not affect the loaded result.
				if (!connection.getName().equals("Derby") && derby != null && derby.isConnected())
					try {
						derby.insertNewHistoryRecord (
								connection.getName(),                        // connection
								databaseComboBox.getSelectedItem().toString(), // database 
								queryTextArea.getText(),                      // query
								starTableModel.getRowCount(),                 // table_rows
								queryTime);
					} catch (SQLException e) {;}
			}
		}
		// Diagnostics are drawn for failed queries too; a null histogram shows the placeholder
		// instead.
		populateDiagnostics (queryWorker.getHistogram());  
		// Cleared before disableComponents so submit comes back and requestClose allows the tab to
		// close.
		queryWorker = null;
		disableComponents (false);
		setFocus();
	}

	private StarTableModel getStarTableModelFromFile (URL url) {
		// Returns null when the file cannot be read; the panel then keeps its empty table.
		StarTableFactory demoFactory = new StarTableFactory(true);
		StarTable starTable = null;
		try {
			DataSource datsrc = DataSource.makeDataSource (url);
			starTable = demoFactory.makeStarTable (datsrc);
		} catch (IOException e) {
			JOptionPane.showMessageDialog (this, "Could not create a table from:\n"+url.getPath(), "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return new StarTableModel (starTable);
	}

	private void sendViaSAMP() {
		// Fewer than two entries in the client list is treated as no client connected.
		if (sampClientComboBox.getItemCount() < 2) {
			JOptionPane.showMessageDialog(this, "No SAMP clients connected", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (dataFileUrl == null) {
			JOptionPane.showMessageDialog(this, "Unable to send via SAMP: no URL", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Client client = ((SAMPComboBoxModel)sampClientComboBox.getModel()).getClient();
		// A new id from the current time in milliseconds; it is stored only once the send
		// succeeds.
		String tableID = new Long (System.currentTimeMillis()).toString();
		try {
			sampCommunicator.sendTable (client, dataFileUrl, title, tableID);
		} catch (IOException e) {
			JOptionPane.showMessageDialog (this, "Unable to send via SAMP:\n"+e, "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		this.tableID = tableID;
	}

	private void updateTable (TableModel tableModel) {
		table.setModel (tableModel);
		// Sizes each column to its content from a sample of up to 800 rows, capping each width at
		// 300 pixels.
		StarJTable.configureColumnWidths (table, 300, 800);
		updateTableInfo();
		// Any new model invalidates the id of the previously sent table.
		tableID = null;
		// Re-evaluated because the row count, and with it the table actions, may have changed.
		disableComponents (false);
	}

	/**
	 * Scrolls the table so that the specified row is visible.
	 * 
	 * @param row
	 */
	private void scrollTableToThisRow (int row) {
		// The table sits directly in a JScrollPane, so its parent is the viewport.
		JViewport viewport = (JViewport)table.getParent();
		Rectangle rect = table.getCellRect (row, 0, true);
		Point pt = viewport.getViewPosition();
		// scrollRectToVisible takes viewport coordinates, so the view position is subtracted; a
		// row at y=500 with the view at y=200 becomes y=300.
		rect.setLocation (rect.x-pt.x, rect.y-pt.y);
		viewport.scrollRectToVisible (rect);
	}

	/**
	 * Select groups of rows in the table (e.g. in response to a search),
	 * and scroll so that the first row selected is visible.
	 *  
	 * @param indices
	 */
	public void selectTheseRows (int[] indices) {
		// Each index is added as its own interval, so the rows need not be contiguous; the array
		// must hold at least one index.
		for (int i = 0; i < indices.length; i++) {
			table.addRowSelectionInterval(indices[i], indices[i]);
		}
		// Selecting every column highlights the matched rows across the whole table.
		table.setColumnSelectionInterval(0, table.getColumnCount() - 1);
		scrollTableToThisRow(indices[0]);
	}

	public String getTableID() {
		return tableID;
	}

	private void updateTableInfo() {
		String message = "";
		DecimalFormat myFormatter = new DecimalFormat("###,###,###");
		TableModel tableModel = table.getModel();
		int nRowsActual = tableModel.getRowCount();
		// The view can hold fewer rows than the model, for example when a row sorter filters some
		// out.
		int nRowsShown = table.getRowCount();
		boolean partial = false;
		// Example: 1500 model rows with 1000 shown gives "Showing 1,000 rows out of 1,500"; with
		// nothing hidden it reads " 1,500 rows".
		if (nRowsActual > nRowsShown) {
			partial = true;
		}
		if (partial) {
			message += "Showing";
		}
		String rowsActual = myFormatter.format (nRowsActual);
		String rowsShown = myFormatter.format (nRowsShown);
		message += " "+rowsShown+" row";
		// Plural for zero as well as for more than one: " 0 rows", " 1 row", " 2 rows".
		if (nRowsShown > 1 || nRowsShown == 0) {
			message += "s";
		}
		if (partial) {
			message += " out of "+rowsActual;
		}
		// The selection part is shown only when something is selected, e.g. " : 3 cols and 10 rows
		// selected".
		if (nColsSelected > 0 || nRowsSelected > 0) {
			message += " : "+nColsSelected+" cols and "+nRowsSelected+" rows selected";
		}
		tableInfoLabel.setText (message);
	}

	public void actionPerformed (ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals (ACTION_CONNECTION_CHANGE)) {
			connectionSelected();
		} else if (cmd.equals (ACTION_SUBMIT)) {
			submitQuery();
		} else if (cmd.equals (ACTION_CANCEL)) {
			cancelQuery();
		} else if (cmd.equals (ACTION_FLAGS)) {
			showQueryHelper (new MaskGenerator (
					this, queryTextArea.getSelectedText(),
					getSelectedConnection().getFlags()));
		} else if (cmd.equals (ACTION_INSERT_RA)) {
			showQueryHelper (new CoordConverter (this,queryTextArea.getSelectedText()));
		} else if (cmd.equals (ACTION_INSERT_DEC)) {
			showQueryHelper (new CoordConverter (this,queryTextArea.getSelectedText()));
		} else if (cmd.equals (ACTION_INSERT_DATE)) {
			showQueryHelper (new DateConverter (this, queryTextArea.getSelectedText()));
		} else if (cmd.equals (ACTION_QUERY_BUILDER)) {
			useQueryBuilder();
		} else if (cmd.equals (ACTION_CLEAR_SELECTION)) {
			table.clearSelection();
			updateTableInfo();
		} else if (cmd.equals (ACTION_SAVE_TO_DERBY)) {
			writeToDerby();
		} else if (cmd.equals (ACTION_SEND_VIA_SAMP)) {
			sendViaSAMP();
		} else if (cmd.equals (ACTION_QUICK_PLOT)) {
			quickPlot();
		}
	}
	
	private void quickPlot() {
		StarTableModel starTableModel = null;
		try {
			// The cast fails on a DefaultTableModel, which is what the table holds before any
			// result loads or after a query is submitted.
			starTableModel = (StarTableModel)table.getModel();
		} catch (ClassCastException e) {
			JOptionPane.showMessageDialog(this, "No suitable table to plot", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		PlotDialog plotDialog = new PlotDialog (this, starTableModel, title);
		plotDialog.showDialog();
	}

	private void cancelQuery () {
		if (queryWorker == null) return;
		queryStatusLabel.setText ("Query cancelled");
		// A non-null return is an error message from the worker and is shown to the user.
		String msg = queryWorker.cancel();
		if (msg != null) {
			JOptionPane.showMessageDialog (this, msg, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void populateConnectionsComboBox (Vector<DatabaseConnection> connections) {
		// The current choices are remembered so the lists can be rebuilt from the connections that
		// are still connected and the same entries chosen again.
		DatabaseConnection selectedConnection = getSelectedConnection();
		String  selectedDatabase = (String) databaseComboBox.getSelectedItem();
		// removeAllItems and addItem can fire ACTION_CONNECTION_CHANGE; the explicit call below
		// makes sure the database list matches the final selection either way.
		connectionComboBox.removeAllItems(); 
		DatabaseConnection connection = null;
		for (int i = 0; i < connections.size(); i++) {
			connection = connections.elementAt (i);
			if (connection.isConnected()) {
				connectionComboBox.addItem (connection);
			}
		}
		if (selectedConnection != null) {
			connectionComboBox.setSelectedItem (selectedConnection);
		}
		connectionSelected();
		if (selectedDatabase != null) {
			databaseComboBox.setSelectedItem (selectedDatabase);
		}
	}

	private void connectionSelected() {
		// Cleared first, so with no connection the database list stays empty.
		databaseComboBox.removeAllItems();
		DatabaseConnection connection = getSelectedConnection();
		if (connection == null) return;
		Vector<String> databases = connection.getDatabases();
		for (int i = 0; i < databases.size(); i++) {
			databaseComboBox.addItem (databases.get(i));
		}
		// Refreshes the flags button, whose state depends on the new connection.
		disableComponents (false);
	}

	private void writeToDerby() {
		if (!derby.isConnected()) {
			JOptionPane.showMessageDialog (this, "Not connected to the Derby database", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		StarTableModel starTableModel = null;
		try {
			starTableModel = (StarTableModel)table.getModel();
		} catch (ClassCastException e) {
			JOptionPane.showMessageDialog(this, "No suitable table to save to Derby database", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (starTableModel == null) {
			JOptionPane.showMessageDialog(this, "No table to save to Derby database", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Cancelling the prompt or entering an empty name stops without writing anything.
		String tableName = JOptionPane.showInputDialog(null, "Please enter a name for your table:");
		if (tableName == null || tableName.length() < 1) return; 
		StarTable starTable = starTableModel.getStarTable();
		// The Derby write goes through the same worker path as a query, so it gets the busy state,
		// the timer, cancellation and queryFinished.
		queryWorker = new DerbyWriterWorker (derby, "", DerbyConnection.DERBY_DBNAME, starTable,
				tableName, queryStatusLabel);
		submitQuery (queryWorker);
	}

	private DatabaseConnection getSelectedConnection() {
		return (DatabaseConnection)connectionComboBox.getSelectedItem();
	}

	private String getSelectedDatabase() {
		return (String)databaseComboBox.getSelectedItem();
	}

	private void useQueryBuilder () {
		final DatabaseConnection databaseConnection = getSelectedConnection();
		final String database = getSelectedDatabase();
		// A modal "please wait" dialog is shown while the schema loads in the background.
		JLabel label = new JLabel (
				"Please wait: getting schema for "+database+" database...", SwingConstants.CENTER);
		final JDialog dialog = new JDialog();
		dialog.getContentPane().add (label);
		dialog.setModal (true);
		dialog.setSize (400, 150);
		dialog.setLocationRelativeTo (this);
		class SchemaWorker extends SwingWorker <String, Object> {
			Schema schema = null;
			@Override
			public String doInBackground() {
				try {
					schema = databaseConnection.getSchema (database);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void done() {
				dialog.dispose();
			}
			public Schema getSchema() {
				return schema;
			}
		}
		SchemaWorker schemaWorker = new SchemaWorker();
		schemaWorker.execute();
		// Blocks here until done disposes the dialog, after which the worker's schema field has
		// been written.
		dialog.setVisible (true);
		Schema schema = schemaWorker.getSchema();
		// Success is judged by the connection's hasSchema, not by whether the local schema is
		// null.
		if (!databaseConnection.hasSchema()) {
			JOptionPane.showMessageDialog (this, "Unable to get a schema for "+databaseConnection.getName()+"."+database, "Error", JOptionPane.ERROR_MESSAGE);
			return; 
		}
		// This panel is handed to the builder as its listener, together with the tab title.
		new QueryBuilder (schema, this, title);
	}

	public void insertQuery (String sql) {
		// Replaces the whole query, unlike the helper dialogs, which insert at the caret.
		queryTextArea.setText (sql);
	}

	public void close() {
		// Deletes the result file behind the table when the tab goes away.
		FileUtils.deleteThisFile (dataFileUrl);
	}

	public boolean requestClose() {       
		// A running query or Derby write keeps the tab open.
		if (queryWorker == null) return true;
		JOptionPane.showMessageDialog(this, 
				"This query tab is busy. Please either cancel the query or wait for its completion",
				"Error", JOptionPane.ERROR_MESSAGE);
		return false;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle (String title) {
		this.title = title;
	}

	private void populateDiagnostics(Histogram histogram) {

		if (histogram == null) {
			setDiagnosticsPanelErrorMessage("No query diagnostics to display");
			return;
		}

		List<Slice> list = new ArrayList<Slice>();
		for (int i=0; i<histogram.size(); ++i) {
			// Each histogram entry becomes one slice, with its value truncated to an int.
			list.add(Slice.newSlice((int)histogram.getValue(i), histogram.getLabel(i)));
		}

		Dimension panelDimensions = pieChartPanel.getSize();
		int xSize = (int)panelDimensions.getWidth();
		// The chart is fitted to the panel's current size, less 30 pixels of height for the chart
		// title.
		int ySize = (int)panelDimensions.getHeight()-30;  // subtract for title height

		// limit x, y max size
		if (xSize > 1000) { xSize = 1000; }
		if (ySize > 1000) { ySize = 1000; }

		// area = x*y <= 300,000
		int product = xSize*ySize;
		while (product > 300000) {
			xSize = xSize-10; 
			ySize = ySize-10; 
			product = xSize*ySize;
		}

		PieChart chart = GCharts.newPieChart(list);
		chart.setTitle("Query diagnostics. Total time: "+queryTime, com.googlecode.charts4j.Color.BLACK, 16);    
		chart.setSize(xSize, ySize); 
		chart.setThreeD(true);
		// The chart is a URL that the image is fetched from, so drawing it needs network access.
		String url = chart.toURLString();
		System.out.println("* pie chart URL: "+url);

		Image image = null;
		try {
			image = ImageIO.read(new URL(url));
		} catch (IOException e) {
			setDiagnosticsPanelErrorMessage("Unable to show diagnostics (requires Internet connection for charts)");
			return;
		}

		piechartLabel.setIcon(new ImageIcon(image));
		// The text is cleared so the label shows only the chart, not an earlier error message.
		piechartLabel.setText("");
	}

	private void setDiagnosticsPanelErrorMessage(String message) {
		// Shows the error icon next to the message, in place of any chart.
		piechartLabel.setIcon(new ImageIcon (getClass().getResource("/vodb/images/32_error.png"), "ERROR"));
		piechartLabel.setText(message);
	}
}
