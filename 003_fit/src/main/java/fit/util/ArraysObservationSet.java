package fit.util;

import fit.framework.Interpolator;
import fit.framework.MetadataItem;
import fit.framework.MetadataTable;
import fit.framework.ObservationSet;

/**
 * ObservationSet whose values are held in arrays.
 */
public class ArraysObservationSet implements ObservationSet {

    private final int npoint_;
    private final int nobs_;
    private final double[] xs_;
    private final double[] xerrs_;
    private final Interpolator[] interps_;
    private final double[][] ys_;
    private final double[][] yerrs_;
    private final double[] xfactors_;
    private final MetadataItem metaX_;
    private final MetadataItem metaY_;
    private final MetadataTable metaTable_;

    /**
     * Constructor.
     *
     * @param  npoint  number of points
     * @param  nobs    number of observations
     * @param  xs      <code>npoint</code> X values
     * @param  xerrs   <code>npoint</code> X errors
     * @param  interps  <code>npoint</code> interpolators
     * @param  ys      Y values, indexed <code>[ip][iobs]</code>
     * @param  yerrs   Y errors, indexed <code>[ip][iobs]</code>
     * @param  xfactors  <code>nobs</code> factors, or null for all unity
     * @param  metaX   interpretation of X values
     * @param  metaY   interpretation of Y values
     * @param  metaTable  metadata with one row per observation
     */
    public ArraysObservationSet( int npoint, int nobs, double[] xs,
                                 double[] xerrs, Interpolator[] interps,
                                 double[][] ys, double[][] yerrs,
                                 double[] xfactors, MetadataItem metaX,
                                 MetadataItem metaY, MetadataTable metaTable ) {
        // The arrays are kept, not copied, so later changes to them show through. The counts are
        // reported as given, so each array must be at least that long.
        npoint_ = npoint;
        nobs_ = nobs;
        xs_ = xs;
        xerrs_ = xerrs;
        interps_ = interps;
        ys_ = ys;
        yerrs_ = yerrs;
        xfactors_ = xfactors;
        metaX_ = metaX;
        metaY_ = metaY;
        metaTable_ = metaTable;
    }

    public int getObsCount() {
        return nobs_;
    }

    public int getPointCount() {
        return npoint_;
    }

    public double getX( int ip ) {
        return xs_[ ip ];
    }

    public double getXError( int ip ) {
        return xerrs_[ ip ];
    }

    public Interpolator getInterpolator( int ip ) {
        return interps_[ ip ];
    }

    /**
     * Arguments are (iobs, ip) but storage is [ip][iobs]. So ys[2][0] is point 2 of observation 0.
     */
    public double getY( int iobs, int ip ) {
        return ys_[ ip ][ iobs ];
    }

    public double getYError( int iobs, int ip ) {
        return yerrs_[ ip ][ iobs ];
    }

    /**
     * A null factor array means every observation has factor 1.0.
     */
    public double getXFactor( int iobs ) {
        return xfactors_ == null ? 1.0 : xfactors_[ iobs ];
    }

    public MetadataItem getMetadataX() {
        return metaX_;
    }

    public MetadataItem getMetadataY() {
        return metaY_;
    }

    public MetadataTable getMetadataTable() {
        return metaTable_;
    }
}
