/*
 * Describes one table column by name, SQL type, position and a list of constraints, which
 * TableProperty validates, numbers through setColumnIndex and renders into the column part of its
 * CREATE TABLE SQL. Equality and hash use the column name alone, so two columns with the same name
 * but different types or constraints count as equal.
 */
package com.kwai.chat.components.mydao.property;

import android.text.TextUtils;

import com.kwai.chat.components.mydao.constraint.ColumnConstraint;

import java.util.ArrayList;

/**
 * 数据库表字段的属性，包括字段名，字段类型，字段中ColumnConstraint
 */
public class ColumnProperty {

    public ColumnProperty(String columnName, String dataType) {
        this.columnName = columnName;
        this.dataType = dataType;
    }

    /**
     * return true:表示属性类是可用的
     */
    public boolean isValid() {
        // A column needs both a non-empty name and a non-empty type; TableProperty silently skips
        // columns that fail this.
        if (TextUtils.isEmpty(columnName) || TextUtils.isEmpty(dataType)) {
            return false;
        }
        return true;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getDataType() {
        return dataType;
    }

    /**
     * Stays -1 until TableProperty assigns a position when the column is added.
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void addColumnConstraint(ColumnConstraint columnConstraint) {
        if (columnConstraint != null) {
            columnConstraintList.add(columnConstraint);
        }
    }

    /**
     * Returns the live list, so changes made through it show up in getConstraintSqlString.
     */
    public ArrayList<ColumnConstraint> getColumnConstraintList() {
        return columnConstraintList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ColumnProperty that = (ColumnProperty) o;
        return columnName.equals(that.columnName);
    }

    @Override
    public int hashCode() {
        return columnName.hashCode();
    }

    /**
     * 获取该列的限制条件
     */
    public String getConstraintSqlString() {
        // Constraint SQL is joined with no separator, so each constraint's text must carry its own
        // spacing; an empty list yields an empty string, and the capacity is only a size hint.
        int estimatedLength = columnConstraintList.size() * 10;
        StringBuilder builder = new StringBuilder(estimatedLength);
        for (int i = 0; i < columnConstraintList.size(); i++) {
            builder.append(columnConstraintList.get(i).getSqlString());
        }
        return builder.toString();
    }

    /**
     * 字段名字
     */
    private String columnName;

    /**
     * 字段类型
     */
    private String dataType;

    /**
     * 这个字段的索引
     */
    private int columnIndex = -1;

    /**
     * 表字段的限制条件
     */
    private final ArrayList<ColumnConstraint> columnConstraintList = new ArrayList<>();
}
