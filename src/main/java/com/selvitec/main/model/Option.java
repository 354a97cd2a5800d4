/*
 * Holds one answer option as three strings: the option value, its optionType and an
 * optionImageUrl. An Option can be built empty, from the three strings, or back from an Android
 * Parcel. writeToParcel and the Parcel constructor share one field order, and the static CREATOR
 * lets Android rebuild Options.
 */
package com.selvitec.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Option implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    private String option;
    private String optionType;
    /**
     * Can be null: the three-argument constructor does not check it, and a null survives the
     * Parcel round trip.
     */
    private String optionImageUrl;

    public Option() {
    }

    public final String getOption() {
        return this.option;
    }

    public final String getOptionImageUrl() {
        return this.optionImageUrl;
    }

    public final String getOptionType() {
        return this.optionType;
    }

    public final void setOption(String option) {
        this.option = option;
    }

    public final void setOptionImageUrl(String optionImageUrl) {
        this.optionImageUrl = optionImageUrl;
    }

    public final void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Throws if parcel is null before writing anything.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Writes option, optionType, optionImageUrl in that order; Option(Parcel) reads them in
        // the same order, so swapping two writes swaps the values on the way back.
        parcel.writeString(this.option);
        parcel.writeString(this.optionType);
        parcel.writeString(this.optionImageUrl);
    }

    public Option(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // A null string written earlier comes back as null, so option and optionType can be null
        // here too.
        this.option = parcel.readString();
        this.optionType = parcel.readString();
        this.optionImageUrl = parcel.readString();
    }

    /**
     * option and optionType are checked against null, while optionImageUrl is stored unchecked.
     */
    public Option(String option, String optionType, String optionImageUrl) {
        this();
        Intrinsics.checkNotNullParameter(option, "option");
        Intrinsics.checkNotNullParameter(optionType, "optionType");
        this.option = option;
        this.optionType = optionType;
        this.optionImageUrl = optionImageUrl;
    }

    public static final class CREATOR implements Parcelable.Creator<Option> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public Option createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Option(parcel);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    }
}
