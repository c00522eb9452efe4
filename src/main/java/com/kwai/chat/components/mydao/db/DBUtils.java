/*
 * Static helpers that build SQLite statement text by concatenation and run it on a caller's
 * SQLiteDatabase. The createTable variants call execSQL directly, so their SQLException reaches
 * the caller. The safe variants and the ALTER helpers catch it, log it when DaoLogLevelControl
 * allows, and return normally. The placeholder and IN builders return text to be bound with
 * selection arguments, and sqliteEscape escapes quotes and LIKE wildcards with '/'.
 */
package com.kwai.chat.components.mydao.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.kwai.chat.components.mydao.DaoLogLevelControl;
import com.kwai.chat.components.mylogger.MyLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DBUtils {
    /**
     * Returns false without touching the context for a null context or empty name; otherwise
     * returns what Context.deleteDatabase reports.
     */
    public static boolean deleteDatabase(Context context, String databaseName) {
        if (context == null || TextUtils.isEmpty(databaseName)) {
            return false;
        }

        return context.deleteDatabase(databaseName);
    }

    /**
     * Builds " CREATE VIRTUAL TABLE t USING FTS4 (a TEXT,b TEXT);" from columnTypes read as
     * name,type pairs, e.g. {"a","TEXT","b","TEXT"}. Unlike createTable it adds no _id column.
     */
    public static void createVirtualTableUsingFTS4(SQLiteDatabase sqLiteDatabase,
                                                   String tableName, String[] columnTypes) {
        StringBuilder sb;
        if (columnTypes != null && columnTypes.length > 0) {
            // Sizes the buffer at about 20 chars per array element plus 60 for the fixed text;
            // StringBuilder still grows past this if needed.
            sb = new StringBuilder(20 * columnTypes.length + 60);
        } else {
            sb = new StringBuilder(128);
        }

        sb.append(" CREATE VIRTUAL TABLE ");
        sb.append(tableName);
        sb.append(" USING FTS4 ");
        sb.append("(");


        int i;
        // Steps by two, and the bound length - 1 stops before a name with no type after it, so
        // with 5 elements only i = 0 and 2 run and the last element is ignored.
        for (i = 0; i < columnTypes.length - 1; i += 2) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(columnTypes[i] + " " + columnTypes[i + 1]);
        }

        sb.append(");");
        String createTableSql = sb.toString();

        sqLiteDatabase.execSQL(createTableSql);
    }

    /**
     * Puts BaseColumns._ID ("_id") first as INTEGER PRIMARY KEY, e.g. {"name","TEXT"} gives "
     * CREATE TABLE t(_id INTEGER PRIMARY KEY , name TEXT);". An SQLException, for example when the
     * table already exists, is thrown to the caller.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase, String tableName,
                                   String[] columnTypes) {
        StringBuilder sb;
        if (columnTypes != null && columnTypes.length > 0) {
            sb = new StringBuilder(20 * columnTypes.length + 60);
        } else {
            sb = new StringBuilder(128);
        }

        sb.append(" CREATE TABLE ");
        sb.append(tableName);
        sb.append("(");
        //主键
        sb.append(BaseColumns._ID);
        sb.append(" INTEGER PRIMARY KEY ");
        sb.append(", ");

        int i;
        for (i = 0; i < columnTypes.length - 1; i += 2) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(columnTypes[i] + " " + columnTypes[i + 1]);
        }

        sb.append(");");
        String createTableSql = sb.toString();
        sqLiteDatabase.execSQL(createTableSql);
    }

    /**
     * For a composite key, _id is a plain INTEGER column and a table-level constraint lists
     * primaryKeyColumns in order, e.g. {"a","b"} ends the text with ", PRIMARY KEY (a,b));". A
     * null array falls back to PRIMARY KEY (_id).
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase, String tableName,
                                   String[] columnTypes, String[] primaryKeyColumns) {
        StringBuilder sb;
        if (columnTypes != null && columnTypes.length > 0) {
            sb = new StringBuilder(20 * columnTypes.length + 60);
        } else {
            sb = new StringBuilder(128);
        }

        sb.append(" CREATE TABLE ");
        sb.append(tableName);
        sb.append("(");
        //主键
        sb.append(BaseColumns._ID);
        sb.append(" INTEGER ");
        sb.append(",");

        int i;
        for (i = 0; i < columnTypes.length - 1; i += 2) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(columnTypes[i] + " " + columnTypes[i + 1]);
        }

        //联合主键
        sb.append(", PRIMARY KEY (");
        if (primaryKeyColumns != null) {
            for (i = 0; i < primaryKeyColumns.length; i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(primaryKeyColumns[i]);
            }
        } else {
            sb.append(BaseColumns._ID);
        }

        sb.append("));");
        String createTableSql = sb.toString();
        sqLiteDatabase.execSQL(createTableSql);
    }


    /**
     * Swallows any SQLException after the optional error log, so one failing statement does not
     * stop the caller's sequence; a null database or empty sql is a silent no-op.
     */
    public static void safeExecuteSQL(SQLiteDatabase sqLiteDatabase, String sql) {
        if (sqLiteDatabase == null || TextUtils.isEmpty(sql)) {
            return;
        }

        try {
            sqLiteDatabase.execSQL(sql);
        } catch (SQLException exception) {
            if (DaoLogLevelControl.enableErrorLog()) {
                MyLog.e("safeExecuteSQL", exception);
            }
        }
    }

    /**
     * Only SQLException is caught; other runtime exceptions from createTable still reach the
     * caller.
     */
    public static void safeCreateTable(SQLiteDatabase sqLiteDatabase, String tableName,
                                       String[] columnTypes) {
        try {
            createTable(sqLiteDatabase, tableName, columnTypes);
        } catch (SQLException exception) {
            if (DaoLogLevelControl.enableErrorLog()) {
                MyLog.e("safeCreateTable", exception);
            }
        }
    }

    public static void safeCreateTable(SQLiteDatabase sqLiteDatabase, String tableName,
                                       String[] columnTypes, String[] primaryKeyColumns) {
        try {
            createTable(sqLiteDatabase, tableName, columnTypes, primaryKeyColumns);
        } catch (SQLException exception) {
            if (DaoLogLevelControl.enableErrorLog()) {
                MyLog.e("safeCreateTable", exception);
            }
        }
    }

    /**
     * Builds " ALTER TABLE t ADD COLUMN c type"; a failure, such as an already existing column, is
     * logged by safeExecuteSQL rather than thrown.
     */
    public static void safeAddColumn(SQLiteDatabase sqLiteDatabase, String tableName, String columnName, String columnType) {
        StringBuilder alterSql = new StringBuilder(64);
        alterSql.append(" ALTER TABLE ").append(tableName).append(" ADD COLUMN ").append(columnName).append(" ").append(columnType);
        safeExecuteSQL(sqLiteDatabase, alterSql.toString());
    }

    public static void safeRenameTable(SQLiteDatabase sqLiteDatabase, String oldTableName, String newTableName) {
        StringBuilder sql = new StringBuilder(64);
        sql.append(" ALTER TABLE ").append(oldTableName).append(" RENAME TO ").append(newTableName);
        safeExecuteSQL(sqLiteDatabase, sql.toString());
    }

    /**
     * Puts '/' before [ ] % & _ ( ) and doubles both '/' and single quotes, e.g. a_b%'c becomes
     * a/_b/%''c; null stays null. '/' is replaced first so slashes added later are not doubled.
     * The '/' prefixes act as escapes only where the LIKE declares ESCAPE '/'.
     */
    public static String sqliteEscape(String key) {
        if (key != null) {
            key = key.replace("/", "//");
            key = key.replace("'", "''");
            key = key.replace("[", "/[");
            key = key.replace("]", "/]");
            key = key.replace("%", "/%");
            key = key.replace("&", "/&");
            key = key.replace("_", "/_");
            key = key.replace("(", "/(");
            key = key.replace(")", "/)");
        }
        return key;
    }

    /**
     * Joins num question marks with commas, e.g. 3 gives "?,?,?", whose length 2*num-1 = 5 is the
     * exact capacity; zero or negative num gives an empty string.
     */
    public static String getSqlPlaceholders(int num) {
        String placeholders = "";
        if (num > 0) {
            StringBuilder builder = new StringBuilder(2 * num - 1);
            int i;
            for (i = 0; i < num; i++) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append("?");
            }
            placeholders = builder.toString();
        }
        return placeholders;
    }

    /**
     * E.g. ("id", 2) gives " id IN ( ?,? )", to be bound with exactly 2 arguments; an empty name
     * or num <= 0 returns an empty string instead of a clause.
     */
    public static String getInClauseWithPlaceholders(String columnName, int num) {
        if (TextUtils.isEmpty(columnName) || num <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder(2 * num + columnName.length() + 15);
        builder.append(" ").append(columnName).append(" IN ( ").append(getSqlPlaceholders(num)).append(" )");
        return builder.toString();
    }

    /**
     * Same shape as the IN builder; the capacity allows 5 more chars for the longer keyword.
     */
    public static String getNotInClauseWithPlaceholders(String columnName, int num) {
        if (TextUtils.isEmpty(columnName) || num <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder(2 * num + columnName.length() + 20);
        builder.append(" ").append(columnName).append(" NOT IN ( ").append(getSqlPlaceholders(num)).append(" )");
        return builder.toString();
    }

    /**
     * 将values拼接为一条或多条 columnName IN (...) 语句，
     * 每条语句的IN范围长度超过4800个字符时切割为新的一条
     */
    @Deprecated
    private static ArrayList<String> getWhereClauseUseINOperator(String columnName, Collection<?> values, boolean quote) {
        // Returns null, not an empty list, for a null or empty collection.
        if (values == null) {
            return null;
        }

        Iterator<?> iterator = values.iterator();
        if (!iterator.hasNext()) {
            //values是空集合
            return null;
        }

        ArrayList<String> sqlList = new ArrayList<String>();
        Object firstObj = iterator.next();
        // The single-value branch wraps the value in quotes without reading quote, e.g. 5 gives
        // "col IN ('5')".
        if (!iterator.hasNext()) {
            //values只有一个值
            StringBuilder builder = new StringBuilder(10 + columnName.length() + firstObj.toString().length());
            builder.append(columnName).append(" IN ('").append(firstObj.toString()).append("')");
            sqlList.add(builder.toString());
        } else {
            //values超过一个值,可能返回多条SQL
            StringBuilder builder;
            if (values.size() > 0) {
                //按一个值占10个长度预估容量,封顶4800
                if (10 * values.size() < 4800) {
                    builder = new StringBuilder(10 * values.size());
                } else {
                    builder = new StringBuilder(4800);
                }
            } else {
                builder = new StringBuilder(32);
            }

            if (firstObj != null) {
                if (quote) {
                    builder.append("'").append(firstObj).append("'");
                } else {
                    builder.append(firstObj);
                }
            }
            while (iterator.hasNext()) {
                // Checked before each further value, so a chunk is emitted once its text passes
                // 4800 chars and may exceed 4800 by its last value; the cleared builder then takes
                // the next value with no leading comma.
                if (builder.length() > 4800) {
                    //超过4800个字符长度，切割
                    if (builder.toString().endsWith(",")) {
                        builder.delete(builder.length() - 1, builder.length());
                    }
                    StringBuilder tmpBuilder = new StringBuilder(columnName.length() + builder.length() + 10);
                    tmpBuilder.append(columnName).append(" IN (").append(builder.toString()).append(")");
                    sqlList.add(tmpBuilder.toString());
                    builder.setLength(0);
                }
                if (builder.length() > 0) {
                    builder.append(",");
                }
                firstObj = iterator.next();
                if (firstObj != null) {
                    if (quote) {
                        builder.append("'").append(firstObj).append("'");
                    } else {
                        builder.append(firstObj);
                    }
                }
            }
            // Emits the final partial chunk; two short values give a single "col IN (a,b)" entry.
            if (builder.length() > 0) {
                if (builder.toString().endsWith(",")) {
                    builder.delete(builder.length() - 1, builder.length());
                }
                StringBuilder tmpBuilder = new StringBuilder(columnName.length() + 10 + builder.length());
                tmpBuilder.append(columnName).append(" IN (").append(builder.toString()).append(")");
                sqlList.add(tmpBuilder.toString());
                builder.setLength(0);
            }
        }

        return sqlList;
    }
}
