/*
 * Holds one driving school listing: ids that link it to a group, city and area, contact and
 * address strings, coordinates, opening details, flags and display values. Instances come from
 * four constructors: the no-arg one sets the starting values, a 29-argument one fills data fields,
 * a one-int one makes an entry that carries only a viewType, and a Parcel one restores a flattened
 * copy. writeToParcel and the Parcel constructor have to list the same 32 values in the same
 * order. The static CREATOR rebuilds instances for Android and also exposes three private
 * constants through getters.
 */
package com.selvitec.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DrivingSchool implements Parcelable {
    /**
     * Android finds this public static field by its exact name when unparceling; here it also
     * carries the getters for the private constants.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    /**
     * The bookmark state is kept in the boolean isBookmarked; these two strings are only reachable
     * through the CREATOR getters, and nothing in this class converts between them and the
     * boolean.
     */
    private static final String IS_BOOKMARKED_FALSE = "FALSE";
    private static final String IS_BOOKMARKED_TRUE = "TRUE";
    /**
     * Only read through getMAX_DISTANCE; no code in this class compares distance with it.
     */
    private static final float MAX_DISTANCE = 20000.0f;
    private String address;
    private int areaId;
    private int cityId;
    private String closeDays;
    private String closeTime;
    private String contactName;
    private String contactNumber1;
    private String contactNumber2;
    private String coverPhoto;
    /**
     * Starts at -1.0f from the no-arg constructor and changes only through setDistance or the
     * Parcel constructor; the 29-argument and one-int constructors keep -1.0f.
     */
    private float distance;
    private String email;
    private String establishedYear;
    private int groupId;
    private int id;
    /**
     * Stored and returned as an int; the getter isFeatured() hands back this int as is, and this
     * class gives no meaning to its values.
     */
    private int isFeatured;
    private boolean isBookmarked;
    private double latitude;
    private double longitude;
    private String name;
    private String openTime;
    private String paymentMode;
    private String photo;
    private int rowNumber;
    private int schoolValue;
    private String services;
    private String status;
    private String tag;
    private String type;
    /**
     * Stays 0 unless set by DrivingSchool(int), setViewType or the Parcel constructor; the
     * 29-argument constructor does not take it.
     */
    private int viewType;
    private String website;
    private String whatsAppNumber;
    /**
     * The only String field the no-arg constructor leaves null; the other constructors set it.
     */
    private String zipCodeId;

    /**
     * Every other constructor calls this one first, so these are the starting values: strings
     * empty, type "School", distance -1.0f, status "Enable", numbers 0 and isBookmarked false.
     */
    public DrivingSchool() {
        this.name = "";
        this.type = "School";
        this.photo = "";
        this.coverPhoto = "";
        this.contactName = "";
        this.contactNumber1 = "";
        this.contactNumber2 = "";
        this.whatsAppNumber = "";
        this.address = "";
        this.openTime = "";
        this.closeTime = "";
        this.closeDays = "";
        this.website = "";
        this.email = "";
        this.establishedYear = "";
        this.services = "";
        this.paymentMode = "";
        this.tag = "";
        this.distance = -1.0f;
        this.status = "Enable";
    }

    public final String getAddress() {
        return this.address;
    }

    public final int getAreaId() {
        return this.areaId;
    }

    public final int getCityId() {
        return this.cityId;
    }

    public final String getCloseDays() {
        return this.closeDays;
    }

    public final String getCloseTime() {
        return this.closeTime;
    }

    public final String getContactName() {
        return this.contactName;
    }

    /**
     * A stored "-" is reported as an empty string, null is returned as null, and any other value
     * unchanged; for example "-" gives "" and "98765" gives "98765". The field itself still holds
     * "-", so writeToParcel writes "-".
     */
    public final String getContactNumber1() {
        String number = this.contactNumber1;
        if (number != null && Intrinsics.areEqual(number, "-")) {
            return "";
        }
        return this.contactNumber1;
    }

    /**
     * Same "-" to "" mapping as getContactNumber1; the stored value is not changed.
     */
    public final String getContactNumber2() {
        String number = this.contactNumber2;
        if (number != null && Intrinsics.areEqual(number, "-")) {
            return "";
        }
        return this.contactNumber2;
    }

    public final String getCoverPhoto() {
        return this.coverPhoto;
    }

    public final float getDistance() {
        return this.distance;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getEstablishedYear() {
        return this.establishedYear;
    }

    public final int getGroupId() {
        return this.groupId;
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

    public final String getName() {
        return this.name;
    }

    public final String getOpenTime() {
        return this.openTime;
    }

    public final String getPaymentMode() {
        return this.paymentMode;
    }

    public final String getPhoto() {
        return this.photo;
    }

    public final int getRowNumber() {
        return this.rowNumber;
    }

    public final int getSchoolValue() {
        return this.schoolValue;
    }

    public final String getServices() {
        return this.services;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getType() {
        return this.type;
    }

    public final int getViewType() {
        return this.viewType;
    }

    public final String getWebsite() {
        return this.website;
    }

    public final String getWhatsAppNumber() {
        return this.whatsAppNumber;
    }

    public final String getZipCodeId() {
        return this.zipCodeId;
    }

    /**
     * Returns the int field, not a boolean, despite the is prefix.
     */
    public final int isFeatured() {
        return this.isFeatured;
    }

    public final boolean isBookmarked() {
        return this.isBookmarked;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public final void setBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public final void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public final void setCloseDays(String closeDays) {
        this.closeDays = closeDays;
    }

    public final void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public final void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * Unlike most setters here, throws on null, so contactNumber1 can only become null through the
     * Parcel constructor.
     */
    public final void setContactNumber1(String contactNumber1) {
        Intrinsics.checkNotNullParameter(contactNumber1, "contactNumber1");
        this.contactNumber1 = contactNumber1;
    }

    /**
     * Also throws on null, keeping the same rule as setContactNumber1.
     */
    public final void setContactNumber2(String contactNumber2) {
        Intrinsics.checkNotNullParameter(contactNumber2, "contactNumber2");
        this.contactNumber2 = contactNumber2;
    }

    public final void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public final void setDistance(float distance) {
        this.distance = distance;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setEstablishedYear(String establishedYear) {
        this.establishedYear = establishedYear;
    }

    public final void setFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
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

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public final void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public final void setPhoto(String photo) {
        this.photo = photo;
    }

    public final void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public final void setSchoolValue(int schoolValue) {
        this.schoolValue = schoolValue;
    }

    public final void setServices(String services) {
        this.services = services;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }

    public final void setWhatsAppNumber(String whatsAppNumber) {
        this.whatsAppNumber = whatsAppNumber;
    }

    public final void setZipCodeId(String zipCodeId) {
        this.zipCodeId = zipCodeId;
    }

    public static final class CREATOR implements Parcelable.Creator<DrivingSchool> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Give outside code read access to the private constants through CREATOR.
         */
        public final String getIS_BOOKMARKED_FALSE() {
            return DrivingSchool.IS_BOOKMARKED_FALSE;
        }

        public final String getIS_BOOKMARKED_TRUE() {
            return DrivingSchool.IS_BOOKMARKED_TRUE;
        }

        public final float getMAX_DISTANCE() {
            return DrivingSchool.MAX_DISTANCE;
        }

        @Override
        public DrivingSchool createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new DrivingSchool(parcel);
        }

        @Override
        public DrivingSchool[] newArray(int size) {
            return new DrivingSchool[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Throws if parcel is null before writing anything.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Writes 32 values whose order and types must match DrivingSchool(Parcel) one for one;
        // adding a field means adding it at the same position in both methods.
        parcel.writeInt(this.id);
        parcel.writeInt(this.groupId);
        parcel.writeInt(this.cityId);
        parcel.writeInt(this.areaId);
        parcel.writeString(this.zipCodeId);
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeString(this.photo);
        parcel.writeString(this.coverPhoto);
        parcel.writeString(this.contactName);
        parcel.writeString(this.contactNumber1);
        parcel.writeString(this.contactNumber2);
        parcel.writeString(this.whatsAppNumber);
        parcel.writeString(this.address);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeString(this.openTime);
        parcel.writeString(this.closeTime);
        parcel.writeString(this.closeDays);
        parcel.writeString(this.website);
        parcel.writeString(this.email);
        parcel.writeString(this.establishedYear);
        parcel.writeString(this.services);
        parcel.writeString(this.paymentMode);
        parcel.writeString(this.tag);
        parcel.writeInt(this.isFeatured);
        parcel.writeInt(this.rowNumber);
        parcel.writeInt(this.schoolValue);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        parcel.writeByte(this.isBookmarked ? (byte) 1 : 0);
        // distance is written as a float, so the Parcel constructor has to read it with readFloat
        // at the same position.
        parcel.writeFloat(this.distance);
        parcel.writeString(this.status);
        parcel.writeInt(this.viewType);
    }

    /**
     * Reads the 32 values in writeToParcel's order; strings written as null come back null, which
     * is how fields like name can be null despite the constructor checks.
     */
    public DrivingSchool(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.id = parcel.readInt();
        this.groupId = parcel.readInt();
        this.cityId = parcel.readInt();
        this.areaId = parcel.readInt();
        this.zipCodeId = parcel.readString();
        this.name = parcel.readString();
        this.type = parcel.readString();
        this.photo = parcel.readString();
        this.coverPhoto = parcel.readString();
        this.contactName = parcel.readString();
        this.contactNumber1 = parcel.readString();
        this.contactNumber2 = parcel.readString();
        this.whatsAppNumber = parcel.readString();
        this.address = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.openTime = parcel.readString();
        this.closeTime = parcel.readString();
        this.closeDays = parcel.readString();
        this.website = parcel.readString();
        this.email = parcel.readString();
        this.establishedYear = parcel.readString();
        this.services = parcel.readString();
        this.paymentMode = parcel.readString();
        this.tag = parcel.readString();
        this.isFeatured = parcel.readInt();
        this.rowNumber = parcel.readInt();
        this.schoolValue = parcel.readInt();
        // Any nonzero byte is read as true and only 0 as false.
        boolean bookmarked = true;
        if (parcel.readByte() == 0) {
            bookmarked = false;
        }
        this.isBookmarked = bookmarked;
        this.distance = parcel.readFloat();
        this.status = parcel.readString();
        this.viewType = parcel.readInt();
    }

    /**
     * Each of the 19 String parameters is checked against null before any field is set. distance,
     * status and viewType are not parameters, so they keep -1.0f, "Enable" and 0 from the no-arg
     * constructor.
     */
    public DrivingSchool(int id, int groupId, int cityId, int areaId, String zipCodeId, String name, String type, String photo, String coverPhoto, String contactName, String contactNumber1, String contactNumber2, String whatsAppNumber, String address, double latitude, double longitude, String openTime, String closeTime, String closeDays, String website, String email, String establishedYear, String services, String paymentMode, String tag, int isFeatured, int rowNumber, int schoolValue, boolean isBookmarked) {
        this();
        Intrinsics.checkNotNullParameter(zipCodeId, "zipCodeId");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(photo, "photo");
        Intrinsics.checkNotNullParameter(coverPhoto, "coverPhoto");
        Intrinsics.checkNotNullParameter(contactName, "contactName");
        Intrinsics.checkNotNullParameter(contactNumber1, "contactNumber1");
        Intrinsics.checkNotNullParameter(contactNumber2, "contactNumber2");
        Intrinsics.checkNotNullParameter(whatsAppNumber, "whatsAppNumber");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(openTime, "openTime");
        Intrinsics.checkNotNullParameter(closeTime, "closeTime");
        Intrinsics.checkNotNullParameter(closeDays, "closeDays");
        Intrinsics.checkNotNullParameter(website, "website");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(establishedYear, "establishedYear");
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(paymentMode, "paymentMode");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.id = id;
        this.groupId = groupId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.zipCodeId = zipCodeId;
        this.name = name;
        this.type = type;
        this.photo = photo;
        this.coverPhoto = coverPhoto;
        this.contactName = contactName;
        this.contactNumber1 = contactNumber1;
        this.contactNumber2 = contactNumber2;
        this.whatsAppNumber = whatsAppNumber;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.closeDays = closeDays;
        this.website = website;
        this.email = email;
        this.establishedYear = establishedYear;
        this.services = services;
        this.paymentMode = paymentMode;
        this.tag = tag;
        this.isFeatured = isFeatured;
        this.rowNumber = rowNumber;
        this.schoolValue = schoolValue;
        this.isBookmarked = isBookmarked;
    }

    /**
     * Sets viewType and resets every data field to 0, false or "". Here type ends as "" rather
     * than "School" and zipCodeId as "" rather than null, while distance stays -1.0f and status
     * "Enable".
     */
    public DrivingSchool(int viewTypeParam) {
        this();
        this.viewType = viewTypeParam;
        this.id = 0;
        this.groupId = 0;
        this.cityId = 0;
        this.areaId = 0;
        this.zipCodeId = "";
        this.name = "";
        this.type = "";
        this.photo = "";
        this.coverPhoto = "";
        this.contactName = "";
        this.contactNumber1 = "";
        this.contactNumber2 = "";
        this.whatsAppNumber = "";
        this.address = "";
        this.latitude = 0.0d;
        this.longitude = 0.0d;
        this.openTime = "";
        this.closeTime = "";
        this.closeDays = "";
        this.website = "";
        this.email = "";
        this.establishedYear = "";
        this.services = "";
        this.paymentMode = "";
        this.tag = "";
        this.isFeatured = 0;
        this.rowNumber = 0;
        this.schoolValue = 0;
        this.isBookmarked = false;
    }
}
