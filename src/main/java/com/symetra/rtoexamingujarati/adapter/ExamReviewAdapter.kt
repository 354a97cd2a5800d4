/*
 * Binds each reviewed exam question to a row of item_review_question: its number out of the exam's
 * total, its text and optional sign image, the answer given or a time-over note, and the right
 * answer. Images are looked up by drawable name in the app's resources each time a row is bound.
 * The adapter only reads questionList and never redraws a row on its own. A bookmark tap passes
 * the row's position and the flipped flag to the listener, and the icon changes only when the
 * question's isBookmarked has been updated and the row is bound again.
 */
package com.symetra.rtoexamingujarati.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.model.Question

/**
 * The score card's rows: each answered question with the answer given (or time over), the right
 * answer and a bookmark toggle that the listener stores.
 */
class ExamReviewAdapter(private val context: Context, private val totalQuestions: Int,
                        private val questionList: ArrayList<Question>, private val listener: OnBookmarkListener) :
        RecyclerView.Adapter<ExamReviewAdapter.ViewHolder>() {

    /**
     * pos is the adapter position at tap time; isBookmarked is the new state, the inverse of the
     * question's flag at that moment.
     */
    interface OnBookmarkListener {
        fun onBookmarkChanged(pos: Int, isBookmarked: Boolean)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvQuestionNo: TextView = view.findViewById(R.id.tvQuestionNo)
        val ivBookmark: ImageView = view.findViewById(R.id.ivBookmark)
        val tvQuestion: TextView = view.findViewById(R.id.tvQuestion)
        val ivQueSign: ImageView = view.findViewById(R.id.ivQueSign)
        val tvMyAnswer: TextView = view.findViewById(R.id.tvMyAnswer)
        val ivMyAnswer: ImageView = view.findViewById(R.id.ivMyAnswer)
        val tvCorrectAnswer: TextView = view.findViewById(R.id.tvCorrectAnswer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_review_question, parent, false))

    override fun getItemCount(): Int = questionList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val question = questionList[position]
        // Rows are numbered from 1: position 0 of a 20-question exam reads as question 1 of 20
        // through the question_no_ format.
        holder.tvQuestionNo.text = context.getString(R.string.question_no_, position + 1, totalQuestions)
        holder.tvQuestion.text = question.question
        // An empty image name hides the sign view.
        holder.ivQueSign.visibility = if (question.questionImageUrl.isEmpty()) View.GONE else View.VISIBLE
        holder.ivQueSign.setImageResource(drawableId(question.questionImageUrl))

        // Status 1 right, 2 wrong, 3 timed out (no answer).
        val myOption = if (question.status == 3) null else question.optionList[question.myAnsNo - 1]
        // myAnsNo counts from 1, so answer 2 reads optionList[1]; a timed-out question has no
        // option and shows the time_over text instead.
        holder.tvMyAnswer.text = if (myOption == null) context.getString(R.string.time_over) else context.getString(R.string.your_answer_, myOption.option)
        // Only a right answer (status 1) is green; wrong and timed-out answers both show red.
        holder.tvMyAnswer.setTextColor(ContextCompat.getColor(context, if (question.status == 1) R.color.bubble_green_color else R.color.appColorRed))
        // The chosen option's image appears only for sign options, matched on optionType without
        // regard to case; a time-over row hides it.
        holder.ivMyAnswer.visibility = if (myOption != null && myOption.optionType.equals("Sign", ignoreCase = true)) View.VISIBLE else View.GONE
        holder.ivMyAnswer.setImageResource(drawableId(myOption?.optionImageUrl ?: ""))
        holder.tvCorrectAnswer.text = context.getString(R.string.correct_answer_, question.answer)

        holder.ivBookmark.setImageResource(if (question.isBookmarked) R.drawable.ic_bookmark_highlighted else R.drawable.ic_bookmark_default)
        // adapterPosition is read at click time, so the reported index follows the row even after
        // other rows move.
        holder.ivBookmark.setOnClickListener { listener.onBookmarkChanged(holder.adapterPosition, !question.isBookmarked) }
    }

    /**
     * Resolves a drawable from its resource name in the app's package; a name with no matching
     * drawable yields 0.
     */
    private fun drawableId(name: String): Int = context.resources.getIdentifier(name, "drawable", context.packageName)
}
