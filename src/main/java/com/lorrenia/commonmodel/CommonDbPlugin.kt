package com.lorrenia.commonmodel

import android.app.Application
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.config.a_2
import com.raizlabs.android.dbflow.config.d
import com.lorrenia.commonmodel.db.AppDatabase

class CommonDbPlugin {

    /**
     * Takes the Application context, so the built configuration is tied to the process rather than
     * any single screen.
     */
    private fun initialize(app: Application) {

        FlowManager.a(
            d.cQ(app)
                .d(
                    a_2.aZ(AppDatabase::class.java)
                        .bdt()
                )
                .bdR()
        )
    }
}
