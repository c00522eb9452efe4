package com.kwai.log.biz.kanas

/**
 * Sends page shows to the data log that BizlogInitializer sets; none is sent before that.
 */
object PageDispatcher {
    @Volatile
    var dataLog: IDataLog? = null

    fun dispatchPageShow(page: IPage) {
        dataLog?.logPageShow(page)
    }
}
