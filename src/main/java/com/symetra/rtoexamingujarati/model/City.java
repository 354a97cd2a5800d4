/*
 * Parcelable record for a city tied to a state through stateId, with a city name, an alternate
 * name, latitude, longitude and a status that starts as "Enable". A City is flattened by
 * writeToParcel and restored by CREATOR.createFromParcel, which hands off to the Parcel
 * constructor. Both sides walk the same seven fields in the same order, so they must change
 * together.
 */
package com.symetra.rtoexamingujarati.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class City implements Parcelable {
    /**
     * Required public static field that the Android Parcelable mechanism reads to recreate City
     * objects.
     */
    public static final CREATOR CREATOR = new CREATOR();
    private int id;
    private int stateId;
    private String cityName;
    private String otherName;
    private double latitude;
    private double longitude;
    private String status = "Enable";

    public City() {
    }

    /**
     * Checks cityName and otherName for null before assigning; id and stateId accept any int, and
     * status stays "Enable" because this constructor never sets it.
     */
    public City(int id, int stateId, String cityName, String otherName, double latitude, double longitude) {
        this();
        Intrinsics.checkParameterIsNotNull(cityName, "cityName");
        Intrinsics.checkParameterIsNotNull(otherName, "otherName");
        this.id = id;
        this.stateId = stateId;
        this.cityName = cityName;
        this.otherName = otherName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Sequence must mirror writeToParcel: id, stateId, cityName, otherName, latitude, longitude,
     * status. Adding a field means adding it at the same position in both methods.
     */
    public City(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.id = parcel.readInt();
        this.stateId = parcel.readInt();
        this.cityName = parcel.readString();
        this.otherName = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.status = parcel.readString();
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getStateId() {
        return this.stateId;
    }

    public final void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final String getOtherName() {
        return this.otherName;
    }

    public final void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // No file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Null-checks the parcel, then also writes status, so a changed status survives the round
        // trip.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.id);
        parcel.writeInt(this.stateId);
        parcel.writeString(this.cityName);
        parcel.writeString(this.otherName);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeString(this.status);
    }

    public static final class CREATOR implements Parcelable.Creator<City> {

        private CREATOR() {
        }

        @Override
        public City createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new City(parcel);
        }

        @Override
        public City[] newArray(int size) {
            // Sized array of null references for the framework to fill.
            return new City[size];
        }
    }
}
