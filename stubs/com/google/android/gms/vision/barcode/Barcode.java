/*
 * Stand-in for the Google Mobile Vision barcode result (com.google.android.gms.vision.barcode),
 * as far as the CNIC scanning screens use it: the decoded text of one scanned barcode, carried
 * between screens as a Parcelable intent extra. The real class comes with the camera scanner of
 * Google Play services, which these machines lack; whoever stands for the scanner fills rawValue.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One decoded barcode: its raw text, parcelled so it can travel in an Intent.
 */
public class Barcode implements Parcelable {

    /** The barcode's content exactly as decoded. */
    public String rawValue;

    public Barcode() {
    }

    protected Barcode(Parcel in) {
        rawValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rawValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in);
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
