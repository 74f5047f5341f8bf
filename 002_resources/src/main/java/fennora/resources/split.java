package fennora.resources;

import java.util.BitSet;

import uk.ac.starlink.table.RowSubsetStarTable;
import uk.ac.starlink.table.StarTable;
import uk.ac.starlink.table.StarTableOutput;

public class split {

	public void split(StarTable table,double[] perc,String[] outputs,String[] formats) throws Exception {
		
		// the second share is always the complement of the first
		// Overwrites the caller's array, so perc needs at least two entries and any given second
		// share is ignored.
		perc[1]=100-perc[0];
		double sum=0;
		long nRows = table.getRowCount();
		BitSet bitMasks[] = new BitSet[perc.length];
		for(int i=0;i<perc.length;i++)
			sum += perc[i];
		if(sum!=100) 
			throw new Exception();
		
		for(int i=0;i<perc.length;i++)
			bitMasks[i]=new BitSet((int) nRows);
		
		
		int lastRow=0;
		int j=0,i=0;
		
		while(i<perc.length) {
			// the last subset takes all remaining rows
			if(i==perc.length-1) {
				for(j=lastRow;j<nRows;j++) {
					bitMasks[i].set(j, true);		
				}
			}
			else if(i!=perc.length-1) {
				// Rounds the share down, e.g. 30% of 10 rows marks rows 0 to 2; the last subset
				// then takes rows 3 to 9.
				for(j=lastRow;j<((int) ((perc[i]/100)*nRows))+lastRow;j++) {
					bitMasks[i].set(j, true);		
				}
			}
			
			// The next subset starts where this one ended, so subsets never overlap.
			lastRow=j;
			RowSubsetStarTable subsetTable = new RowSubsetStarTable(table,bitMasks[i]);
			try {
				new StarTableOutput().writeStarTable(subsetTable, outputs[i], formats[i]);
				i++;
			} catch (Exception ex) {
				throw ex;
			}
			
		}
	}

}
