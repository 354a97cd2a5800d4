/*
 * Parcelable record for a driving school listing: ids linking it to a group, a city and an area, a
 * zip code id, display and contact strings, coordinates, opening hours, tags, numeric ranking
 * fields, a bookmark flag, a distance and a status. Most strings default to empty and type
 * defaults to "School", while distance starts at -1 and status at "Enable". An object is built in
 * one of three ways: the no-arg constructor plus setters, the full constructor, or from a Parcel
 * through CREATOR. writeToParcel and the Parcel constructor must move the same 31 values in the
 * same order.
 */
package com.symetra.rtoexamingujarati.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class DrivingSchool implements Parcelable {
    /**
     * The private constants are reached from outside only through the CREATOR getters at the end of
     * the file; MAX_DISTANCE is also read directly.
     */
    private static String IS_BOOKMARKED_TRUE = "TRUE";
    private static String IS_BOOKMARKED_FALSE = "FALSE";
    /**
     * This field is public, static and not final, so any code can change it at runtime; the
     * CREATOR getter returns whatever it holds at that moment, which is 20000 unless reassigned.
     */
    public static float MAX_DISTANCE = 20000;
    /**
     * Public static CREATOR field that the Android framework looks up by name when unparceling
     * DrivingSchool objects.
     */
    public static final CREATOR CREATOR = new CREATOR();
    private int id;
    private int groupId;
    private int cityId;
    private int areaId;
    /**
     * Unlike the other strings, it has no default, so an instance made by the no-arg constructor
     * holds null here until setZipCodeId or another constructor fills it.
     */
    private String zipCodeId;
    /**
     * Empty-string defaults mean an object made with the no-arg constructor returns "" rather than
     * null from these getters until they are set.
     */
    private String name = "";
    /**
     * type alone starts non-empty, as "School".
     */
    private String type = "School";
    private String photo = "";
    private String coverPhoto = "";
    private String contactName = "";
    private String contactNumber1 = "";
    private String contactNumber2 = "";
    private String whatsAppNumber = "";
    private String address = "";
    private double latitude;
    private double longitude;
    private String openTime = "";
    private String closeTime = "";
    private String closeDays = "";
    private String website = "";
    private String email = "";
    private String establishedYear = "";
    private String services = "";
    private String paymentMode = "";
    private String tag = "";
    /**
     * isFeatured, rowNumber and schoolValue are plain ints with default 0; the code applies no
     * range to them.
     */
    private int isFeatured;
    private int rowNumber;
    private int schoolValue;
    /**
     * Kept as a primitive boolean; the "TRUE"/"FALSE" string constants are separate and are not
     * used to store this flag.
     */
    private boolean isBookmarked;
    /**
     * Starts at -1; the full constructor does not take a distance, so only setDistance or a Parcel
     * gives it another value.
     */
    private float distance = -1;
    /**
     * Defaults to "Enable" and is not a constructor parameter; it changes only through setStatus
     * or a Parcel.
     */
    private String status = "Enable";

    public DrivingSchool() {
    }

    /**
     * Every String argument (19 of them) is null-checked before any field is assigned, so a null
     * aborts construction and leaves nothing half set. distance and status are not parameters and
     * keep -1 and "Enable".
     */
    public DrivingSchool(int id, int groupId, int cityId, int areaId, String zipCodeId, String name, String type,
                         String photo, String coverPhoto, String contactName, String contactNumber1,
                         String contactNumber2, String whatsAppNumber, String address, double latitude, double longitude,
                         String openTime, String closeTime, String closeDays, String website,
                         String email, String establishedYear, String services, String paymentMode,
                         String tag, int isFeatured, int rowNumber, int schoolValue, boolean isBookmarked) {
        this();
        Intrinsics.checkParameterIsNotNull(zipCodeId, "zipCodeId");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(photo, "photo");
        Intrinsics.checkParameterIsNotNull(coverPhoto, "coverPhoto");
        Intrinsics.checkParameterIsNotNull(contactName, "contactName");
        Intrinsics.checkParameterIsNotNull(contactNumber1, "contactNumber1");
        Intrinsics.checkParameterIsNotNull(contactNumber2, "contactNumber2");
        Intrinsics.checkParameterIsNotNull(whatsAppNumber, "whatsAppNumber");
        Intrinsics.checkParameterIsNotNull(address, "address");
        Intrinsics.checkParameterIsNotNull(openTime, "openTime");
        Intrinsics.checkParameterIsNotNull(closeTime, "closeTime");
        Intrinsics.checkParameterIsNotNull(closeDays, "closeDays");
        Intrinsics.checkParameterIsNotNull(website, "website");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(establishedYear, "establishedYear");
        Intrinsics.checkParameterIsNotNull(services, "services");
        Intrinsics.checkParameterIsNotNull(paymentMode, "paymentMode");
        Intrinsics.checkParameterIsNotNull(tag, "tag");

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
     * Reads 31 values in the exact order writeToParcel writes them: four ints, ten strings, two
     * doubles, nine strings, three ints, a byte, a float and a string. Parcel data carries no
     * field names, so one read out of place shifts every value after it.
     */
    public DrivingSchool(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.id = parcel.readInt();
        this.groupId = parcel.readInt();
        this.cityId = parcel.readInt();
        this.areaId = parcel.readInt();
        // readString returns null when null was written, so string fields restored here may be
        // null even though the full constructor forbids null.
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
        // Booleans travel as a byte: any nonzero byte reads as true, matching the 1 or 0 that
        // writeToParcel stores.
        this.isBookmarked = parcel.readByte() != (byte) 0;
        // Distance is carried across, so a value computed before parceling is not reset to -1.
        this.distance = parcel.readFloat();
        this.status = parcel.readString();

    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getGroupId() {
        return this.groupId;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final int getCityId() {
        return this.cityId;
    }

    public final void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public final int getAreaId() {
        return this.areaId;
    }

    public final void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public final String getZipCodeId() {
        return this.zipCodeId;
    }

    public final void setZipCodeId(String zipCodeId) {
        this.zipCodeId = zipCodeId;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getPhoto() {
        return this.photo;
    }

    public final void setPhoto(String photo) {
        this.photo = photo;
    }

    public final String getCoverPhoto() {
        return this.coverPhoto;
    }

    public final void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public final String getContactName() {
        return this.contactName;
    }

    public final void setContactName(String contactName) {
        this.contactName = contactName;
    }

    // A "-" placeholder means no number
    public final String getContactNumber1() {
        // Only an exact "-" is mapped: "-" returns "", while "12345" or " - " come back unchanged,
        // and a null field returns null.
        if(contactNumber1!=null && Intrinsics.areEqual(contactNumber1, "-"))
            return "";
        else
            return this.contactNumber1;
    }

    public final void setContactNumber1(String contactNumber1) {
        // Unlike most setters here, this one rejects null; a "-" stored through it is still mapped
        // to "" by the getter.
        Intrinsics.checkParameterIsNotNull(contactNumber1, "contactNumber1");
        this.contactNumber1 = contactNumber1;
    }

    public final String getContactNumber2() {
        // Same rule as getContactNumber1, applied to the second number.
        if(contactNumber2!=null && Intrinsics.areEqual(contactNumber2, "-"))
            return "";
        else
            return this.contactNumber2;
    }

    public final void setContactNumber2(String contactNumber2) {
        // Null is rejected here too, as in setContactNumber1.
        Intrinsics.checkParameterIsNotNull(contactNumber2, "contactNumber2");
        this.contactNumber2 = contactNumber2;
    }

    /**
     * Returned as stored; unlike the two contact numbers, a "-" here is not mapped to empty.
     */
    public final String getWhatsAppNumber() {
        return this.whatsAppNumber;
    }

    public final void setWhatsAppNumber(String whatsAppNumber) {
        this.whatsAppNumber = whatsAppNumber;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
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

    public final String getOpenTime() {
        return this.openTime;
    }

    public final void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public final String getCloseTime() {
        return this.closeTime;
    }

    public final void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public final String getCloseDays() {
        return this.closeDays;
    }

    public final void setCloseDays(String closeDays) {
        this.closeDays = closeDays;
    }

    public final String getWebsite() {
        return this.website;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getEstablishedYear() {
        return this.establishedYear;
    }

    public final void setEstablishedYear(String establishedYear) {
        this.establishedYear = establishedYear;
    }

    public final String getServices() {
        return this.services;
    }

    public final void setServices(String services) {
        this.services = services;
    }

    public final String getPaymentMode() {
        return this.paymentMode;
    }

    public final void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * Returns the raw int despite the is-prefix; no conversion to boolean happens here, so callers
     * decide how to read the value.
     */
    public final int isFeatured() {
        return this.isFeatured;
    }

    public final void setFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    public final int getRowNumber() {
        return this.rowNumber;
    }

    public final void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public final int getSchoolValue() {
        return this.schoolValue;
    }

    public final void setSchoolValue(int schoolValue) {
        this.schoolValue = schoolValue;
    }

    public final boolean isBookmarked() {
        return this.isBookmarked;
    }

    public final void setBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    /**
     * Returns -1 until a distance has been set or read from a Parcel.
     */
    public final float getDistance() {
        return this.distance;
    }

    /**
     * No check is made, so any float, negative values included, is stored.
     */
    public final void setDistance(float distance) {
        this.distance = distance;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "parcel");
        // Write order must stay identical to the Parcel constructor's read order; adding a field
        // means inserting it at the same position in both.
        dest.writeInt(id);
        dest.writeInt(groupId);
        dest.writeInt(cityId);
        dest.writeInt(areaId);
        dest.writeString(zipCodeId);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(photo);
        dest.writeString(coverPhoto);
        dest.writeString(contactName);
        dest.writeString(contactNumber1);
        dest.writeString(contactNumber2);
        dest.writeString(whatsAppNumber);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(openTime);
        dest.writeString(closeTime);
        dest.writeString(closeDays);
        dest.writeString(website);
        dest.writeString(email);
        dest.writeString(establishedYear);
        dest.writeString(services);
        dest.writeString(paymentMode);
        dest.writeString(tag);
        dest.writeInt(isFeatured);
        dest.writeInt(rowNumber);
        dest.writeInt(schoolValue);
        // Encodes the bookmark flag as 1 for true and 0 for false.
        dest.writeByte((byte) (isBookmarked ? 1 : 0));
        dest.writeFloat(distance);
        // Status goes last, so it is also the last value read back.
        dest.writeString(status);
    }

    public static final class CREATOR implements Parcelable.Creator<DrivingSchool> {

        private CREATOR() {
        }

        @Override
        public DrivingSchool createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // Hands off to the Parcel constructor, which does all the field reading.
            return new DrivingSchool(parcel);
        }

        @Override
        public DrivingSchool[] newArray(int size) {
            // Array slots start null.
            return new DrivingSchool[size];
        }

        /**
         * Called on the shared instance, e.g. DrivingSchool.CREATOR.getIS_BOOKMARKED_TRUE() yields
         * "TRUE".
         */
        public final String getIS_BOOKMARKED_TRUE() {
            return IS_BOOKMARKED_TRUE;
        }

        /**
         * Likewise, DrivingSchool.CREATOR.getIS_BOOKMARKED_FALSE() yields "FALSE".
         */
        public final String getIS_BOOKMARKED_FALSE() {
            return IS_BOOKMARKED_FALSE;
        }

        /**
         * Reads the public field at call time, so it reflects any reassignment of MAX_DISTANCE.
         */
        public final float getMAX_DISTANCE() {
            return MAX_DISTANCE;
        }
    }
}
