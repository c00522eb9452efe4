/*
 * Manages relations for one subBiz: instances come from a BizDispatcher keyed by the subBiz
 * string, and each new instance attaches a KMALifeCycleCallback to the process lifecycle and
 * registers push listeners. Network operations follow one shape: an Observable.create source calls
 * the relation client on the network scheduler, the client callback drives the emitter, and the
 * result is observed on the main scheduler and delivered to the caller's callback, which falls
 * back to getNoOpCallback() through Optional2. The verify type is cached in mVerifyType after a
 * fetch or set, so later non-zero reads skip the request. Foreground sync merges two incremental
 * fetches, deduplicates them, saves them to the contact database, and uses loadDisposable to keep
 * one sync in flight.
 */
package com.kwai.middleware.artorias;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.kwai.middleware.artorias.paging.LoadablePager;
import com.kwai.middleware.artorias.paging.RelationContactPager;
import com.kwai.middleware.artorias.paging.RelationRequestPager;
import com.kwai.middleware.artorias.util.KmaConverter;
import com.kwai.middleware.artorias.util.KmaSchedulers;
import com.kwai.middleware.artorias.db.biz.KmaContactBiz;
import com.kwai.middleware.artorias.db.entity.KMAContact;
import com.kwai.middleware.artorias.model.KmaRelationRequest;
import com.kwai.middleware.artorias.relation.model.RelationWithInfo;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.bizbase.BizDispatcher;
import com.kwai.middleware.bizbase.Optional2;
import com.kwai.middleware.ztrelation.model.RelationAddResponse;
import com.kwai.middleware.ztrelation.model.VerifyTypeGetResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * SubBiz 级别的关系管理器。
 */
public final class SubBizRelationManager extends KMARelationManager {

    /**
     * Maps a subBiz string to its manager; create is the only place in this class that calls the
     * private constructor, passing the subBiz through.
     */
    private static final BizDispatcher<SubBizRelationManager> INSTANCES =
            new BizDispatcher<SubBizRelationManager>() {
                @Override
                protected final SubBizRelationManager create(String subBiz) {
                    return new SubBizRelationManager(subBiz);
                }
            };

    /**
     * 当前支持的关系链类型。
     */
    private List<Integer> supportedTypes = Arrays.asList(1, 2);

    /**
     * 关系链加载的 Disposable。
     */
    Disposable loadDisposable;

    /**
     * 要操作的 SubBiz。
     */
    private final String mSubBiz;

    /**
     * Runs for every constructed instance, so the lifecycle observer and push listeners are
     * attached here rather than on first use.
     */
    private SubBizRelationManager(String subBiz) {
        mSubBiz = subBiz;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new KMALifeCycleCallback());
        registerPushListeners();
    }

    /**
     * Returns whatever INSTANCES yields for subBiz; callers cannot construct a manager directly.
     */
    public static SubBizRelationManager getInstance(String subBiz) {
        return INSTANCES.get(subBiz);
    }

    @Override
    protected final boolean shouldRefreshOnMain(RelationWithInfo info) {
        // Only relation type 4 asks for a refresh; every other type, including 1 and 2 from
        // supportedTypes, returns false.
        return info.getRelationType() == 4;
    }

    /**
     * 同步关系数据，已有同步进行中时不重复发起。
     */
    @Override
    @SuppressLint("CheckResult")
    public final void syncOnForeground() {
        // A non-null loadDisposable marks a sync in flight; it is set back to null only in
        // onSyncComplete and onSyncError.
        if (loadDisposable != null) {
            return;
        }
        // Merges the increments for types 7 and 2, flattens each emitted list into single
        // relations, keeps only the first item per contact key, and collects the result into one
        // list. Example: if both fetches return a relation with the same contact key, only the
        // copy emitted first survives distinct.
        loadDisposable = Observable.merge(fetchRelationsByIncrement(7), fetchRelationsByIncrement(2))
                .flatMap(Observable::fromIterable)
                .distinct(KmaConverter::getContactKey)
                .toList()
                .map(relationWithInfos -> {
                    // syncAliases sees the merged list first; its returned contacts are added only
                    // after saveContacts, so the database write here covers the fetched relations
                    // alone.
                    List<KMAContact> aliases = syncAliases(relationWithInfos);
                    KmaContactBiz.getInstance(getSubBiz()).saveContacts(relationWithInfos);
                    // Appends each alias contact that contains (equals) does not find, so the
                    // emitted list holds the fetched relations plus unmatched aliases with no
                    // alias duplicated.
                    for (KMAContact contact : aliases) {
                        if (!relationWithInfos.contains(contact)) {
                            relationWithInfos.add(contact);
                        }
                    }
                    return relationWithInfos;
                })
                .subscribe(new SyncCompleteConsumer(this), new SyncErrorConsumer(this));
    }

    /**
     * The listener is notified before loadDisposable is cleared, so a syncOnForeground call made
     * from inside onSyncSucceeded still returns early.
     */
    final void onSyncComplete() throws Exception {
        getListener().onSyncSucceeded();
        loadDisposable = null;
    }

    /**
     * Prints the stack trace and clears loadDisposable so the next syncOnForeground can start
     * again; the listener hears nothing about the failure.
     */
    private void onSyncError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        loadDisposable = null;
    }

    /**
     * 回调当前用户的关系认证类型。
     */
    @Override
    public final void fetchAllRelations(final Callback<Integer> callback) {
        // A cached non-zero mVerifyType answers synchronously on the calling thread; only 0 leads
        // to a network request.
        Callback<Integer> safeCallback = Optional2.of(callback).or(getNoOpCallback());
        if (mVerifyType != 0) {
            safeCallback.onSuccess(mVerifyType);
            return;
        }
        // MapSubscriber runs on the network scheduler and its Integer result comes back on the
        // main scheduler to IntegerSuccessConsumer or ErrorCallbackConsumer.
        Observable.create(new MapSubscriber(this))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new IntegerSuccessConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    /**
     * Same cache-then-request flow as fetchAllRelations, kept private.
     */
    @SuppressLint("CheckResult")
    private void fetchVerifyType(Callback<Integer> callback) {
        Callback<Integer> safeCallback = Optional2.of(callback).or(getNoOpCallback());
        if (mVerifyType != 0) {
            safeCallback.onSuccess(mVerifyType);
            return;
        }
        Observable.create(new MapSubscriber(this))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new IntegerSuccessConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    /**
     * Asks the relation client for the verify type with fixed type 4 and bridges its callback to
     * the emitter: a non-null response is cached, emitted and completed; a null response becomes
     * KmaException -101; a client error passes straight through.
     */
    final void requestVerifyType(@Nullable Map<String, String> ext, final ObservableEmitter<Integer> emitter) throws Exception {
        getRelationClient().getVerifyType(4, ext, new Callback<VerifyTypeGetResponse>() {
            @Override
            public final void onSuccess(VerifyTypeGetResponse response) {
                handleResponse(response);
            }

            @Override
            public final void onError(Throwable throwable) {
                emitter.onError(throwable);
            }

            private void handleResponse(VerifyTypeGetResponse response) {
                if (response != null) {
                    // Caching here lets the fetch methods skip the request next time, but only for
                    // non-zero values: a returned 0 is stored yet still treated as unknown.
                    mVerifyType = response.mVerifyType;
                    emitter.onNext(response.mVerifyType);
                    emitter.onComplete();
                } else {
                    emitter.onError(new KmaException(-101, "返回内容为空"));
                }
            }
        });
    }

    /**
     * IntSubscriber receives the type; unlike the verify-type path there is no cache check, so
     * each call makes a request.
     */
    @Override
    public final void fetchRelations(int type, final Callback<Integer> callback) {
        Callback<Integer> safeCallback = Optional2.of(callback).or(getNoOpCallback());
        Observable.create(new IntSubscriber(this, type))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new IntegerSuccessConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    /**
     * Same flow as fetchRelations, kept private.
     */
    @SuppressLint("CheckResult")
    private void fetchContacts(int type, Callback<Integer> callback) {
        Callback<Integer> safeCallback = Optional2.of(callback).or(getNoOpCallback());
        Observable.create(new IntSubscriber(this, type))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new IntegerSuccessConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    /**
     * Sends the new verify type with fixed type 4; the success data is ignored, and verifyType
     * itself is cached, emitted and completed. Example: after setting 2, fetchAllRelations answers
     * 2 immediately without a request.
     */
    final void setVerifyTypeRemote(final int verifyType, @Nullable Map<String, String> extra,
                                   final ObservableEmitter<Integer> emitter) throws Exception {
        getRelationClient().setVerifyType(4, verifyType, extra, new Callback() {
            @Override
            public final void onSuccess(Object data) {
                handleSuccess();
            }

            @Override
            public final void onError(Throwable throwable) {
                emitter.onError(throwable);
            }

            private void handleSuccess() {
                mVerifyType = verifyType;
                emitter.onNext(verifyType);
                emitter.onComplete();
            }
        });
    }

    /**
     * Pending contacts use relation type 1 and blocked contacts type 3; both go through
     * buildContactQuery.
     */
    private LoadablePager<KMAContact> buildPendingQuery() {
        return buildContactQuery(1);
    }

    private LoadablePager<KMAContact> buildBlockedQuery() {
        return buildContactQuery(3);
    }

    /**
     * Each item the pager produces is checked with one database lookup for a type-2 contact with
     * the same target id; only the relation type of the loaded object is changed, in place.
     */
    private LoadablePager<KMAContact> buildContactQuery(int relationType) {
        return new RelationContactPager(mSubBiz, relationType) {
            @Override
            protected final KMAContact onItem(KMAContact contact) {
                // 已是好友的联系人按好友展示
                KMAContact friend = KmaContactBiz.getInstance(mSubBiz).findContact(Collections.singletonList(2), contact.getTargetId());
                if (friend != null) {
                    contact.setRelationType(2);
                }
                return contact;
            }
        };
    }

    /**
     * Request pages use fixed type 4.
     */
    private LoadablePager<KmaRelationRequest> buildRequestQuery() {
        return new RelationRequestPager(mSubBiz, 4);
    }

    /**
     * Both private overloads funnel into the seven-argument addRelation; this one passes null
     * extras.
     */
    private void addRelation(String targetId, int bizType, String source, String reason,
                             String clientSecret, Callback<RelationAddResponse> callback) {
        addRelation(targetId, bizType, source, reason, clientSecret, null, callback);
    }

    private void addRelationWithExtras(String targetId, int bizType, String source, String reason,
                                       String clientSecret, @Nullable Map<String, String> extras, Callback<RelationAddResponse> callback) {
        addRelation(targetId, bizType, source, reason, clientSecret, extras, callback);
    }

    /**
     * Wraps the client call in an Observable so it runs on the network scheduler and reports on
     * the main scheduler through RelationAddResponseConsumer or ErrorCallbackConsumer.
     */
    @Override
    @SuppressLint("CheckResult")
    public final void addRelation(String targetId, int bizType, String source, String reason,
                                  String clientSecret, @Nullable Map<String, String> extras, Callback<RelationAddResponse> callback) {
        Callback<RelationAddResponse> safeCallback = Optional2.of(callback).or(getNoOpCallback());
        Observable.create((ObservableOnSubscribe<RelationAddResponse>) emitter -> getRelationClient().addRelation(4, targetId, bizType, source, reason, clientSecret, extras, new Callback<RelationAddResponse>() {
            @Override
            public final void onSuccess(RelationAddResponse relationAddResponse) {
                handle(relationAddResponse);
            }

            @Override
            public final void onError(Throwable throwable) {
                emitter.onError(throwable);
            }

            // A null response becomes KmaException -101; onComplete follows either branch, and
            // RxJava's emitter ignores it after onError has already ended the stream.
            private void handle(RelationAddResponse response) {
                if (response != null) {
                    emitter.onNext(response);
                } else {
                    emitter.onError(new KmaException(-101, "返回内容为空"));
                }
                emitter.onComplete();
            }
        }))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new RelationAddResponseConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    /**
     * RelationRequestSubscriber2 receives the request and feedback; its Integer result is
     * delivered on the main scheduler.
     */
    @Override
    @SuppressLint("CheckResult")
    public final void handleRelationRequest(KmaRelationRequest request, int feedback, Callback<Integer> callback) {
        Callback<Integer> safeCallback = Optional2.of(callback).or(getNoOpCallback());
        Observable.create(new RelationRequestSubscriber2(this, request, feedback))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new IntegerSuccessConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    /**
     * Audits the request by its id and target with fixed type 4 and the given feedback; the
     * success data is ignored and the stream emits 1 then completes, so callers see 1 as a plain
     * success marker.
     */
    final void sendRelationRequest(KmaRelationRequest request, final int feedback, @Nullable Map<String, String> extras,
                                   final ObservableEmitter<Integer> emitter) throws Exception {
        getRelationClient().auditRelation(request.mRequestId, 4, request.mTargetId, feedback, extras, new Callback() {
            @Override
            public final void onSuccess(Object data) {
                handleSuccess();
            }

            @Override
            public final void onError(Throwable throwable) {
                emitter.onError(throwable);
            }

            private void handleSuccess() {
                emitter.onNext(1);
                emitter.onComplete();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void changeRelation(KMAContact contact, @Nullable Map<String, String> extras,
                                Callback<KMAContact> callback) {
        // Only relation types 1 and 2 go on; any other type fails at once with KmaException -103
        // and no request is made.
        if (contact.getRelationType() != 1 && contact.getRelationType() != 2) {
            callback.onError(new KmaException(-103, "非法入参"));
            return;
        }
        Callback<KMAContact> safeCallback = Optional2.of(callback).or(getNoOpCallback());
        // Deletes the relation on the server by contact id, fixed 1 and the target id; on success
        // applyRelationChange updates local state and emits the changed contact.
        Observable.create((ObservableOnSubscribe<KMAContact>) emitter -> getRelationClient().deleteRelation(contact.getId(), 1, contact.getTargetId(), extras, new Callback() {
            @Override
            public final void onSuccess(Object data) {
                handleSuccess();
            }

            @Override
            public final void onError(Throwable throwable) {
                emitter.onError(throwable);
            }

            private void handleSuccess() {
                applyRelationChange(emitter, contact);
            }
        }))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new ContactSuccessConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    /**
     * AliasSubscriber receives aliasOrTarget and runs on the network scheduler; the KMAContact it
     * yields reaches the callback on the main scheduler.
     */
    public final void queryContact(final String aliasOrTarget, final Callback<KMAContact> callback) {
        Callback<KMAContact> safeCallback = Optional2.of(callback).or(getNoOpCallback());
        Observable.create(new AliasSubscriber(this, aliasOrTarget))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new ContactSuccessConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    /**
     * Same flow as queryContact, with a target id as the key.
     */
    @SuppressLint("CheckResult")
    private void fetchContact(final String targetId, final Callback<KMAContact> callback) {
        Callback<KMAContact> safeCallback = Optional2.of(callback).or(getNoOpCallback());
        Observable.create(new AliasSubscriber(this, targetId))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new ContactSuccessConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    /**
     * Deletes with id 0 and type 1 for a target only; on success it uses the stored contact for
     * that target, or builds one with type 1 when none is stored, which applyRelationChange then
     * moves to 0 without touching the database.
     */
    final void refreshContact(String target, @Nullable Map<String, String> extras,
                              final ObservableEmitter<KMAContact> emitter) throws Exception {
        getRelationClient().deleteRelation(0L, 1, target, extras, new Callback() {
            @Override
            public final void onSuccess(Object data) {
                handleSuccess();
            }

            @Override
            public final void onError(Throwable throwable) {
                emitter.onError(throwable);
            }

            private void handleSuccess() {
                KMAContact contact = Optional2.of(KmaContactBiz.getInstance(getSubBiz()).getContactByTargetId(target))
                        .or(new KMAContact().setTargetId(target).setRelationType(1));
                applyRelationChange(emitter, contact);
            }
        });
    }

    /**
     * Type 1 only changes the in-memory type to 0 and emits it; any other type deletes the contact
     * from the database, setting type 3 and emitting on success, or emitting KmaException -102
     * when the delete returns false. Example: a stored friend of type 2 comes out as type 3. No
     * onComplete is sent here.
     */
    @WorkerThread
    private void applyRelationChange(ObservableEmitter<KMAContact> emitter, KMAContact contact) {
        if (contact.getRelationType() == 1) {
            contact.setRelationType(0);
            emitter.onNext(contact);
        } else {
            if (KmaContactBiz.getInstance(getSubBiz()).deleteContact(contact)) {
                contact.setRelationType(3);
                emitter.onNext(contact);
            } else {
                emitter.onError(new KmaException(-102, "数据库操作异常"));
            }
        }
    }

    /**
     * Only type 3 is accepted; others fail with KmaException -103 before any request.
     */
    private void approveContact(KMAContact contact, Callback<KMAContact> callback) {
        if (contact.getRelationType() != 3) {
            callback.onError(new KmaException(-103, "非法入参"));
            return;
        }
        fetchContact(contact, callback);
    }

    /**
     * Same type-3 check as approveContact, with the same -103 failure.
     */
    private void declineContact(KMAContact contact, Callback<KMAContact> callback) {
        if (contact.getRelationType() != 3) {
            callback.onError(new KmaException(-103, "非法入参"));
            return;
        }
        fetchContact(contact, callback);
    }

    @Override
    protected final String getSubBiz() {
        return mSubBiz;
    }

    /**
     * Returns the shared list [1, 2] itself, not a copy; Arrays.asList makes it fixed-size, so add
     * or remove on it throws.
     */
    @Override
    protected final List<Integer> getRelationTypes() {
        return supportedTypes;
    }
}
