/*
 * Collects the columns, uniqueness and optional WHERE filter of one index, and derives from them
 * the index name that TableProperty puts into its CREATE INDEX and DROP INDEX statements.
 */
package com.kwai.chat.components.mydao.property;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 数据库表索引的属性，包括索引字段名，索引类型
 * 索引字段名字不允许为空。
 */
public class IndexProperty {

    public IndexProperty() {

    }

    public IndexProperty(boolean isUnique) {
        this.isUnique = isUnique;
    }

    public boolean isUnique() {
        return isUnique;
    }

    public void setUnique(boolean unique) {
        isUnique = unique;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    /**
     * Skips null or empty names and returns this so calls can be chained.
     */
    public IndexProperty addIndexColumnName(String indexColumnName) {
        if (!TextUtils.isEmpty(indexColumnName)) {
            indexColunmNameList.add(indexColumnName);
        }
        return this;
    }

    /**
     * The name is prefixed by uniqueness and column count, then the columns joined by underscores:
     * unique on a and b gives unique_multi_index_a_b, non-unique on a alone gives single_index_a,
     * and no columns gives an empty string.
     */
    public String getIndexName() {
        if (indexColunmNameList.isEmpty()) {
            return "";
        }
        if (indexColunmNameList.size() == 1) {
            if (isUnique) {
                return "unique_single_index_" + indexColunmNameList.get(0);
            } else {
                return "single_index_" + indexColunmNameList.get(0);
            }
        }
        if (isUnique) {
            return "unique_multi_index_" + TextUtils.join("_", indexColunmNameList);
        }
        return "multi_index_" + TextUtils.join("_", indexColunmNameList);
    }

    public ArrayList<String> getIndexColunmNameList() {
        return indexColunmNameList;
    }

    /**
     * 索引字段列表
     */
    private final ArrayList<String> indexColunmNameList = new ArrayList<>();

    private boolean isUnique = false;

    private String whereClause;
}
