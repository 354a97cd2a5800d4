/*
 * Holds one payment option as an int id, a mode string and a status string, and lets it travel
 * through an Android Parcel; writeToParcel emits id, mode, status in that order and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.selvitec.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PaymentMode implements Parcelable {
   private int id;
   private String paymentMode;
   private String status;

   /**
    * Android finds the Parcel factory through a public static field named CREATOR; the marker
    * argument is passed as null and only routes to the private constructor.
    */
   public static final PaymentMode.CREATOR CREATOR = new PaymentMode.CREATOR((DefaultConstructorMarker)null);

   public final int getId() {
      return this.id;
   }

   public final String getPaymentMode() {
      return this.paymentMode;
   }

   public final String getStatus() {
      return this.status;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final void setPaymentMode(String paymentMode) {
      this.paymentMode = paymentMode;
   }

   public final void setStatus(String status) {
      this.status = status;
   }

   /**
    * status starts as "Enable"; the Parcel constructor calls this one first and then overwrites it
    * with whatever string was written, which may be null.
    */
   public PaymentMode() {
      this.status = "Enable";
   }

   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      parcel.writeInt(this.id);
      parcel.writeString(this.paymentMode);
      parcel.writeString(this.status);
   }

   public int describeContents() {
      return 0;
   }

   public PaymentMode(Parcel parcel) {
      this();
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      this.id = parcel.readInt();
      this.paymentMode = parcel.readString();
      this.status = parcel.readString();
   }

   public static final class CREATOR implements Creator<PaymentMode> {
      public PaymentMode createFromParcel(Parcel parcel) {
         Intrinsics.checkParameterIsNotNull(parcel, "parcel");
         return new PaymentMode(parcel);
      }

      public PaymentMode[] newArray(int size) {
         return new PaymentMode[size];
      }

      private CREATOR() {
      }

      public CREATOR(DefaultConstructorMarker marker) {
         this();
      }
   }
}
