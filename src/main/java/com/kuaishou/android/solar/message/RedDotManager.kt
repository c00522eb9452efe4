package com.kuaishou.android.solar.message

import com.kwai.middleware.notify.model.RedDotGetResult
import com.kwai.middleware.notify.model.Result
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

object RedDotManager {
    const val RESULT_SUCCESS = 1
    const val BIZ = "video"
    const val RED_DOT_TYPE_MESSAGE_TOP = 100
    const val RED_DOT_TYPE_MESSAGE_BOTTOM = 1
    const val RED_DOT_TYPE_NEW_FANS = 200

    // 头像上面是否有红点
    var avatarRedDotDisplyed = false

    private var mIsNewFansDotClear = true
    var mIsNewMessageDotClear = true

    private val mProfileSubject: BehaviorSubject<Boolean> by lazy {
        BehaviorSubject.createDefault(false)
    }

    private val mNewFansSubject: BehaviorSubject<Long> by lazy {
        BehaviorSubject.createDefault(0L)
    }

    val mNewMessageSubject: BehaviorSubject<Long> by lazy {
        BehaviorSubject.createDefault(0L)
    }

    private var mNewFansCount = 0L

    private var lastNewMessageCount = 0L


    fun syncRedDot() {
        getAllRedDot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RedDotSuccessConsumer, RedDotErrorConsumer)
    }

    fun subscribeMyProfileRedDot(): Observable<Boolean> {
        return mProfileSubject
    }

    fun subscribeNewFansRedDot(): Observable<Long> {
        return mNewFansSubject
    }

    fun subscribeNewMessageRedDot(): Observable<Long> {
        return mNewMessageSubject
    }

    fun clearNewMessageRedDot() {
        mNewMessageSubject.onNext(0L)
        mIsNewMessageDotClear = true
        checkProfileRedDot()
    }

    fun clearNewFansRedDot(): Observable<Result> {
        mIsNewFansDotClear = true
        mNewFansCount = 0L
        checkProfileRedDot()
        return Observable.create(ClearRedDotSource(RED_DOT_TYPE_MESSAGE_BOTTOM))
                .doOnNext { mNewFansSubject.onNext(0L) }
    }

    fun getNewFansCount(): Long {
        return mNewFansCount
    }

    fun checkProfileRedDot() {
        mProfileSubject.onNext(!mIsNewFansDotClear || !mIsNewMessageDotClear)
    }

    private fun triggerNewFansRedDot(count: Long) {
        mNewFansCount = count
        if (count <= 0L) {
            mNewFansSubject.onNext(0L)
            mIsNewFansDotClear = true
        } else {
            mNewFansSubject.onNext(count)
            mIsNewFansDotClear = false
        }
        mProfileSubject.onNext(count > 0L)
    }


    private fun triggerNewMessageRedDot(count: Long) {
        if (count <= 0L) {
            mNewMessageSubject.onNext(0L)
            mIsNewMessageDotClear = true
        } else {
            mNewMessageSubject.onNext(count)
            mIsNewMessageDotClear = false
        }
        mProfileSubject.onNext(count > 0L)
    }

    private fun clearRedDot(type: Int): Observable<Result> {
        return Observable.create(ClearRedDotSource(type))
    }

    private fun getAllRedDot(): Observable<RedDotGetResult> {
        return Observable.create(AllRedDotSource)
    }

    /** The unread counts of the dots: new fans by their type, every other type as messages. */
    private object RedDotSuccessConsumer : Consumer<RedDotGetResult> {
        override fun accept(result: RedDotGetResult) {
            var fans = 0L
            var messages = 0L
            for (dot in result.mRedDots) {
                val unread = dot.mTotalCount - dot.mReadCount
                if (dot.mMsgType == RED_DOT_TYPE_NEW_FANS) fans += unread else messages += unread
            }
            triggerNewFansRedDot(fans)
            triggerNewMessageRedDot(messages)
            checkProfileRedDot()
        }
    }

    /** A failed sync leaves the dots as they were. */
    private object RedDotErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }

}
