/*
 * Turns an ActionDefinition and a list of embedded-data items into an EmbeddedFeedbackCreative and
 * displays it. Building the object first sets up shared state: it creates the PreferencesStore and
 * ServiceLocator singletons when they are missing, then installs a new SurveyService on the
 * locator's serviceHolder. displayEmbeddedFeedback reads each non-metadata embedded value from
 * persisted storage. It then copies the action's options into the creative's definition objects,
 * turning enum values into fixed string identifiers, builds the survey form URL from the survey
 * id, and passes all of it to the creative's display call. The only state the builder keeps is
 * persistedStorageHolder, so each display call reads the storage as it is at that moment.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.app.Activity
import android.net.Uri
import app.valuetype.BooleanPropertyReader
import app.valuetype.NumberPropertyReader
import app.valuetype.SharedPreferencesStorage
import app.valuetype.StringPropertyReader
import app.feedback.config.ActionDefinition
import app.feedback.config.ActionType
import app.network.logging.RequestHeaderInterceptor
import app.network.logging.RequestLogger
import app.chain.Interceptor
import embeddeddata.EmbeddedDataItem
import survey2.AppearanceStyle
import survey2.ChoiceStyle
import embeddeddata.DataType
import survey2.QuestionFormat
import survey2.QuestionStyle
import survey2.StepId
import gson.GsonHolder
import storage.PersistedStorageHolder
import app.display.listener.DisplayListener
import com.pririmex.expsdk.voc.legacyvoc.service.SurveyService
import api.ApiClient
import com.google.gson.GsonBuilder
import java.io.File

/**
 * brandId and projectId reach only the RequestLogger in the service's client, and context is read
 * only when the PreferencesStore has to be created.
 */
internal class EmbeddedFeedbackCreativeBuilder(
    brandId: String,
    projectId: String,
    libraryVersion: String,
    context: Activity,
    cacheDirectory: File,
    val persistedStorageHolder: PersistedStorageHolder
) {

    init {
        // The null checks mean an existing PreferencesStore is reused, even one built from a
        // different Activity, and only the first builder's context is stored.
        if (PreferencesStore.instance == null) {
            PreferencesStore.instance = PreferencesStore(context)
        }
        if (ServiceLocator.instance == null) {
            ServiceLocator.instance = ServiceLocator()
        }
        // instance is non-null here because the check above assigns it when it is missing.
        val serviceHolder = ServiceLocator.instance!!.serviceHolder
        // A lenient Gson accepts some malformed JSON that strict parsing would reject.
        val gson = GsonBuilder().setLenient().create()
        // This runs on every construction, so the newest builder's SurveyService replaces whatever
        // service an earlier builder put on the shared holder. RequestLogger is listed before
        // RequestHeaderInterceptor.
        serviceHolder.service = SurveyService(ApiClient(
            "",
            null,
            GsonHolder(gson),
            listOf<Interceptor>(RequestLogger(brandId, projectId, ""), RequestHeaderInterceptor()),
            null,
            102
        ))
    }

    /**
     * The method builds an embedded-data map and a creative definition, then displays the
     * creative. An empty embeddedData list just yields an empty map.
     */
    suspend fun displayEmbeddedFeedback(
        context: Activity,
        actionDefinition: ActionDefinition,
        interceptId: String,
        embeddedData: List<EmbeddedDataItem>,
        displayListener: DisplayListener
    ) {
        // surveyId is used twice, as the last path segment of the form URL and as its own argument
        // to display.
        val surveyId = actionDefinition.options.surveyId

        // actionId is also written to CreativeID, so the definition and the display call carry the
        // same id.
        val actionId = actionDefinition.actionId

        // map embedded data key - value pairs, skipping metadata keys and missing values
        val embeddedDataMap = embeddedData.mapNotNull { item ->
            if (!EmbeddedDataItem.metadataKeys.contains(item.sourceEmbeddedData.key)) {
                // The value is read under the source key but stored in the result under the
                // destination key, so the two may differ.
                val key = item.sourceEmbeddedData.key
                // The when covers every DataType, so the compiler forces a new branch whenever an
                // enum value is added.
                val value = when (item.sourceEmbeddedData.dataType) {
                    DataType.DOUBLE -> {
                        // Each branch expects the holder's storage to be a
                        // SharedPreferencesStorage, and the cast throws for any other storage
                        // type.
                        val storage = persistedStorageHolder.persistedStorage as SharedPreferencesStorage
                        storage.executeAndLogErrors(key, "get", NumberPropertyReader(storage, key))
                    }
                    DataType.STRING -> {
                        val storage = persistedStorageHolder.persistedStorage as SharedPreferencesStorage
                        storage.executeAndLogErrors(key, "get", StringPropertyReader(storage, key))
                    }
                    DataType.BOOLEAN -> {
                        val storage = persistedStorageHolder.persistedStorage as SharedPreferencesStorage
                        storage.executeAndLogErrors(key, "get", BooleanPropertyReader(storage, key))
                    }
                    // DATETIME is read straight through getInstant, not through
                    // executeAndLogErrors, so errors from this read are not logged by that
                    // wrapper.
                    DataType.DATETIME -> (persistedStorageHolder.persistedStorage as SharedPreferencesStorage).getInstant(key)
                }
                // A null value drops the entry. For example, a DOUBLE 3.0 stored under source key
                // "visits" with destination key "visitCount" becomes Pair("visitCount", "3.0"). If
                // two items share a destination key, toMap keeps the later one.
                value?.let { Pair(item.destinationEmbeddedData.key, it.toString()) }
            } else {
                null
            }
        }.toMap()

        // construct the creative definition
        val creativeDefinition = EmbeddedFeedbackCreativeDefinition().apply {
            BrandID = actionDefinition.brandId
            CreativeID = actionDefinition.actionId
            Revision = actionDefinition.actionRevision

            // This when has a single branch because ActionType has only this one case here. Adding
            // an ActionType value breaks compilation until it is mapped.
            Type = when (actionDefinition.actionType) {
                ActionType.MobileEmbeddedFeedback -> "MobileEmbeddedFeedback"
            }

            // The project id becomes ZoneID, and the brand id above becomes BrandID.
            ZoneID = actionDefinition.projectId
            Options = actionDefinition.options.let { options ->
                EmbeddedFeedbackCreativeOptions().apply {
                    SurveyVersionId = options.surveyVersionId
                    SubmitButtonAppearance = options.submitButtonAppearance.let { appearance ->
                        EmbeddedFeedbackSubmitButtonAppearance().apply {
                            ButtonTextColor = appearance.buttonTextColor
                            ButtonFillColor = appearance.buttonFillColor
                            ButtonText = appearance.buttonText
                        }
                    }
                    Questions = options.questions.map { question ->
                        EmbeddedFeedbackCreativeQuestion().apply {
                            SurveyQuestionId = question.surveyQuestionId
                            // This StepId-to-string mapping is repeated for NextAction below. Both
                            // must stay identical, or a choice's NextAction will not match any
                            // question's QID.
                            QID = when (question.stepId) {
                                StepId.END -> "End"
                                StepId.INITIAL_QUESTION -> "embedded-feedback-question-id-initial-question"
                                StepId.FOLLOW_UP_QUESTION -> "embedded-feedback-question-id-follow-up-question"
                                StepId.THANK_YOU_MESSAGE -> "embedded-feedback-question-id-thank-you-message"
                                StepId.MULTIPLE_CHOICE_QUESTION -> "embedded-feedback-question-id-multiple-choice-question"
                            }
                            // Each QuestionFormat maps to its own distinct identifier.
                            Format = when (question.questionFormat) {
                                QuestionFormat.POINTS -> "embedded-feedback-question-format-points"
                                QuestionFormat.YES_NO -> "embedded-feedback-question-format-yes-no"
                                QuestionFormat.OPEN_TEXT -> "embedded-feedback-question-format-open-text"
                                QuestionFormat.DISPLAY_TEXT -> "embedded-feedback-question-format-display-text"
                                QuestionFormat.MULTIPLE_CHOICE -> "embedded-feedback-question-format-multiple-choice"
                            }
                            // QuestionStyle.EMOJI maps to the question-style emoji value, while
                            // AppearanceStyle.EMOJI below maps to the default emoji style.
                            // DEFAULT_EMOJI and NONE produce the same string.
                            Style = when (question.questionStyle) {
                                QuestionStyle.YES_NO -> "embedded-feedback-question-style-yes-no"
                                QuestionStyle.THUMBS -> "embedded-feedback-question-style-thumbs"
                                QuestionStyle.STARS -> "embedded-feedback-question-style-stars"
                                QuestionStyle.EMOJI -> "embedded-feedback-question-style-emoji"
                                QuestionStyle.CUSTOM_EMOJI -> "embedded-feedback-emoji-style-custom"
                                QuestionStyle.DEFAULT_EMOJI -> "embedded-feedback-emoji-style-default"
                                QuestionStyle.NONE -> "embedded-feedback-emoji-style-default"
                            }
                            QuestionText = question.questionText
                            Appearance = question.questionAppearance.let { appearance ->
                                EmbeddedFeedbackQuestionAppearance().apply {
                                    QuestionTextColor = appearance.questionTextColor
                                    RadioButtonFillColor = appearance.radioButtonFillColor
                                    RadioButtonUnselectedCircleColor = appearance.radioButtonUnselectedCircleColor
                                    // CUSTOM and CUSTOM_EMOJI both map to the custom emoji style,
                                    // and EMOJI and NONE both map to the default one, so this
                                    // string cannot tell those pairs apart.
                                    Style = when (appearance.appearanceStyle) {
                                        AppearanceStyle.YES_NO -> "embedded-feedback-question-style-yes-no"
                                        AppearanceStyle.THUMBS -> "embedded-feedback-question-style-thumbs"
                                        AppearanceStyle.STARS -> "embedded-feedback-question-style-stars"
                                        AppearanceStyle.EMOJI -> "embedded-feedback-emoji-style-default"
                                        AppearanceStyle.CUSTOM_EMOJI -> "embedded-feedback-emoji-style-custom"
                                        AppearanceStyle.CUSTOM -> "embedded-feedback-emoji-style-custom"
                                        AppearanceStyle.NONE -> "embedded-feedback-emoji-style-default"
                                    }
                                    ButtonBorderColor = appearance.buttonBorderColor
                                    ButtonFillColor = appearance.buttonFillColor
                                    ButtonTextColor = appearance.buttonTextColor
                                    NoButtonBorderColor = appearance.noButtonBorderColor
                                    NoButtonFillColor = appearance.noButtonFillColor
                                    NoButtonTextColor = appearance.noButtonTextColor
                                    StarsColor = appearance.starsColor
                                    BorderColor = appearance.borderColor
                                    FillColor = appearance.fillColor
                                    ThumbUpBorderColor = appearance.thumbUpBorderColor
                                    ThumbDownBorderColor = appearance.thumbDownBorderColor
                                    ThumbUpFillColor = appearance.thumbUpFillColor
                                    ThumbDownFillColor = appearance.thumbDownFillColor
                                    EmojiBorderColor = appearance.emojiBorderColor
                                    EmojiFillColor = appearance.emojiFillColor
                                    EmojiTintColor = appearance.emojiTintColor
                                }
                            }
                            // map keeps the order of questionChoices, so the creative lists the
                            // choices in the same order as the options.
                            Choices = question.questionChoices.map { choice ->
                                EmbeddedFeedbackChoice().apply {
                                    CId = choice.choiceId
                                    Display = choice.displayLabel
                                    // Choice types use short capitalised names, unlike the
                                    // prefixed identifiers used for questions.
                                    Type = when (choice.choiceStyle) {
                                        ChoiceStyle.STARS -> "Stars"
                                        ChoiceStyle.EMOJI -> "Emoji"
                                        ChoiceStyle.THUMBS -> "Thumbs"
                                        ChoiceStyle.BUTTON -> "Button"
                                        ChoiceStyle.MULTIPLE_CHOICE -> "MultipleChoice"
                                        ChoiceStyle.TEXT_AREA -> "TextArea"
                                    }
                                    PostResponse = choice.postResponse
                                    // Uses the same StepId mapping as QID above. For example,
                                    // FOLLOW_UP_QUESTION gives the follow-up-question id, which
                                    // links this choice to the question carrying that QID.
                                    NextAction = when (choice.nextStepId) {
                                        StepId.END -> "End"
                                        StepId.INITIAL_QUESTION -> "embedded-feedback-question-id-initial-question"
                                        StepId.FOLLOW_UP_QUESTION -> "embedded-feedback-question-id-follow-up-question"
                                        StepId.THANK_YOU_MESSAGE -> "embedded-feedback-question-id-thank-you-message"
                                        StepId.MULTIPLE_CHOICE_QUESTION -> "embedded-feedback-question-id-multiple-choice-question"
                                    }
                                    Active = choice.isChoiceActive
                                }
                            }
                        }
                    }
                    // mapValues keeps each localization key and replaces its value with a flat map
                    // of strings. "A" holds isActive as "true" or "false". YesButtonText and
                    // NoButtonText come from thisButtonText and thatButtonText.
                    Translations = options.localizations.mapValues { (_, localization) ->
                        mapOf(
                            "A" to localization.isActive.toString(),
                            "MainQuestionText" to localization.mainQuestionText,
                            "YesButtonText" to localization.thisButtonText,
                            "NoButtonText" to localization.thatButtonText,
                            "ThankYouMessage" to localization.thankYouMessage,
                            "SubmitButtonText" to localization.submitButtonText,
                            "FollowUpQuestionText" to localization.followUpQuestionText,
                            "MultipleChoiceQuestionText" to localization.multipleChoiceQuestionText,
                            "MultipleChoiceOtherText" to localization.multipleChoiceOtherText,
                            "MultipleChoiceChoicesText_1" to localization.multipleChoiceChoicesText1,
                            "MultipleChoiceChoicesText_2" to localization.multipleChoiceChoicesText2,
                            "MultipleChoiceChoicesText_3" to localization.multipleChoiceChoicesText3,
                            "MultipleChoiceChoicesText_4" to localization.multipleChoiceChoicesText4,
                            "MultipleChoiceChoicesText_5" to localization.multipleChoiceChoicesText5,
                            "MultipleChoiceChoicesText_6" to localization.multipleChoiceChoicesText6
                        )
                    }
                    // This path always sets themeOverriddenThroughSdk to false.
                    themeOverriddenThroughSdk = false
                }
            }
        }

        EmbeddedFeedbackCreative().apply {
            // The definition is attached before display is called, so the creative holds the full
            // definition when it is shown.
            CreativeDefinition = creativeDefinition

            // The URL is always https on a fixed survey host. For example, surveyId "SV_1" gives
            // the path /jfe/form/SV_1, and appendPath encodes any reserved characters in the id.
            val url = Uri.Builder().scheme("https").authority("survey.pririmex.com").apply {
                appendPath("jfe").appendPath("form").appendPath(surveyId)
            }.build().toString()

            // This call is the only place the embedded-data map is passed on. The last argument
            // comes from the listener's loading-spinner choice at the moment of the call.
            display(
                context,
                url,
                interceptId,
                actionId,
                actionId,
                0,
                surveyId,
                null,
                embeddedDataMap,
                true,
                displayListener.getShouldShowLoadingSpinner()
            )
        }
    }
}
