/*
 * Extension helpers for DBFlow models and queries: bulk save or delete inside one transaction, and
 * a single-row query that yields null on failure.
 */
package com.lorrenia.commonmodel.utils

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Where
import com.raizlabs.android.dbflow.structure.BaseModel

/**
 *  delete all items
 */
private inline fun <reified T : BaseModel> Collection<T>.deleteAll() {
    // The reified T picks the database that owns T's table, and every element is deleted inside
    // that one transaction.
    FlowManager.getDatabaseForTable(T::class.java).executeTransaction {
        for (t in this)
            t.delete(it)
    }
}

/**
 *  save all items
 */
private inline fun <reified T : BaseModel> Collection<T>.saveAll() {
    // Every element is saved through the same transaction wrapper.
    FlowManager.getDatabaseForTable(T::class.java).executeTransaction {
        for (t in this)
            t.save(it)
    }
}

/**
 *  query first item
 */
private fun <T> Where<T>.querySingleSafe(): T? {
    // A null result means either no matching row or a failed query.
    return try {
        querySingle()
    } catch (ex: Exception) {
        null
    }
}
