/*
 * Pairs an int id with a name and makes the pair Parcelable, writing id then name and reading them
 * back in that order through CREATOR.
 */
package com.selvitec.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SelectionModel implements Parcelable {
   private int id;
   private String name;
   /**
    * Android finds the Parcel factory through this public static CREATOR field.
    */
   public static final SelectionModel.CREATOR CREATOR = new SelectionModel.CREATOR((DefaultConstructorMarker)null);

   public final int getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final void setName(String name) {
      this.name = name;
   }

   /**
    * name starts as an empty string; the Parcel constructor overwrites it with the written string,
    * which can be null because setName accepts null.
    */
   public SelectionModel() {
      this.name = "";
   }

   public void writeToParcel( Parcel parcel, int flags) {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      parcel.writeInt(this.id);
      parcel.writeString(this.name);
   }

   public int describeContents() {
      return 0;
   }

   public SelectionModel( Parcel parcel) {
      this();
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      this.id = parcel.readInt();
      this.name = parcel.readString();
   }

   /**
    * The name argument must be non-null, or the runtime check throws before id or name is
    * assigned.
    */
   public SelectionModel(int id, String name) {
      this();
      Intrinsics.checkParameterIsNotNull(name, "name");
      this.id = id;
      this.name = name;
   }

   public static final class CREATOR implements Creator<SelectionModel> {
      public SelectionModel createFromParcel(Parcel parcel) {
         Intrinsics.checkParameterIsNotNull(parcel, "parcel");
         return new SelectionModel(parcel);
      }

      public SelectionModel[] newArray(int size) {
         return new SelectionModel[size];
      }

      private CREATOR() {
      }

      public CREATOR(DefaultConstructorMarker marker) {
         this();
      }
   }
}
