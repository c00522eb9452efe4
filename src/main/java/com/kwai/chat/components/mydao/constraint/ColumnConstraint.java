package com.kwai.chat.components.mydao.constraint;

/**
 * A column constraint; its SQL goes after the column's type.
 */
public abstract class ColumnConstraint {
    public abstract String getSqlString();
}
