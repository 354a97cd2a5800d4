/*
 * Carries one quiz question: ids and numbers, question text, type, image URL, answer text, a list
 * of Option objects, a bookmark flag and a view type. It passes between Android components as a
 * Parcel. writeToParcel and the Parcel constructor must list fields in the same order, ending with
 * the typed option list that Option.CREATOR rebuilds. Each constructor fills a different subset of
 * fields and all of them start from the no-arg one, so showAd starts true and optionList starts as
 * an empty list unless replaced.
 */
package com.selvitec.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

public final class Question implements Parcelable {
   private int quesId;
   private int quesNo;
   private int correctAnswerNo;
   private int myAnsButtonId;
   private int myAnsNo;
   private int status;
   private String question;
   private String questionType;
   private String questionImageUrl;
   private String answer;
   private ArrayList<Option> optionList;
   private boolean isBookmarked;
   private int viewType;
   /**
    * String forms of the bookmark flag, exposed through CREATOR's getters; the parcel stores the
    * flag as a byte, not as these strings.
    */
   private static final String IS_BOOKMARKED_TRUE = "TRUE";
   private static final String IS_BOOKMARKED_FALSE = "FALSE";
   /**
    * Android finds the Parcel factory through this public static CREATOR field; the null marker
    * only routes to the private constructor.
    */
   public static final Question.CREATOR CREATOR = new Question.CREATOR((DefaultConstructorMarker)null);
   /**
    * Not written to the parcel, so a Question rebuilt from a Parcel always has showAd true from
    * the no-arg constructor.
    */
   private boolean showAd;

   public final boolean getShowAd() {
      return this.showAd;
   }

   public final void setShowAd(boolean showAd) {
      this.showAd = showAd;
   }

   public final int getQuesId() {
      return this.quesId;
   }

   public final int getQuesNo() {
      return this.quesNo;
   }

   public final int getCorrectAnswerNo() {
      return this.correctAnswerNo;
   }

   public final int getMyAnsButtonId() {
      return this.myAnsButtonId;
   }

   public final int getMyAnsNo() {
      return this.myAnsNo;
   }

   public final int getStatus() {
      return this.status;
   }

   public final String getQuestion() {
      return this.question;
   }

   public final String getQuestionType() {
      return this.questionType;
   }

   public final String getQuestionImageUrl() {
      return this.questionImageUrl;
   }

   public final String getAnswer() {
      return this.answer;
   }

   public final ArrayList<Option> getOptionList() {
      return this.optionList;
   }

   public final boolean isBookmarked() {
      return this.isBookmarked;
   }

   public final void setBookmarked(boolean isBookmarked) {
      this.isBookmarked = isBookmarked;
   }

   public final int getViewType() {
      return this.viewType;
   }

   public final void setViewType(int viewType) {
      this.viewType = viewType;
   }

   public final void setQuesId(int quesId) {
      this.quesId = quesId;
   }

   public final void setQuesNo(int quesNo) {
      this.quesNo = quesNo;
   }

   public final void setCorrectAnswerNo(int correctAnswerNo) {
      this.correctAnswerNo = correctAnswerNo;
   }

   public final void setMyAnsButtonId(int myAnsButtonId) {
      this.myAnsButtonId = myAnsButtonId;
   }

   public final void setMyAnsNo(int myAnsNo) {
      this.myAnsNo = myAnsNo;
   }

   public final void setStatus(int status) {
      this.status = status;
   }

   public final void setQuestion(String question) {
      this.question = question;
   }

   public final void setQuestionType(String questionType) {
      this.questionType = questionType;
   }

   public final void setQuestionImageUrl(String questionImageUrl) {
      this.questionImageUrl = questionImageUrl;
   }

   public final void setAnswer(String answer) {
      this.answer = answer;
   }

   public final void setOptionList(ArrayList<Option> optionList) {
      // Rejects null, so optionList stays non-null when set through here; the caller's list is
      // stored by reference, not copied.
      Intrinsics.checkParameterIsNotNull(optionList, "<set-?>");
      this.optionList = optionList;
   }

   /**
    * Every other constructor delegates here first, so these defaults hold unless a later
    * assignment replaces them.
    */
   public Question() {
      this.showAd = true;
      this.optionList = new ArrayList<>();
   }

   public void writeToParcel( Parcel parcel, int flags) {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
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
      // The boolean is encoded as one byte, 1 or 0; the reader treats any non-zero byte as true.
      parcel.writeByte((byte)(this.isBookmarked ? 1 : 0));
      parcel.writeInt(this.viewType);
      // Must stay last to match the reader, which rebuilds the list with Option.CREATOR.
      parcel.writeTypedList(this.optionList);
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
    * every later value, for example quesNo would receive the quesId int.
    */
   public Question( Parcel parcel) {
      this();
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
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
      this.isBookmarked = parcel.readByte() != 0;
      this.viewType = parcel.readInt();
      ArrayList<Option> list = parcel.createTypedArrayList(Option.CREATOR);
      // checkNotNull throws if the parcel yields no list, keeping optionList non-null.
      Intrinsics.checkNotNull(list);

      this.optionList = list;
   }

   /**
    * Stores the given optionList by reference; answer stays null, and quesNo, myAnsButtonId,
    * myAnsNo and status keep their zero defaults.
    */
   public Question(int quesId, String question, String questionType, String questionImageUrl, int correctAnswerNo, ArrayList<Option> optionList, boolean isBookmarked) {
      this();
      Intrinsics.checkParameterIsNotNull(question, "question");
      Intrinsics.checkParameterIsNotNull(questionType, "questionType");
      Intrinsics.checkParameterIsNotNull(optionList, "optionList");
      this.quesId = quesId;
      this.question = question;
      this.questionType = questionType;
      this.questionImageUrl = questionImageUrl;
      this.correctAnswerNo = correctAnswerNo;
      this.optionList = optionList;
      this.isBookmarked = isBookmarked;
   }

   /**
    * Same as the previous constructor without a quesId argument, so quesId stays 0.
    */
   public Question(String question, String questionType, String questionImageUrl, int correctAnswerNo, ArrayList<Option> optionList, boolean isBookmarked) {
      this();
      Intrinsics.checkParameterIsNotNull(question, "question");
      Intrinsics.checkParameterIsNotNull(questionType, "questionType");
      Intrinsics.checkParameterIsNotNull(optionList, "optionList");
      this.question = question;
      this.questionType = questionType;
      this.questionImageUrl = questionImageUrl;
      this.correctAnswerNo = correctAnswerNo;
      this.optionList = optionList;
      this.isBookmarked = isBookmarked;
   }

   /**
    * Only ids, image URL, answer and bookmark flag are set; question and questionType stay null,
    * and no argument is null-checked.
    */
   public Question(int quesId, int quesNo, String questionImageUrl, String answer, boolean isBookmarked) {
      this();
      this.quesId = quesId;
      this.quesNo = quesNo;
      this.questionImageUrl = questionImageUrl;
      this.answer = answer;
      this.isBookmarked = isBookmarked;
   }

   /**
    * Like the previous constructor but also sets the question text, which must be non-null or the
    * runtime check throws.
    */
   public Question(int quesId, int quesNo, String question, String questionImageUrl, String answer, boolean isBookmarked) {
      this();
      Intrinsics.checkParameterIsNotNull(question, "question");
      this.quesId = quesId;
      this.quesNo = quesNo;
      this.question = question;
      this.questionImageUrl = questionImageUrl;
      this.answer = answer;
      this.isBookmarked = isBookmarked;
   }

   /**
    * Builds a placeholder for the given viewType with empty strings and fixed numbers:
    * correctAnswerNo, myAnsNo and status are 1, quesNo and myAnsButtonId are 0; quesId is not
    * assigned and stays 0.
    */
   public Question(int viewType) {
      this();
      this.viewType = viewType;
      this.quesNo = 0;
      this.correctAnswerNo = 1;
      this.myAnsButtonId = 0;
      this.myAnsNo = 1;
      this.status = 1;
      this.question = "";
      this.questionType = "";
      this.questionImageUrl = "";
      this.answer = "";
      this.optionList = new ArrayList<>();
      this.isBookmarked = false;
   }

   public static final class CREATOR implements Creator<Question> {
      /**
       * Exposes the bookmark string constants through the CREATOR companion; the parcel code does
       * not use them.
       */
      public final String getIS_BOOKMARKED_TRUE() {
         return Question.IS_BOOKMARKED_TRUE;
      }

      public final String getIS_BOOKMARKED_FALSE() {
         return Question.IS_BOOKMARKED_FALSE;
      }

      public Question createFromParcel(Parcel parcel) {
         Intrinsics.checkParameterIsNotNull(parcel, "parcel");
         return new Question(parcel);
      }

      public Question[] newArray(int size) {
         return new Question[size];
      }

      private CREATOR() {
      }

      public CREATOR(DefaultConstructorMarker marker) {
         this();
      }
   }
}
