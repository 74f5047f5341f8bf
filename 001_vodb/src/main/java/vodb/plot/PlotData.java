package vodb.plot;

import uk.ac.starlink.table.gui.StarTableModel;

/**
 * <i>PlotData</i> holds panel plot data, including arrays of x-y coordinate data.
 *
 */
public class PlotData {
	
   private double xData[];
   private double yData[];
   private int dataPoints;

   protected double xMax;
   protected double yMax;
   protected double xMin;
   protected double yMin;

   private boolean isXOrdered = false;
   private boolean isYOrdered = false;
   private boolean isYSmoothed = false;
	
   protected PlotAxis xAxis;
   protected PlotAxis yAxis;

   private int numMarkers = 5;

   private StarTableModel starTableModel;
   private int xCol;
   private int yCol;
	
   /**
    * Constructs a <i>PlotData</i> object from array limits
    */
   public PlotData(double xData[], double yData[], int dataPoints) {
      this.xData = xData;
      this.yData = yData;
      this.dataPoints = dataPoints;
   }

   /**
    * Constructs a <i>PlotData</i> object from a {@link uk.ac.starlink.table.gui.StarTableModel}
    */
   public PlotData(StarTableModel starTableModel, int xCol, int yCol) {
      this.starTableModel = starTableModel;
      this.dataPoints = starTableModel.getRowCount();
      this.xData = new double[dataPoints];
      this.yData = new double[dataPoints];

      for (int i=0; i<dataPoints; i++) {
         // Each cell in both columns must hold a Double, or the cast fails.
         double x = ((Double)starTableModel.getValueAt(i, xCol)).doubleValue();
         double y = ((Double)starTableModel.getValueAt(i, yCol)).doubleValue();
         xData[i] = x;
         yData[i] = y;
      }
      setLimits(starTableModel.getColumnName(xCol), starTableModel.getColumnName(yCol));
   }
   
   /**
    * Constructs a <i>PlotData</i> object with titles for the axes with given limits and points
    */
   public PlotData(String xTitle, String yTitle, double xData[], double yData[], 
                   double xMax, double yMax, double xMin, double yMin, int dataPoints) {
      this(xData, yData, dataPoints);
      setLimits(xTitle, yTitle, xMax, yMax, xMin, yMin);
   }
	
   /**
    * Constructs a <i>PlotData</i> object with titles for the axes and finds data limits
    */
   public PlotData(String xTitle, String yTitle, double xData[], double yData[], int dataPoints) {
      this(xData, yData, dataPoints);
      setLimits(xTitle, yTitle);
   }
	
   /**
    * Sets axis min/max limits from the data
    */
   private void setLimits(String xTitle, String yTitle) {
      resetLimits();
		
      for (int i=0; i<dataPoints; i++) {
         checkXLimits(xData[i]);
         checkYLimits(yData[i]);
      }

System.out.println("ffdfdfdfdffdfd 1");
      xAxis = new PlotAxis(xTitle, xMax, xMin);
      yAxis = new PlotAxis(yTitle, yMax, yMin);
   }

   /**
    * Sets axis min/max limits to the given values
    */
   private void setLimits(String xTitle, String yTitle, double xMax, double yMax, double xMin, double yMin) {
      this.xMax = xMax;
      this.yMax = yMax;
      this.xMin = xMin;
      this.yMin = yMin;
System.out.println("ffdfdfdfdffdfd 2");
      xAxis = new PlotAxis(xTitle, xMax, xMin);
      yAxis = new PlotAxis(yTitle, yMax, yMin);
   }
      
   /**
    * Swaps elements which will be out of oder in standard bubble sort method
    */
   private void swap(int one, int two) {
      double temp = xData[one];
      xData[one]  = xData[two];
      xData[two]  = temp;
      temp        = yData[one];
      yData[one]  = yData[two];
      yData[two]  = temp;
   }

   /**
    * Apply bubble sort to data points for x key order
    */
   public void applyBubbleSortInX() {
      // Swaps move x and y together, keeping each pair intact.
      for(int out=dataPoints-1; out>0; out--)
         for(int in=0; in<out; in++) {
            if(xData[in] > xData[in+1])
               swap(in, in+1);
         }
      setIsXOrdered(true);
   }
	
   private void resetXLimits() {
      // Starting limits at the opposite extremes lets the first value checked set both min and
      // max.
      xMax = -Double.MAX_VALUE;
      xMin = Double.MAX_VALUE;
   }
	
   private void resetYLimits() {
      yMax = -Double.MAX_VALUE;
      yMin = Double.MAX_VALUE;
   }
	
   private void resetLimits() {
      resetXLimits();
      resetYLimits();
   }
	
   private void checkYLimits(double yValue) {
      if (yValue<yMin) {
         yMin = yValue;
      }
      if (yValue>yMax) {
         yMax = yValue;
      }
   }
   
   private void checkXLimits(double xValue) {
      if (xValue<xMin) {
         xMin = xValue;
      }
      if (xValue>xMax) {
         xMax = xValue;
      }
   }
   
   /**
    * Sets a new values for an x
    */
   public void setNewX(int i, double xValue) {
      xData[i] = xValue;
      // Limits only widen here; shrinking them needs a reset first.
      checkXLimits(xValue);
   }

   /**
    * Sets a new values for an Y
    */
   public void setNewY(int i, double yValue) {
      yData[i] = yValue;
      checkYLimits(yValue);
   }

   /**
    * Sets a new values for an x-y coordinate
    */
   public void setNewXY(int i, double xValue, double yValue) {
      setNewX(i, xValue);
      setNewY(i, yValue);
   }

   /**
    * Finds all duplicates; Averages consecutive points at same x value
    */
   public void removeDuplicatesInX() {
      // Needs at least one point and data already ordered in x, since only consecutive equal x
      // values are merged.
      double oldX = xData[0];
      double meanY = yData[0];
      int count = 1;
      int j = 0;
      // Limits are rebuilt from the points written back through setNewXY.
      resetLimits();
      for (int i=1; i<dataPoints; i++) {
         double tempX = xData[i];
         if (xData[i] == oldX) 
            {
            // Running arithmetic mean of the count points so far: y values 2, 4, 6 at one x give 4.
            count++;
            meanY += (yData[i]-meanY)/count;
         } else {
            setNewXY(j, oldX, meanY);
            meanY = yData[i];
            count = 1;
            j++;
         }
         oldX = tempX;
      }
      // Store the last run of points
      if (dataPoints > 0) {
         setNewXY(j, oldX, meanY);
         j++;
      }
      // Writes compact the arrays in place; entries past the new count keep stale values.
      dataPoints = j;
   }

   /**
    * Removes the data point at the given index
    */
   public void removeDataPoint(int index) {
      resetLimits();
      // Points from index on shift down one place; limits are rebuilt from every point kept.
      for (int i=0; i<dataPoints-1; i++) {
         if (i >= index) {
            setNewXY(i, xData[i+1], yData[i+1]);
         } else {
            checkXLimits(xData[i]);
            checkYLimits(yData[i]);
         }
      }
      dataPoints--;
   }

   /**
    * Smooth Y data
    */
   public void applySmoothInY() {
      resetYLimits();
      double previousValue = yData[0], tempValue;
      // Three-point moving average; previousValue keeps the unsmoothed left neighbour so each
      // point averages raw values. The first and last points are left unchanged, and their y
      // values are taken into the rebuilt limits here.
      checkYLimits(yData[0]);
      checkYLimits(yData[dataPoints-1]);
      for (int i=1; i<dataPoints-1; i++) {
         tempValue = yData[i];
         setNewY(i, (previousValue + yData[i] + yData[i+1])/3.0); 
         previousValue = tempValue;
		}
		setIsYSmoothed(true);
	}
	
	/**
	 * Sets x axis as ordered
	 */
	public void setIsXOrdered(boolean isXOrdered) {
		this.isXOrdered = isXOrdered;
	}
	
	/**
	 * Sets y axis as ordered
	 */
	public void setIsYOrdered(boolean isYOrdered) {
		this.isYOrdered = isYOrdered;
	}
	
	/**
	 * Sets y axis smoothed
	 */
	public void setIsYSmoothed(boolean isYSmoothed) {
		this.isYSmoothed = isYSmoothed;
	}

   /**
    * Retrieves an x data point
    *
    * @return data point for selected point
    */
   public double getX(int i) {
      return xData[i];
   }

   /**
    * Retrieves a y data point
    *
    * @return data point for selected point
    */
   public double getY(int i) {
      return yData[i];
   }

   /**
    * Retrieves maximum x value
    *
    * @return maxX
    */
   public double getMaxX() {
      return xMax;
   }

   /**
    * Retrieves maximum y value
    *
    * @return maxY
    */
   public double getMaxY() {
      return yMax;
   }
     
   /**
    * Retrieves minimum x value
    *
    * @return minX
    */
   public double getMinX() {
      return xMin;
   }

   /**
    * Retrieves minimum y value
    *
    * @return minY
    */
   public double getMinY() {
      return yMin;
   }

   /**
    * Returns the dimension of this data
    *
    * @return dataPoints
    */
   public int getDim() {
      return dataPoints;
   }

   /**
    * Retrieves the x data array
    *
    * @return x data array
    */
   public double[] getXData() {
      return xData;
   }

   /**
    * Retrieves the y data array
    *
    * @return y data array
    */
   public double[] getYData() {
      return yData;
   }

   /**
    * Retrieves the x axis
    *
    * @return PlotAxis for x
    */
   public PlotAxis getXAxis() {
      return xAxis;
   }

   /**
    * Retrieves the y axis
    *
    * @return PlotAxis for y
    */
   public PlotAxis getYAxis() {
      return yAxis;
   }

   /**
    * Round decimal numbers, in this case truncating to the 
    * specified number of decimal places
    */
   private String getRoundedString(double value, int decPlaces) {
      // Truncates rather than rounds: 3.789 with one place gives 3.7. In exponent form only the
      // mantissa is cut, so 1.2345E10 gives 1.2E10.
      String num = value + "";
      int decPoint = num.indexOf(".");
      if (decPoint == -1)
         return num;
      int exponent = num.indexOf("E");
      if (exponent == -1)
         exponent = num.length();
      int index = decPoint+decPlaces+1;
      if (index >= exponent) 
         return num;
      return num.substring(0, index) + num.substring(exponent);
   }

   /**
    * Retrieves an x data string
    *
    * @return x data string
    */
   public String xDataToString(double x) {
      return getRoundedString(x, 1);
   }
   
   /**
    * Retrieves a y data string
    *
    * @return y data string
    */
   public String yDataToString(double y) {
      return getRoundedString(y, 1);
   }

   /**
    * Retrieves an x data string
    *
    * @return x data string
    */
   public String getXEnquiryString(double x) {
      return xDataToString(x);
   }

   /**
    * Retrieves a y data string
    *
    * @return y data string
    */
   public String getYEnquiryString(double y) {
      return yDataToString(y);
   }

   /**
    * From a data array, find the array index closest to a value, optionally ordered
    */
   public int getIndexForThisValue(double[] data, int index1, int index2, double value, boolean isOrdered) {

      // index2 is exclusive; the check returns -1 for an out-of-range span, which callers indexing
      // arrays with it do not guard against.
      if ((index1 < 0) || (index2 > dataPoints)) {
         return -1;
      }
      double oldDiff = Double.MAX_VALUE;
      double newDiff;
      int index = 0;

      for (int i=index1; i<index2; i++) {
         if (isOrdered) {
            // In ordered data the scan stops at the first element above value, so the match is the
            // nearest at or below value, or index 0 if every element is larger.
            if (value < data[i]) {
               break;
            }
         }
         newDiff = Math.abs(data[i]-value);
         if (newDiff < oldDiff) {
            index = i;
            oldDiff = newDiff;
         }
      }
      return index;
   }

   /**
    * From a data array, find the array index closest to a value, optionally ordered
    */
   public int getIndexForThisValue(double[] data, double value, boolean isOrdered) {
      return getIndexForThisValue(data, 0, dataPoints, value, isOrdered);
   }

   /**
    * From a data array, find the array indeces between two values, assumed data sorted
    */
   private int getSelectedValuesOrdered(double[] data, double start, double end, int[] selectedIndices) {
      int index1 = getIndexForThisValue(data, start, true);
      int index2 = getIndexForThisValue(data, end, true);
      // Bounds of MAX_VALUE and -MAX_VALUE accept every value, so the index span alone decides the
      // selection.
      return getSelectionSquare(data, index1, index2, Double.MAX_VALUE, -Double.MAX_VALUE, selectedIndices);
   }

   /**
    * From a data array, find the array indeces between two values, assumed data not sorted
    */
   private int getSelectedValuesUnordered(double[] data, double start, double end, int[] selectedIndices) {
      return getSelectionSquare(data, 0, dataPoints-1, start, end, selectedIndices);
   }
   
   /**
    * Uses x y coordinate screen coordinates to establish the 
    * screen square in data coordinates
    */
   public int getSelectionSquare(double startX, double endX, double startY, double endY, int[] selectedIndices) {

      double[] data;
      int index1, index2;
      double upper, lower;

      // With x ordered, the x bounds become an index span and y values are filtered; otherwise the
      // y bounds give the span (every index when y is not ordered either) and x values are filtered.
      if (isXOrdered) {
         data = yData;
         upper = startY;
         lower = endY;
         index1 = getIndexForThisXValue(startX);
         index2 = getIndexForThisXValue(endX);
      } else {
         data = xData;
         upper = endX;
         lower = startX;
         index1 = isYOrdered ? getIndexForThisYValue(startY) : 0;
         index2 = isYOrdered ? getIndexForThisYValue(endY) : dataPoints-1;
      }

      int selected = getSelectionSquare(data, index1, index2, upper, lower, selectedIndices);
      if (!isXOrdered && !isYOrdered) {
         // Neither axis gives a span, so the y bounds filter the points kept by x.
         int kept = 0;
         for (int i=0; i<selected; i++) {
            double y = yData[selectedIndices[i]];
            if ((y<=Math.max(startY, endY)) && (y>=Math.min(startY, endY))) {
               selectedIndices[kept++] = selectedIndices[i];
            }
         }
         selected = kept;
      }
      return selected;
   }
   
   private int getSelectionSquare(double[] data, int index1, int index2, double upper, double lower, int[] selectedIndices) {
      // Bounds may arrive in either order; both are swapped so the loop always runs upwards. Both
      // indices are inclusive.
      if (index1 > index2) {
         int temp = index1;
         index1 = index2;
         index2 = temp;
      }

      if (lower > upper) {
         double temp = lower;
         lower = upper;
         upper = temp;
      }

      int selected = 0;
      double value;

      for (int i=index1; i<=index2; i++) {
         value = data[i];
         if ((value<=upper) && (value>=lower)) {
            // selectedIndices must be large enough for every index in the span.
            selectedIndices[selected] = i;
			    selected++;
         }
      }
      return selected;
   }

   /**
    * Retrieves Y values between screen y coordinates
    */
   public int getSelectedYValues(double startY, double endY, int[] selectedIndices) {
      if (isYOrdered) {
         return getSelectedValuesOrdered(yData, startY, endY, selectedIndices);
      } else {
         return getSelectedValuesUnordered(yData, startY, endY, selectedIndices);
      }
   }

   /**
    * Retrieves X values between screen x coordinates
    */
   public int getSelectedXValues(double startX, double endX, int[] selectedIndices) {
      if (isXOrdered) {
         return getSelectedValuesOrdered(xData, startX, endX, selectedIndices);
      } else {
         return getSelectedValuesUnordered(xData, startX, endX, selectedIndices);
      }
   }

   /**
    * Retrieves the closest X index array value for a given X value
    */
   public int getIndexForThisXValue(double value) {
      return getIndexForThisValue(xData, value, isXOrdered);
   }

   /**
    * Retrieves the closest Y index array value for a given Y value
    */
   public int getIndexForThisYValue(double value) {
      return getIndexForThisValue(yData, value, isYOrdered);
   }

   /**
    * Retrieves the closest Y value for a given X value
    */
   public double getYForThisXValue(double x) {
      int index = getIndexForThisValue(xData, x, isXOrdered);
      return yData[index];
   }

   /**
    * Retrieves the closest X value for a given Y value
    */
   public double getXForThisYValue(double y) {
      int index = getIndexForThisValue(yData, y, isYOrdered);
      return xData[index];
   }

}
