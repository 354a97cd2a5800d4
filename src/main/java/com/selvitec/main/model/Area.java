/*
 * A plain holder for one area record: two int ids, two names, a latitude/longitude pair and a
 * status string, all reachable through getters and setters. Instances can be built empty, from the
 * six field values, or back from an Android Parcel. writeToParcel and the Parcel constructor must
 * agree on field order, and the static CREATOR is the entry point Android uses to rebuild an Area
 * or allocate an array of them.
 */
package com.selvitec.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Area implements Parcelable {
    /**
     * Android's Parcel machinery looks up a public static field with exactly this name to rebuild
     * Areas, so it must not be renamed; it is built through the marker constructor with a null
     * argument.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private int id;
    private int cityId;
    private String areaName;
    private String otherName;
    private double latitude;
    private double longitude;
    /**
     * Every constructor starts from this "Enable" value; the six-argument constructor never
     * touches status, so only setStatus or the Parcel constructor replace it.
     */
    private String status = "Enable";

    public Area() {
    }

    public final String getAreaName() {
        return this.areaName;
    }

    public final int getCityId() {
        return this.cityId;
    }

    public final int getId() {
        return this.id;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final String getOtherName() {
        return this.otherName;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public final void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Throws right away when parcel is null, before anything is written.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Write order and types (int, int, String, String, double, double, String) must match
        // Area(Parcel) exactly; swapping or inserting one write shifts every later read.
        parcel.writeInt(this.id);
        parcel.writeInt(this.cityId);
        parcel.writeString(this.areaName);
        parcel.writeString(this.otherName);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeString(this.status);
    }

    /**
     * Reads fields back in the same order writeToParcel wrote them; a null string that was written
     * comes back as null, so areaName and otherName may be null here.
     */
    public Area(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.id = parcel.readInt();
        this.cityId = parcel.readInt();
        this.areaName = parcel.readString();
        this.otherName = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.status = parcel.readString();
    }

    /**
     * Rejects a null areaName or otherName through the intrinsic check; status keeps its "Enable"
     * default.
     */
    public Area(int id, int cityId, String areaName, String otherName, double latitude, double longitude) {
        this();
        Intrinsics.checkNotNullParameter(areaName, "areaName");
        Intrinsics.checkNotNullParameter(otherName, "otherName");
        this.id = id;
        this.cityId = cityId;
        this.areaName = areaName;
        this.otherName = otherName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static final class CREATOR implements Parcelable.Creator<Area> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public Area createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Area(parcel);
        }

        @Override
        public Area[] newArray(int size) {
            // The returned array is the requested size with every slot null.
            return new Area[size];
        }
    }
}
