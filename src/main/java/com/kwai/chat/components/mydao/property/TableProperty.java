/*
 * Builds the schema of one table (columns, table constraints, indexes, and flags for a default _id
 * key, an FTS4 virtual table and WITHOUT ROWID) and turns it into SQL strings for creating and
 * dropping the table and its indexes. Columns live in an ordered list plus a name map, and each
 * gets its position when added, which getColumnIndex returns and which matches its place in
 * getFullProjection. Because that position depends on enableDefaultPrimaryKey at add time, the
 * flags should be set before columns are added.
 */
package com.kwai.chat.components.mydao.property;

import android.text.TextUtils;

import com.kwai.chat.components.mydao.constraint.TableConstraint;
import com.kwai.chat.components.mylogger.MyAssert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 数据库表的属性，包括表名，列属性列表，/表格，
 */
public class TableProperty {

    /**
     * The table name must be non-empty; the check goes through MyAssert.forceAssert.
     */
    public TableProperty(String tableName) {
        MyAssert.forceAssert(!TextUtils.isEmpty(tableName), "tableName is empty");
        this.tableName = tableName;
    }

    /**
     * 如果是虚拟表返回true
     */
    public boolean isVirtualTableUsingFts4() {
        return isVirtualTableUsingFts4;
    }

    /**
     * "without rowid"如果为true，则表明数据库不自动新增rowid字段
     */
    public void setWithoutRowId(boolean enableWithoutRowid) {
        this.isWithoutRowId = enableWithoutRowid;
    }

    /**
     * 设置在表里面自动添加“_id”作为默认主键
     */
    public void setEnableDefaultPrimaryKey(boolean enableDefaultPrimaryKey) {
        this.enableDefaultPrimaryKey = enableDefaultPrimaryKey;
    }

    /**
     * 设置是否是虚拟表
     */
    public void setVirtualTableUsingFts4(boolean isVirtualTableUsingFts4) {
        this.isVirtualTableUsingFts4 = isVirtualTableUsingFts4;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Null or invalid columns and duplicate names are ignored without error, and this is returned
     * either way for chaining.
     */
    public TableProperty addColumnProperty(ColumnProperty columnProperty) {
        if (columnProperty == null || !columnProperty.isValid()) {
            return this;
        }
        if (enableDefaultPrimaryKey) {
            // With the default key enabled, a user column named _id is dropped silently, since the
            // generated _id column already has that name.
            if ("_id".equals(columnProperty.getColumnName())) {
                /**
                 * enableDefaultPrimaryKey == true的时候，表里面会自动添加“_id”作为默认主键，
                 * 拒绝同名的字段用户手动加入
                 */;
            } else if (columnPropertyHashMap.get(columnProperty.getColumnName()) != null) {
                /***
                 * 已经存在同名字段了，拒绝用户手动加入
                 */
            } else {
                // The index is the new list size, so it is 1-based here: the first column gets 1
                // and the second 2, leaving 0 for _id.
                columnPropertyList.add(columnProperty);
                columnProperty.setColumnIndex(columnPropertyList.size());
                columnPropertyHashMap.put(columnProperty.getColumnName(), columnProperty);
            }
        } else {
            if (columnPropertyHashMap.get(columnProperty.getColumnName()) != null) {
                /***
                 * 已经存在同名字段了，拒绝用户手动加入
                 */
            } else {
                // Without the default key the index is 0-based, so the first column gets 0.
                columnPropertyList.add(columnProperty);
                columnProperty.setColumnIndex(columnPropertyList.size() - 1);
                columnPropertyHashMap.put(columnProperty.getColumnName(), columnProperty);
            }
        }
        return this;
    }

    /**
     * An empty name or type makes the new column invalid, so nothing is added.
     */
    public TableProperty addColumnProperty(String columnName, String dataType) {
        addColumnProperty(new ColumnProperty(columnName, dataType));
        return this;
    }

    public TableProperty addIndexProperty(IndexProperty indexProperty) {
        if (indexProperty != null) {
            indexPropertyList.add(indexProperty);
        }
        return this;
    }

    public TableProperty addTableConstraint(TableConstraint tableConstraint) {
        if (tableConstraint != null) {
            tableConstraintList.add(tableConstraint);
        }
        return this;
    }

    /**
     * Lists _id first when the default key is on, then user columns in add order: columns a and b
     * give [_id, a, b], and each name's position equals getColumnIndex for it.
     */
    public String[] getFullProjection() {
        String[] colunm;
        if (enableDefaultPrimaryKey) {
            colunm = new String[columnPropertyList.size() + 1];
        } else {
            colunm = new String[columnPropertyList.size()];
        }
        for (int i = 0; i < colunm.length; i++) {
            if (enableDefaultPrimaryKey) {
                if (i == 0) {
                    colunm[i] = "_id";
                } else {
                    colunm[i] = columnPropertyList.get(i - 1).getColumnName();
                }
            } else {
                colunm[i] = columnPropertyList.get(i).getColumnName();
            }
        }
        return colunm;
    }

    /**
     * 返回字段的列索引，"_id"为0，不存在的字段返回-1
     */
    public int getColumnIndex(String columnName) {
        // _id maps to 0 when enableDefaultPrimaryKey is on.
        if (enableDefaultPrimaryKey && "_id".equals(columnName)) {
            return 0;
        }
        // Unknown names give -1, as does _id when the default key is off and no user column of
        // that name exists.
        return columnPropertyHashMap.get(columnName) != null ? columnPropertyHashMap.get(columnName).getColumnIndex() : -1;
    }

    public ArrayList<IndexProperty> getIndexPropertyList() {
        return indexPropertyList;
    }

    /**
     * Tables are equal by name alone, ignoring columns, indexes and flags.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TableProperty that = (TableProperty) o;
        if (tableName != null) {
            return tableName.equals(that.tableName);
        } else if (that.tableName != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return tableName != null ? tableName.hashCode() : 0;
    }

    /**
     * 数据库索引的第一列的集合
     */
    @Deprecated
    public HashSet<String> getAllIndexFirstColumnNameSet() {
        // Returns null when there are no indexes but an empty set when every index lacks columns,
        // so callers must handle both.
        if (indexPropertyList == null || indexPropertyList.isEmpty()) {
            return null;
        }
        HashSet<String> firstColumnNameSet = new HashSet<>();
        for (int i = 0; i < indexPropertyList.size(); i++) {
            IndexProperty indexProperty = indexPropertyList.get(i);
            if (indexProperty != null && !indexProperty.getIndexColunmNameList().isEmpty()) {
                firstColumnNameSet.add(indexProperty.getIndexColunmNameList().get(0));
            }
        }
        return firstColumnNameSet;
    }

    /**
     * 数据库表字段名和类型
     */
    @Deprecated
    public String[] getColumnNameAndDataType() {
        // Flat name and type pairs in add order, without the generated _id: columns a TEXT and b
        // INTEGER give [a, TEXT, b, INTEGER].
        String[] columnNameAndVersion = new String[columnPropertyList.size() * 2];
        for (int i = 0; i < columnNameAndVersion.length; i += 2) {
            columnNameAndVersion[i] = columnPropertyList.get(i / 2).getColumnName();
            columnNameAndVersion[i + 1] = columnPropertyList.get(i / 2).getDataType();
        }
        return columnNameAndVersion;
    }

    /**
     * 创建数据库表语句（TableName table add(colum add dataType.getSql);）
     */
    public String getCreateTableSql() {
        int estimatedLength = columnPropertyList.size() * 20 + tableConstraintList.size() * 20 + getTableName().length() + 60;
        StringBuilder builder = new StringBuilder(estimatedLength);
        // The FTS4 branch never writes the generated _id column, even when enableDefaultPrimaryKey
        // is true.
        if (isVirtualTableUsingFts4) {
            builder.append(" CREATE VIRTUAL TABLE ").append(tableName).append(" USING FTS4 (");
        } else {
            builder.append(" CREATE TABLE ").append(tableName).append("(");
            if (enableDefaultPrimaryKey) {
                // This trailing comma separates _id from the first user column, since the loop
                // below adds commas only between columns.
                builder.append("_id INTEGER PRIMARY KEY ,");
            }
        }

        for (int i = 0; i < columnPropertyList.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            // Each column renders as name, space, type, space, constraints, so table t with column
            // a TEXT and no constraints yields " CREATE TABLE t(_id INTEGER PRIMARY KEY ,a TEXT
            // );".
            ColumnProperty columnProperty = columnPropertyList.get(i);
            //列明 类型 约束条件
            builder.append(columnProperty.getColumnName()).append(" ").append(columnProperty.getDataType()).append(" ").append(columnProperty.getConstraintSqlString());
        }

        for (int i = 0; i < tableConstraintList.size(); i++) {
            String constraintSql = tableConstraintList.get(i).getSqlString();
            // Table constraints follow all columns, each with a leading comma; constraints whose
            // SQL is empty are left out.
            if (!TextUtils.isEmpty(constraintSql)) {
                builder.append(",").append(constraintSql);
            }
        }

        builder.append(")");
        // WITHOUT ROWID is a table option, so it goes after the closing parenthesis and before the
        // semicolon.
        if (isWithoutRowId) {
            builder.append(" WITHOUT ROWID ");
        }
        builder.append(";");
        return builder.toString();
    }

    /**
     * 删除数据库表语句（DROP TABLE "+TABLE_NAME）
     */
    public String getDropTableSql() {
        // Gives " DROP TABLE  IF EXISTS t" for table t, with no semicolon; IF EXISTS keeps it from
        // failing on a missing table.
        int estimatedLength = 32 + getTableName().length();
        StringBuilder builder = new StringBuilder(estimatedLength);
        builder.append(" DROP TABLE ").append(" IF EXISTS ").append(getTableName());
        return builder.toString();
    }

    /**
     * Returns null for a null index or one without columns, whose name is empty.
     */
    public String getDropIndexSql(IndexProperty indexProperty) {
        if (indexProperty == null) {
            return null;
        }
        String indexName = indexProperty.getIndexName();
        if (TextUtils.isEmpty(indexName)) {
            return null;
        }
        int estimatedLength = 32 + indexName.length();
        StringBuilder builder = new StringBuilder(estimatedLength);
        builder.append(" DROP INDEX ").append(" IF EXISTS ").append(indexName);
        return builder.toString();
    }

    /**
     * A unique index on a and b with filter a>0 on table t gives " CREATE UNIQUE INDEX  IF NOT
     * EXISTS unique_multi_index_a_b ON t(a,b) WHERE a>0"; the WHERE part appears only for a
     * non-empty filter.
     */
    public String getCreateIndexSql(IndexProperty indexProperty) {
        if (indexProperty == null) {
            return null;
        }

        int indexNameListStringEstimatedLength = indexProperty.getIndexColunmNameList().size() * 10;
        int whereClauseLength = (indexProperty.getWhereClause() != null) ? indexProperty.getWhereClause().length() : 0;
        int estimatedLength = indexNameListStringEstimatedLength + whereClauseLength + 128;
        StringBuilder builder = new StringBuilder(estimatedLength);
        if (indexProperty.isUnique()) {
            builder.append(" CREATE UNIQUE INDEX ").append(" IF NOT EXISTS ").append(indexProperty.getIndexName());
        } else {
            builder.append(" CREATE INDEX ").append(" IF NOT EXISTS ").append(indexProperty.getIndexName());
        }
        builder.append(" ON ").append(getTableName());

        builder.append("(");
        builder.append(TextUtils.join(",", indexProperty.getIndexColunmNameList()));
        builder.append(")");
        if (!TextUtils.isEmpty(indexProperty.getWhereClause())) {
            builder.append(" WHERE ").append(indexProperty.getWhereClause());
        }

        return builder.toString();
    }

    /**
     * 表名
     */
    private String tableName;

    /**
     * 表字段列表
     */
    private final ArrayList<ColumnProperty> columnPropertyList = new ArrayList<>();

    /**
     * Name lookup kept in step with columnPropertyList; both are written only in
     * addColumnProperty, and this map is what rejects duplicate names.
     */
    private final HashMap<String, ColumnProperty> columnPropertyHashMap = new HashMap<>();

    /**
     * 表字段的限制条件
     */
    private final ArrayList<TableConstraint> tableConstraintList = new ArrayList<>();

    /**
     * 索引字段列表
     */
    private final ArrayList<IndexProperty> indexPropertyList = new ArrayList<>();

    /**
     * 是否是使用fts4的虚拟表
     */
    private boolean isVirtualTableUsingFts4 = false;

    /**
     * "without rowid"如果为true，则表明数据库不自动新增rowid字段。
     */
    private boolean isWithoutRowId = false;

    /**
     * enableDefaultPrimaryKey == true 表里面会自动添加_id作为主键，
     * 同时用户不能手动添加_id字段
     */
    private boolean enableDefaultPrimaryKey = true;
}
