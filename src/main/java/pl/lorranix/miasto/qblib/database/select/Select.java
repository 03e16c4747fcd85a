/*
 * Turns a root Query and any joined Queries into SQLite SELECT text and runs it with rawQuery.
 * select() sets rawQuery, the join methods append Join records, and compile() merges every query's
 * parts through prepare into one format string. That string keeps a single %s slot just after the
 * where part, and every other % is doubled. Each execute fills the slot with nothing or an extra
 * condition, using wasWhere to choose between AND and WHERE. compile must run before execute, and
 * joins added later appear only after compiling again.
 */
package pl.lorranix.miasto.qblib.database.select;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;

public class Select {

    protected Query rawQuery;
    /**
     * Joins are kept in the order they were added, which fixes both the order of the JOIN clauses
     * and the order in which each join's parts are merged.
     */
    private List<Join> joinList = new LinkedList<>();
    /**
     * Set by compile and read by execute(database, where) to decide whether an extra condition
     * starts with AND or WHERE.
     */
    private boolean wasWhere = false;
    /**
     * This is a format string, not SQL: it has one %s slot, and every literal % is doubled until
     * execute formats it.
     */
    private String lastCompiled;

    /**
     * Only INNER and OUTER joins can be used with this method
     */
    public Select join(Query.JoinType joinType, Query joinLeft, String leftOn, Query joinRight, String rightOn) {
        // A null, CROSS or NATURAL type throws here, because those joins take no ON columns.
        if (joinType != Query.JoinType.INNER && joinType != Query.JoinType.OUTER)
            throw new RuntimeException("Join with parameters can be only used with inner or outer join");
        Join j = new Join();
        j.joinType = joinType;
        // Each ON column is qualified with the alias if one is set, otherwise with the table name,
        // so "id" on table "users" becomes "users.id".
        j.leftOn = (TextUtils.isEmpty(joinLeft.as) ? joinLeft.from.getAnnotation(TableName.class).value() : joinLeft.as) + "." + leftOn;
        j.rightOn = (TextUtils.isEmpty(joinRight.as) ? joinRight.from.getAnnotation(TableName.class).value() : joinRight.as) + "." + rightOn;
        j.join = joinRight;
        joinList.add(j);
        return this;
    }

    /**
     * joinType stays null here, so compile writes a plain JOIN ... ON.
     */
    public Select join(Query joinLeft, String leftOn, Query joinRight, String rightOn) {
        Join j = new Join();
        j.leftOn = (TextUtils.isEmpty(joinLeft.as) ? joinLeft.from.getAnnotation(TableName.class).value() : joinLeft.as) + "." + leftOn;
        j.rightOn = (TextUtils.isEmpty(joinRight.as) ? joinRight.from.getAnnotation(TableName.class).value() : joinRight.as) + "." + rightOn;
        j.join = joinRight;
        joinList.add(j);
        return this;
    }

    /**
     * No ON columns are stored, but this query's columns, where and other parts are still merged
     * during compile.
     */
    public Select naturalJoin(Query join) {
        Join j = new Join();
        j.joinType = Query.JoinType.NATURAL;
        j.join = join;
        joinList.add(j);
        return this;
    }

    public Select crossJoin(Query join) {
        Join j = new Join();
        j.joinType = Query.JoinType.CROSS;
        j.join = join;
        joinList.add(j);
        return this;
    }

    public Select compile() {
        compile(null);
        return this;
    }

    /**
     * The where argument is ANDed in parentheses after the where clauses of the queries, or used
     * alone if they have none. For example, a query where of "a=1" and an argument of "b=2" give
     * "(a=1) AND (b=2)".
     */
    public Select compile(String where) {
        List<String> joinBuilder = new LinkedList<>();
        List<String> columns = new LinkedList<>();
        List<String> groupBy = new LinkedList<>();
        List<String> orderBy = new LinkedList<>();
        List<String> having = new LinkedList<>();
        List<String> whereL = new LinkedList<>();

        // The root query is prepared first, so its columns and conditions come before those of any
        // join.
        prepare(columns, groupBy, orderBy, having, whereL, rawQuery);

        for (Join j : joinList) {
            if (j.joinType == null) {
                joinBuilder.add(String.format("JOIN %s%s ON %s=%s", j.join.from.getAnnotation(TableName.class).value(), (TextUtils.isEmpty(j.join.as) ? "" : " AS " + j.join.as), j.leftOn, j.rightOn));
            } else if (j.joinType != Query.JoinType.NATURAL && j.joinType != Query.JoinType.CROSS) {
                // SQLite's outer join is written LEFT OUTER JOIN.
                joinBuilder.add(String.format((j.joinType == Query.JoinType.OUTER ? "LEFT " : "") + j.joinType + " JOIN %s%s ON %s=%s", j.join.from.getAnnotation(TableName.class).value(), (TextUtils.isEmpty(j.join.as) ? "" : " AS " + j.join.as), j.leftOn, j.rightOn));
            } else {
                // NATURAL and CROSS joins take no ON condition.
                joinBuilder.add(String.format(j.joinType + " JOIN %s%s", j.join.from.getAnnotation(TableName.class).value(), (TextUtils.isEmpty(j.join.as) ? "" : " AS " + j.join.as)));
            }
            prepare(columns, groupBy, orderBy, having, whereL, j.join);
        }
        String finalJoin = TextUtils.join(" ", joinBuilder);
        String finalWhere;
        if (whereL.size() > 0) {
            finalWhere = TextUtils.join(" AND ", whereL) + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
        } else {
            finalWhere = TextUtils.isEmpty(where) ? "" : where;
        }
        String finalGroupBy = TextUtils.join(", ", groupBy);
        String finalHaving= TextUtils.join(" AND ", having);
        String finalOrderBy = TextUtils.join(", ", orderBy);
        String finalLimit = null;
        // Only the root query's limit is used; an offset of -1 leaves out the OFFSET clause.
        if (rawQuery.limit != null) {
            if (rawQuery.limit.getOffset() == -1)
                finalLimit = String.format("LIMIT %d", rawQuery.limit.getLimit());
            else
                finalLimit = String.format("LIMIT %d OFFSET %d", rawQuery.limit.getLimit(), rawQuery.limit.getOffset());
        }
        // the trailing %s after the where part is filled in by execute()
        String select = String.format("SELECT%s %s FROM %s%s%s%s%s%s%s",
                (rawQuery.distinct ? " DISTINCT" : ""),
                TextUtils.join(", ", columns).replace("%", "%%"),
                (rawQuery.from.getAnnotation(TableName.class).value() + (TextUtils.isEmpty(rawQuery.as) ? "" : " AS " + rawQuery.as)).replace("%", "%%"),
                (TextUtils.isEmpty(finalJoin) ? "" : " " + finalJoin.replace("%", "%%")),
                (TextUtils.isEmpty(finalWhere) ? "%s" : " WHERE " + finalWhere.replace("%", "%%") + "%s"),
                (TextUtils.isEmpty(finalGroupBy) ? "" : " GROUP BY " + finalGroupBy.replace("%", "%%")),
                (TextUtils.isEmpty(finalHaving) ? "" : " HAVING " + finalHaving.replace("%", "%%")),
                (TextUtils.isEmpty(finalOrderBy) ? "" : " ORDER BY " + finalOrderBy.replace("%", "%%")),
                (TextUtils.isEmpty(finalLimit) ? "" : " " + finalLimit));
        // This must reflect the final where text, because the slot follows it whether or not a
        // WHERE was written.
        wasWhere = !TextUtils.isEmpty(finalWhere);
        lastCompiled = select;
        return this;
    }

    public Cursor execute(SQLiteDatabase database) {
        if (TextUtils.isEmpty(lastCompiled))
            throw new RuntimeException("Select was not compiled");
        // Formatting with an empty string empties the slot and turns each doubled %% back into a
        // single %.
        String sql = String.format(lastCompiled + ";", "");
        return database.rawQuery(sql, null);
    }

    public Cursor execute(SQLiteDatabase database, String where) {
        if (TextUtils.isEmpty(lastCompiled))
            throw new RuntimeException("Select was not compiled");
        // The condition is passed as a format argument, so its own % signs are kept as they are.
        // For example, with wasWhere true, "x>1" is placed as " AND (x>1)" before any GROUP BY.
        String sql = String.format(lastCompiled + ";", TextUtils.isEmpty(where) ? "" : (wasWhere ? " AND (" + where + ")" : " WHERE " + where));
        return database.rawQuery(sql, null);
    }

    /**
     * Every part is prefixed with the alias or table name. For example, columns {"id", "name"} on
     * table "users" become the single entry "users.id, users.name".
     */
    private static void prepare(List<String> columns, List<String> groupBy, List<String> orderBy, List<String> having, List<String> whereL, Query query) {
        String pre = (TextUtils.isEmpty(query.as) ? query.from.getAnnotation(TableName.class).value() : query.as) + ".";
        if (!(query.columns == null || query.columns.length == 0)) columns.add(pre + TextUtils.join(", " + pre, query.columns));
        if (!(query.groupBy == null || query.groupBy.length == 0))
            groupBy.add(pre + TextUtils.join(", " + pre, query.groupBy));
        if (!(query.orderBy == null || query.orderBy.length == 0))
            orderBy.add(pre + TextUtils.join(", " + pre, query.orderBy));
        // Having and where texts are wrapped in parentheses, so joining them with AND keeps each
        // query's own operator precedence.
        if (!TextUtils.isEmpty(query.having)) having.add("(" + query.having + ")");
        if (!TextUtils.isEmpty(query.where)) whereL.add("(" + query.where + ")");
    }

    /**
     * Holds one join. A null joinType means a plain JOIN, and leftOn and rightOn are already
     * qualified.
     */
    protected static class Join {
        protected Query join;
        protected Query.JoinType joinType;
        protected String leftOn;
        protected String rightOn;
    }
}
