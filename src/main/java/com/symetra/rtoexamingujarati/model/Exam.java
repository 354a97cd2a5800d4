/*
 * Parcelable set of exam rules for a state: whether time is counted per question, a total time in
 * milliseconds, how many questions are asked, how many correct answers are required, and whether
 * questions may be skipped. The no-arg constructor seeds defaults; the other two constructors call
 * it first and then overwrite those values. writeToParcel and the Parcel constructor exchange six
 * values in an order that differs from the field declaration order.
 */
package com.symetra.rtoexamingujarati.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Exam implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR();
    private int stateId;
    private boolean isTimePerQue;
    private long totalTimeInMillis;
    private int totalQuestionsCount;
    private int minCorrectCount;
    private boolean canSkip;

    public final boolean isTimePerQue() {
        return this.isTimePerQue;
    }

    public final void setTimePerQue(boolean timePerQue) {
        this.isTimePerQue = timePerQue;
    }

    public final long getTotalTimeInMillis() {
        return this.totalTimeInMillis;
    }

    public final void setTotalTimeInMillis(long totalTimeInMillis) {
        this.totalTimeInMillis = totalTimeInMillis;
    }

    public final int getTotalQuestionsCount() {
        return this.totalQuestionsCount;
    }

    public final void setTotalQuestionsCount(int totalQuestionsCount) {
        this.totalQuestionsCount = totalQuestionsCount;
    }

    public final int getMinCorrectCount() {
        return this.minCorrectCount;
    }

    public final void setMinCorrectCount(int minCorrectCount) {
        this.minCorrectCount = minCorrectCount;
    }

    public final boolean canSkip() {
        return this.canSkip;
    }

    public final void setCanSkip(boolean canSkip) {
        this.canSkip = canSkip;
    }

    public final int getStateId() {
        return this.stateId;
    }

    public final void setStateId(int stateId) {
        this.stateId = stateId;
    }

    /**
     * Defaults: per-question timing on, 300000 ms (5 minutes), 10 questions, at least 6 correct
     * and no skipping; stateId stays 0.
     */
    public Exam() {
        this.isTimePerQue = true;
        this.totalTimeInMillis = 300000;
        this.totalQuestionsCount = 10;
        this.minCorrectCount = 6;
        this.canSkip = false;
    }

    /**
     * Arguments come in a different order than the fields are declared; for example, new Exam(3,
     * 300000, 10, 6, true, false) reproduces the defaults for stateId 3.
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


    /**
     * Reads stateId, totalQuestionsCount, minCorrectCount and totalTimeInMillis, then the two
     * flags, matching writeToParcel; every value read replaces the default set by this().
     */
    public Exam(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.stateId = parcel.readInt();
        this.totalQuestionsCount = parcel.readInt();
        this.minCorrectCount = parcel.readInt();
        this.totalTimeInMillis = parcel.readLong();
        // Each flag is a byte, and anything nonzero means true.
        this.isTimePerQue = parcel.readByte() != (byte) 0;
        this.canSkip = parcel.readByte() != (byte) 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "parcel");
        dest.writeInt(stateId);
        dest.writeInt(totalQuestionsCount);
        dest.writeInt(minCorrectCount);
        // totalTimeInMillis is a long, so it needs writeLong; an int write here would put the
        // reader out of step.
        dest.writeLong(totalTimeInMillis);
        dest.writeByte((byte) (isTimePerQue ? 1 : 0));
        dest.writeByte((byte) (canSkip ? 1 : 0));
    }

    @Override
    public String toString() {
        // Puts each field on its own line, in the same order as the parcel layout.
        return "Exam{" +
                "stateId = "+stateId +",\n" +
                "totalQuestionsCount = "+totalQuestionsCount+",\n" +
                "minCorrectCount = "+minCorrectCount+",\n" +
                "totalTimeInMillis = "+totalTimeInMillis +",\n" +
                "isTimePerQue = "+isTimePerQue +",\n" +
                "canSkip = "+canSkip +"}";
    }

    public static final class CREATOR implements Parcelable.Creator<Exam> {

        private CREATOR() {
        }

        @Override
        public Exam createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new Exam(parcel);
        }

        @Override
        public Exam[] newArray(int size) {
            // Array of null entries.
            return new Exam[size];
        }
    }
}
