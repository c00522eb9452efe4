package com.kwai.chat.components.mydao.constraint;

/**
 * A table constraint; its SQL goes after the columns in CREATE TABLE.
 */
public abstract class TableConstraint {
    public abstract String getSqlString();
}
