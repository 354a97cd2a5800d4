/*
 * Pairs an integer id with a display name and makes the pair Parcelable, writing the id and then
 * the name and reading them back in that order.
 */
package com.symetra.rtoexamingujarati.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class SelectionModel implements Parcelable {

    private int id;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    /**
     * Starts as an empty string for objects built by the no-arg constructor. The parcel
     * constructor may set it to null if null was written.
     */
    private String name = "";

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public SelectionModel() {
    }

    /**
     * Throws through the Kotlin runtime check if name is null.
     */
    public SelectionModel(int id, String name) {
        this();
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    public SelectionModel(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.id = parcel.readInt();
        this.name = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android resolves this creator by the static field name. createFromParcel delegates to the
     * parcel constructor.
     */
    public static final class CREATOR implements Parcelable.Creator<SelectionModel> {
        private CREATOR() {
        }

        public SelectionModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new SelectionModel(parcel);
        }

        public SelectionModel[] newArray(int size) {
            return new SelectionModel[size];
        }
    }

    public static final CREATOR CREATOR = new CREATOR();
}
