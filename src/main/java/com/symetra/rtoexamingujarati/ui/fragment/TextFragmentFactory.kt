/*
 * Shows one practice question, with its optional sign image and up to four options, and records
 * the user's first tap as the answer. The page keeps only its position. The Question object is
 * taken from the host PracticeActivity's list, so an answer or bookmark set here stays in that
 * shared object. The host must implement AnswerListener: it is told each answer's result and asked
 * to flip bookmarks.
 */
package com.symetra.rtoexamingujarati.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.model.Question
import com.symetra.rtoexamingujarati.screen.activity.PracticeActivity

/**
 * A practice page: the question of PracticeActivity.filteredQuestions at its position, its sign and its options. A tap
 * on an option shows right and wrong once; the answer is kept in the question's myAnsNo.
 */
class TextFragmentFactory : Fragment() {

    interface AnswerListener {
        fun setQuestionBookmarked(position: Int, isBookmarked: Boolean)
        fun onAnswerResult(isRight: Boolean)
    }

    companion object {
        /**
         * The list entry at this index is read when the view is created, so filteredQuestions must
         * still hold it then.
         */
        fun newInstance(position: Int): Fragment {
            val fragment = TextFragmentFactory()
            fragment.arguments = Bundle().apply { putInt("position", position) }
            return fragment
        }
    }

    private lateinit var listener: AnswerListener
    /**
     * Option index i stands for answer number i + 1 in myAnsNo and correctAnswerNo.
     */
    private val optionIds = intArrayOf(R.id.tvOption1, R.id.tvOption2, R.id.tvOption3, R.id.tvOption4)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement AnswerListener makes this cast throw ClassCastException.
        listener = context as AnswerListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_practice_question, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val position = requireArguments().getInt("position")
        val question = (requireActivity() as PracticeActivity).filteredQuestions[position]
        view.findViewById<TextView>(R.id.tvQuestion).text = question.question

        val ivQueSign = view.findViewById<ImageView>(R.id.ivQueSign)
        val type = question.questionType
        // Matching is by prefix, so for example a type starting with "Sign" also shows the image.
        if (type.startsWith("Sign") || type.startsWith("S_Description") || type.startsWith("NS_Reference") || type.startsWith("NS_Ref_Read")) {
            ivQueSign.visibility = View.VISIBLE
            ivQueSign.setImageResource(drawableId(question.questionImageUrl))
        } else {
            ivQueSign.visibility = View.GONE
        }

        for (i in optionIds.indices) {
            val tvOption = view.findViewById<TextView>(optionIds[i])
            // Views past the end of optionList are hidden; with three options, tvOption4 is gone.
            if (i >= question.optionList.size) {
                tvOption.visibility = View.GONE
                continue
            }
            val option = question.optionList[i]
            // A sign option shows its picture above the view and gets no text.
            if (option.optionType.equals("Sign", ignoreCase = true)) {
                tvOption.setCompoundDrawablesWithIntrinsicBounds(0, drawableId(option.optionImageUrl), 0, 0)
            } else {
                tvOption.text = option.option
            }
            tvOption.setOnClickListener {
                // A myAnsNo of 0 means unanswered, so only the first tap counts and the listener
                // hears at most once per question.
                if (question.myAnsNo == 0) {
                    question.myAnsNo = i + 1
                    showAnswer(view, question)
                    listener.onAnswerResult(question.myAnsNo == question.correctAnswerNo)
                }
            }
        }
        // Restores the colours when the page of an already answered question is rebuilt.
        showAnswer(view, question)

        val ivBookmark = view.findViewById<ImageView>(R.id.ivBookmark)
        showBookmark(ivBookmark, question)
        ivBookmark.setOnClickListener {
            listener.setQuestionBookmarked(position, !question.isBookmarked)
            // The icon reads question.isBookmarked after the call, so it changes only if the
            // listener updated this same question.
            showBookmark(ivBookmark, question)
        }
    }

    // The right option turns green and a wrong choice red, once the question is answered.
    private fun showAnswer(view: View, question: Question) {
        if (question.myAnsNo == 0) return
        // Red is set before green, so a right pick ends up green; with myAnsNo 2 and
        // correctAnswerNo 2, option 2 shows green.
        view.findViewById<View>(optionIds[question.myAnsNo - 1]).setBackgroundResource(R.color.appColorRed)
        view.findViewById<View>(optionIds[question.correctAnswerNo - 1]).setBackgroundResource(R.color.appColorGreen)
    }

    private fun showBookmark(ivBookmark: ImageView, question: Question) {
        ivBookmark.setImageResource(if (question.isBookmarked) R.drawable.ic_bookmark_highlighted else R.drawable.ic_bookmark_default)
    }

    /**
     * Finds the drawable by resource name; a name without a drawable gives 0.
     */
    private fun drawableId(name: String): Int = resources.getIdentifier(name, "drawable", requireContext().packageName)
}
