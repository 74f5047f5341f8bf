package vodb.query;

/**
 * Receives the SQL that a query builder made.
 */
public interface QueryBuilderListener {

    /**
     * Takes the SQL text that a builder produced, as plain text.
     */
    public void insertQuery(String sql);
}
