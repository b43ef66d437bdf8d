/*
 * Shows a creative in bottom sheets: show() opens the initial question, or the first one, records
 * the creative id and reports a display. Every answer goes through answer(), which reports
 * engagement once, hands the response to an IO coroutine and then follows the choice's NextAction:
 * it ends, opens the thank-you sheet, or redraws the same sheet with the next question. In that
 * coroutine a mutex orders session starts and posts, so a later answer waits until the earlier one
 * has started the session. currentQuestion, currentRoot and selectedOption hold the question on
 * screen; selectOption and the submit buttons read them. finish() runs onFinished at most once, on
 * sheet dismissal or notifyDismissed.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import app.feedback.event.CustomerDefinedTarget
import app.feedback.event.NativeAppFeedbackTarget
import app.feedback.event.ReportingEvent
import app.feedback.event.ReportingOperation
import app.hash.EventReporter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.pririmex.expsdk.R
import feedback.theme.EmbeddedAppFeedbackTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Locale

/**
 * Shows the questions of an embedded feedback creative in a bottom sheet, one step at a time, sends the
 * answers to a survey session and reports what is shown, engaged with and dismissed.
 */
class LegacyVocView(
    @JvmField val activity: Activity,
    @JvmField val creative: EmbeddedFeedbackCreativeOptions,
    @JvmField val customerDefinedId: String,
    @JvmField val nativeAppFeedbackId: String,
    private val creativeId: String,
    private val surveyId: String,
    private var sessionId: String?,
    private val embeddedData: Map<String, String>,
    private val closeOnClick: Boolean,
    private val showLoadingSpinner: Boolean,
    private val onFinished: () -> Unit,
) {
    @JvmField val context: Context = activity
    /**
     * The first sheet, set by show() once openSheet returns; it is still null while that first
     * sheet is being built.
     */
    @JvmField var sheetDialog: BottomSheetDialog? = null
    /**
     * The sheet that openSheet made most recently, e.g. the thank-you sheet once it is open.
     */
    @JvmField var bottomSheetDialog: BottomSheetDialog? = null
    @JvmField val embeddedTheme = EmbeddedAppFeedbackTheme()
    @JvmField val colorResolver = ColorResolver(activity)
    @JvmField val creativeOptionsChecker = CreativeOptionsChecker()
    /**
     * Set by showMultipleChoice in choice order; showQuestion does not reset them, so they keep
     * the last multiple-choice question's buttons.
     */
    @JvmField var optionIds: List<Int> = emptyList()
    @JvmField var radioButtons: List<RadioButton> = emptyList()
    val creativeOptions: EmbeddedFeedbackCreativeOptions get() = creative

    private var currentQuestion: EmbeddedFeedbackCreativeQuestion? = null
    private var currentRoot: View? = null
    /**
     * Index of the picked multiple-choice option; -1, restored by each showQuestion, means nothing
     * is picked, and submit then does nothing.
     */
    private var selectedOption = -1
    /**
     * Set by the first answer so that ENGAGE is reported only once per view.
     */
    private var engaged = false
    /**
     * Guards onFinished so that it runs at most once, however many dismissals arrive.
     */
    private var finished = false
    /**
     * A SupervisorJob keeps one failed answer coroutine from cancelling the others in this scope.
     */
    private val sessionScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Held across the session start and the post, so two quick answers cannot both see a null
     * sessionId and both start a session.
     */
    private val sessionMutex = Mutex()

    /** Whether the creative's own colours give way to the theme set through the SDK. */
    class CreativeOptionsChecker {
        // True means color() ignores every colour of the creative and uses the SDK theme.
        fun isEnabled(options: EmbeddedFeedbackCreativeOptions): Boolean = options.themeOverriddenThroughSdk
    }

    fun show() {
        // Questions.first() throws when the creative has no questions at all.
        val initial = creative.Questions.firstOrNull { it.QID == INITIAL_QUESTION } ?: creative.Questions.first()
        sheetDialog = openSheet(initial)
        PreferencesStore.instance?.markKey(creativeId)
        report(ReportingOperation.DISPLAY)
    }

    /** Closes the question sheet. */
    fun close() {
        // Only a showing sheet is dismissed; the dismiss listener set in openSheet then decides
        // whether to finish.
        sheetDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /** Shows the creative's display-text question (the thank-you message) in a sheet of its own. */
    fun showDisplayTextQuestion() {
        // Only the first display-text question is shown, in a new sheet; with none, nothing opens.
        creative.Questions.firstOrNull { it.Format == FORMAT_DISPLAY_TEXT }?.let { openSheet(it) }
    }

    /** The user dismissed the feedback. */
    fun notifyDismissed() {
        finish()
    }

    /** Answers the question on screen with its option [index]. */
    fun answer(question: EmbeddedFeedbackCreativeQuestion, index: Int, text: String?) {
        // An index past the choices, e.g. 5 with five choices, returns before anything is reported
        // or sent.
        val choice = question.Choices.getOrNull(index) ?: return
        if (!engaged) {
            engaged = true
            report(ReportingOperation.ENGAGE)
        }
        // The text is present only for open text, or for the last, "other", option of a multiple
        // choice.
        val response = JsonObject().apply {
            addProperty("questionId", question.SurveyQuestionId)
            addProperty("choiceId", choice.CId)
            if (text != null) addProperty("text", text)
        }
        // Queued before navigating, so the next question appears without waiting for the network.
        sendAnswer(response, choice.PostResponse)
        // END closes; the thank-you id closes and opens the display-text sheet; any other value is
        // looked up as a QID, and an unknown id, or no current root, closes the sheet.
        when (choice.NextAction) {
            END -> close()
            THANK_YOU_MESSAGE -> {
                close()
                showDisplayTextQuestion()
            }
            else -> creative.Questions.firstOrNull { it.QID == choice.NextAction }?.let { next ->
                currentRoot?.let { showQuestion(it, next) }
            } ?: close()
        }
    }

    // Starts the session on the first answer; sends each answer whose choice says so.
    private fun sendAnswer(response: JsonObject, postResponse: Boolean) {
        // Looked up before launching, so the spinner hidden later belongs to the question that was
        // answered.
        val spinner = currentRoot?.findViewById<View>(R.id.embedded_feedback_spinner)
        if (showLoadingSpinner) spinner?.visibility = View.VISIBLE
        sessionScope.launch {
            sessionMutex.withLock {
                // Without a service holder nothing is sent, but the spinner is still hidden after
                // the lock is released.
                val holder = ServiceHolder.instance ?: return@withLock
                // The session starts on the first answer. If sessionId is still null after the
                // start call, this answer is not posted and the next answer tries to start the
                // session again.
                if (sessionId == null) {
                    val startBody = JsonObject().apply {
                        addProperty("interceptId", customerDefinedId)
                        addProperty("actionId", nativeAppFeedbackId)
                        // Each embedded data entry becomes a string property of the start body.
                        add("embeddedData", JsonObject().apply { embeddedData.forEach { (k, v) -> addProperty(k, v) } })
                    }
                    holder.startSurveySession(surveyId, null, startBody) { result ->
                        sessionId = (result.body as? HeadlessStartResponse)?.sessionId
                    }
                }
                val session = sessionId
                // Posted only when the choice asks for it and a session id exists; the id is added
                // to the response first.
                if (postResponse && session != null) {
                    response.addProperty("sessionId", session)
                    holder.updateSurveySession(surveyId, response, customerDefinedId, nativeAppFeedbackId)
                }
            }
            // Runs after the lock is released, whether or not anything was sent.
            if (showLoadingSpinner) activity.runOnUiThread { spinner?.visibility = View.GONE }
        }
    }

    private fun openSheet(question: EmbeddedFeedbackCreativeQuestion): BottomSheetDialog {
        // Each call builds a new dialog and makes it the latest sheet.
        val dialog = BottomSheetDialog(activity, R.style.Theme_MaterialComponents_Light_BottomSheetDialog)
        bottomSheetDialog = dialog
        val root = LayoutInflater.from(activity).inflate(R.layout.pririmex_embedded_feedback, null)
        // The background and close button take only theme colours; the creative has no say here.
        root.setBackgroundColor(colorResolver.getColor(embeddedTheme.dialogBackgroundColor))
        root.requireViewById<ImageButton>(R.id.embedded_feedback_close).apply {
            setColorFilter(colorResolver.getColor(embeddedTheme.closeButtonColor))
            setBackgroundColor(colorResolver.getColor(embeddedTheme.closeButtonBackgroundColor))
        }
        dialog.setContentView(root)
        // finish runs only when the latest sheet is not showing. When the question sheet's
        // dismissal is handled after the thank-you sheet has opened, finish waits for the
        // thank-you sheet's own dismissal.
        dialog.setOnDismissListener { if (bottomSheetDialog?.isShowing != true) finish() }
        // Filled before show(), so the sheet opens with its content in place.
        showQuestion(root, question)
        dialog.show()
        return dialog
    }

    private fun showQuestion(root: View, question: EmbeddedFeedbackCreativeQuestion) {
        // Shared with answer(), selectOption and sendAnswer, which act on the question drawn last.
        currentRoot = root
        currentQuestion = question
        selectedOption = -1
        val appearance = question.Appearance
        // The initial question's close button dismisses sheetDialog. On the first display that is
        // still null, so it dismisses the sheet being built; display-text sheets dismiss the
        // latest sheet, and other questions use FeedbackCloseListener.
        root.requireViewById<ImageButton>(R.id.embedded_feedback_close).setOnClickListener(
            when (question.QID) {
                INITIAL_QUESTION -> SheetDismissClickListener(this, sheetDialog ?: bottomSheetDialog, closeOnClick)
                else -> if (question.Format == FORMAT_DISPLAY_TEXT) {
                    SheetDismissClickListener(this, bottomSheetDialog, closeOnClick)
                } else {
                    FeedbackCloseListener(this)
                }
            }
        )
        root.requireViewById<TextView>(R.id.embedded_feedback_question).apply {
            // The translation key comes from the QID; a QID not in the table passes a null key.
            text = translate(question.QuestionText, QUESTION_TEXT_KEYS[question.QID])
            setTextColor(color(appearance?.QuestionTextColor, embeddedTheme.initialQuestionTheme.color))
            // The text size always comes from the theme font, whatever the creative says.
            textSize = embeddedTheme.initialQuestionTheme.initialQuestionFont.size.toFloat()
        }
        val content = root.requireViewById<LinearLayout>(R.id.embedded_feedback_content)
        content.removeAllViews()
        // Display-text and unknown formats add no content; only the question text shows.
        when (question.Format) {
            FORMAT_YES_NO -> showTwoChoices(content, question)
            FORMAT_POINTS -> showPoints(content, question)
            FORMAT_OPEN_TEXT -> showOpenText(content, question)
            FORMAT_MULTIPLE_CHOICE -> showMultipleChoice(content, question)
        }
    }

    private fun showTwoChoices(content: ViewGroup, question: EmbeddedFeedbackCreativeQuestion) {
        val row = LayoutInflater.from(activity).inflate(R.layout.pririmex_embedded_feedback_two_choices, content, true)
        val first = row.requireViewById<Button>(R.id.embedded_feedback_first_choice)
        val second = row.requireViewById<Button>(R.id.embedded_feedback_second_choice)
        val buttons = ChoiceButtons(this, question)
        val appearance = question.Appearance
        // Thumbs put up on the first button and down on the second, with the Alt listeners; any
        // other style labels the buttons from choices 0 and 1.
        if (question.Style == STYLE_THUMBS) {
            val theme = embeddedTheme.thumbsButtonsTheme
            first.text = "\uD83D\uDC4D"
            second.text = "\uD83D\uDC4E"
            first.setBackgroundColor(color(appearance?.ThumbUpFillColor, theme.thumbUpFillColor))
            second.setBackgroundColor(color(appearance?.ThumbDownFillColor, theme.thumbDownFillColor))
            first.setOnClickListener(FirstChoiceAltClickListener(buttons))
            second.setOnClickListener(SecondChoiceAltClickListener(buttons))
        } else {
            val theme = embeddedTheme.yesNoButtonsTheme
            first.text = translate(question.Choices.getOrNull(0)?.Display, "YesButtonText")
            second.text = translate(question.Choices.getOrNull(1)?.Display, "NoButtonText")
            first.setTextColor(color(appearance?.ButtonTextColor, theme.yesButtonTextColor))
            first.setBackgroundColor(color(appearance?.ButtonFillColor, theme.yesButtonFillColor))
            second.setTextColor(color(appearance?.NoButtonTextColor, theme.noButtonTextColor))
            second.setBackgroundColor(color(appearance?.NoButtonFillColor, theme.noButtonFillColor))
            first.setOnClickListener(FirstChoiceClickListener(buttons))
            second.setOnClickListener(SecondChoiceClickListener(buttons))
        }
        // Both listeners share the width fields of the same ChoiceButtons.
        second.viewTreeObserver.addOnGlobalLayoutListener(WidthCaptureLayoutListener(buttons, second))
        first.viewTreeObserver.addOnGlobalLayoutListener(EqualWidthLayoutListener(buttons, first, second))
    }

    private fun showPoints(content: ViewGroup, question: EmbeddedFeedbackCreativeQuestion) {
        val buttons = ChoiceButtons(this, question)
        val stars = question.Style == STYLE_STARS
        val row = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
        question.Choices.forEachIndexed { index, choice ->
            row.addView(Button(activity).apply {
                // Stars show one star per choice. Emoji are picked by index, so with seven choices
                // the last two show their Display text.
                text = if (stars) "\u2605" else EMOJI.getOrElse(index) { choice.Display }
                contentDescription = choice.Display
                if (stars) {
                    setTextColor(color(question.Appearance?.StarsColor, embeddedTheme.starTheme.starColor))
                } else {
                    setBackgroundColor(color(question.Appearance?.EmojiFillColor, embeddedTheme.emojiTheme.emojiFillColor))
                }
                // The index goes through ChoiceButtons to answer(), which sends at once; there is
                // no submit step.
                setOnClickListener(IndexedClickListener(buttons, index))
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        content.addView(row)
    }

    private fun showOpenText(content: ViewGroup, question: EmbeddedFeedbackCreativeQuestion) {
        val view = LayoutInflater.from(activity).inflate(R.layout.pririmex_embedded_feedback_open_text, content, true)
        view.requireViewById<EditText>(R.id.embedded_feedback_text_input).apply {
            // Input colours come only from the theme.
            setTextColor(colorResolver.getColor(embeddedTheme.textInputTheme.textColor))
            setBackgroundColor(colorResolver.getColor(embeddedTheme.textInputTheme.backgroundColor))
        }
        // Submits with index 0; for this format selectOption answers at once, with the text typed
        // into embedded_feedback_text_input.
        styleSubmit(view.requireViewById(R.id.embedded_feedback_submit)).setOnClickListener(OptionClickListener(this, 0))
    }

    private fun showMultipleChoice(content: ViewGroup, question: EmbeddedFeedbackCreativeQuestion) {
        val view = LayoutInflater.from(activity).inflate(R.layout.pririmex_embedded_feedback_multiple_choice, content, true)
        val group = view.requireViewById<RadioGroup>(R.id.embedded_feedback_radio_group)
        // The last choice is the "other" option. With four choices, indices 0 to 2 use
        // MultipleChoiceChoicesText_1 to _3, and index 3 uses MultipleChoiceOtherText and carries
        // the typed text.
        val last = question.Choices.size - 1
        radioButtons = question.Choices.mapIndexed { index, choice ->
            RadioButton(activity).apply {
                // Generated ids let the RadioGroup tell the buttons apart; optionIds keeps them in
                // choice order.
                id = View.generateViewId()
                text = translate(choice.Display, if (index == last) "MultipleChoiceOtherText" else "MultipleChoiceChoicesText_${index + 1}")
                setTextColor(colorResolver.getColor(embeddedTheme.initialQuestionTheme.color))
                setOnClickListener(OptionClickListener(this@LegacyVocView, index))
                group.addView(this)
            }
        }
        optionIds = radioButtons.map { it.id }
        // The creative's fill colour, else the theme's selected background, handed to the check
        // listener.
        val defaultBackground = color(question.Appearance?.RadioButtonFillColor,
            embeddedTheme.multipleChoiceTheme.radioButtonsTheme.selectedBackgroundColor)
        group.setOnCheckedChangeListener(RadioOptionCheckListener(this, defaultBackground, view))
        view.requireViewById<EditText>(R.id.other_option_edit_text).apply {
            setTextColor(colorResolver.getColor(embeddedTheme.multipleChoiceTheme.otherAnswerTextColor))
            setBackgroundColor(colorResolver.getColor(embeddedTheme.multipleChoiceTheme.otherAnswerBackgroundColor))
        }
        styleSubmit(view.requireViewById(R.id.embedded_feedback_submit)).setOnClickListener {
            // Nothing is sent until an option has been picked.
            if (selectedOption >= 0) {
                val other = view.requireViewById<EditText>(R.id.other_option_edit_text)
                // Only the last option sends the typed text; any other index sends null.
                answer(question, selectedOption, if (selectedOption == last) other.text.toString() else null)
            }
        }
    }

    private fun styleSubmit(button: Button): Button = button.apply {
        val appearance = creative.SubmitButtonAppearance
        // The creative's label is passed as the default for the SubmitButtonText translation.
        text = translate(appearance?.ButtonText, "SubmitButtonText")
        setTextColor(color(appearance?.ButtonTextColor, embeddedTheme.submitButtonTheme.textColor))
        setBackgroundColor(color(appearance?.ButtonFillColor, embeddedTheme.submitButtonTheme.fillColor))
    }

    /**
     * The device language is uppercased, e.g. "en" becomes "EN"; a null translation becomes an
     * empty string.
     */
    private fun translate(defaultValue: String?, key: String?): String =
        TranslationHelper.getTranslation(defaultValue, creative.Translations ?: emptyMap(),
            Locale.getDefault().language.uppercase(), key) ?: ""

    // The creative's own colour unless the SDK's theme overrides it; else the theme colour.
    private fun color(creativeColor: String?, @ColorRes themeColor: Int): Int {
        // The creative colour wins only when the SDK theme does not override it and the string is
        // non-empty. A value like "#1A73E8" is parsed, while "not-a-colour" throws and falls
        // through to the theme colour.
        if (!creativeOptionsChecker.isEnabled(creative) && !creativeColor.isNullOrEmpty()) {
            try {
                return Color.parseColor(creativeColor)
            } catch (ignored: IllegalArgumentException) {
            }
        }
        return colorResolver.getColor(themeColor)
    }

    private fun report(operation: ReportingOperation) {
        // Each report names both the customer-defined intercept and the native app feedback
        // action.
        EventReporter.enqueue(
            ReportingEvent(
                operation,
                listOf(CustomerDefinedTarget(customerDefinedId), NativeAppFeedbackTarget(nativeAppFeedbackId)),
                0
            )
        )
    }

    private fun finish() {
        if (!finished) {
            finished = true
            onFinished()
        }
    }

    companion object {
        /**
         * NextAction value that ends the feedback.
         */
        const val END = "End"
        const val INITIAL_QUESTION = "embedded-feedback-question-id-initial-question"
        const val THANK_YOU_MESSAGE = "embedded-feedback-question-id-thank-you-message"
        /**
         * Format values that showQuestion dispatches on.
         */
        const val FORMAT_POINTS = "embedded-feedback-question-format-points"
        const val FORMAT_YES_NO = "embedded-feedback-question-format-yes-no"
        const val FORMAT_OPEN_TEXT = "embedded-feedback-question-format-open-text"
        const val FORMAT_DISPLAY_TEXT = "embedded-feedback-question-format-display-text"
        const val FORMAT_MULTIPLE_CHOICE = "embedded-feedback-question-format-multiple-choice"
        /**
         * Style values: thumbs applies to two-choice questions, stars to points.
         */
        const val STYLE_THUMBS = "embedded-feedback-question-style-thumbs"
        const val STYLE_STARS = "embedded-feedback-question-style-stars"
        /**
         * Five emoji for point choices, looked up by index.
         */
        private val EMOJI = listOf("\uD83D\uDE21", "\uD83D\uDE41", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE00")
        /**
         * Translation keys for the question text, by QID.
         */
        private val QUESTION_TEXT_KEYS = mapOf(
            INITIAL_QUESTION to "MainQuestionText",
            "embedded-feedback-question-id-follow-up-question" to "FollowUpQuestionText",
            "embedded-feedback-question-id-multiple-choice-question" to "MultipleChoiceQuestionText",
            THANK_YOU_MESSAGE to "ThankYouMessage",
        )

        /** Option [index] of the question on screen: picks it in a multiple choice, else answers with it. */
        @JvmStatic
        fun selectOption(view: LegacyVocView, index: Int) {
            // Before any question is drawn there is nothing to select.
            val question = view.currentQuestion ?: return
            if (question.Format == FORMAT_MULTIPLE_CHOICE) {
                // A multiple choice only records the pick; its submit button sends it.
                view.selectedOption = index
            } else {
                // Other formats answer at once. The text is present only when the current root has
                // a text input, as open text does, and null otherwise.
                val input = view.currentRoot?.findViewById<EditText>(R.id.embedded_feedback_text_input)
                view.answer(question, index, input?.text?.toString())
            }
        }
    }
}
