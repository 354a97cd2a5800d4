/*
 * Holds one answer choice as text, a type string and an image URL, and makes it Parcelable so it
 * can pass between Android components or sit inside a Question's parcel. The three strings are
 * written and read in the same fixed order: option, type, then image URL. Both sides must keep
 * that order.
 */
package com.symetra.rtoexamingujarati.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Option implements Parcelable {

    private String option;

    public final String getOption() {
        return option;
    }

    public final void setOption(String option) {
        this.option = option;
    }

    private String optionType;

    public final String getOptionType() {
        return optionType;
    }

    public final void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    private String optionImageUrl;

    public final String getOptionImageUrl() {
        return optionImageUrl;
    }

    public final void setOptionImageUrl(String optionImageUrl) {
        this.optionImageUrl = optionImageUrl;
    }

    public Option() {
    }

    /**
     * Throws through the Kotlin runtime check if any argument is null. The no-arg constructor and
     * the setters still accept null.
     */
    public Option(String option, String optionType, String optionImageUrl) {
        this();
        Intrinsics.checkNotNullParameter(option, "option");
        Intrinsics.checkNotNullParameter(optionType, "optionType");
        Intrinsics.checkNotNullParameter(optionImageUrl, "optionImageUrl");
        this.option = option;
        this.optionType = optionType;
        this.optionImageUrl = optionImageUrl;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A string written as null comes back
     * null.
     */
    public Option(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.option = parcel.readString();
        this.optionType = parcel.readString();
        this.optionImageUrl = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.option);
        parcel.writeString(this.optionType);
        parcel.writeString(this.optionImageUrl);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this creator by the static field name CREATOR. The private constructor means
     * that field holds the only instance.
     */
    public static final class CREATOR implements Parcelable.Creator<Option> {
        private CREATOR() {
        }

        public Option createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Option(parcel);
        }

        public Option[] newArray(int size) {
            return new Option[size];
        }
    }

    public static final CREATOR CREATOR = new CREATOR();
}
