/*
 * Converts relation model objects into the artorias entity and request types by serializing them
 * to JSON with one shared Gson and parsing the result back, so fields carry over wherever their
 * JSON names match. toKmaContact and applyAlias also fill pinyin columns through pinyinFunction,
 * which starts as PinyinConverter.hanziToPinyin. setPinyinFunction replaces it for every later
 * conversion in the process. Pinyin errors are ignored, so the entity is still returned without
 * that column.
 */
package com.kwai.middleware.artorias.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.middleware.artorias.db.entity.KMAContact;
import com.kwai.middleware.artorias.model.KmaRelationRequest;
import com.kwai.middleware.artorias.util.pinyin.PinyinConverter;
import com.kwai.middleware.bizbase.Optional2;
import com.kwai.middleware.ztrelation.model.Contact;
import com.kwai.middleware.ztrelation.model.RelationRequest;
import com.kwai.middleware.ztrelation.model.UserBasicProfile;

import io.reactivex.functions.Function;

/**
 * Converters
 */
public final class KmaConverter {

  private static final String TAG = "KmaGsons";

  public static final Gson gson = new GsonBuilder().create();

  private static @NonNull Function<String, String> pinyinFunction = PinyinConverter::hanziToPinyin;

  public static void setPinyinFunction(
      @NonNull Function<String, String> pinyinFunction) {
    KmaConverter.pinyinFunction = pinyinFunction;
  }

  public static KMAContact toKmaContact(Contact contact) {
    // The toJson/fromJson round trip copies fields by serialized name; fields that KMAContact
    // lacks are dropped.
    KMAContact kmaContact = gson.fromJson(gson.toJson(contact), KMAContact.class);
    try {
      // A missing profile falls back to an empty UserBasicProfile, so the nickname passed to
      // pinyinFunction may be null.
      @Nullable String nickName = ((UserBasicProfile) Optional2
          .of(kmaContact.getProfile()).or(new UserBasicProfile())).mNickName;
      String namePinyin = pinyinFunction.apply(nickName);
      kmaContact.setNamePinyin(namePinyin);
    } catch (Exception e) {
      // ignored
    }
    return kmaContact;
  }

  public static KMAContact applyAlias(@Nullable KMAContact contact,
                                      String alias) {
    if (contact != null) {
      try {
        contact.setAlias(alias);
        // The pinyin source is the alias when it is set and the profile nickname otherwise: with
        // alias null and nickname "Li", aliasPinyin is computed from "Li".
        String aliasPinyin = pinyinFunction.apply(Optional2.of(contact.getAlias()).or(
            ((UserBasicProfile) Optional2
                .of(contact.getProfile()).or(new UserBasicProfile())).mNickName));
        contact.setAliasPinyin(aliasPinyin);
      } catch (Exception e) {
        // ignored
      }
    }
    return contact;
  }

  public static KmaRelationRequest toKmaRelationRequest(RelationRequest request) {
    return gson.fromJson(gson.toJson(request), KmaRelationRequest.class);
  }

  public static KmaRelationRequest toKmaRelationRequest(
      com.kuaishou.proto.relation.RelationRequestProto request) {
    return gson.fromJson(gson.toJson(request), KmaRelationRequest.class);
  }

  public static String getContactKey(KMAContact contact) {
    // Target id and relation type joined by an underscore, so target "1001" with type 2 gives
    // "1001_2".
    return contact.getTargetId() + "_" + contact.getRelationType();
  }
}
