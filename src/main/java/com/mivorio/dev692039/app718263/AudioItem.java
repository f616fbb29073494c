/*
 * An empty Parcelable: writeToParcel writes no bytes and CREATOR reads none, so the two sides stay
 * in step and every parcel round trip yields a new empty item.
 */
package com.mivorio.dev692039.app718263;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that the audio service reports with its playback state. It carries no data of
 * its own here.
 */
public final class AudioItem implements Parcelable {
    /**
     * Android finds the unmarshaller through this public static field named CREATOR.
     */
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in_) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size_) {
            return new AudioItem[size_];
        }
    };

    @Override
    public int describeContents() {
        // 0 says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out_, int flags_) {
    }
}
