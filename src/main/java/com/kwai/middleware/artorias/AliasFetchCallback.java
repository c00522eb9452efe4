/*
 * Turns the reply to an alias fetch into one list of contacts, emits it on the given emitter and
 * then completes it. On success it loads the stored contacts whose target ids appear among the
 * returned aliases. It writes each alias and its pinyin onto those contacts and keeps the ones
 * whose relation type the manager handles. It then saves the contacts and the alias entities, and
 * stores the response's sync offset for the next alias fetch. A null or empty response and any
 * error both emit an empty list, so the blocking subscriber in the manager gets a value instead of
 * an exception.
 */
package com.kwai.middleware.artorias;

import android.content.Context;

import com.kwai.middleware.artorias.db.biz.KmaAliasBiz;
import com.kwai.middleware.artorias.db.biz.KmaContactBiz;
import com.kwai.middleware.artorias.db.entity.KMAContact;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.middleware.bizbase.CollectionUtils;
import com.kwai.middleware.bizbase.Optional2;
import com.kwai.middleware.ztrelation.model.AliasGetResponse;
import com.kwai.middleware.ztrelation.model.AliasInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class AliasFetchCallback implements Callback {
    final KMARelationManager outer;
    final ObservableEmitter emitter;

    AliasFetchCallback(KMARelationManager outer, ObservableEmitter emitter) {
        this.outer = outer;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Object result) {
        AliasGetResponse aliasGetResponse = (AliasGetResponse) result;
        // When the response is null or has no aliases, nothing is written to the database and the
        // stored alias offset is left as it was.
        if (aliasGetResponse == null || CollectionUtils.isEmpty(aliasGetResponse.mAliases)) {
            this.emitter.onNext(Collections.emptyList());
            this.emitter.onComplete();
            return;
        }
        // The stored contacts are looked up by every target id in the response, so the lookup can
        // return contacts of any relation type.
        List<KMAContact> kmaContacts = KmaContactBiz.getInstance(this.outer.getSubBiz())
                .queryContactsByTargetIds((List) Observable.fromIterable(aliasGetResponse.mAliases)
                        .map(AliasTargetIdMapper.INSTANCE).toList().blockingGet());
        // Keys each alias by target id. If two aliases share a target id, toMap keeps the later
        // one.
        Map aliasInfoMap = (Map) Observable.fromIterable(aliasGetResponse.mAliases)
                .toMap(AliasTargetIdMapper.INSTANCE).blockingGet();
        List contacts = new ArrayList<>();
        if (kmaContacts != null) {
            for (KMAContact contact : kmaContacts) {
                // A contact with no entry in the map gets a blank AliasInfo, so its alias is set
                // from that object's default field.
                AliasInfo aliasInfo = (AliasInfo) Optional2.of(aliasInfoMap.get(contact.getTargetId())).or(new AliasInfo());
                contact.setAlias(aliasInfo.mAlias);
                // The pinyin is built from the alias just set on the contact, using the static
                // converter that KMARelationManager.init may have replaced.
                contact.setAliasPinyin(KMARelationManager.pinyinConverter.toPinyin(contact.getAlias()));
                // Only contacts whose relation type is among the manager's types are emitted. The
                // others still get their alias updated and are saved below.
                if (this.outer.getRelationTypes().contains(contact.getRelationType())) {
                    contacts.add(contact);
                }
            }
        }
        // All fetched contacts are saved, not just the emitted ones, so the alias written above
        // persists for every relation type.
        KmaContactBiz.getInstance(this.outer.getSubBiz()).saveContacts(kmaContacts);
        KmaAliasBiz.getInstance(this.outer.getSubBiz()).saveAliases((List) Observable
                .fromIterable(aliasGetResponse.mAliases)
                .map(KmaAliasBiz::toEntity)
                .toList()
                .blockingGet());
        // stores the alias sync offset under the same key format as KMARelationManager
        Context context = Azeroth.get().getContext();
        // With tag im and user 42, the key is sync_offset_im_42_alias. This is the same slot that
        // the manager's getSyncOffset("alias") reads before the next request.
        String offsetKey = String.format("sync_offset_%s_%s_%s", this.outer.getSubBiz(),
                StringUtils2.nullToEmpty(Azeroth.get().getCommonParams().getUserId()), "alias");
        context.getSharedPreferences("kma_kv", Context.MODE_PRIVATE).edit().putLong(offsetKey, aliasGetResponse.mSyncOffset).apply();
        this.emitter.onNext(contacts);
        this.emitter.onComplete();
    }

    private static String extractTargetIdChecked(final AliasInfo aliasInfo) throws Exception {
        return aliasInfo.mTargetId;
    }

    private static String extractTargetId(final AliasInfo aliasInfo) throws Exception {
        return aliasInfo.mTargetId;
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed request emits an empty list and completes, so the caller continues with no
        // changed contacts and the stored offset stays unchanged.
        this.emitter.onNext(Collections.emptyList());
        this.emitter.onComplete();
    }
}
