/*
 * Carries a file name and image bytes across a binder. writeToParcel writes the name, an int
 * length, then the byte array. The private Parcel constructor reads the same three items in the
 * same order and sizes the array from that length, so the two must change together.
 */
package com.melnomex.stargate.qfputilsservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class FinalImageParcel implements Parcelable {
    private final String fileName;
    private final byte[] image;

    public FinalImageParcel(String fileName, byte[] image) {
        this.fileName = fileName;
        this.image = image;
    }

    private FinalImageParcel(Parcel in) {
        this.fileName = in.readString();
        // The length is read first so the array exists before readByteArray fills it.
        // readByteArray also checks its own stored length against this array and throws if they
        // differ, for example if a sender wrote 10 but sent 12 bytes.
        this.image = new byte[in.readInt()];
        in.readByteArray(image);
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        // A null image throws NullPointerException here, so an instance must hold an array before
        // it is sent.
        dest.writeInt(image.length);
        dest.writeByteArray(image);
    }

    public static final Parcelable.Creator<FinalImageParcel> CREATOR
            = new Parcelable.Creator<FinalImageParcel>() {
        public FinalImageParcel createFromParcel(Parcel in) {
            return new FinalImageParcel(in);
        }

        public FinalImageParcel[] newArray(int size) {
            return new FinalImageParcel[size];
        }
    };
}
