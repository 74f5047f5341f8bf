/*
 * Shows fit results in a window by handing every step to the Swing event thread. The constructor
 * queues creation of the frame and the Display. addResult and close queue work that uses that
 * Display. Because invokeLater runs tasks in the order they are posted, the Display exists before
 * any later result task runs.
 */
package fit.run;

import fit.framework.Comparison;
import fit.framework.ObservationSet;
import fit.framework.ResultSink;
import fit.framework.TheorySet;
import fit.gui.Display;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Sink which displays fit results in a GUI window.
 *
 */
public class ResultDisplay implements ResultSink {

    private Display display_;

    public ResultDisplay () {
        this( "Yafit Fit" );
    }

    public ResultDisplay( final String title ) {
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                JFrame frame = new JFrame( title );
                display_ = new Display();
                frame.getContentPane().add( display_ );
                // Closing the window disposes of it without ending the program.
                frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
                frame.pack();
                frame.setVisible( true );
            }
        } );
    }

    public void addResult( final ObservationSet obsSet, final int iobs, 
                           final Comparison[] comparisons,
                           final TheorySet theorySet ) {
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                assert display_ != null;
                // Compared by identity, so the set is passed on only when a different object
                // arrives.
                if ( obsSet != display_.getObservationSet() ) {
                    display_.setObservationSet( obsSet );
                }
                if ( theorySet != display_.getTheorySet() ) {
                    display_.setTheorySet( theorySet );
                }
                // Each comparison is added on its own, all with the same observation index.
                for ( int ic = 0; ic < comparisons.length; ic++ ) {
                    display_.addResult( iobs, comparisons[ ic ] );
                }
            }
        } );
    }

    public void close() {
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                // Queued after all earlier result tasks, so it runs once they have been shown.
                display_.dataLoaded();
            }
        } );
    }

}
