// Stands in for xUtils3 (org.xutils), which Maven does not serve; written from the callers in src/main/java.
package org.xutils.db.sqlite;

/** A WHERE condition; {@link #toString()} gives its SQL text. */
public class WhereBuilder {

    private final String sql;

    private WhereBuilder(String sql) {
        this.sql = sql;
    }

    /** A condition {@code column op value}, e.g. {@code b("id", "=", 3)}. */
    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder("\"" + column + "\" " + op + " " + literal(value));
    }

    private static String literal(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }

    @Override
    public String toString() {
        return sql;
    }
}
