/*
 * Carries a payment mode's numeric id, its name and a status string, and flattens them into a
 * Parcel and back in the fixed order id, name, status.
 */
package com.symetra.rtoexamingujarati.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentMode implements Parcelable {

    private int id;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    private String paymentMode;

    public final String getPaymentMode() {
        return this.paymentMode;
    }

    public final void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * A new object starts as "Enable". The parcel constructor replaces it with whatever was
     * written, including null.
     */
    private String status = "Enable";

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public PaymentMode() {
    }

    /**
     * Calls the no-arg constructor first and then overwrites every field, so the field defaults
     * are lost on this path.
     */
    public PaymentMode(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.id = parcel.readInt();
        this.paymentMode = parcel.readString();
        this.status = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.id);
        parcel.writeString(this.paymentMode);
        parcel.writeString(this.status);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this creator by the static field name. createFromParcel delegates to the
     * parcel constructor.
     */
    public static final class CREATOR implements Parcelable.Creator<PaymentMode> {
        private CREATOR() {
        }

        public PaymentMode createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new PaymentMode(parcel);
        }

        public PaymentMode[] newArray(int size) {
            return new PaymentMode[size];
        }
    }

    public static final CREATOR CREATOR = new CREATOR();
}
