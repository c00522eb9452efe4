package com.kwai.log.biz.kanas

import com.kwai.kanas.event.Task
import com.kwai.kanas.interfaces.Element

/**
 * Where the business log calls go (DataLogImp sends them to Kanas).
 */
interface IDataLog {
    fun logTaskEvent(task: Task)

    fun logElementShow(element: Element)

    fun logCustomStatEvent(action: String, json: String)

    fun logPageShow(page: IPage)
}
