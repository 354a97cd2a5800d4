/*
 * Describes one zip code with its own id, city and area ids, coordinates and a status string, and
 * makes it Parcelable. writeToParcel sends three ints, the zip string, two doubles and status, and
 * the Parcel constructor reached through CREATOR reads them in that same order. The no-arg
 * constructor sets status to "Enable", and every other constructor runs it first.
 */
package com.selvitec.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ZipCode implements Parcelable {
   private int id;
   private int cityId;
   private int areaId;
   private String zipCode;
   /**
    * Latitude and longitude are plain doubles that default to 0.0 when never set and pass through
    * writeDouble and readDouble unchanged.
    */
   private double latitude;
   private double longitude;
   private String status;
   /**
    * Android finds the Parcel factory through this public static CREATOR field; the null marker
    * only routes to the private constructor.
    */
   public static final ZipCode.CREATOR CREATOR = new ZipCode.CREATOR((DefaultConstructorMarker)null);

   public final int getId() {
      return this.id;
   }

   public final int getCityId() {
      return this.cityId;
   }

   public final int getAreaId() {
      return this.areaId;
   }

   public final String getZipCode() {
      return this.zipCode;
   }

   public final double getLatitude() {
      return this.latitude;
   }

   public final double getLongitude() {
      return this.longitude;
   }

   public final String getStatus() {
      return this.status;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final void setCityId(int cityId) {
      this.cityId = cityId;
   }

   public final void setAreaId(int areaId) {
      this.areaId = areaId;
   }

   public final void setZipCode(String zipCode) {
      this.zipCode = zipCode;
   }

   public final void setLatitude(double latitude) {
      this.latitude = latitude;
   }

   public final void setLongitude(double longitude) {
      this.longitude = longitude;
   }

   public final void setStatus(String status) {
      this.status = status;
   }

   public ZipCode() {
      this.status = "Enable";
   }

   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      parcel.writeInt(this.id);
      parcel.writeInt(this.cityId);
      parcel.writeInt(this.areaId);
      parcel.writeString(this.zipCode);
      // The doubles are written between the zip string and status; the reader must take them at
      // this same point or every following read would be misaligned.
      parcel.writeDouble(this.latitude);
      parcel.writeDouble(this.longitude);
      parcel.writeString(this.status);
   }

   public int describeContents() {
      return 0;
   }

   public ZipCode(Parcel parcel) {
      this();
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      this.id = parcel.readInt();
      this.cityId = parcel.readInt();
      this.areaId = parcel.readInt();
      this.zipCode = parcel.readString();
      this.latitude = parcel.readDouble();
      this.longitude = parcel.readDouble();
      // This may be null if the sender's status was set to null, replacing the "Enable" default.
      this.status = parcel.readString();
   }

   /**
    * Sets everything except status, which keeps "Enable" from the no-arg constructor; zipCode must
    * be non-null or the runtime check throws.
    */
   public ZipCode(int id, int cityId, int areaId, String zipCode, double latitude, double longitude) {
      this();
      Intrinsics.checkParameterIsNotNull(zipCode, "zipCode");
      this.id = id;
      this.cityId = cityId;
      this.areaId = areaId;
      this.zipCode = zipCode;
      this.latitude = latitude;
      this.longitude = longitude;
   }

   public static final class CREATOR implements Creator<ZipCode> {
      public ZipCode createFromParcel(Parcel parcel) {
         Intrinsics.checkParameterIsNotNull(parcel, "parcel");
         return new ZipCode(parcel);
      }

      public ZipCode[] newArray(int size) {
         return new ZipCode[size];
      }

      private CREATOR() {
      }

      public CREATOR(DefaultConstructorMarker marker) {
         this();
      }
   }
}
