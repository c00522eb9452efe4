/*
 * Flattens an EmotionInfo into an Android Parcel and rebuilds it from one, wrapping the object so
 * it can travel as a Parcelable. The static write and read methods do the work and must visit the
 * fields in the same order, because a Parcel carries no field names. Nested CDNUrl and EmotionCode
 * entries go through their own wrappers' write and read. One IdentityCollection is passed through
 * each top-level write or read, so an instance met twice is encoded once and afterwards referred
 * to by its key.
 */
package com.kwai.emotion.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.kwai.emotion.data.CDNUrl;
import com.kwai.emotion.data.CDNUrl$$Parcelable;
import com.kwai.emotion.db.entity.EmotionInfo.EmotionCode;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EmotionInfo$$Parcelable
        implements Parcelable, ParcelWrapper<EmotionInfo> {
    /**
     * Each top-level read starts a fresh IdentityCollection, so keys from another parcel never mix
     * in.
     */
    public static final Parcelable.Creator<EmotionInfo$$Parcelable> CREATOR
            = new Creator<EmotionInfo$$Parcelable>() {
        public EmotionInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new EmotionInfo$$Parcelable(EmotionInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public EmotionInfo$$Parcelable[] newArray(int size) {
            return new EmotionInfo$$Parcelable[size];
        }
    };
    private EmotionInfo emotionInfo$$0;

    public EmotionInfo$$Parcelable(EmotionInfo emotionInfo) {
        this.emotionInfo$$0 = emotionInfo;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per call limits object keys to this one parcel write.
        write(this.emotionInfo$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(EmotionInfo emotionInfo, Parcel parcel, int flags, IdentityCollection identity) {
        // An instance already written in this pass is encoded as its existing key alone, so
        // repeated references do not duplicate its fields.
        int identity2 = identity.getKey(emotionInfo);
        if (identity2 != -1) {
            parcel.writeInt(identity2);
            return;
        }
        parcel.writeInt(identity.put(emotionInfo));
        parcel.writeInt(emotionInfo.mHeight);
        parcel.writeInt(emotionInfo.mWidth);
        parcel.writeString(emotionInfo.mEmotionName);
        // Each list is written as a count and then its entries, with -1 for null. A two-element
        // list writes 2 and then both CDNUrls. Read maps any negative count back to null, which
        // keeps null apart from empty.
        if (emotionInfo.mEmotionImageBigUrl == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(emotionInfo.mEmotionImageBigUrl.size());
            for (CDNUrl cdnUrl : emotionInfo.mEmotionImageBigUrl) {
                CDNUrl$$Parcelable.write(cdnUrl, parcel, flags, identity);
            }
        }
        parcel.writeString(emotionInfo.mId);
        parcel.writeString(emotionInfo.mEmotionPackageId);
        if (emotionInfo.mEmotionImageSmallUrl == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(emotionInfo.mEmotionImageSmallUrl.size());
            for (CDNUrl cdnUrl2 : emotionInfo.mEmotionImageSmallUrl) {
                CDNUrl$$Parcelable.write(cdnUrl2, parcel, flags, identity);
            }
        }
        parcel.writeInt(emotionInfo.mPageIndex);
        if (emotionInfo.mEmotionCode == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(emotionInfo.mEmotionCode.size());
            for (EmotionCode emotionCode : emotionInfo.mEmotionCode) {
                EmotionInfo$EmotionCode$$Parcelable.write(emotionCode, parcel, flags, identity);
            }
        }
        parcel.writeInt(emotionInfo.mIndex);
        parcel.writeInt(emotionInfo.mType);
    }

    public int describeContents() {
        return 0;
    }

    public EmotionInfo getParcel() {
        return this.emotionInfo$$0;
    }

    public static EmotionInfo read(Parcel parcel, IdentityCollection identity) {
        // If the collection already holds the key written by write, that object was rebuilt
        // earlier in this read, and the same instance is returned.
        int identity2 = parcel.readInt();
        if (identity.containsKey(identity2)) {
            // A key that is still reserved belongs to an object being built further up this call
            // stack, so read throws rather than hand out an unfinished instance.
            if (identity.isReserved(identity2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (EmotionInfo) identity.get(identity2);
        }
        int i;
        int i2;
        int i3;
        ArrayList arrayList;
        EmotionInfo emotionInfo;
        // The new instance is registered under a reserved slot before any field is read.
        int reservation = identity.reserve();
        emotionInfo = new EmotionInfo();
        identity.put(reservation, emotionInfo);
        // Fields are read in exactly the order write emits them. Reordering either side would
        // shift every later value.
        emotionInfo.mHeight = parcel.readInt();
        emotionInfo.mWidth = parcel.readInt();
        emotionInfo.mEmotionName = parcel.readString();
        int readInt = parcel.readInt();
        ArrayList arrayList2;
        if (readInt < 0) {
            arrayList2 = null;
        } else {
            arrayList2 = new ArrayList(readInt);
            for (i = 0; i < readInt; i++) {
                arrayList2.add(CDNUrl$$Parcelable.read(parcel, identity));
            }
        }
        emotionInfo.mEmotionImageBigUrl = arrayList2;
        emotionInfo.mId = parcel.readString();
        emotionInfo.mEmotionPackageId = parcel.readString();
        readInt = parcel.readInt();
        if (readInt < 0) {
            arrayList2 = null;
        } else {
            arrayList2 = new ArrayList(readInt);
            for (i2 = 0; i2 < readInt; i2++) {
                arrayList2.add(CDNUrl$$Parcelable.read(parcel, identity));
            }
        }
        emotionInfo.mEmotionImageSmallUrl = arrayList2;
        emotionInfo.mPageIndex = parcel.readInt();
        readInt = parcel.readInt();
        if (readInt < 0) {
            arrayList = null;
        } else {
            arrayList = new ArrayList(readInt);
            for (i3 = 0; i3 < readInt; i3++) {
                arrayList.add(EmotionInfo$EmotionCode$$Parcelable.read(parcel, identity));
            }
        }
        emotionInfo.mEmotionCode = arrayList;
        emotionInfo.mIndex = parcel.readInt();
        emotionInfo.mType = parcel.readInt();
        // The finished object is also stored under the key read from the parcel, so later
        // references to that key in this read resolve to it.
        identity.put(identity2, emotionInfo);
        return emotionInfo;
    }
}
