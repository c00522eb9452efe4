/*
 * Contact record that is stored, sent as JSON under Gson field names, and passed between Android
 * components as a Parcelable or plain Serializable. The Parcel constructor and writeToParcel must
 * read and write the same fields in the same order. UniqueKeyed callers get the numeric id as the
 * key.
 */
package com.kwai.middleware.artorias.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.kwai.middleware.imp.internal.UniqueKeyed;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.middleware.bizbase.Optional2;
import com.kwai.middleware.ztrelation.model.UserBasicProfile;

import java.io.Serializable;

public class KMAContact implements Parcelable, UniqueKeyed<Long>, Serializable {

  /**
   * Changing this value makes previously Java-serialized contacts fail to deserialize.
   */
  private static final long serialVersionUID = 739491320072233696L;

  public static final String COLUMN_TARGET_ID = "targetId";
  public static final String COLUMN_RELATION_TYPE = "relationType";
  public static final String COLUMN_ALIAS = "alias";

  @SerializedName("id")
  private long id;

  @SerializedName("targetId")
  private String targetId;

  @SerializedName("relationType")
  private int relationType;

  /**
   * Defaults to an empty string, so a contact built with the no-arg constructor, which Gson uses
   * when present, keeps "" rather than null if the JSON has no bizData; targetId has no such
   * default.
   */
  @SerializedName("bizData")
  private String bizData = "";

  @SerializedName("createTime")
  private long createTime;

  @SerializedName("findWay")
  private int findWay;

  @SerializedName("findWayExtra")
  private String findWayExtra = "";

  @SerializedName("groupId")
  private long groupId;

  @SerializedName("updateTime")
  private long updateTime;

  @SerializedName("alias")
  private String alias = "";

  /**
   * Has no SerializedName, so Gson reads and writes it under the field name itself; it is also
   * carried through the Parcel.
   */
  public String aliasPinyin = "";

  public String namePinyin = "";

  /**
   * Starts as an empty profile rather than null, but the full constructor and setMProfile can
   * still store null.
   */
  @SerializedName("profile")
  public UserBasicProfile mProfile = new UserBasicProfile();

  public KMAContact() {

  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; a field added to one side without
   * the other shifts every later read.
   */
  protected KMAContact(Parcel in) {
    id = in.readLong();
    targetId = in.readString();
    relationType = in.readInt();
    bizData = in.readString();
    createTime = in.readLong();
    findWay = in.readInt();
    findWayExtra = in.readString();
    groupId = in.readLong();
    updateTime = in.readLong();
    alias = in.readString();
    aliasPinyin = in.readString();
    namePinyin = in.readString();
    // The profile travels as a Java-serialized object, so UserBasicProfile has to stay
    // Serializable.
    mProfile = (UserBasicProfile) in.readSerializable();
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written into the Parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int i) {
    out.writeLong(id);
    out.writeString(targetId);
    out.writeInt(relationType);
    out.writeString(bizData);
    out.writeLong(createTime);
    out.writeInt(findWay);
    out.writeString(findWayExtra);
    out.writeLong(groupId);
    out.writeLong(updateTime);
    out.writeString(alias);
    out.writeString(aliasPinyin);
    out.writeString(namePinyin);
    out.writeSerializable(mProfile);
  }

  public static final Creator<KMAContact> CREATOR = new Creator<KMAContact>() {
    @Override
    public KMAContact createFromParcel(Parcel in) {
      return new KMAContact(in);
    }

    @Override
    public KMAContact[] newArray(int size) {
      return new KMAContact[size];
    }
  };

  /**
   * Boxes the primitive id, so the key is never null; a contact whose id was never set yields 0.
   */
  @NonNull
  @Override
  public Long getUniqueKey() {
    return getId();
  }

  public String getNamePinyin() {
    return namePinyin;
  }

  public void setNamePinyin(String namePinyin) {
    this.namePinyin = namePinyin;
  }

  public String getAliasPinyin() {
    return aliasPinyin;
  }

  public void setAliasPinyin(String aliasPinyin) {
    this.aliasPinyin = aliasPinyin;
  }

  /**
   * Returns this for chaining, e.g. new KMAContact().setTargetId("42").setRelationType(1).
   */
  public KMAContact setRelationType(int relationType) {
    this.relationType = relationType;
    return this;
  }

  public UserBasicProfile getProfile() {
    return mProfile;
  }

  public void setMProfile(UserBasicProfile mProfile) {
    this.mProfile = mProfile;
  }

  /**
   * Prefers the alias, so alias "Ann" gives "Ann". When StringUtils2.isEmpty reports the alias
   * empty, as for "", it returns mNickName of the profile, with Optional2 supplying a new
   * UserBasicProfile as the alternative.
   */
  public String getDisplayName() {
    return !StringUtils2.isEmpty(getAlias()) ? getAlias() : Optional2.of(getProfile()).or(new UserBasicProfile()).mNickName;
  }

  public long getId() {
    return this.id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public int getRelationType() {
    return this.relationType;
  }


  public String getBizData() {
    return this.bizData;
  }

  public void setBizData(String bizData) {
    this.bizData = bizData;
  }


  public long getCreateTime() {
    return this.createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }


  public int getFindWay() {
    return this.findWay;
  }

  public void setFindWay(int findWay) {
    this.findWay = findWay;
  }


  public String getFindWayExtra() {
    return this.findWayExtra;
  }

  public void setFindWayExtra(String findWayExtra) {
    this.findWayExtra = findWayExtra;
  }


  public long getGroupId() {
    return this.groupId;
  }

  public void setGroupId(long groupId) {
    this.groupId = groupId;
  }


  public long getUpdateTime() {
    return this.updateTime;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public UserBasicProfile getMProfile() {
    return mProfile;
  }

  public String getTargetId() {
    return targetId;
  }

  public KMAContact setTargetId(String targetId) {
    this.targetId = targetId;
    return this;
  }

  /**
   * Sets every field as given, without the empty-string or empty-profile defaults, so null
   * arguments stay null.
   */
  public KMAContact(long id, String targetId, int relationType, String bizData, long createTime,
      int findWay, String findWayExtra, long groupId, long updateTime, String alias,
      String aliasPinyin, String namePinyin, UserBasicProfile profile) {
    this.id = id;
    this.targetId = targetId;
    this.relationType = relationType;
    this.bizData = bizData;
    this.createTime = createTime;
    this.findWay = findWay;
    this.findWayExtra = findWayExtra;
    this.groupId = groupId;
    this.updateTime = updateTime;
    this.alias = alias;
    this.aliasPinyin = aliasPinyin;
    this.namePinyin = namePinyin;
    this.mProfile = profile;
  }
}
