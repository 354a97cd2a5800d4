/*
 * Models one exam question: its text, type, optional image URL, the number of the correct option,
 * the user's chosen answer, a status code, a bookmark flag and a list of Option choices. Several
 * constructors fill different subsets of fields, and each first runs the no-arg constructor, so
 * the option list is never left null and showAd starts true. writeToParcel and the parcel
 * constructor move the fields in one fixed order, with the options last as a typed list built by
 * Option's creator. Changing the order on one side alone corrupts every field read after it.
 */
package com.symetra.rtoexamingujarati.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class Question implements Parcelable {

    /**
     * These two strings are exposed through the CREATOR getters as the bookmark values. Nothing in
     * this class compares against them.
     */
    private static String IS_BOOKMARKED_TRUE = "TRUE";
    private static String IS_BOOKMARKED_FALSE = "FALSE";
    private int quesId;

    public final int getQuesId() {
        return this.quesId;
    }

    public final void setQuesId(int quesId) {
        this.quesId = quesId;
    }

    private int quesNo;
    private String question;
    private String questionType;
    private String questionImageUrl;
    private int correctAnswerNo;
    private int myAnsButtonId;
    private int myAnsNo;
    private String answer;
    private int status;
    /**
     * Never null after construction. Every constructor starts from the no-arg one, and the setter
     * and constructors reject a null list.
     */
    private ArrayList<Option> optionList;
    private boolean isBookmarked;
    /**
     * Defaults to true and is not written to the parcel, so a copy rebuilt from a parcel always
     * has it true.
     */
    private boolean showAd;
    private int viewType;
    public static final CREATOR CREATOR = new CREATOR();

    public final int getQuesNo() {
        return this.quesNo;
    }

    public final void setQuesNo(int quesNo) {
        this.quesNo = quesNo;
    }

    public final String getQuestion() {
        return this.question;
    }

    public final void setQuestion(String question) {
        this.question = question;
    }

    public final String getQuestionType() {
        return this.questionType;
    }

    public final void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public final String getQuestionImageUrl() {
        return this.questionImageUrl;
    }

    public final void setQuestionImageUrl(String questionImageUrl) {
        this.questionImageUrl = questionImageUrl;
    }

    public final int getCorrectAnswerNo() {
        return this.correctAnswerNo;
    }

    public final void setCorrectAnswerNo(int correctAnswerNo) {
        this.correctAnswerNo = correctAnswerNo;
    }

    public final ArrayList<Option> getOptionList() {
        return this.optionList;
    }

    /**
     * Throws through the Kotlin runtime check when given null, which keeps optionList non-null.
     */
    public final void setOptionList(ArrayList<Option> optionList) {
        Intrinsics.checkNotNullParameter(optionList, "<set-?>");
        this.optionList = optionList;
    }

    public final int getMyAnsButtonId() {
        return this.myAnsButtonId;
    }

    public final void setMyAnsButtonId(int myAnsButtonId) {
        this.myAnsButtonId = myAnsButtonId;
    }

    public final int getMyAnsNo() {
        return this.myAnsNo;
    }

    public final void setMyAnsNo(int myAnsNo) {
        this.myAnsNo = myAnsNo;
    }

    public final String getAnswer() {
        return this.answer;
    }

    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final boolean isBookmarked() {
        return this.isBookmarked;
    }

    public final void setBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public final boolean getShowAd() {
        return this.showAd;
    }

    public final void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public final int getViewType() {
        return this.viewType;
    }

    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Only this constructor sets defaults, and every other constructor calls it first. The
     * remaining int fields start at 0 and the strings at null.
     */
    public Question() {
        this.optionList = new ArrayList<>();
        this.showAd = true;
    }

    /**
     * Builds a placeholder row identified by viewType, using empty strings instead of null,
     * correctAnswerNo and myAnsNo set to 1, status 1 and no bookmark. quesId stays at 0 and showAd
     * at true from the no-arg constructor.
     */
    public Question(int viewType) {
        this();
        this.viewType = viewType;
        this.quesNo = 0;
        this.question = "";
        this.questionType = "";
        this.questionImageUrl = "";
        this.correctAnswerNo = 1;
        this.myAnsButtonId = 0;
        this.myAnsNo = 1;
        this.answer = "";
        this.status = 1;
        this.optionList = new ArrayList<>();
        this.isBookmarked = false;
    }

    /**
     * Sets the content fields together with a given quesId. quesNo, answer and the user-answer
     * fields keep their zero or null defaults.
     */
    public Question(int quesId, String question, String questionType, String questionImageUrl, int correctAnswerNo, ArrayList<Option> optionList, boolean isBookmarked) {
        this();
        Intrinsics.checkNotNullParameter(question, "question");
        Intrinsics.checkNotNullParameter(questionType, "questionType");
        Intrinsics.checkNotNullParameter(questionImageUrl, "questionImageUrl");
        Intrinsics.checkNotNullParameter(optionList, "optionList");
        this.quesId = quesId;
        this.question = question;
        this.questionType = questionType;
        this.questionImageUrl = questionImageUrl;
        this.correctAnswerNo = correctAnswerNo;
        this.optionList = optionList;
        this.isBookmarked = isBookmarked;
    }

    /**
     * Same as the previous constructor but leaves quesId at 0.
     */
    public Question(String question, String questionType, String questionImageUrl, int correctAnswerNo, ArrayList<Option> optionList, boolean isBookmarked) {
        this();
        Intrinsics.checkNotNullParameter(question, "question");
        Intrinsics.checkNotNullParameter(questionType, "questionType");
        Intrinsics.checkNotNullParameter(questionImageUrl, "questionImageUrl");
        Intrinsics.checkNotNullParameter(optionList, "optionList");
        this.question = question;
        this.questionType = questionType;
        this.questionImageUrl = questionImageUrl;
        this.correctAnswerNo = correctAnswerNo;
        this.optionList = optionList;
        this.isBookmarked = isBookmarked;
    }

    /**
     * Reads six ints, four strings, one byte, one int and then the option list, matching
     * writeToParcel step by step. For example, a parcel written from quesId 5 and quesNo 2 holds 5
     * in the first int slot and 2 in the second. Swapping two reads here would silently exchange
     * those values.
     */
    public Question(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.quesId = parcel.readInt();
        this.quesNo = parcel.readInt();
        this.correctAnswerNo = parcel.readInt();
        this.myAnsButtonId = parcel.readInt();
        this.myAnsNo = parcel.readInt();
        this.status = parcel.readInt();
        this.question = parcel.readString();
        this.questionType = parcel.readString();
        this.questionImageUrl = parcel.readString();
        this.answer = parcel.readString();
        // Any nonzero byte means bookmarked. writeToParcel only ever writes 1 or 0.
        this.isBookmarked = parcel.readByte() != 0;
        this.viewType = parcel.readInt();
        // Throws if the parcel yields no list, so optionList stays non-null.
        ArrayList<Option> options = parcel.createTypedArrayList(Option.CREATOR);
        Intrinsics.checkNotNull(options);
        this.optionList = options;
    }

    /**
     * Used when the answer text is known. questionType, correctAnswerNo and the option list stay
     * at their defaults, so questionType is null and the list is empty.
     */
    public Question(int quesId, int quesNo, String question, String questionImageUrl, String answer, boolean isBookmarked) {
        this();
        Intrinsics.checkNotNullParameter(question, "question");
        Intrinsics.checkNotNullParameter(questionImageUrl, "questionImageUrl");
        Intrinsics.checkNotNullParameter(answer, "answer");
        this.quesId = quesId;
        this.quesNo = quesNo;
        this.question = question;
        this.questionImageUrl = questionImageUrl;
        this.answer = answer;
        this.isBookmarked = isBookmarked;
    }

    /**
     * Same as the previous constructor but without question text, which stays null.
     */
    public Question(int quesId, int quesNo, String questionImageUrl, String answer, boolean isBookmarked) {
        this();
        Intrinsics.checkNotNullParameter(questionImageUrl, "questionImageUrl");
        Intrinsics.checkNotNullParameter(answer, "answer");
        this.quesId = quesId;
        this.quesNo = quesNo;
        this.questionImageUrl = questionImageUrl;
        this.answer = answer;
        this.isBookmarked = isBookmarked;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.quesId);
        parcel.writeInt(this.quesNo);
        parcel.writeInt(this.correctAnswerNo);
        parcel.writeInt(this.myAnsButtonId);
        parcel.writeInt(this.myAnsNo);
        parcel.writeInt(this.status);
        parcel.writeString(this.question);
        parcel.writeString(this.questionType);
        parcel.writeString(this.questionImageUrl);
        parcel.writeString(this.answer);
        // The boolean goes out as a single byte, 1 for true and 0 for false.
        parcel.writeByte(this.isBookmarked ? (byte) 1 : 0);
        parcel.writeInt(this.viewType);
        // Each Option is written by its own writeToParcel, so Option's field order is part of this
        // layout too.
        parcel.writeTypedList(this.optionList);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Besides creating instances, this creator exposes the two bookmark strings as instance
     * getters on the single CREATOR object.
     */
    public static final class CREATOR implements Parcelable.Creator<Question> {
        private CREATOR() {
        }

        public final String getIS_BOOKMARKED_TRUE() {
            return Question.IS_BOOKMARKED_TRUE;
        }

        public final String getIS_BOOKMARKED_FALSE() {
            return Question.IS_BOOKMARKED_FALSE;
        }

        public Question createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Question(parcel);
        }

        public Question[] newArray(int size) {
            return new Question[size];
        }
    }
}
