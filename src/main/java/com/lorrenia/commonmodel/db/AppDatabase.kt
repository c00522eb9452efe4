/*
 * Keeps the common database's name and version as constants, and queues lists of models for
 * saving.
 */
package com.lorrenia.commonmodel.db

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.BaseModel

object AppDatabase {
    const val DATABASE_VERSION = 3

    const val DATABASE_NAME = "app_common_db"

    /**
     * The list is handed to the save queue of the database registered under AppDatabase rather
     * than saved directly in this call.
     */
    private fun <T : BaseModel> addAll(list: List<T>) {
        FlowManager.getDatabase(AppDatabase::class.java)
            .transactionManager
            .saveQueue.addAll(list)
    }
}
