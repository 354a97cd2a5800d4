/*
 * Holds the settings for one exam: a stateId, how many questions there are, the least number that
 * must be correct, a total time in milliseconds and two boolean flags. Field initializers give the
 * defaults (10 questions, 6 correct, 300000 ms, isTimePerQue true, canSkip false), which the
 * no-arg constructor keeps and the six-argument constructor overrides. An Exam can be flattened
 * into an Android Parcel and rebuilt through the static CREATOR; both sides have to use the same
 * order.
 */
package com.selvitec.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Exam implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    private int stateId;
    /**
     * Defaults of 10 questions and 6 correct answers apply whenever a constructor does not replace
     * them.
     */
    private int totalQuestionsCount = 10;
    private int minCorrectCount = 6;
    /**
     * 5 * 60 * 1000 = 300000 ms, worked out in int arithmetic and then widened to long.
     */
    private long totalTimeInMillis = 5 * 60 * 1000;
    private boolean isTimePerQue = true;
    private boolean canSkip = false;

    public final boolean canSkip() {
        return this.canSkip;
    }

    public final int getMinCorrectCount() {
        return this.minCorrectCount;
    }

    public final int getStateId() {
        return this.stateId;
    }

    public final int getTotalQuestionsCount() {
        return this.totalQuestionsCount;
    }

    public final long getTotalTimeInMillis() {
        return this.totalTimeInMillis;
    }

    public final boolean isTimePerQue() {
        return this.isTimePerQue;
    }

    public final void setCanSkip(boolean canSkip) {
        this.canSkip = canSkip;
    }

    public final void setMinCorrectCount(int minCorrectCount) {
        this.minCorrectCount = minCorrectCount;
    }

    public final void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public final void setTimePerQue(boolean isTimePerQue) {
        this.isTimePerQue = isTimePerQue;
    }

    public final void setTotalQuestionsCount(int totalQuestionsCount) {
        this.totalQuestionsCount = totalQuestionsCount;
    }

    public final void setTotalTimeInMillis(long totalTimeInMillis) {
        this.totalTimeInMillis = totalTimeInMillis;
    }

    /**
     * Puts each field on its own line, with ",\n" between entries.
     */
    @Override
    public String toString() {
        return "Exam{stateId = " + this.stateId + ",\ntotalQuestionsCount = " + this.totalQuestionsCount + ",\nminCorrectCount = " + this.minCorrectCount + ",\ntotalTimeInMillis = " + this.totalTimeInMillis + ",\nisTimePerQue = " + this.isTimePerQue + ",\ncanSkip = " + this.canSkip + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Throws if parcel is null before anything is written.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Order and types (int, int, int, long, byte, byte) must match Exam(Parcel); a change on
        // one side misaligns every later read.
        parcel.writeInt(this.stateId);
        parcel.writeInt(this.totalQuestionsCount);
        parcel.writeInt(this.minCorrectCount);
        parcel.writeLong(this.totalTimeInMillis);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        parcel.writeByte(this.isTimePerQue ? (byte) 1 : 0);
        parcel.writeByte(this.canSkip ? (byte) 1 : 0);
    }

    /**
     * Leaves every field at its initializer value.
     */
    public Exam() {
    }

    public Exam(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.stateId = parcel.readInt();
        this.totalQuestionsCount = parcel.readInt();
        this.minCorrectCount = parcel.readInt();
        this.totalTimeInMillis = parcel.readLong();
        // Any nonzero byte reads as true and only 0 as false, for both flags.
        this.isTimePerQue = parcel.readByte() != 0;
        this.canSkip = parcel.readByte() != 0;
    }

    /**
     * The parameter order (stateId, time, question count, min correct) differs from the Parcel
     * order. Because an int argument widens to long, a call such as Exam(1, 10, 300000, 6, true,
     * false) compiles and sets the time to 10 ms and the question count to 300000.
     */
    public Exam(int stateId, long totalTimeInMillis, int totalQuestionsCount, int minCorrectCount, boolean isTimePerQue, boolean canSkip) {
        this();
        this.stateId = stateId;
        this.totalTimeInMillis = totalTimeInMillis;
        this.totalQuestionsCount = totalQuestionsCount;
        this.minCorrectCount = minCorrectCount;
        this.isTimePerQue = isTimePerQue;
        this.canSkip = canSkip;
    }

    public static final class CREATOR implements Parcelable.Creator<Exam> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public Exam createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Exam(parcel);
        }

        @Override
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    }
}
