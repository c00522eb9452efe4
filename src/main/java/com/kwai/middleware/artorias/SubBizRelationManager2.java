/*
 * Runs the relation operations of one sub-business on top of KMARelationManager, with one instance
 * per sub-business key handed out by a static BizDispatcher. Most network calls have the same
 * shape: an Observable.create wraps a relation-client callback, the work subscribes on the network
 * scheduler, and the result reaches a caller callback on the main scheduler, with emptyCallback
 * used when the caller passes null. The verify type is cached in mVerifyType by requestVerifyType
 * and sendVerifyType, so later reads skip the request while the cached value is non-zero.
 * Foreground sync merges two incremental fetches, saves the contacts, and then calls reload to
 * notify contact listeners.
 */
package com.kwai.middleware.artorias;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.support.annotation.Nullable;

import com.kwai.middleware.artorias.db.biz.KmaContactBiz;
import com.kwai.middleware.artorias.db.entity.KMAContact;
import com.kwai.middleware.artorias.model.KmaRelationRequest;
import com.kwai.middleware.artorias.paging.ContactPager;
import com.kwai.middleware.artorias.paging.LoadablePager;
import com.kwai.middleware.artorias.paging.RelationRequestPager;
import com.kwai.middleware.artorias.relation.model.RelationWithInfo;
import com.kwai.middleware.artorias.util.KmaConverter;
import com.kwai.middleware.artorias.util.KmaSchedulers;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.bizbase.BizDispatcher;
import com.kwai.middleware.bizbase.Optional2;
import com.kwai.middleware.ztrelation.model.RelationAddResponse;
import com.kwai.middleware.ztrelation.model.VerifyTypeGetResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SubBizRelationManager2 extends KMARelationManager {

    /**
     * Keyed factory: create builds a new manager for a sub-business key when the dispatcher needs
     * one, and getInstance reaches instances only through sDispatcher.get.
     */
    private static final BizDispatcher<SubBizRelationManager2> sDispatcher
            = new BizDispatcher<SubBizRelationManager2>() {
        @Override
        protected final SubBizRelationManager2 create(String subBiz) {
            return new SubBizRelationManager2(subBiz);
        }
    };

    /**
     * Sub-business key this instance was created for; getSubBiz returns it, and it is passed to
     * the pagers and to contact storage.
     */
    private final String mSubBiz;

    private static SubBizRelationManager2 getInstance(String subBiz) {
        return sDispatcher.get(subBiz);
    }

    /**
     * The constructor is private, so instances come only from the dispatcher. Construction also
     * registers a KMALifeCycleCallback on the process-wide lifecycle and then the push listeners,
     * so these steps run once for each instance created.
     */
    private SubBizRelationManager2(String subBiz) {
        mSubBiz = subBiz;
        ProcessLifecycleOwner.get().getLifecycle().a(new KMALifeCycleCallback());
        registerPushListeners();
    }

    @Override
    protected final String getSubBiz() {
        return mSubBiz;
    }

    /**
     * This sub-business manages only relation type 5; validateContact and createContactQuery use
     * the same type.
     */
    @Override
    protected final List<Integer> getRelationTypes() {
        return Collections.singletonList(5);
    }

    /**
     * Only relations of type 6 ask for a refresh on the main thread; any other type returns false.
     */
    @Override
    protected final boolean shouldRefreshOnMain(RelationWithInfo relation) {
        return relation.getRelationType() == 6;
    }

    /**
     * Fetches types 7 and 5 in parallel, flattens each emitted list into single contacts, and
     * keeps the first contact seen for each getContactKey. If one fetch returns A,B and the other
     * B,C, the list holds A, B and C once each, in arrival order. Both fetches must succeed for
     * toList to emit, and any error is only printed.
     */
    @Override
    @SuppressLint("CheckResult")
    public final void syncOnForeground() {
        Observable.merge(
                fetchRelationsByIncrement(7), fetchRelationsByIncrement(5))
                .flatMap(Observable::fromIterable)
                .distinct(KmaConverter::getContactKey)
                .toList().map(contacts -> {
                    // syncAliases receives the deduplicated fetched list before any alias contact
                    // has been added to it.
                    List<KMAContact> aliasContacts = syncAliases(contacts);
                    // Contacts are saved before the alias merge, so alias contacts appended below
                    // are returned but not stored by this call.
                    KmaContactBiz.getInstance(getSubBiz()).saveContacts(contacts);
                    // Append the alias contacts that are not already in the synced list
                    for (KMAContact aliasContact : aliasContacts) {
                        if (!contacts.contains(aliasContact)) {
                            contacts.add(aliasContact);
                        }
                    }
                    // The subscriber ignores the merged list and only calls reload, on the main
                    // scheduler.
                    return contacts;
                }).subscribeOn(KmaSchedulers.networkScheduler).observeOn(KmaSchedulers.mainScheduler).subscribe(
                        result -> reload(), Throwable::printStackTrace
                );
    }

    /**
     * A non-zero mVerifyType counts as cached and is returned synchronously on the caller's
     * thread. Zero triggers a request whose success fills the cache, so the next call after a
     * non-zero reply needs no network. A server reply of 0 leaves the cache at zero, so every
     * later call requests again.
     */
    @Override
    public final void fetchAllRelations(Callback<Integer> callback) {
        final Callback<Integer> bizCallback = Optional2.of(callback).or(emptyCallback());
        if (mVerifyType != 0) {
            bizCallback.onSuccess(mVerifyType);
        } else {
            Observable.<Integer>create(emitter -> requestVerifyType(null, emitter))
                    .subscribeOn(KmaSchedulers.networkScheduler)
                    .observeOn(KmaSchedulers.mainScheduler)
                    .subscribe(bizCallback::onSuccess, bizCallback::onError);
        }
    }

    /**
     * Same cache-or-request path as fetchAllRelations, delivering the verify type to the callback.
     */
    @SuppressLint("CheckResult")
    private void fetchVerifyType(Callback<Integer> callback) {
        final Callback<Integer> bizCallback = Optional2.of(callback).or(emptyCallback());
        if (mVerifyType != 0) {
            bizCallback.onSuccess(mVerifyType);
        } else {
            Observable.<Integer>create(emitter -> requestVerifyType(null, emitter))
                    .subscribeOn(KmaSchedulers.networkScheduler)
                    .observeOn(KmaSchedulers.mainScheduler)
                    .subscribe(bizCallback::onSuccess, bizCallback::onError);
        }
    }

    /**
     * Pages stored contacts of relation type 5 for this sub-business; fallback and the order
     * fields go straight to ContactPager.
     */
    private LoadablePager<KMAContact> createContactQuery(boolean fallback, String... orderFiled) {
        return new ContactPager(mSubBiz, 5, fallback, orderFiled);
    }

    /**
     * Pages relation requests of type 6 for this sub-business.
     */
    private LoadablePager<KmaRelationRequest> createRequestQuery2() {
        return new RelationRequestPager(mSubBiz, 6);
    }

    /**
     * Adds a relation without extra parameters by passing a null map to addRelation.
     */
    private void addRelationDefault(String targetId, int result, String followFrom, String reqTrace,
                                    String postTrace, Callback<RelationAddResponse> callback) {
        addRelation(targetId, result, followFrom, reqTrace, postTrace, null, callback);
    }

    /**
     * Forwards the optional extras map to addRelation as paramsToAdd.
     */
    private void addRelationWithExtras(String targetId, int result, String followFrom, String reqTrace,
                                       String postTrace, @Nullable Map<String, String> callback, Callback<RelationAddResponse> callback2) {
        addRelation(targetId, result, followFrom, reqTrace, postTrace, callback, callback2);
    }

    /**
     * The relation client is always called with type 6, and relationType is passed as a separate
     * argument. The response or error reaches the caller callback on the main scheduler.
     */
    @SuppressLint("CheckResult")
    @Override
    public final void addRelation(final String targetId, final int relationType, final String requestId,
                                  final String requestComment, final String reasonType,
                                  @Nullable final Map<String, String> paramsToAdd, Callback<RelationAddResponse> callback) {
        final Callback<RelationAddResponse> uiCallback = Optional2.of(callback).or(emptyCallback());
        Observable.<RelationAddResponse>create(emitter -> getRelationClient().addRelation(
                6, targetId, relationType, requestId, requestComment, reasonType, paramsToAdd, new Callback<RelationAddResponse>() {
                    @Override
                    public final void onSuccess(RelationAddResponse response) {
                        // A null response becomes a KmaException with code -101. The onComplete
                        // that follows is then ignored, because the emitter has already
                        // terminated.
                        if (response != null) {
                            emitter.onNext(response);
                        } else {
                            emitter.onError(new KmaException(-101,
                                    "返回内容为空"));
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                })).subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(uiCallback::onSuccess, uiCallback::onError);
    }

    /**
     * Sets the verify type on the server; sendVerifyType updates the cache only when the call
     * succeeds.
     */
    private void updateVerifyType(int verifyType, Callback<Integer> callback) {
        final Callback<Integer> bizCallback = Optional2.of(callback).or(emptyCallback());
        Observable.<Integer>create(emitter -> sendVerifyType(verifyType, null, emitter))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(bizCallback::onSuccess,
                        bizCallback::onError);
    }

    /**
     * Sends verifyType to the server the same way updateVerifyType does, and passes the stored
     * value to the callback on success.
     */
    @SuppressLint("CheckResult")
    @Override
    public final void fetchRelations(int verifyType, Callback<Integer> callback) {
        final Callback<Integer> bizCallback = Optional2.of(callback).or(emptyCallback());
        Observable.<Integer>create(emitter -> sendVerifyType(verifyType, null, emitter))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(bizCallback::onSuccess,
                        bizCallback::onError);
    }

    /**
     * Runs on the main scheduler at the end of syncOnForeground to tell contact listeners that the
     * stored contacts changed.
     */
    final void reload() throws Exception {
        notifyContactsChanged();
    }

    /**
     * The cache is written before onNext, so a subscriber that reads mVerifyType in onSuccess
     * already sees the new value. A null response fails with code -101 and leaves the cache
     * unchanged.
     */
    final void requestVerifyType(@Nullable Map<String, String> params, final ObservableEmitter<Integer> emitter) throws Exception {
        getRelationClient().getVerifyType(6, params, new Callback<VerifyTypeGetResponse>() {
            @Override
            public final void onSuccess(VerifyTypeGetResponse response) {
                if (response != null) {
                    mVerifyType = response.mVerifyType;
                    emitter.onNext(response.mVerifyType);
                    emitter.onComplete();
                } else {
                    emitter.onError(new KmaException(-101, "返回内容为空"));
                }
            }

            @Override
            public final void onError(Throwable throwable) {
                emitter.onError(throwable);
            }
        });
    }

    private void handleRelationRequestInternal(final KmaRelationRequest relationRequest, final int requestType,
                                               Callback<Integer> callback) {
        final Callback<Integer> bizCallback = Optional2.of(callback).or(emptyCallback());
        Observable.<Integer>create(emitter -> sendRequestResponse(relationRequest, requestType, null, emitter))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(bizCallback::onSuccess, bizCallback::onError);
    }

    /**
     * Answers a relation request of type 6 with requestType; on success the callback receives 1,
     * the constant that sendRequestResponse emits.
     */
    @SuppressLint("CheckResult")
    @Override
    public final void handleRelationRequest(final KmaRelationRequest relationRequest, final int requestType,
                                            Callback<Integer> callback) {
        final Callback<Integer> bizCallback = Optional2.of(callback).or(emptyCallback());
        Observable.<Integer>create(emitter -> sendRequestResponse(relationRequest, requestType, null, emitter))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(bizCallback::onSuccess, bizCallback::onError);
    }

    /**
     * Reads the request id and target id from relationRequest, so it must be non-null. Success
     * carries no data and is signalled as the value 1.
     */
    final void sendRequestResponse(KmaRelationRequest relationRequest, int requestType, @Nullable Map<String, String>
            params, final ObservableEmitter<Integer> emitter) throws Exception {
        getRelationClient().processRelationRequest(
                relationRequest.mRequestId, 6,
                relationRequest.mTargetId,
                requestType, params, new Callback<Void>() {
                    @Override
                    public final void onSuccess(Void aVoid) {
                        emitter.onNext(1);
                        emitter.onComplete();
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                });
    }

    /**
     * Only contacts of type 5 reach fetchContact; any other type fails with code -103
     * synchronously on the caller's thread. The callback gets no empty fallback here, so it must
     * be non-null.
     */
    private void validateContact(final KMAContact kmaContact, final Callback<KMAContact> callback) {
        if (kmaContact.getRelationType() != 5) {
            callback.onError(new KmaException(-103, "非法入参"));
        } else {
            fetchContact(kmaContact, callback);
        }
    }

    /**
     * Applies the same type-5 check as validateContact.
     */
    private void validateContactEntry(KMAContact kmaContact, Callback<KMAContact> callback) {
        if (kmaContact.getRelationType() != 5) {
            callback.onError(new KmaException(-103, "非法入参"));
        } else {
            fetchContact(kmaContact, callback);
        }
    }

    /**
     * mVerifyType changes only after the server accepts the value; on failure the previous cached
     * value stays and the error is passed on.
     */
    final void sendVerifyType(int verifyType, @Nullable Map<String, String> params, final ObservableEmitter<Integer> emitter) throws Exception {
        getRelationClient().setVerifyType(6, verifyType, params, new Callback<Void>() {
            @Override
            public final void onSuccess(Void aVoid) {
                mVerifyType = verifyType;
                emitter.onNext(verifyType);
                emitter.onComplete();
            }

            @Override
            public final void onError(Throwable throwable) {
                emitter.onError(throwable);
            }
        });
    }
}
