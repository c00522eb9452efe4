/*
 * Base for a relation manager bound to one sub-business tag. Subclasses supply the tag, the
 * relation types they handle and the sync entry points, and this class provides the shared
 * request, alias and offset handling. Incremental fetches read a sync offset kept per tag, per
 * user and per slot in shared preferences, and post it to the relation service. They then apply
 * deletions to the contact database, emit the remaining contacts and store the new offset. Alias
 * sync blocks on a server fetch handled by AliasFetchCallback and then applies stored aliases to
 * given contacts. The async helpers run network or database work on KmaSchedulers and deliver
 * results to callbacks on the main scheduler.
 */
package com.kwai.middleware.artorias;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.kwai.imsdk.hook.HookHolder;
import com.kwai.middleware.artorias.db.biz.KmaAliasBiz;
import com.kwai.middleware.artorias.db.biz.KmaContactBiz;
import com.kwai.middleware.artorias.db.entity.KMAContact;
import com.kwai.middleware.artorias.db.entity.KMAlias;
import com.kwai.middleware.artorias.model.KmaRelationRequest;
import com.kwai.middleware.artorias.paging.ContactPager;
import com.kwai.middleware.artorias.paging.LoadablePager;
import com.kwai.middleware.artorias.paging.RelationContactPager;
import com.kwai.middleware.artorias.push.CallbackConsumer;
import com.kwai.middleware.artorias.push.ErrorConsumer;
import com.kwai.middleware.artorias.push.LoadCallback;
import com.kwai.middleware.artorias.push.RelationListListener;
import com.kwai.middleware.artorias.push.RelationRequestListener;
import com.kwai.middleware.artorias.relation.model.RelationState;
import com.kwai.middleware.artorias.relation.model.RelationWithInfo;
import com.kwai.middleware.artorias.relation.model.SubBizHolder;
import com.kwai.middleware.artorias.relation.model.SubBizOnly;
import com.kwai.middleware.artorias.util.KmaConverter;
import com.kwai.middleware.artorias.util.KmaSchedulers;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.middleware.azeroth.network.EmptyResponse;
import com.kwai.middleware.bizbase.CollectionUtils;
import com.kwai.middleware.bizbase.BizClient;
import com.kwai.middleware.bizbase.Optional2;
import com.kwai.middleware.bizbase.Preconditions2;
import com.kwai.middleware.ztrelation.RelationBiz;
import com.kwai.middleware.ztrelation.RelationClient;
import com.kwai.middleware.ztrelation.model.AliasGetResponse;
import com.kwai.middleware.ztrelation.model.Contact;
import com.kwai.middleware.ztrelation.model.RelationAddResponse;
import com.kwai.middleware.ztrelation.model.RelationGetByIncrementResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class KMARelationManager {

    private static final String TAG = "KMARelationManager";

    /**
     * Used by getListener when no listener is set. Every method does nothing, so callers can
     * notify it without checking for null.
     */
    protected static final SyncStateListener emptyListener = new SyncStateListener() {
        @Override
        public final void onSyncStarted() {}

        @Override
        public final void onSyncFinished() {}

        @Override
        public final void onSyncSucceeded() {}

        @Override
        public final void onSyncFailed() {}
    };

    /**
     * One untyped instance shared by all managers and handed out by getNoOpCallback for any result
     * type.
     */
    protected static final Callback noOpCallback = new NoOpCallback<>();

    /**
     * Written only by setListener and resetListener. It can be null, and getListener covers that
     * case.
     */
    private SyncStateListener listener;

    protected int mVerifyType;

    /**
     * Starts as a default PinyinUtils2, so alias pinyin is produced even if init never runs. init
     * replaces it for every instance at once.
     */
    static PinyinUtils2 pinyinConverter = new PinyinUtils2();

    /**
     * Replaces the static converter that AliasFetchCallback reads when it sets alias pinyin.
     * KmaConverter also receives it.
     */
    public static void init(PinyinUtils2 converter) {
        pinyinConverter = converter;
        // The field and KmaConverter get the same converter, so AliasFetchCallback and the
        // converter build pinyin the same way.
        KmaConverter.setPinyinFunction(new PinyinFunction(converter));
        RelationBiz.init();
    }

    /**
     * Get this instance's biz tag
     * @return tag
     */
    protected abstract String getSubBiz();

    public abstract void handleRelationRequest(KmaRelationRequest relationRequestLists, int version, Callback<Integer> callback);

    public abstract void fetchAllRelations(Callback<Integer> callback);

    /**
     * Registers this instance to the event bus and registers the push listeners for its sub biz
     * with the IM link.
     */
    protected final void registerPushListeners() {
        // The check avoids the exception EventBus throws when a subscriber registers twice, so
        // this can be called repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Each call builds new listener objects carrying this manager's tag for the two push
        // commands.
        String subBiz = getSubBiz();
        // push command handled by the relation list listener
        HookHolder.getInstance().registerSignalListener(new RelationListListener(subBiz), "Push.RelationList.Update");
        // push command handled by the relation request listener
        HookHolder.getInstance().registerSignalListener(new RelationRequestListener(subBiz), "Push.RelationRequest.Update");
    }

    /**
     * Register this instance to the event bus.
     */
    private void registerEventBus() {
        // Same guard as in registerPushListeners, so calling this repeatedly is harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        // Checks first, so unregistering a manager that was never registered does nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Relation types handled by this instance
     * @return relation types
     */
    protected abstract List<Integer> getRelationTypes();

    /**
     * Handler for {@link SubBizOnly} events of this instance's sub biz
     * @param state
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SubBizOnly state) {
        // EventBus delivers every SubBizOnly event to every registered manager, so the tag check
        // ensures only the matching manager syncs. The subscription mode runs this on a background
        // thread.
        if (matchesSubBiz(state)) {
            syncOnForeground();
        }
    }

    /**
     * Handler for {@link RelationWithInfo} events accepted by {@link #shouldRefreshOnMain(RelationWithInfo)}
     * @param relationInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RelationWithInfo relationInfo) {
        // The subclass decides through shouldRefreshOnMain which events count. The subscription
        // mode runs this handler on the main thread.
        if (shouldRefreshOnMain(relationInfo)) {
            getListener();
            KmaConverter.toKmaRelationRequest(relationInfo.relationInfo);
        }
    }

    protected abstract boolean shouldRefreshOnMain(RelationWithInfo relationInfo);

    /**
     * Handler for {@link RelationState} events of this instance's sub biz
     * @param state
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RelationState state) {
        // Filtered by tag like the SubBizOnly handler, but delivered on the main thread.
        if (matchesSubBiz(state)) {
            getListener();
        }
    }

    private boolean matchesSubBiz(SubBizHolder holder) {
        // TextUtils.equals treats two nulls as equal, so an event with no tag matches a manager
        // whose getSubBiz returns null.
        return TextUtils.equals(holder.getSubBiz(), getSubBiz());
    }

    public abstract void syncOnForeground();

    private void setListener(SyncStateListener listener) {
        this.listener = listener;
    }

    private void resetListener() {
        // Restores the no-op listener rather than null.
        this.listener = emptyListener;
    }

    @NonNull
    protected final SyncStateListener getListener() {
        // Falls back to emptyListener when no listener is set, which keeps the @NonNull contract.
        return Optional2.of(listener).or(emptyListener);
    }

    public abstract void fetchRelations(int relationType, Callback<Integer> callback);

    // region REQUEST
    /**
     * Fetches the contacts of the given relation type changed since the stored sync offset. Deleted
     * contacts are removed from the database, the others are emitted.
     * @param requestType relation type
     * @return contact fetch observable
     */
    protected final Observable<Collection<KMAContact>> fetchRelationsByIncrement(final int requestType) {
        // Nothing runs until something subscribes. The offset is read at subscription time, not
        // when the observable is built.
        return Observable.create(emitter -> {
            // For type 7 this is always 0, so that type is always fetched from the start.
            long syncOffset = getRelationSyncOffset(requestType);
            RelationClient client = getRelationClient();
            Callback<RelationGetByIncrementResponse> callback = new Callback<RelationGetByIncrementResponse>() {
                @Override
                public void onSuccess(RelationGetByIncrementResponse response) {
                    // A response is applied only if it carries contacts and, except for type 7,
                    // its offset is ahead of the stored one (re-read here, not the value sent).
                    // For example, with 100 stored, 100 is ignored and 120 is applied. Otherwise
                    // nothing is emitted and the stream just completes.
                    if ((requestType == 7 || response.mSyncOffset > getRelationSyncOffset(requestType))
                            && response.mContacts != null) {
                        // Saved under the raw type number. For example, type 3 with tag im and
                        // user 42 goes to sync_offset_im_42_3. Type 7 is written too, although
                        // getRelationSyncOffset never reads it.
                        saveSyncOffset(String.valueOf(requestType), response.mSyncOffset);
                        List<KMAContact> removeContacts = new ArrayList<>();
                        List<KMAContact> insertContacts = new ArrayList<>();
                        for (Contact contact: response.mContacts) {
                            KMAContact kmaContact = KmaConverter.toKmaContact(contact);
                            // Every converted contact is tagged with the requested type before the
                            // list is split, whatever KmaConverter set.
                            kmaContact.setRelationType(requestType);
                            if (contact.mDeleted) {
                                removeContacts.add(kmaContact);
                            } else {
                                insertContacts.add(kmaContact);
                            }
                        }

                        // The database delete is skipped when no contact in the response is marked
                        // deleted.
                        if (!removeContacts.isEmpty()
                                && KmaContactBiz.getInstance(getSubBiz()).deleteContacts(removeContacts)) {
                            getListener();
                        }

                        // Only contacts not marked deleted are emitted. Nothing in this method
                        // saves them to the database.
                        emitter.onNext(insertContacts);
                    }
                    emitter.onComplete();
                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed request completes without items instead of signalling an error, so
                    // subscribers see the same result as for a stale response.
                    emitter.onComplete();
                }
            };
            HashMap<String, String> queryParams = new HashMap<>();
            Map<String, String> bodyParams = new HashMap<>();
            Preconditions2.checkNotNull(requestType);
            // The offset sent is the one read at subscription. The success path compares against a
            // fresh read, so a concurrent save in between changes the outcome.
            bodyParams.put("syncOffset", String.valueOf(syncOffset));
            bodyParams.put("relationType", String.valueOf(requestType));
            HashMap<String, String> extraParams = new HashMap<>();
            bodyParams.put("ztExtraContext", BizClient.toJson(null));
            // The request goes through the static bizClient, which is selected by the client's own
            // sub-business field.
            RelationClient.bizClient.getSubBiz(client.mSubBiz)
                    .request("POST", "/get_by_increment", queryParams, bodyParams, extraParams,
                            RelationGetByIncrementResponse.class, callback);
        });
    }

    private long getRelationSyncOffset(int requestType) {
        // Type 7 always starts from 0. Any other type reads its stored offset, which is 0 when
        // none has been saved yet.
        return requestType == 7 ? 0 : getSyncOffset(String.valueOf(requestType));
    }

    /**
     * Syncs aliases from server into the database, then applies the stored aliases to the given contacts.
     * @param contacts
     * @return contacts whose alias changed on server
     */
    @WorkerThread
    protected final List<KMAContact> syncAliases(List<KMAContact> contacts) {
        // Runs the server alias sync first and blocks until AliasFetchCallback emits, so the
        // database holds the newest aliases before they are read below. This is why the method is
        // marked for a worker thread.
        List<KMAContact> contactList = fetchAliasesFromServer();

        if (!CollectionUtils.isEmpty(contacts)) {
            // Keyed by target id. If two contacts share a target id, toMap keeps the later one,
            // and only that contact receives the alias.
            Map<String, KMAContact> contactMap = Observable.fromIterable(contacts)
                    .toMap(KMAContact::getTargetId)
                    .blockingGet();

            List<KMAlias> aliasList = KmaAliasBiz.getInstance(getSubBiz()).queryAliases(contactMap.keySet());

            // Aliases are written onto the caller's contact objects in place. The list returned is
            // the server result, not these contacts.
            for (KMAlias alias : aliasList) {
                if (contactMap.containsKey(alias.getTargetId())) {
                    KMAContact contact = contactMap.get(alias.getTargetId());
                    KmaConverter.applyAlias(contact, alias.getAlias());
                }
            }
        }

        return contactList;
    }
    // endregion

    @SuppressLint("CheckResult")
    private void queryContacts(Collection<String> ids, @Nullable LoadCallback<List<KMAlias>> callback) {
        // Reads aliases on the cache scheduler and passes the list or the error to the callback
        // wrappers on the main scheduler.
        Observable.fromCallable(() -> KmaAliasBiz.getInstance(getSubBiz()).queryAliases(ids))
                .subscribeOn(KmaSchedulers.cacheScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new CallbackConsumer(callback), new ErrorConsumer(callback));
    }

    // region Alias Relative Operations
    /**
     * Set target's alias
     * @param targetId
     * @param alias
     * @param callback
     */
    private void setAlias(String targetId, String alias, Callback<Integer> callback) {
        RelationClient client = getRelationClient();
        // A null alias is sent as an empty string, so the alias check below always receives a
        // non-null value.
        String safeAlias = StringUtils2.nullToEmpty(alias);
        // ResultForwardCallback delivers the result to the caller on the main scheduler.
        ResultForwardCallback resultCallback = new ResultForwardCallback(this, callback);
        HashMap<String, String> queryParams = new HashMap<>();
        Map<String, String> bodyParams = new HashMap<>();
        Preconditions2.checkNotNull(targetId);
        Preconditions2.checkNotNull(safeAlias);
        bodyParams.put("alias", safeAlias);
        bodyParams.put("targetId", targetId);
        HashMap<String, String> extraParams = new HashMap<>();
        bodyParams.put("ztExtraContext", BizClient.toJson(null));
        RelationClient.bizClient.getSubBiz(client.mSubBiz)
                .request("POST", "/set_alias", queryParams, bodyParams, extraParams, EmptyResponse.class, resultCallback);
    }

    /**
     * Builds the same /set_alias request as setAlias, with the alias defaulted from null in the
     * same way.
     */
    private void updateAlias(String targetId, String alias, Callback<Integer> callback) {
        RelationClient client = getRelationClient();
        String safeAlias = StringUtils2.nullToEmpty(alias);
        ResultForwardCallback resultCallback = new ResultForwardCallback(this, callback);
        HashMap<String, String> queryParams = new HashMap<>();
        Map<String, String> bodyParams = new HashMap<>();
        Preconditions2.checkNotNull(targetId);
        Preconditions2.checkNotNull(safeAlias);
        bodyParams.put("alias", safeAlias);
        bodyParams.put("targetId", targetId);
        HashMap<String, String> extraParams = new HashMap<>();
        bodyParams.put("ztExtraContext", BizClient.toJson(null));
        RelationClient.bizClient.getSubBiz(client.mSubBiz)
                .request("POST", "/set_alias", queryParams, bodyParams, extraParams, EmptyResponse.class, resultCallback);
    }

    /**
     * Blocks the calling thread until the alias request returns, so this must not run on the main
     * thread.
     */
    private List<KMAContact> fetchAliasesFromServer() {
        // AliasFetchCallback emits one list on both success and error, so a failed request
        // yields an empty list instead of an exception.
        List<KMAContact> aliasGetResponse = Observable.<List<KMAContact>>create(emitter -> fetchAliasesInto(emitter))
                .blockingFirst();

        return aliasGetResponse;
    }

    private void fetchAliasesInto(ObservableEmitter<List<KMAContact>> emitter) {
        RelationClient client = getRelationClient();
        // Reads the alias slot, for example sync_offset_im_42_alias, which AliasFetchCallback
        // overwrites after a successful fetch.
        long syncOffset = getSyncOffset("alias");
        // The callback uses this manager for its tag and relation types, and the emitter to
        // release the blocking wait in fetchAliasesFromServer.
        AliasFetchCallback callback = new AliasFetchCallback(this, emitter);
        HashMap<String, String> queryParams = new HashMap<>();
        Map<String, String> bodyParams = new HashMap<>();
        // Unlike the incremental fetch, no relation type is sent, so the server returns aliases
        // across all types.
        bodyParams.put("syncOffset", String.valueOf(syncOffset));
        HashMap<String, String> extraParams = new HashMap<>();
        bodyParams.put("ztExtraContext", BizClient.toJson(null));
        RelationClient.bizClient.getSubBiz(client.mSubBiz)
                .request("POST", "/get_aliases", queryParams, bodyParams, extraParams, AliasGetResponse.class, callback);
    }
    // endregion

    // region Sync Offset Relative Operations
    private void saveSyncOffset(String relationType, long syncOffset) {
        Context c = Azeroth.get().getContext();

        // A missing user id becomes an empty string. With tag im and type 3, the key is then
        // sync_offset_im__3, which is shared by all signed-out sessions.
        String userId = StringUtils2.nullToEmpty(Azeroth.get().getCommonParams().getUserId());
        String offsetKey = String.format("sync_offset_%s_%s_%s", getSubBiz(), userId, relationType);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this sees the new value.
        c.getSharedPreferences("kma_kv", Context.MODE_PRIVATE)
                .edit()
                .putLong(offsetKey, syncOffset)
                .apply();
    }

    private long getSyncOffset(String relationType) {
        Context c = Azeroth.get().getContext();

        String userId = StringUtils2.nullToEmpty(Azeroth.get().getCommonParams().getUserId());
        String offsetKey = String.format("sync_offset_%s_%s_%s", getSubBiz(), userId, relationType);

        // Returns 0 when nothing has been saved, so the first request for a slot starts from
        // offset 0.
        return c.getSharedPreferences("kma_kv", Context.MODE_PRIVATE)
                .getLong(offsetKey, 0);
    }
    // endregion

    // region Relation Status Query Operations &  Remote Persistent Operations
    private void queryRelationStatus(String targetId, String query, Callback<Boolean> callback) {
        // The caller's callback is wrapped with Optional2 and falls back to a no-op callback, so
        // the consumers below always have a target.
        Callback<Boolean> safeCallback = Optional2.of(callback).or(getNoOpCallback());

        // The status query runs on the network scheduler, and its Boolean result or error is
        // delivered on the main scheduler.
        Observable.create(new RelationAliasSubscriber(this, targetId, query))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new BooleanSuccessConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    @SuppressLint("CheckResult")
    private void queryRelationStatusAsync(String targetId, String query, Callback<Boolean> callback) {
        // Same fallback and pipeline as queryRelationStatus.
        Callback<Boolean> safeCallback = Optional2.of(callback).or(getNoOpCallback());

        Observable.create(new RelationAliasSubscriber(this, targetId, query))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new BooleanSuccessConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    /**
     * Adds a type 7 relation for the given query. On success it removes local contacts with that
     * target id and emits true, and a server failure is passed on as an error.
     */
    final void addContact(String query, String remark, @Nullable Map context, ObservableEmitter emitter) throws Exception {
        RelationClient client = getRelationClient();
        client.addRelation(7, query, 0, "", "", remark, context, new Callback() {
            @Override
            public void onSuccess(Object result) {
                KmaContactBiz.getInstance(getSubBiz()).deleteContactsByTargetId(query);
                emitter.onNext(true);
            }

            @Override
            public void onError(Throwable throwable) {
                emitter.onError(throwable);
            }
        });
    }

    private void deleteContact(@NonNull KMAContact contact, Callback<Boolean> callback) {
        Callback<Boolean> safeCallback = Optional2.of(callback).or(getNoOpCallback());

        // Only type 7 contacts pass. Any other type fails immediately with code -103 and no
        // request is sent.
        if (Preconditions2.checkNotNull(contact) == null
                || contact.getRelationType() != 7) {
            safeCallback.onError(new KmaException(-103, "非法入参"));
            return;
        }

        // Deletion runs on the network scheduler, and the Boolean result or error is delivered on
        // the main scheduler.
        Observable.create(new RelationDeleteSubscriber(this, contact))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new BooleanSuccessConsumer(safeCallback), new TypeErrorForwarder(safeCallback));
    }

    @SuppressLint("CheckResult")
    private void deleteContactAsync(KMAContact contact, Callback<Boolean> callback) {
        Callback<Boolean> safeCallback = Optional2.of(callback).or(getNoOpCallback());

        // Same type-7 rule as deleteContact, checked before any request is made.
        if (Preconditions2.checkNotNull(contact) == null
                || contact.getRelationType() != 7) {
            safeCallback.onError(new KmaException(-103, "非法入参"));
            return;
        }

        Observable.create(new RelationDeleteSubscriber(this, contact))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new BooleanSuccessConsumer(safeCallback), new TypeErrorForwarder(safeCallback));
    }

    final void saveContact(@NonNull KMAContact contact, @Nullable Map context, ObservableEmitter emitter) throws Exception {
        // Only when a type 7 contact with this target id is stored locally is the relation deleted
        // on the server and then locally. Otherwise it emits true and completes without a request.
        if (KmaContactBiz.getInstance(getSubBiz()).findContact(Collections.singletonList(7), contact.getTargetId()) != null) {
            RelationClient client = getRelationClient();
            client.deleteRelation(contact.getId(), 7, contact.getTargetId(), context, new Callback() {
                @Override
                public void onSuccess(Object result) {
                    // Emits the result of the local delete, so a server success followed by a
                    // failed local delete emits false, not an error.
                    emitter.onNext(KmaContactBiz.getInstance(getSubBiz()).deleteContacts(Collections.singletonList(contact)));
                    emitter.onComplete();
                }

                @Override
                public void onError(Throwable throwable) {
                    emitter.onError(throwable);
                }
            });
        } else {
            emitter.onNext(true);
            emitter.onComplete();
        }
    }

    final void saveContactRemote(KMAContact contact, @Nullable Map context, ObservableEmitter emitter) throws Exception {
        RelationClient client = getRelationClient();

        // Deletes using the contact's own id, relation type and target id, so the stored contact
        // must carry all three.
        client.deleteRelation(contact.getId(), contact.getRelationType(), contact.getTargetId(), context, new Callback() {
            @Override
            public void onSuccess(Object result) {
                // After the server confirms, the local row must also go. If the local delete
                // fails, the caller gets error -102 instead of the contact.
                if (KmaContactBiz.getInstance(getSubBiz()).deleteContacts(Collections.singletonList(contact))) {
                    emitter.onNext(contact);
                } else {
                    emitter.onError(new KmaException(-102, "数据库操作异常"));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                emitter.onError(throwable);
            }
        });
    }
    // endregion

    private LoadablePager<KMAContact> createContactPager() {
        return new ContactPager(getSubBiz());
    }

    private LoadablePager<KMAContact> createRequestPager() {
        return new RelationContactPager(getSubBiz(), 8);
    }

    public abstract void addRelation(String targetId, int type, String validationMessage, String alias, String bizData, @Nullable Map<String, String> extraContext, Callback<RelationAddResponse> callback);

    @SuppressLint("CheckResult")
    private void queryContactsById(String targetId, Callback<List<KMAContact>> callback) {
        // Same null fallback as the other helpers. The single id is wrapped in a list to reuse the
        // batch query.
        Callback<List<KMAContact>> safeCallback = Optional2.of(callback).or(getNoOpCallback());

        Observable.fromCallable(() -> KmaContactBiz.getInstance(getSubBiz()).queryContactsByTargetIds(Collections.singletonList(targetId)))
                .subscribeOn(KmaSchedulers.cacheScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new ContactListSuccessConsumer(safeCallback), new ContactListErrorForwarder(safeCallback));
    }

    @SuppressWarnings("unchecked")
    protected static <V> Callback<V> getNoOpCallback() {
        // The unchecked cast works for any V because the shared NoOpCallback never uses its
        // argument.
        return (Callback<V>) noOpCallback;
    }

    @SuppressLint("CheckResult")
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    protected final void fetchContact(KMAContact contact, Callback<KMAContact> callback) {
        Callback<KMAContact> safeCallback = Optional2.of(callback).or(getNoOpCallback());

        // The contact request runs on the network scheduler, and the resulting contact or error is
        // delivered on the main scheduler.
        Observable.create(new RelationContactSubscriber(this, contact))
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new ContactSuccessConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    protected final RelationClient getRelationClient() {
        // Looks up the client on each call using the current tag, so every request follows
        // getSubBiz.
        return RelationBiz.getInstance(getSubBiz()).getClient();
    }

    @SuppressLint("CheckResult")
    private void setBizData(KMAContact contactId, @Nullable Map<String, String> contextParams, Callback<KMAContact> callback) {
        Callback<KMAContact> safeCallback = Optional2.of(callback).or(getNoOpCallback());

        // Posts the contact's id, target id, relation type and bizData. On server success it saves
        // that same contact object locally and emits it, or emits error -102 if the save fails.
        Observable.<KMAContact>create(emitter -> {
            RelationClient client = getRelationClient();
            long id = contactId.getId();
            int relationType = contactId.getRelationType();
            String targetId = contactId.getTargetId();
            // bizData is read from the contact itself, so callers set the new value on the contact
            // before calling.
            String bizData = contactId.getBizData();
            Callback resultCallback = new Callback() {
                @Override
                public void onSuccess(Object result) {
                    if (KmaContactBiz.getInstance(getSubBiz()).saveContacts(Collections.singletonList(contactId))) {
                        emitter.onNext(contactId);
                    } else {
                        emitter.onError(new KmaException(-102, "数据库操作异常"));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    emitter.onError(throwable);
                }
            };
            HashMap<String, String> queryParams = new HashMap<>();
            Map<String, String> bodyParams = new HashMap<>();
            Preconditions2.checkNotNull(relationType);
            Preconditions2.checkNotNull(targetId);
            Preconditions2.checkNotNull(bizData);
            bodyParams.put("id", String.valueOf(id));
            bodyParams.put("targetId", targetId);
            bodyParams.put("relationType", String.valueOf(relationType));
            bodyParams.put("bizData", bizData);
            HashMap<String, String> extraParams = new HashMap<>();
            // Unlike the other requests here, this one serializes the caller's context map as
            // ztExtraContext.
            bodyParams.put("ztExtraContext", BizClient.toJson(contextParams));
            RelationClient.bizClient.getSubBiz(client.mSubBiz)
                    .request("POST", "/set_biz_data", queryParams, bodyParams, extraParams, EmptyResponse.class, resultCallback);
        })
                .subscribeOn(KmaSchedulers.networkScheduler)
                .observeOn(KmaSchedulers.mainScheduler)
                .subscribe(new ContactSuccessConsumer(safeCallback), new ErrorCallbackConsumer(safeCallback));
    }

    private static boolean isNotNull(Object contact) {
        return contact != null;
    }

    /**
     * When added as an observer to a lifecycle, it syncs each time the owner reaches ON_START.
     * ON_STOP does nothing.
     */
    protected class KMALifeCycleCallback implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onForeground() {
            syncOnForeground();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onBackground() {
        }
    }

    /**
     * Ignores both results. This is what lets getNoOpCallback hand one instance out for every
     * type.
     */
    private static final class NoOpCallback<T> implements Callback<T> {

        @Override
        public final void onSuccess(T result) {

        }

        @Override
        public final void onError(Throwable throwable) {

        }
    }
}
