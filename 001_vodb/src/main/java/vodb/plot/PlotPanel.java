package vodb.plot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

/**
 * This class is used for plotting data.
 * The PlotData contains the data and info that this class needs to plot. This JPanel
 * also deals with mouse movements and notifies its PlotListener of mouse
 * events. There are utility functions for translations between data coords
 * and panel coords. That is from for example x = 33.3 degrees to x = 120 pixels, etc.
 * panelWidth and panelHeight are the height and width of this JPanel. plotWidth and plotHeight
 * are the width and height of the actual plot window (i.e. excluding the axes, etc). 
 */
public class PlotPanel 
			extends JPanel 
			implements	MouseMotionListener, 
						MouseListener, 
						KeyListener {
	
	public static final long serialVersionUID = 42L;
	
	// ------------------------- Drag modes ------------------------

	/**
	 * The current drag mode, i.e. whether Y range, x range or 
	 * both are being selected. There is also a mode for moving a plot
	 */
	private int dragMode;

	/** Used by setDragMode() to set the mode to select a range of x values */
	public static final int MODE_X_SELECTION = 0;
	
	/** Used by setDragMode() to set the mode to select a range of Y values */
	public static final int MODE_Y_SELECTION = 1;
	
	/** Used by setDragMode() to set the mode to select both a range of X 
	 * and Y values */
	public static final int MODE_XY_SELECTION = 2;
	
	/** Used by setDragMode() to set the mode in which a plot can be moved 
	 *  around the window */
	public static final int MODE_MOVE = 3;
	
	// ------------------------- Display settings ------------------------
	
	/** The Graphics that is used for drawing */
	private Graphics g = null;
	
	/** Histograms need a different plotting mechanism */
    private boolean isHistogram = false;
	
    /** Same value as MODE_Y_SELECTION, the drag mode for selecting a range of Y values */
	public static final int Y_SELECTION = 1;
	
    /** Used at startup only and then set to false. firstTimeIn is true when
     *  data is added for the first time and in this case we force the 
     *  plot to have its initial range showing */
    private boolean firstTimeIn = true;
    
    /** Used to set the default cursor for the PlotPanel */
    private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR); 
    
    /** Used to set the move cursor when moving a plot around */
    private Cursor moveCursor = new Cursor(Cursor.MOVE_CURSOR);

	// ------------------------- Display fonts ------------------------

    /** The TICK_SIZE is the size in pixels of the little ticks
     *  used to indicate values along the x and y axes */
    private final int TICK_SIZE = 5;
    
    /** Height of the font that is used */
	private final int fontHeight = 10;
	
	/** The font used for axes labels, etc */
	private final Font font = new Font("SansSerif", Font.PLAIN, fontHeight);
	
	/** An alternative bolder font is used for titles */
	private final Font boldFont = new Font("SansSerif", Font.BOLD, fontHeight + 2);
	
	/** The fontMetrics contains information about the font, 
	 *  e.g. it's how we tell the size in the number of pixels a string will take up */
	private FontMetrics fontMetrics;

	// ------------------------- PlotDatas ------------------------
	
	/** The current plot data that we're showing in this PlotPanel */ 
	private PlotData plotData = null;
	
	/** The current overlay plot data that we might be showing in this PlotPanel. In some 
	 *  cases a PlotPanel can show two concurrent lines of data (which are really two y 
	 *  functions of x). In this class they're two independent PlotDatas. */
	private PlotData overlayData = null;
	
	// ------------------------- Listeners ------------------------
	
	/** The PlotListener is how an object implementing PlotListener gets notified of 
	 *  PlotPanel events such as a mouse move, etc. For example when a mouse is moved 
	 *  over the plot the PlotListener.plotQuery() function is called with the data 
	 *  values under the mouse. */
	private PlotListener plotListener;

	// ------------------------- Info ------------------------

	/** Title of overall plot */
	private String title;

	private double panelWidth;
	private double panelHeight;
	private double xScale;
	private double yScale;
	
	/** Buffer to account for points outside of x and y ranges */
	private int bufferWidth = 20;
	
	private double ZOOM_FACTOR = 0.3;
	private int SHIFT_FACTOR = 10;
	
	private double xZoom;
	private double yZoom;

	private int shiftX;
	private int shiftY;
	private int plotWidth;
	private int plotHeight;

	private PlotAxis xAxis;
	private PlotAxis yAxis;

	/** True if we have interconnecting lines instead of a series of points */
	private boolean showInterconnectingLines = false;
	private boolean showXGridLines = false;
	private boolean showYGridLines = false;

	/** Thickness of borders around image */
	private Insets border = new Insets(30, 45, 15, 45);
	
	private boolean isDragging = false;

	// ------------------------- Selection stuff ------------------------
	
	private boolean selection = false;
	private double selectedStartX, selectedEndX;
	private double selectedStartY, selectedEndY;
	private int selected;
	private int [] selectedIndices;
	private int selectionBoxX;			// Top left x to draw selection box
	private int selectionBoxY;			// Top left y to draw selection box
	private int selectionBoxWidth;
	private int selectionBoxHeight;

	private double moveStartX;
	private double moveEndX;
	private double moveStartY;
	private double moveEndY;
	
	private boolean haveData = false;
	

	// ------------------------- Processing ------------------------

	
    /**
     * Construct the plot surface.
     */
	public PlotPanel(PlotListener plotListener, boolean isHistogram) {
		this.plotListener = plotListener;
		this.isHistogram = isHistogram;		
		addComponents();
		
		if (isHistogram) {
			setDragMode(PlotPanel.MODE_X_SELECTION);
		}
		else {
			setDragMode(PlotPanel.MODE_XY_SELECTION);
		}
	}

	/**
	 * Used to set the title or name of the plot appearing near the top
	 * center of the panel.
	 */
	public void setTitle(String title) {
		this.title=title;
	}

	private void addComponents() {
		//-- Register the PlotPanel as a listener to its own mouse and key events and set the default layout.
		this.setLayout(new BorderLayout());
		this.addMouseMotionListener(this);
		this.addKeyListener(this);
		this.addMouseListener(this);
	}

	/**
	 * Add the data to be plotted. 
	 */
	public void addData(PlotData plotData) {
		this.plotData = plotData;
		xAxis = plotData.getXAxis();
		yAxis = plotData.getYAxis();
		haveData = true;
		// The largest number of indices a selection can ever return, one per data point.
		selectedIndices = new int [plotData.getDim()];		// max size it'll need
		
		// On the very first time we plot we want to display the full size of the dataset
		if (firstTimeIn) {
			showFullSize();
			firstTimeIn = false;
		}
		
		selection = false;
		repaint();
	}

	private boolean exceedsRight(int x) {
		if (x > (plotWidth + border.left)) {
			return true;
	    }
		else {
	    	return false;
	    }
	}
		
	private boolean exceedsLeft(int x) {
		if (x < border.left)
			return true;
		else {
        	return false;
        }
	}
	
	private boolean exceedsTop(int y) {
		if (y < border.top)
			return true;
		else {
        	return false;
        }
	}
	
	private boolean exceedsBottom(int y) {
		if (y > plotHeight + border.top)
			return true;
		else {
        	return false;
        }
	}

	private boolean withinBounds(int x, int y) {
		if (exceedsLeft(x) || exceedsRight(x) || exceedsTop(y) || exceedsBottom(y)) {
			return false;
		}
		else {
			return true;
		}
	}
	
	private boolean withinBounds(Point point) {
		return withinBounds(point.x, point.y);
	}

	private void drawPoint(Point point) {
		g.drawLine(point.x, point.y, point.x, point.y);
	}

	private void drawCross(Point point) {
		g.drawLine(point.x - 1, point.y, point.x + 1, point.y);
		g.drawLine(point.x, point.y - 1, point.x, point.y + 1);
	}

	/** Used to draw a histogram tower */
	private void drawHistogramTower(Point point) {
		if (point.y < border.top) {
			point.y = border.top;
		}
		
		int height = yDataToPlot(plotData.getMinY()) - point.y;
		if (point.y + height  > border.top + plotHeight) {
			height = border.top + plotHeight - point.y;
		}
		
		if (point.x < border.left) {
			point.x = border.left;
		}
		
		int width = (int)xScale;
		if (point.x + width  > border.left + plotWidth) {
			width = border.left + plotWidth - point.x;
		}
		
		g.drawRect(point.x, point.y, width, height);	
	}
	
	private int xDataToPlot(double dataX) {
		// Data x to pixel x: offset from minX times xScale, then the left border and the pan
		// offset. E.g. xScale 2.0, minX 10, dataX 40, border.left 45, shiftX 10 gives 60 + 45 + 10
		// = 115. The int cast truncates toward zero.
		int plotX = (int) (xScale * (dataX - plotData.getMinX()));
		plotX += border.left;
		plotX += shiftX;
		return plotX;
	}
	
	/**
	 * Data y to pixel y, flipped because pixel y grows downwards: minY lands on panelHeight -
	 * border.top before the pan offset, and larger values go up the panel.
	 */
	private int yDataToPlot(double dataY) {
		int plotY = (int) (yScale * (dataY - plotData.getMinY()));
		plotY = (int) (panelHeight - border.top - plotY);
		plotY += shiftY;
		return plotY;
	}
	
	/**
	 * Inverse of xDataToPlot, up to the int truncation there. Round trips may drift by under one
	 * pixel's worth of data.
	 */
	private double xPlotToData(int plotX) {
		plotX -= shiftX;
		return ((plotX - border.left) / xScale) + plotData.getMinX();
	}

	/**
	 * Inverse of yDataToPlot; undoes the pan offset first, then the vertical flip.
	 */
	private double yPlotToData(int plotY) {
		plotY -= shiftY;
		return ((-plotY + panelHeight - border.top) / yScale) + plotData.getMinY();
	}
	
	/**
	 * Angle of the segment with x negated; only its tangent is used by the clipping helpers below.
	 * If the two x values are equal the ratio is infinite and atan returns plus or minus pi/2.
	 */
	private double getAngle(Point start, Point end) {
		double adj = -(double)(end.x - start.x);
		double opp = end.y - start.y;
		return Math.atan(opp / adj);
	}

	// Where the line crosses the top or bottom
	private void getNewYCoords(Point start, Point end, int border) {
		double angle = getAngle(start, end);
		double adj = (start.y - border) / Math.tan(angle);
		end.x = (int)(adj + start.x);
		end.y = border;
	}

	// Where the line crosses the left or right
	private void getNewXCoords(Point start, Point end, int border) {
		double angle = getAngle(start, end);
		double opp = (start.x - border) * Math.tan(angle);
		end.y = (int)(opp + start.y);
		end.x = border;
	}

	/** 
	 * Draw a line between the two supplied points. Checks across the board for
	 * points that might be off screen.
	 */
	private void drawInterconnectingLines(Point start, Point end) {
		if (exceedsTop(start.y) && exceedsTop(end.y)) {
			return;
		}

		if (exceedsBottom(start.y) && exceedsBottom(end.y)) {
			return;
		}

		if (exceedsRight(start.x) && exceedsRight(end.x)) {
			return;
		}
		
		if (exceedsLeft(start.x) && exceedsLeft(end.x)) {
			return;
		}

		if (exceedsTop(end.y)) {
			getNewYCoords(start, end, border.top);
		}
		else if (exceedsBottom(end.y)) {
			getNewYCoords(start, end, border.top + plotHeight);
		}

		if (exceedsRight(end.x)) {
			getNewXCoords(start, end, border.left + plotWidth);
		}
		else if (exceedsLeft(end.x)) {
			getNewXCoords(start, end, border.left);
		}

		if (exceedsTop(start.y)) {
			getNewYCoords(end, start, border.top);
		}
		else if (exceedsBottom(start.y)) {
			getNewYCoords(end, start, border.top + plotHeight);
		}

		if (exceedsRight(start.x)) {
			getNewXCoords(end, start, border.left + plotWidth);
		}
		else if (exceedsLeft(start.x)) {
			getNewXCoords(end, start, border.left);
		}
	
		g.drawLine(start.x, start.y, end.x, end.y);
	}

	/**
	 * Stride used to thin the drawn points: one in every 'fraction'. E.g. 20000 points gives 4; at
	 * zoom 2 that becomes 2. Never below 1, so the modulo below cannot divide by zero.
	 */
	private int getFraction(PlotData plotData) {
		// If we're dealing with a big data set then reduce the points that we plot
		int fraction = (int)(plotData.getDim() / 5000.0);
		if (fraction < 1) {
			fraction = 1;
		}

		// fraction is also dependent on the amount of zooming. The more zoomed in the more 
		// points we plot
		fraction = (int)(fraction / Math.max(xZoom, yZoom));
		if (fraction < 1) {
			fraction = 1;
		}
		
		return fraction;
	}

	private void drawData() {
		if (!haveData) {
			return;
		}
		
		int fraction = getFraction(plotData);

		g.setColor(Color.black);
		Point last = new Point(0,0);
		Point point = new Point(0,0);
		Point pointCopy = new Point(0,0);
		boolean firstPoint = false;
		PlotData localPlotData = plotData;
		int max = localPlotData.getDim();

		for (int i = 0; i < max; i++) {

			if (i % fraction != 0) {
				continue;
			}

			point.x = xDataToPlot(localPlotData.getX(i));
			point.y = yDataToPlot(localPlotData.getY(i));

			// pointCopy gets set to the original non-translated co-ords. This allows
			// the last point to remember the point before any translations occurred
			// such as if that point was off the screen
			pointCopy.x = point.x;
			pointCopy.y = point.y;
				
			if (isHistogram) {
				drawHistogramTower(point);
			}
			else {
				if (!showInterconnectingLines) {
					if (withinBounds(point)) {
						drawPoint(point);
					}
				}
				else {
					// Apart from when we're on the start of a point the boundaries are handled
					// by the interconnecting lines function
					if (firstPoint) {
						drawInterconnectingLines(last, point);
					}

					firstPoint = true;
				}
			}

			// 'last' must hold the unclipped position, or the next segment would start on a moved
			// edge point.
			last.x = pointCopy.x;
			last.y = pointCopy.y;
		}
	}

	private void drawOverlay() {
		if (overlayData == null) {
			return;
		}

		g.setFont(font);
		g.setColor(Color.blue);
		Point last = new Point(0,0);
		Point point = new Point(0,0);
		Point pointCopy = new Point(0,0);
		boolean firstPoint = false;
		int max = overlayData.getDim();
		int fraction = getFraction(overlayData);

		for (int i = 0; i < max; i++) {

			if (i % fraction == 0) {
				point.x = xDataToPlot(overlayData.getX(i));
				point.y = yDataToPlot(overlayData.getY(i));
	
				// pointCopy gets set to the original non-translated co-ords. This allows
				// the last point to remember the point before any translations occurred
				// such as if that point was off the screen
				pointCopy.x = point.x;
				pointCopy.y = point.y;
						
				if (firstPoint) {
					drawInterconnectingLines(last, point);
				}

				firstPoint = true;
			}

			// Runs for skipped indices too; this just copies the last sampled point again and does
			// no harm.
			last.x = pointCopy.x;
			last.y = pointCopy.y;
		}
	}

	private void drawAxes() {

		// x axis
		g.setColor(Color.black);
		for (int i = 0; i < xAxis.size(); i++) {
			double dataX = xAxis.elementAt(i);
			int x = xDataToPlot(dataX);
			int y = border.top + plotHeight;

			// Plot these points only if they fit nicely within the plot rectangle
			if (withinBounds(x, y)) {
				g.drawLine(x, y, x, y - TICK_SIZE);
				if (showXGridLines) {
					g.setColor(Color.lightGray);
					g.drawLine(x, y, x, border.top);
					g.setColor(Color.black);
				}
				
				String str = plotData.xDataToString(dataX);
				int width = fontMetrics.stringWidth(str);
				g.drawString(str, x - (width / 2), y + 12);
			}
		}

		// y axis
		for (int i = 0; i < yAxis.size(); i++) {
			double dataY = yAxis.elementAt(i);
			int x = border.left;
			int y = yDataToPlot(dataY);

			// Plot these points only if they fit nicely within the plot rectangle
			if (withinBounds(x, y)) {
				if (showYGridLines) {
					g.setColor(Color.darkGray);
					g.drawLine(x, y, (border.left + plotWidth), y);
					g.setColor(Color.black);
				}
				
				g.drawLine(x, y, x + TICK_SIZE, y);

				String str = plotData.yDataToString(dataY);
				int width = fontMetrics.stringWidth(str);
				g.drawString(str, x - width - 1, y + 5);
	
			}
		}
		
		// Draw thin rectangle
		g.drawRect(border.left, border.top, plotWidth, plotHeight);
		
		// Plot labels etc.
		g.setFont(boldFont);
		
		// x axis label
		String title = xAxis.getTitle();
		int fontWidth = fontMetrics.stringWidth(title);
		g.drawString(title, plotWidth + border.left + 2, border.top + plotHeight + 12);
		
		// y axis label
		title = yAxis.getTitle();
		fontWidth = fontMetrics.stringWidth(title);
		g.drawString(title, 4, border.top - 14);
		
		// Title, very top and centered
		fontWidth = fontMetrics.stringWidth(this.title);
		g.drawString(this.title, plotWidth / 2 + border.left - fontWidth / 2, 
									border.top - 14);
	}

	private void drawXRange(int startX, int endX) {
		startX = checkXSelection(startX);
		endX = checkXSelection(endX);

		if (startX > endX) {
			int temp = startX;
			startX = endX;
			endX = temp;
		}
		
		g.fillRect(startX, border.top, (endX - startX), plotHeight);
	}

	private void drawYRange(int startY, int endY) {
		startY = checkYSelection(startY);
		endY = checkYSelection(endY);
		
		if (startY > endY) {
			int temp = startY;
			startY = endY;
			endY = temp;
		}
		
		g.fillRect(border.left, startY, plotWidth, (endY - startY));
	}

	/** 
	 * Drawing the selection box is complicated by the fact that we might be in any
	 * of four different modes. It might be a single-point selection or either a
	 * X range, or a Y range or both. In all cases we want to basically define 
	 * the top left coordinate of the box, the width and the height and set the data 
	 * member (e.g. selectionBoxX).
	 */
	private void getSelectionBoxBounds() {
		if (!selection) {
			return;
		}

		int xMax = xDataToPlot( plotData.getMaxX() );
		int xMin = xDataToPlot( plotData.getMinX() );
		int yMin = yDataToPlot( plotData.getMaxY() );
		int yMax = yDataToPlot( plotData.getMinY() );
		
		if (!isSinglePointSelected()) {
			if (dragMode == Y_SELECTION) {
				selectedStartX = plotData.getMinX();
				selectedEndX = plotData.getMaxX();
			}
			else if (dragMode == MODE_X_SELECTION) {
				selectedStartY = plotData.getMaxY();
				selectedEndY = plotData.getMinY();
			}
		}
		
		int endX, endY;
		if (isSinglePointSelected()) {

			// Just draw a big square
			int side = 12;
			selectionBoxX = xDataToPlot(selectedStartX) - side / 2;
			selectionBoxY = yDataToPlot(selectedStartY) - side / 2;
			endX = selectionBoxX + side;
			endY = selectionBoxY + side;
		}
		else {
			selectionBoxX = xDataToPlot(selectedStartX);
			selectionBoxY = yDataToPlot(selectedStartY);
			endX = xDataToPlot(selectedEndX);
			endY = yDataToPlot(selectedEndY);
		}

		if (selectionBoxX > endX) {
			int temp = selectionBoxX;
			selectionBoxX = endX;
			endX = temp;
		}
		
		if (selectionBoxY > endY) {
			int temp = selectionBoxY;
			selectionBoxY = endY;
			endY = temp;
		}

		if (selectionBoxX <= xMin) {
			selectionBoxX = xMin - 1;
		}
		if (endX >= xMax) {
			endX = xMax + 1;
		}

		if (selectionBoxY <= yMin) {	// NOTE. yDataToPlot is flipped in Y (because y increases downwards)
			selectionBoxY = yMin - 1;
		}
		if (endY >= yMax) {
			endY = yMax + 1;
		}
		
		// The box might have resulted in being off screen, if so clip it to the plot
		// window border
		selectionBoxX = checkXSelection(selectionBoxX);
		endX = checkXSelection(endX);
		selectionBoxY = checkYSelection(selectionBoxY);
		endY = checkYSelection(endY);

		// Now we have start and end coords, and so can work out width and height
		selectionBoxWidth = endX - selectionBoxX;
		selectionBoxHeight = endY - selectionBoxY;
	}

	private void drawFilledSelectionBox() {
		if (!selection) {
			return;
		}
		
		if (isSinglePointSelected()) {
			g.setColor(Color.cyan);
		}
		else {
			g.setColor(Color.cyan);
		}
		
		g.fillRect(selectionBoxX, selectionBoxY, selectionBoxWidth, selectionBoxHeight);
	}

	private void drawOutlineSelectionBox() {
		if (!selection) {
			return;
		}

		g.setColor(Color.white);
		g.drawRect(selectionBoxX, selectionBoxY, selectionBoxWidth, selectionBoxHeight);
	}
	
	private void drawSelectedXCoord(double xValue, double yValue) {
		int x = xDataToPlot(xValue);
		int y = yDataToPlot(yValue);

		Color color = g.getColor(); 
		if (withinBounds(x, border.top + 1)) {
			String str =  plotData.getXEnquiryString(xValue);
			int width = fontMetrics.stringWidth(str);
			y = checkYSelection(y);
			g.drawLine(x, y, x, border.top);
			g.setColor(Color.black);
			g.drawString(str, x - (width / 2), border.top - 2);
			g.setColor(color);
		}
	}

	private void drawSelectedYCoord(double xValue, double yValue) {
		int x = xDataToPlot(xValue);
		int y = yDataToPlot(yValue);

		Color color = g.getColor(); 
		if (withinBounds(border.left + 2, y)) {
			String str =  plotData.yDataToString(yValue);
			int width = fontMetrics.stringWidth(str);
			x = checkXSelection(x);
			g.drawLine(x, y, border.left + plotWidth, y);
			g.setColor(Color.black);
			g.drawString(str, border.left + plotWidth + 2, y + 5);
			g.setColor(color);
		}
	}

	private void drawSelectedCoords() {
		if (!selection) {
			return;
		}

		g.setFont(font);
		g.setColor(Color.white);
		
		// Note always drawing X coords as a convenience. This way always know the x
		// values of the selected data points

		drawSelectedXCoord(selectedStartX, selectedStartY);
		drawSelectedXCoord(selectedEndX, selectedStartY);
		
		drawSelectedYCoord(selectedEndX, selectedStartY);
		drawSelectedYCoord(selectedEndX, selectedEndY);
	}

	/** 
	 * Draw the shaded regions where there is no data in the x direction,
	 * either at the start or at the end
	 */
	private void drawEndsOfXData() {
		g.setColor(Color.pink);
		
		int startX = xDataToPlot(plotData.getMaxX()) + 1;
		int endX = border.left + plotWidth;
		drawXRange(startX, endX);
		
		startX = border.left;
		endX = xDataToPlot(plotData.getMinX()) - 1;
		drawXRange(startX, endX);
	}

	/** 
	 * Draw the shaded regions where there is no data in the y direction,
	 * either at the start or at the end
	 */
	private void drawEndsOfYData() {
		g.setColor(Color.pink);
		
		int startY = border.top;
		int endY = yDataToPlot( plotData.getMaxY()) - 1;
		drawYRange(startY, endY);
		
		startY = yDataToPlot( plotData.getMinY()) + 1;
		endY = border.top + plotHeight;
		drawYRange(startY, endY);
	}

	private void drawDataLimits() {
		drawEndsOfXData();
		drawEndsOfYData();
	}
	
	private void getDimensions() {
		Rectangle bounds = getBounds();
		panelWidth = bounds.getWidth();
		panelHeight = bounds.getHeight();
		
        plotWidth = (int) (panelWidth - border.left - border.right);
        plotHeight = (int) (panelHeight - border.top - border.bottom);
		
		// Pixels per data unit, leaving bufferWidth spare pixels so edge points are not drawn on
		// the border. If max equals min the divisor is zero and the scale becomes infinite.
		xScale = (plotWidth - bufferWidth) / (plotData.getMaxX() - plotData.getMinX());
		yScale = (plotHeight - bufferWidth) / (plotData.getMaxY() - plotData.getMinY());
		
		xScale *= xZoom;
		yScale *= yZoom;
		
		// Must run after xScale and yScale are final, since the axis ranges are derived from the
		// current pixel-to-data mapping.
		recalculateScale();
	}
	
	/** 
	 *	Draw all of the labels, lines, data, etc. for the x-y plot based
	 * 	on the data and the values selected by the user.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);	
		
		this.g = g;
		if (!haveData) {
			return;
		}

		getDimensions();
		g.setFont(font);
		fontMetrics = g.getFontMetrics();
		
		// Must run before the drawing calls, which read the box fields it sets.
		getSelectionBoxBounds();	// method updates the instance data members (e.g. selectionBoxX)
		
		drawDataLimits();

		if (selection) {
			drawFilledSelectionBox();			// colored in the selection box
			drawOutlineSelectionBox();			// white outline around the selection box
			drawSelectedCoords();
		}
		
		// These have priority above the selection
		drawAxes();
		drawOverlay();
		drawData();
	}
	
    //  ----------------- Public methods ---------------------
	
	private boolean isSinglePointSelected() {
		if (selectedStartX == selectedEndX &&
			selectedStartY == selectedEndY) {
			return true;
		}
		
		return false;
	}
	
	public void showFullSize() {
		xZoom = 1.0;
		yZoom = 1.0;
		// Pan offsets that centre the data inside the bufferWidth margin; together with
		// yDataToPlot this puts minY bufferWidth/2 pixels above the bottom border.
		shiftY = -(border.bottom + bufferWidth/ 2 - border.top);
		shiftX = bufferWidth/ 2;	
		
		repaint();
	}
	
    public void zoomToSelectedArea() {
    	if (plotData == null) {
    		return;
    	}
    	
    	if (isSinglePointSelected()) {
    		return;
    	}
    	
    	// The zoom is the ratio of full data span to selected span, e.g. span 100 with a selection
    	// of 25 gives zoom 4. A zero-width selection gives infinity, which is why single-point
    	// selections return above; a range with equal ends in only one axis still divides by zero.
    	xZoom = (plotData.getMaxX() - plotData.getMinX()) /  
    						Math.abs(selectedEndX - selectedStartX);
    	yZoom = (plotData.getMaxY() - plotData.getMinY()) /  
    						Math.abs(selectedStartY - selectedEndY);

    	// Recomputes the scales with the new zoom before the data/pixel conversions below, which
    	// would otherwise use the old scale.
    	getDimensions();
    	
    	if (selectedStartX > selectedEndX) {
    		moveStartX = selectedEndX;
    	}
    	else {
    		moveStartX = selectedStartX;
    	}
    	// Target is the left edge of the plot plus half the buffer, so the smaller selected x
    	// moves to the left side of the visible plot.
    	moveEndX = xPlotToData(border.left + bufferWidth/ 2);

    	// For y the larger value is taken, because it must land at the top of the plot window.
    	if (selectedStartY < selectedEndY) {
    		moveStartY = selectedEndY;
    	}
    	else {
    		moveStartY = selectedStartY;
    	}
    	
    	moveEndY = yPlotToData(border.top + bufferWidth/ 2);

		// Pans by the pixel difference between the selection corner and the target corner.
		movePlot();
    }
    
	public void zoom(int coeff) {
		xZoom += coeff * ZOOM_FACTOR;
		yZoom += coeff * ZOOM_FACTOR;
		
		repaint();
	}
	
	public void shiftX(int coeff) {
		shiftX += coeff * SHIFT_FACTOR;
		repaint();
	}
	
	public void shiftY(int coeff) {
		shiftY += coeff * SHIFT_FACTOR;
		repaint();
	}
	
	/**
	 * Clamps a pixel x to strictly inside the plot rectangle, so the value is one pixel inside the
	 * border, never on it.
	 */
	private int checkXSelection(int x) {
		int xMinLimit = border.left;
		int xMaxLimit = border.left + plotWidth;

		if (x <= xMinLimit) {
			return xMinLimit + 1;
		}
		else if (x >= xMaxLimit) {
			return xMaxLimit - 1;
		}
		
		return x;		
	}
	
	private int checkYSelection(int y) {
		int yMinLimit = border.top;
		int yMaxLimit = border.top + plotHeight;

		if (y <= yMinLimit) {
			return yMinLimit + 1;
		}
		else if (y >= yMaxLimit) {
			return yMaxLimit - 1;
		}
		
		return y;		
	}
	
	/**
	 * Clamps a data y to the data range; an overload of the pixel version above, picked by
	 * argument type.
	 */
	private double checkYSelection(double y) {
		double yMin = plotData.getMinY();
		double yMax = plotData.getMaxY();

		if (y < yMin) {
			return yMin;
		}
		else if (y > yMax) {
			return yMax;
		}
		
		return y;		
	}
	
	private double checkXSelection(double x) {
		double xMin = plotData.getMinX();
		double xMax = plotData.getMaxX();

		if (x < xMin) {
			return xMin;
		}
		else if (x > xMax) {
			return xMax;
		}
		
		return x;		
	}
	
	/**
	 * Select a single point by setting the selection start and end to the
	 * given coordinates.
	 */
	public void selectSinglePoint(double x, double y) {
		selection = true;
		selectedStartX = x;
		selectedEndX = x;
		selectedStartY = y;
		selectedEndY = y;
		
		repaint();
	}

	public void selectXRange(double minX, double maxX) {
		setDragMode(MODE_X_SELECTION);
		selection = true;
		selectedStartX = minX;
		selectedEndX = maxX;
		
		repaint();
	}
	
	public void selectYRange(double minY, double maxY) {
		setDragMode(MODE_Y_SELECTION);
		selection = true;
		selectedStartY = minY;
		selectedEndY = maxY;
		
		repaint();
	}
	
    /**
     *  Set up the maximum and minimum x and y scale values.
     */
	private void recalculateScale() {
		if (!haveData) {
			return;
		}

		xAxis.recalculateScale(xPlotToData(0), 
				xPlotToData(border.left + plotWidth + border.right));
		yAxis.recalculateScale(yPlotToData(border.top + plotHeight + border.bottom), 
				yPlotToData(0));
	}

	/**
	 * Apply the smooth in y to the plotted data and redraw.
	 */
	public void smoothData() {
		if (plotData == null) {
			return;
		}

		plotData.applySmoothInY();
		repaint(); 
	}
		
	/** 
	 * Method assumes we have new values set for moveStartX, moveStartY,
	 * moveEndX and moveEndY.
	 */
	private void movePlot() {
		int startX = xDataToPlot(moveStartX);
		int endX = xDataToPlot(moveEndX);
		int startY = yDataToPlot(moveStartY);
		int endY = yDataToPlot(moveEndY);
		
		// Shift the plot by the pixel distance between the start and end positions
		shiftX += endX - startX;
		// Shifts accumulate, so each drag event adds only the difference between start and end in
		// the current mapping.
		shiftY += endY - startY;
		
		repaint();
	}
    
    /**
     * Called while the mouse is dragged. In the selection modes this extends the
     * selection to the mouse position, in move mode it moves the plot.
     */
    public void mouseDragged(MouseEvent e) {
    	if (!haveData) {
    		return;
    	}
    	
    	isDragging = true;
    	
    	// The limits of selection are the limits of the plot window
    	int x = checkXSelection(e.getX());
    	int y = checkYSelection(e.getY());
    	double dataX = xPlotToData(x);
    	double dataY = yPlotToData(y);
    	
    	if (dragMode == MODE_X_SELECTION
    		|| dragMode == MODE_Y_SELECTION
    		|| dragMode == MODE_XY_SELECTION) {

    		selection = true;
	    	selectedEndX = checkXSelection(dataX);
	    	selectedEndY = checkYSelection(dataY);
    		repaint();
    	}
    	else if (dragMode == MODE_MOVE) {
    		// moveStartX/Y stay fixed from mousePressed, but after the shift in movePlot the same
    		// data point maps to a new pixel, so repeated drag events keep the shift consistent
    		// rather than compounding.
    		moveEndX = dataX;
    		moveEndY = dataY;
    		movePlot();
    	}
    }

	/**
	 * Searches a box widened by 10% of each data span around the selection, then picks the
	 * candidate nearest in pixels. Returns -1 when none is found; otherwise the selection
	 * collapses onto that point.
	 */
	private int determineClosetPoint() {
		double xBorder = 0.1 * (plotData.getMaxX() - plotData.getMinX());
		double yBorder = 0.1 * (plotData.getMaxY() - plotData.getMinY());
		selected = plotData.getSelectionSquare( selectedStartX - xBorder, 
												  selectedEndX + xBorder, 
												  selectedStartY - yBorder, 
												  selectedEndY + yBorder, 
												  selectedIndices);
		if (selected < 1) {
			return -1;
		}
		else {

			double oldHypot = Double.MAX_VALUE;
			int index = -1;
			Point point1 = new Point(0, 0);
			Point point2 = new Point(0, 0);
			point1.x = xDataToPlot(selectedStartX);
			point1.y = yDataToPlot(selectedStartY);
			PlotData localPlotData = plotData;
			
			for (int i = 0; i < selected; i++) {
				int j = selectedIndices[i];

				point2.x = xDataToPlot( localPlotData.getX(j) );
				point2.y = yDataToPlot( localPlotData.getY(j) );
				double hypot = Math.hypot( Math.abs(point1.x - point2.x), 
												  Math.abs(point1.y - point2.y));
				if (hypot < oldHypot) {
					index = j;
					oldHypot = hypot;
				}
			}
			
			selectedStartX = selectedEndX = localPlotData.getX(index);
			selectedStartY = selectedEndY = localPlotData.getY(index);
			
			return index;
		}
	}

	/**
     * The method is called when the mouse button is released, indicating
     * that the a rectangular range has been selected.
     */
	public void mouseReleased(MouseEvent e) {
		if (!haveData) {
			return;
		}
		
		if (dragMode == MODE_X_SELECTION
			|| dragMode == MODE_Y_SELECTION
			|| dragMode == MODE_XY_SELECTION) {

			selection = true;
		    // A press and release with no drag leaves start equal to end, which counts as a click
		    // on a point.
		    if (isSinglePointSelected()) {
		    	
				// Determine which point is closest
		    	int index = determineClosetPoint();
		    	if (index != -1) {
		    		if (e.getClickCount() == 2) {
		    			plotListener.plotDoubleClick(index);
		    		}
		    		else {
		    			plotListener.plotSingleClick(index);
		    		}
		    	}
		    	else {
		    		// A click with no point nearby clears the selection.
		    		selection = false;
		    	}
		    }
		    else if (dragMode == MODE_X_SELECTION) {
		    	plotListener.plotXRangeSelected(selectedStartX, selectedEndX);
		    }
		    else if (dragMode == MODE_Y_SELECTION) {
		    	plotListener.plotYRangeSelected(selectedStartY, selectedEndY);
		    }
		    else if (dragMode == MODE_XY_SELECTION) {
		    	plotListener.plotXYRangeSelected(selectedStartX, selectedEndX, 
		    									selectedStartY, selectedEndY);
		    }
		    
		    repaint();
		}
		
		isDragging = false;
    }

	/** The method is called when the mouse button is pressed, beginning a
     * possible rectangular selection. */
    public void mousePressed(MouseEvent e) {
    	if (!haveData) {
    		return;
    	}
     
    	int x = checkXSelection(e.getX());
    	int y = checkYSelection(e.getY());
    	double dataX = xPlotToData(x);
    	double dataY = yPlotToData(y);
    	
    	if (dragMode == MODE_X_SELECTION
    		|| dragMode == MODE_Y_SELECTION
    		|| dragMode == MODE_XY_SELECTION) {

    		// A new press clears the previous selection until a drag or release sets it again.
    		selection = false;
        	
			// Whether inside or outside the plot window just have the selected start and end 
        	// where the mouse is
        	
        	selectedStartX = checkXSelection(dataX);
        	selectedStartY = checkYSelection(dataY);
        	selectedEndX = checkXSelection(dataX);
        	selectedEndY = checkYSelection(dataY);
    	}
    	else if (dragMode == MODE_MOVE) {
    		moveStartX = dataX;
    		moveStartY = dataY;	
    	}
    }
    
    public void mouseClicked(MouseEvent e) {}
    
    /**
     * Called when the mouse is moved across the plot surface. Updates the cursor
     * and informs the PlotListener of the data coordinates under the mouse,
     * limited to the data range.
     */
    public void mouseMoved(MouseEvent e) {
    	if (!haveData) {
    		return;
    	}
    	
    	int x = e.getX();
    	int y = e.getY();

    	// Show the move cursor when within the bounds of the plot
    	if (dragMode == MODE_MOVE) {
        	if (withinBounds(x, y)) {
        		if (getCursor() != moveCursor) {
        			setCursor(moveCursor);
        		}
	    	}
	    	else {
        		if (getCursor() != defaultCursor) {
        			setCursor(defaultCursor);
        		}
	    	}
    	}
    	else {
			if (getCursor() != defaultCursor) {
				setCursor(defaultCursor);
			}
    	}
    	
		double xValue = xPlotToData(x);
		double yValue = yPlotToData(y);

		// Values are clamped to the data range before being reported, so queries outside the data
		// report the nearest edge value.
		if (xValue < plotData.getMinX()) {
			xValue = plotData.getMinX();
	    }
	    if (xValue > plotData.getMaxX()) {
	    	xValue = plotData.getMaxX();
	    }
	    
		if (yValue < plotData.getMinY()) {
	    	yValue = plotData.getMinY();
	    }
	    if (yValue > plotData.getMaxY()) {
	    	yValue = plotData.getMaxY();
	    }
	    
    	plotListener.plotQuery(xValue, yValue);
    }

    // Unrequired mouse events are below. Interface forces us to define these
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	// They're here because of implementing mouse and keyboard listeners
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}

    
    public void showXGrid(boolean choice) {
    	showXGridLines = choice;
    }
    
    public void showYGrid(boolean choice) {
    	showYGridLines = choice;
    }

	public void showLines(boolean showInterconnectingLines) {
		this.showInterconnectingLines = showInterconnectingLines;
	}
	
	public boolean isShowingLines() {
		return showInterconnectingLines;
	}
	
	/**
	 * Set the drag mode of the mouse. That is set to X or Y selection mode, 
	 * to select both a range in X and range in Y, or to move the plot.
	 */
	public void setDragMode(int dragMode) {
		this.dragMode = dragMode;
	}

	/**
	 * Remove the selected single point from the plot data.
	 */
	public void deleteSelectedData() {
		if (plotData == null) {
			return;
		}
		
		if (!isSinglePointSelected()) {
			return;
		}
		
		// Deletion finds the point by its x value, so the selected point is the one whose x is
		// looked up, not its y.
		int index = plotData.getIndexForThisXValue(selectedStartX);
		plotData.removeDataPoint(index);

		selection = false;
		repaint();
	}
}
