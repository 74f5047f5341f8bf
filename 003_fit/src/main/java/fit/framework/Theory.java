package fit.framework;

/**
 * Describes a set of x,y points which can be interpreted as a 
 * continuous function which represents a theoretical model 
 * corresponding to some quantity which has been observed.
 */
public interface Theory {

    /**
     * Returns an identifying name for this theory.
     *
     * @return   theory name
     */
    public String getName();

    /** Returns the number of points in this theory. */
    public int getCount();

    /** Returns a given x value for this theory. */
    public double getX( int i );

    /** Returns a given y value for this theory. */
    public double getY( int i );

    /** Returns the index of the most positive x value less than given value. */
    public int getFloorIndex( double x );
}
