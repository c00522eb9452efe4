/*
 * Carries an EmotionCode through an Android Parcel. write emits an identity key, the language
 * string and the code list, and read consumes them in that same order. The EmotionInfo wrapper
 * calls these methods directly with its own IdentityCollection, so an EmotionCode instance
 * referenced twice within one parcel is written once.
 */
package com.kwai.emotion.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.kwai.emotion.db.entity.EmotionInfo.EmotionCode;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EmotionInfo$EmotionCode$$Parcelable implements Parcelable, ParcelWrapper<EmotionCode> {
    public static final Parcelable.Creator<EmotionInfo$EmotionCode$$Parcelable> CREATOR
            = new Parcelable.Creator<EmotionInfo$EmotionCode$$Parcelable>() {
        public EmotionInfo$EmotionCode$$Parcelable createFromParcel(Parcel parcel) {
            // Starts a fresh IdentityCollection for an EmotionCode parcelled on its own.
            return new EmotionInfo$EmotionCode$$Parcelable(EmotionInfo$EmotionCode$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public EmotionInfo$EmotionCode$$Parcelable[] newArray(int size) {
            return new EmotionInfo$EmotionCode$$Parcelable[size];
        }
    };
    private EmotionCode emotionCode$$0;

    public EmotionInfo$EmotionCode$$Parcelable(EmotionCode emotionCode) {
        this.emotionCode$$0 = emotionCode;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.emotionCode$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(EmotionCode emotionCode, Parcel parcel, int flags, IdentityCollection identity) {
        // A repeated instance writes only its key, and read returns the object already rebuilt for
        // that key.
        int identity2 = identity.getKey(emotionCode);
        if (identity2 != -1) {
            parcel.writeInt(identity2);
            return;
        }
        parcel.writeInt(identity.put(emotionCode));
        parcel.writeString(emotionCode.mLanguage);
        // A null list is written as -1 and ends the record. Otherwise the size comes before the
        // strings, so ["a","b"] writes 2, "a", "b".
        if (emotionCode.mCode == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(emotionCode.mCode.size());
        for (String code : emotionCode.mCode) {
            parcel.writeString(code);
        }
    }

    public int describeContents() {
        return 0;
    }

    public EmotionCode getParcel() {
        return this.emotionCode$$0;
    }

    public static EmotionCode read(Parcel parcel, IdentityCollection identity) {
        int identity2 = parcel.readInt();
        if (identity.containsKey(identity2)) {
            // A reserved key means this object is still under construction higher up the same
            // read, so it cannot be returned.
            if (identity.isReserved(identity2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (EmotionCode) identity.get(identity2);
        }
        int i;
        EmotionCode emotionCode;
        ArrayList arrayList;
        int reservation = identity.reserve();
        emotionCode = new EmotionCode();
        identity.put(reservation, emotionCode);
        emotionCode.mLanguage = parcel.readString();
        int readInt = parcel.readInt();
        // Any negative count restores null, matching the -1 that write emits. A count of 0 gives
        // an empty list.
        if (readInt < 0) {
            arrayList = null;
        } else {
            arrayList = new ArrayList(readInt);
            for (i = 0; i < readInt; i++) {
                arrayList.add(parcel.readString());
            }
        }
        emotionCode.mCode = arrayList;
        // Stores the finished code under the parcel's key so that later references in the same
        // read resolve to it.
        identity.put(identity2, emotionCode);
        return emotionCode;
    }
}
