/*
 * Sets up DBFlow for an application by registering a single database configuration, keyed by
 * AppDatabase, built with default builder settings.
 */
package com.lorrenia.commonmodel

import android.app.Application
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.config.DatabaseConfig
import com.raizlabs.android.dbflow.config.FlowConfig
import com.lorrenia.commonmodel.db.AppDatabase

class CommonDbPlugin {

    private fun initialize(app: Application) {

        // DBFlow lookups such as FlowManager.getDatabase or getDatabaseForTable need this init to
        // have run first.
        FlowManager.init(
            FlowConfig.builder(app)
                .addDatabaseConfig(
                    DatabaseConfig.builder(AppDatabase::class.java)
                        .build()
                )
                .build()
        )
    }
}
