package fit.util;

import fit.framework.MetadataTable;

import uk.ac.starlink.table.ColumnInfo;
import uk.ac.starlink.table.RandomStarTable;

/**
 * StarTable view of a MetadataTable.
 * Where the metadata table is a {@link StarMetadataTable}, the columns
 * are described as in its underlying StarTable.
 */
public class MetaStarTable extends RandomStarTable {

    private final MetadataTable meta_;
    private final ColumnInfo[] infos_;

    /**
     * Constructor.
     *
     * @param  meta  metadata table
     */
    public MetaStarTable( MetadataTable meta ) {
        meta_ = meta;
        int ncol = meta.getColumnCount();
        infos_ = new ColumnInfo[ ncol ];
        // Column infos are built once here, so later column changes in meta are not seen. For a
        // StarMetadataTable the original infos keep units and descriptions; otherwise only the
        // name and class are known.
        for ( int icol = 0; icol < ncol; icol++ ) {
            infos_[ icol ] = meta instanceof StarMetadataTable
                ? ((StarMetadataTable) meta).getStarTable()
                                            .getColumnInfo( icol )
                : new ColumnInfo( meta.getColumnName( icol ),
                                  meta.getColumnClass( icol ), null );
        }
    }

    public int getColumnCount() {
        return infos_.length;
    }

    public long getRowCount() {
        return meta_.getRowCount();
    }

    public ColumnInfo getColumnInfo( int icol ) {
        return infos_[ icol ];
    }

    public Object getCell( long lrow, int icol ) {
        // Metadata rows are indexed by int, so the long row index is narrowed here.
        return meta_.getValueAt( checkedLongToInt( lrow ), icol );
    }
}
