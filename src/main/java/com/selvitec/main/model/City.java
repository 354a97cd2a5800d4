/*
 * A plain holder for one city record: an id, a stateId, two names, a latitude/longitude pair and a
 * status string, read and written through getters and setters. A City can be built empty, from six
 * field values, or back from an Android Parcel. writeToParcel and the Parcel constructor have to
 * agree on field order, and the static CREATOR is what Android calls to rebuild a City or allocate
 * a City array.
 */
package com.selvitec.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class City implements Parcelable {
    /**
     * Android's Parcel support finds this public static field by its exact name, so it has to stay
     * named CREATOR; it is made through the marker constructor with a null argument.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private int id;
    private int stateId;
    private String cityName;
    private String otherName;
    private double latitude;
    private double longitude;
    /**
     * All constructors start from "Enable"; the six-argument constructor does not set status, so
     * it changes only through setStatus or the Parcel constructor.
     */
    private String status = "Enable";

    public City() {
    }

    public final String getCityName() {
        return this.cityName;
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

    public final int getStateId() {
        return this.stateId;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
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

    public final void setStateId(int stateId) {
        this.stateId = stateId;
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
        // Throws at once if parcel is null, so nothing is partly written.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Order and types here (int, int, String, String, double, double, String) must mirror
        // City(Parcel); reordering one write misaligns every read after it.
        parcel.writeInt(this.id);
        parcel.writeInt(this.stateId);
        parcel.writeString(this.cityName);
        parcel.writeString(this.otherName);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeString(this.status);
    }

    /**
     * Restores fields in the order writeToParcel wrote them; strings that were written as null
     * come back null, even cityName and otherName.
     */
    public City(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.id = parcel.readInt();
        this.stateId = parcel.readInt();
        this.cityName = parcel.readString();
        this.otherName = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.status = parcel.readString();
    }

    /**
     * cityName and otherName are checked against null; status is not a parameter and stays
     * "Enable".
     */
    public City(int id, int stateId, String cityName, String otherName, double latitude, double longitude) {
        this();
        Intrinsics.checkNotNullParameter(cityName, "cityName");
        Intrinsics.checkNotNullParameter(otherName, "otherName");
        this.id = id;
        this.stateId = stateId;
        this.cityName = cityName;
        this.otherName = otherName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static final class CREATOR implements Parcelable.Creator<City> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public City createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new City(parcel);
        }

        @Override
        public City[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new City[size];
        }
    }
}
