/*
 * Holds the parts of a SELECT on one table: the columns, the distinct flag, the group-by,
 * order-by, where and having clauses, the limit and an optional alias. Each builder method sets
 * one field and returns this, so calls can be chained. select() wraps the query in a Select, which
 * reads these fields when it compiles the SQL. Limit carries a row count and an optional offset,
 * and JoinType names the kinds of join that Select can write.
 */
package pl.lorranix.miasto.qblib.database.select;

import pl.lorranix.miasto.qblib.database.SmartModel;

public class Query {

    protected String[] columns;
    protected boolean distinct = false;
    protected Class<? extends SmartModel> from;
    protected String[] groupBy;
    protected String[] orderBy;
    protected String where;
    protected String having;
    /**
     * Select.compile reads this only from the root query given to select(); the limit of a joined
     * query is ignored.
     */
    protected Limit limit;
    /**
     * When set, this alias replaces the table name as the prefix of this query's column names and
     * ON columns in Select.
     */
    protected String as;

    public Query(Class<? extends SmartModel> from, String... columns) {
        this.from = from;
        this.columns = columns;
    }

    public Query(String as, Class<? extends SmartModel> from, String... columns) {
        this.from = from;
        this.columns = columns;
        this.as = as;
    }

    public Query distinct() {
        distinct = true;
        return this;
    }

    public Query all() {
        distinct = false;
        return this;
    }

    /**
     * Each call replaces the earlier list rather than adding to it; Select prefixes every name
     * with the table name or alias.
     */
    public Query groupBy(String... columns) {
        this.groupBy = columns;
        return this;
    }

    public Query orderBy(String... columns) {
        this.orderBy = columns;
        return this;
    }

    public Query limit(int limit) {
        this.limit = new Limit(limit);
        return this;
    }

    public Query limit(int limit, int offset) {
        this.limit = new Limit(limit, offset);
        return this;
    }

    public Query having(String having) {
        this.having = having;
        return this;
    }

    public Query where(String where) {
        this.where = where;
        return this;
    }

    public Select select() {
        Select result = new Select();
        result.rawQuery = this;
        return result;
    }

    public static class Limit {
        private int limit = -1;
        /**
         * An offset of -1 means no OFFSET clause is written, both here and in SmartModel.get.
         */
        private int offset = -1;

        public Limit(int limit) {
            this.limit = limit;
        }

        public Limit(int limit, int offset) {
            this.limit = limit;
            this.offset = offset;
        }

        public int getLimit() {
            return limit;
        }

        public int getOffset() {
            return offset;
        }
    }

    public enum JoinType {
        CROSS,
        INNER,
        OUTER,
        NATURAL
    }
}
