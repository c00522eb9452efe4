/*
 * Implements IDataLog by forwarding each call to the KanasLogger singleton.
 */
package com.kwai.log.biz.kanas

import com.kwai.kanas.KanasLogger
import com.kwai.kanas.interfaces.Element
import com.kwai.kanas.event.Task

class DataLogImp : IDataLog {

    override fun logTaskEvent(task: Task) {
        KanasLogger.getInstance().reportStat(task)
    }

    override fun logElementShow(element: Element) {
        KanasLogger.getInstance().reportElementShow(element)
    }

    override fun logCustomStatEvent(action: String, json: String) {
        // Custom stat events are stored as a user property, with the action as key and the JSON as
        // value.
        KanasLogger.getInstance().setUserProperty(action, json)
    }

    override fun logPageShow(page: IPage) {
        // A page whose page property is null is not reported at all.
        page.page?.let {
            KanasLogger.getInstance().reportPage(it)
            val message = "setCurrentPage, page: ${page.page?.name()}"
        }
    }

    companion object {
        const val TAG = "DataLogImpl"
    }
}
