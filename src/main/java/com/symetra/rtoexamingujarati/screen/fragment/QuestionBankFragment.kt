/*
 * Shows one tab's questions with their correct answers as a scrolling list, loaded from the
 * database off the main thread. The tab index and the bookmark filter live in the fragment
 * arguments. Both the first view and each filter change start a fresh load, and each new load
 * first cancels the one before it. When a load finishes, its result replaces the list's adapter.
 */
package com.symetra.rtoexamingujarati.screen.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.symetra.rtoexamingujarati.R
import com.symetra.rtoexamingujarati.database.DatabaseHelper
import com.symetra.rtoexamingujarati.model.Question
import com.symetra.rtoexamingujarati.screen.activity.PracticeActivity
import com.symetra.rtoexamingujarati.screen.activity.QuestionBankActivity

/**
 * One tab of the question bank: the questions (tab questionsTabIndex) or the traffic signs (the other tab), each with
 * its correct answer; only the bookmarked ones while the bookmark filter is on. Both values live in the arguments.
 */
class QuestionBankFragment : Fragment() {

    companion object {
        /**
         * The values go in the arguments rather than fields, so the framework restores them when
         * it recreates the fragment.
         */
        fun newInstance(tabIndex: Int, bookmarkFilterOn: Boolean): QuestionBankFragment {
            val fragment = QuestionBankFragment()
            fragment.arguments = Bundle().apply {
                putInt("tabIndex", tabIndex)
                putBoolean("bookmarkFilterOn", bookmarkFilterOn)
            }
            return fragment
        }
    }

    /**
     * Stays null until onViewCreated, so setBookmarkFilterOn can tell whether a list exists to
     * reload.
     */
    private var rvQuestions: RecyclerView? = null
    /**
     * Holds the latest load so that a new load, or the host, can cancel it.
     */
    private var prepareTask: PrepareQuestionsTask? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_question_bank, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvQuestions = view.findViewById(R.id.rvQuestions)
        rvQuestions?.layoutManager = LinearLayoutManager(requireContext())
        // The layout manager is set first; the adapter arrives later, from onPostExecute.
        prepareQuestionsAsync()
    }

    fun setBookmarkFilterOn(bookmarkFilterOn: Boolean) {
        // Before the view exists, only the argument changes, and onViewCreated reads it when it
        // starts the first load.
        requireArguments().putBoolean("bookmarkFilterOn", bookmarkFilterOn)
        if (rvQuestions != null) {
            prepareQuestionsAsync()
        }
    }

    fun cancelPrepareQuestionsAsync() {
        // A cancelled AsyncTask never runs onPostExecute, so a stale result cannot replace a newer
        // list.
        prepareTask?.cancel(true)
    }

    private fun prepareQuestionsAsync() {
        // Cancelling first keeps two loads from racing to set the adapter.
        cancelPrepareQuestionsAsync()
        prepareTask = PrepareQuestionsTask()
        prepareTask?.execute()
    }

    private inner class PrepareQuestionsTask : AsyncTask<Void, Void, List<Question>>() {
        /**
         * These fields are read when the task is built on the main thread, so later argument
         * changes need a new task; requireContext throws if the fragment is detached.
         */
        private val databaseHelper = DatabaseHelper(requireContext())
        /**
         * Any tab index other than questionsTabIndex selects traffic signs.
         */
        private val filter = if (requireArguments().getInt("tabIndex") == QuestionBankActivity.questionsTabIndex)
            PracticeActivity.QuestionFilter.Question else PracticeActivity.QuestionFilter.TrafficSign
        private val bookmarkedOnly = requireArguments().getBoolean("bookmarkFilterOn")

        override fun doInBackground(vararg params: Void): List<Question> =
            databaseHelper.getQuestions(0, filter).filter { !bookmarkedOnly || it.isBookmarked }

        override fun onPostExecute(questions: List<Question>) {
            rvQuestions?.adapter = QuestionAdapter(questions)
        }
    }

    private class QuestionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvQuestion: TextView = view.findViewById(R.id.tvQuestion)
        val ivQueSign: ImageView = view.findViewById(R.id.ivQueSign)
        val tvAnswer: TextView = view.findViewById(R.id.tvAnswer)
    }

    private inner class QuestionAdapter(val questions: List<Question>) : RecyclerView.Adapter<QuestionHolder>() {
        override fun getItemCount(): Int = questions.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHolder =
            QuestionHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_question_bank_item, parent, false))

        override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
            val question = questions[position]
            holder.tvQuestion.text = "${question.quesNo}. ${question.question}"
            // A holder may be recycled from a row that had an image, so visibility is set on both
            // branches; an image name that has no drawable resolves to 0.
            if (question.questionImageUrl.isEmpty()) {
                holder.ivQueSign.visibility = View.GONE
            } else {
                holder.ivQueSign.visibility = View.VISIBLE
                holder.ivQueSign.setImageResource(resources.getIdentifier(question.questionImageUrl, "drawable", requireContext().packageName))
            }
            holder.tvAnswer.text = question.answer
        }
    }
}
