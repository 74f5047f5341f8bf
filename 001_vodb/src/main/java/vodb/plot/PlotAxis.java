package vodb.plot;

import java.util.Vector;

/**
 * Plot axis and item markers for the PlotPanel class
 */
public class PlotAxis extends Vector<Double> {
	
   public static final long serialVersionUID = 42L;
	
   protected int numMarkers = 5;
   protected double max;
   protected double min;

   private String title;

   /**
    * Constructs a <i>PlotAxis</i>
    */
   public PlotAxis(String title, double max, double min) {
      this.title = title;
      this.max   = max;
      this.min   = min;

      calculateScale();
   }

   /**
    * Constructs a <i>PlotAxis</i> with the specified number of markers
    */
   public PlotAxis(String title, double max, double min, int numMarkers) {
      // The delegated constructor already computes the scale with the default 5 markers, so it is
      // computed again once numMarkers is set.
      this(title, max, min);
      this.numMarkers = numMarkers;
      calculateScale();
   }
   
   /**   
    * Recalculates the axis scale with new limits.
    * Not used.
    */
   public void recalculateScale(double newMin, double newMax) {
   }   
   
   /**
    * Interrogates limits to calculate the scale.
    */
   protected void calculateScale() {

      double range = max - min;
      double step  = range / numMarkers;
      clear();

      //
      // Find out the order of magnitude
      //
      double oom     = 1.0E-6;
      double scale   = 1.0;
      double oldDiff = Double.MAX_VALUE;
      int index = 1;
      // Powers of ten from 1e-5 to 1e13 are tried, and the one nearest the raw marker step becomes
      // the scale.
      for (int i=1; i<20; i++) {
         oom *= 10.0;
         double diff = Math.abs(step - oom);
         if (diff < oldDiff) {
            scale = oom;
            oldDiff = diff;
         }
      }

      oldDiff = Double.MAX_VALUE;

      for (int i=1; i<11; i++) {
         // Picks the multiple 1 to 10 of the power of ten nearest the raw step; for range 0..37
         // with 5 markers the step 7.4 becomes 7.
         double diff = Math.abs(step - scale*i);
         if (diff < oldDiff) {
            index = i;
            oldDiff = diff;
         }
      }

      step = scale*index;

      // Markers start one step above the step multiple at or below min; with min 3 and step 7 the
      // first marker is 7.
      double firstStep = Math.floor(min/step)*step;
      firstStep += step;

      for (int i=0; i<numMarkers; i++) {
         double marker = firstStep+i*step;
         // Markers past max are dropped, so an axis can hold fewer than numMarkers entries.
         if (marker > max) {
            break;
         }
         addElement(new Double(marker));
      }

   }

   /**
    * Retrieves axis title
    */
   public String getTitle() {
      return title;
   }
}
