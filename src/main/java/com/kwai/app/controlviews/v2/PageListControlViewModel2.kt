/*
 * Loads a list page by page by cursor, with a subclass supplying request(). load() appends each
 * page through mergeResponseList, while refresh() first clears lastResponse so that the next page
 * replaces the list. Both paths run the request on the io scheduler and receive the result on the
 * main thread. They store the result as lastResponse, then post the list update and onPageLoaded.
 * Listeners get onLoadStarted before each request and onError on failure, each passed isFirstLoad,
 * which is true while lastResponse is null.
 */
package com.kwai.app.controlviews.v2

import com.kwai.net.paging.PageListener
import com.kwai.retrofit.response.CursorResponse
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.solar.response.LlsidCursorResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList

abstract class PageListControlViewModel2<ChildVM : BaseViewModel, DataItem> : ListControlViewModel2<ChildVM, DataItem>() {
    /**
     * A copy-on-write list lets listeners be added or removed while the notification loops iterate
     * over it.
     */
    val observers: MutableList<PageListener> = CopyOnWriteArrayList()
    private var lastRequestDisposable: Disposable? = null
    /**
     * The cursor, hasMore and llsid are all read from here; null means no page has arrived since
     * creation or the last refresh.
     */
    var lastResponse: CursorResponse<DataItem>? = null

    fun getCursor(): String? {
        return lastResponse?.cursor
    }

    /**
     * Gives an empty string both when the last response is not an LlsidCursorResponse and when its
     * llsid is null.
     */
    fun getLLSID(): String {
        return if (lastResponse is LlsidCursorResponse) {
            (lastResponse as LlsidCursorResponse).llsid ?: ""
        } else {
            ""
        }
    }

    open fun autoRefresh(): Boolean = true

    abstract fun request(): Observable<out CursorResponse<DataItem>>

    // Appends the new page to the current items, dropping duplicates while keeping order
    open fun mergeResponseList(responseList: MutableList<DataItem>): MutableList<DataItem> {
        // A LinkedHashSet keeps first-seen order and uses equals to find duplicates, so current
        // [a, b] plus page [b, c] gives [a, b, c].
        val value = LinkedHashSet(dataSource.value)
        value.addAll(responseList)
        return ArrayList(value)
    }

    open fun hasMore(): Boolean {
        // This is false before any page arrives, so nothing reports more to load until a response
        // exists.
        return lastResponse?.hasMore() ?: false
    }

    // A property, as the list view models and their callers read it.
    open val isFirstLoad: Boolean
        get() = lastResponse == null

    private fun reset() {
        lastResponse = null
        dataSource.value = ArrayList()
    }

    fun refresh() {
        // Clearing this first makes isFirstLoad true for the start notification and for the
        // refresh's page-loaded notification.
        lastResponse = null
        for (observer in observers) {
            observer.onLoadStarted(isFirstLoad, false)
        }
        lastRequestDisposable = request().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefreshConsumer(this), {
                    handleError(it)
                })
    }

    fun handleError(e: Throwable) {
        for (observer in observers) {
            observer.onError(isFirstLoad, e)
        }
    }

    fun load() {
        for (observer in observers) {
            observer.onLoadStarted(isFirstLoad, false)
        }
        lastRequestDisposable = request().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseConsumer(this), {
                    handleError(it)
                })
    }

    private fun isRequestIdle(): Boolean {
        return lastRequestDisposable?.isDisposed ?: true
    }

    override fun onCleared() {
        super.onCleared()
        observers.clear()
        lastRequestDisposable?.dispose()
    }

    private inner class ResponseConsumer(private val model: PageListControlViewModel2<ChildVM, DataItem>) :
            Consumer<Any> {
        override fun accept(it: Any) {
            handleResponse(it as CursorResponse<DataItem>)
        }

        private fun handleResponse(response: CursorResponse<DataItem>) {
            // This is captured before lastResponse is replaced, so the first page after creation
            // or a refresh reports true.
            val isFirstLoad = model.isFirstLoad
            model.lastResponse = response
            // The list update and listener calls run in a later UI-thread message, by which time
            // lastResponse already holds this response.
            MainThreadHandler.getUiHandler().post {
                val responseList: MutableList<DataItem> = response.items ?: ArrayList()
                model.dataSource.value = model.mergeResponseList(responseList)
                for (observer in model.observers) {
                    observer.onPageLoaded(isFirstLoad, false)
                }
            }
        }
    }

    private inner class RefreshConsumer(private val model: PageListControlViewModel2<ChildVM, DataItem>) :
            Consumer<Any> {
        override fun accept(it: Any) {
            handleResponse(it as CursorResponse<DataItem>)
        }

        private fun handleResponse(response: CursorResponse<DataItem>) {
            // Read before lastResponse is set below, because afterwards isFirstLoad would always
            // be false for this page.
            val isFirstLoad = model.isFirstLoad
            model.lastResponse = response
            MainThreadHandler.getUiHandler().post {
                val responseList: MutableList<DataItem> = response.items ?: ArrayList()
                // Replaces rather than merges, so a refresh drops all previously loaded pages.
                model.dataSource.value = responseList
                for (observer in model.observers) {
                    observer.onPageLoaded(isFirstLoad, false)
                }
            }
        }
    }
}
