/*
 * Builds one question page of a job from a serialized LiveJobQuestionModel. createFragment picks a
 * subclass by the model's types value and packs the model, position, total and finished flag into
 * arguments. readArguments unpacks them under the same keys, then calls showTitle, then showAnswer
 * if the job is finished, then initJobData, in that order. Both display methods read widgets
 * through getView(); showAnswer requires the view to exist, while showTitle skips quietly when it
 * or the title widget is missing.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.base

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobQuestionModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.job.ChoiceQuestionFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.job.CompletionFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.job.JudgmentQuestionsFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.job.MultipleChoiceQuestionFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.job.QuestionAndAnswerFragment
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

/**
 * Base for one question page; subclasses render the question body in initJobData after question,
 * position and finished state are read from arguments.
 */
abstract class BaseJodFragment : BaseFragment() {
	/**
	 * Set only in readArguments; reading it before then throws because it is lateinit.
	 */
	lateinit var question : LiveJobQuestionModel
	/**
	 * Passed with totalCount to the page indicator that showTitle builds.
	 */
	var currentNo = 0
	var totalCount = 0
	var isFinished : Boolean = false

	open fun initJobData() {
	}

	fun showAnswer(){
		// The non-null assertion means this throws if called while the fragment has no view.
		val layoutAnswer = getView()!!.findViewById<LinearLayout>(R.id.layout_answer)
		layoutAnswer.setVisibility(View.VISIBLE)
		val ctx = getContext()
		if (ctx != null) {
			val tvJodMark = getView()!!.findViewById<TextView>(R.id.tv_jod_mark)
			tvJodMark.text = getString(R.string.jod_mark, question.point.toString())
			var answer = question.correctOption
			// An empty answer is left as is; otherwise it goes through newlineToBr and
			// Html.fromHtml, and toString keeps the parsed text without HTML tags.
			if (!TextUtils.isEmpty(answer)) answer = Html.fromHtml(CommonUtils.newlineToBr(answer)).toString()
			val tvJodAnswer = getView()!!.findViewById<TextView>(R.id.tv_jod_answer)
			tvJodAnswer.text = getString(R.string.jod_answer, answer)
			val tvJodAnswerAnalysis = getView()!!.findViewById<TextView>(R.id.tv_jod_answer_analysis)
			val text = getString(R.string.jod_answer_analysis)
			tvJodAnswerAnalysis.text = CommonUtils.createSizedSpannable(text, question.explanation, ctx)
		}
	}

	fun showTitle(){
		val ctx = getContext()
		if (ctx != null) {
			val tvWorkTitle = getView()?.findViewById<TextView>(R.id.tv_work_title)
			if (tvWorkTitle != null) {
				tvWorkTitle.text = CommonUtils.createPageIndicator(ctx, question.questionTitle,
						currentNo, totalCount, question.typeStr)
			}
		}
	}

	/**
	 * Returns null here; subclasses may override to supply footer text.
	 */
	open fun getFooterText() : String? {
		return null
	}

	override fun onSetup() {
	}

	override fun readArguments() {
		var args : Bundle? = getArguments()
		// With no arguments or no context, question stays uninitialized and later showAnswer or
		// showTitle calls would throw.
		if (args != null && getContext() != null) {
			question = args.getSerializable("my_work_details_item") as LiveJobQuestionModel
			currentNo = args.getInt("current_topic_no")
			totalCount = args.getInt("total_topic_count")
			isFinished = args.getBoolean("job_finished_state")

			showTitle()
			// The answer block is shown only for a finished job, before initJobData runs.
			if (isFinished) showAnswer()
			initJobData()
		}
	}

	companion object {
		fun createFragment(model : LiveJobQuestionModel, currentNo : Int, totalCount : Int, isFinished : Boolean = false): BaseJodFragment {
			var fragment : BaseJodFragment
			// Types 1 to 4 map to the four specific pages; any other value, such as 0 or 5, falls
			// back to the question-and-answer page.
			fragment = when(model.types) {
				1 -> ChoiceQuestionFragment()
				2 -> MultipleChoiceQuestionFragment()
				3 -> JudgmentQuestionsFragment()
				4 -> CompletionFragment()
				else -> QuestionAndAnswerFragment()
			}

			// These keys must match the ones readArguments reads back, or the page is never
			// filled.
			var args = Bundle()
			args.putSerializable("my_work_details_item", model)
			args.putInt("current_topic_no", currentNo)
			args.putInt("total_topic_count", totalCount)
			args.putBoolean("job_finished_state", isFinished)

			fragment.setArguments(args)

			return fragment
		}
	}
}
