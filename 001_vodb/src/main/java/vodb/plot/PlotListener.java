/*
 * Callbacks that Plot and PlotDialog pass to PlotPanel. Clicks report a point index, and range
 * selections report start and stop values for each axis.
 */
package vodb.plot;

public interface PlotListener {
   public void plotQuery(double xPos, double yPos);
   public void plotDoubleClick(int index);
   public void plotSingleClick(int index);
   public void plotXRangeSelected(double start, double stop);
   public void plotYRangeSelected(double start, double stop);
   public void plotXYRangeSelected(double xStart, double xStop, double yStart, double yStop);
   public void plotClearSelection();
}
