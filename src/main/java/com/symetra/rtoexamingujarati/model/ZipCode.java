/*
 * Describes a postal code entry: its own id, the city and area ids it belongs to, the code string,
 * a latitude and longitude, and a status string that defaults to "Enable". The object is flattened
 * into a Parcel as three ints, a string, two doubles and a string. The parcel constructor reads
 * that same sequence back, so both methods must change together.
 */
package com.symetra.rtoexamingujarati.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ZipCode implements Parcelable {

    private int id;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    private int cityId;

    public final int getCityId() {
        return this.cityId;
    }

    public final void setCityId(int cityId) {
        this.cityId = cityId;
    }

    private int areaId;

    public final int getAreaId() {
        return this.areaId;
    }

    public final void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    private String zipCode;

    public final String getZipCode() {
        return this.zipCode;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    private double latitude;

    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    private double longitude;

    public final double getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The six-argument constructor leaves this at "Enable". Only the parcel constructor and the
     * setter replace it.
     */
    private String status = "Enable";

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public ZipCode() {
    }

    /**
     * Throws through the Kotlin runtime check if zipCode is null. Status is not a parameter and
     * keeps its default.
     */
    public ZipCode(int id, int cityId, int areaId, String zipCode, double latitude, double longitude) {
        this();
        Intrinsics.checkNotNullParameter(zipCode, "zipCode");
        this.id = id;
        this.cityId = cityId;
        this.areaId = areaId;
        this.zipCode = zipCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads in write order. For an entry with id 7, cityId 3 and areaId 12, the first three
     * readInt calls return 7, 3 and 12, followed by the code string and the two coordinates.
     */
    public ZipCode(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.id = parcel.readInt();
        this.cityId = parcel.readInt();
        this.areaId = parcel.readInt();
        this.zipCode = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.status = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.id);
        parcel.writeInt(this.cityId);
        parcel.writeInt(this.areaId);
        parcel.writeString(this.zipCode);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeString(this.status);
    }

    /**
     * Zero marks that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this single creator instance through the static field name CREATOR. newArray
     * only allocates an array of nulls.
     */
    public static final class CREATOR implements Parcelable.Creator<ZipCode> {
        private CREATOR() {
        }

        public ZipCode createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ZipCode(parcel);
        }

        public ZipCode[] newArray(int size) {
            return new ZipCode[size];
        }
    }

    public static final CREATOR CREATOR = new CREATOR();
}
