/*
 * Collects column names for one UNIQUE table constraint and renders them in the order they were
 * added.
 */
package com.kwai.chat.components.mydao.constraint;

import java.util.ArrayList;
import java.util.List;

/**
 * UNIQUE (a, b, ...) over the columns added; empty while no column is added.
 */
public class TableUniqueConstraint extends TableConstraint {
    private final List<String> columnNames = new ArrayList<>();

    public TableUniqueConstraint addUniqueColumnName(String columnName) {
        // Null, empty and repeated names are skipped, so adding a, b and a keeps [a, b].
        if (columnName != null && !columnName.isEmpty() && !columnNames.contains(columnName)) {
            columnNames.add(columnName);
        }
        return this;
    }

    @Override
    public String getSqlString() {
        if (columnNames.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(" UNIQUE (");
        for (int i = 0; i < columnNames.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(columnNames.get(i));
        }
        // For [a, b] this gives " UNIQUE (a, b) "; the spaces on both sides let it be joined
        // directly to the surrounding SQL.
        return sb.append(") ").toString();
    }
}
