package fit.run;

import fit.formats.GalaxevTheoryReader;
import fit.formats.ObservationSetReader;
import fit.framework.ObservationSet;
import fit.framework.TheorySet;
import fit.util.InterpolatorFactory;

import java.io.File;
import java.io.IOException;

import uk.ac.starlink.util.FileDataSource;

/**
 * Runner which reads its theories from the Galaxev file
 * {@link #THEORY_FILE} and its observations from the VOTable
 * {@link #OBS_FILE}, both in the data directory.
 */
public class GalaxevRunner extends Runner {

    /** Name of the Galaxev theory file. */
    public static final String THEORY_FILE = "theories.galaxev";

    /** Name of the observation set VOTable. */
    public static final String OBS_FILE = "observations.vot";

    /**
     * Each call reads the file afresh from DATA_DIR. Observation points take their interpolators
     * from InterpolatorFactory, so theories are joined by straight lines.
     */
    protected ObservationSet readObservations() throws IOException {
        return new ObservationSetReader( new InterpolatorFactory() )
              .readObservations( new FileDataSource( new File( DATA_DIR,
                                                               OBS_FILE ) ) );
    }

    /**
     * Each call rereads the file. Any IOException from reading passes to the caller.
     */
    protected TheorySet readTheories() throws IOException {
        return new GalaxevTheoryReader()
              .readTheories( new FileDataSource( new File( DATA_DIR,
                                                           THEORY_FILE ) ) );
    }
}
