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
import gson.GsonHolder
import storage.PersistedStorageHolder
import app.display.listener.DisplayListener
import com.pririmex.expsdk.voc.legacyvoc.service.SurveyService
import api.ApiClient
import com.google.gson.GsonBuilder
import java.io.File
import kotlin.NoWhenBranchMatchedException

internal class EmbeddedFeedbackCreativeBuilder(
    brandId: String,
    projectId: String,
    appName: String,
    context: Activity,
    cacheDirectory: File,
    val embeddedDataProcessor: PersistedStorageHolder
) {

    init {
        if (PreferencesStore.instance == null) {
            PreferencesStore.instance = PreferencesStore(context)
        }
        if (ServiceLocator.instance == null) {
            ServiceLocator.instance = ServiceLocator()
        }
        val apiClientHolder = ServiceLocator.instance!!.serviceHolder
        val gson = GsonBuilder().setLenient().create()
        apiClientHolder.service = SurveyService(ApiClient(
            "",
            null,
            GsonHolder(gson),
            listOf<Interceptor>(RequestLogger(brandId, projectId, ""), RequestHeaderInterceptor()),
            null,
            102
        ))
    }

    suspend fun displayEmbeddedFeedback(
        context: Activity,
        actionDefinition: ActionDefinition,
        interceptId: String,
        embeddedData: List<EmbeddedDataItem>,
        languageProvider: DisplayListener
    ) {
        val surveyId = actionDefinition.options.surveyId

        val actionId = actionDefinition.actionId

        // map embedded data key - value pairs, skipping metadata keys and missing values
        val embeddedDataMap = embeddedData.mapNotNull { item ->
            if (!EmbeddedDataItem.metadataKeys.contains(item.sourceEmbeddedData.key)) {
                val key = item.sourceEmbeddedData.key
                val value = when (item.sourceEmbeddedData.dataType.ordinal) {
                    0 -> {
                        val storage = embeddedDataProcessor.persistedStorage as SharedPreferencesStorage
                        storage.executeAndLogErrors(key, "get", NumberPropertyReader(storage, key))
                    }
                    1 -> {
                        val storage = embeddedDataProcessor.persistedStorage as SharedPreferencesStorage
                        storage.executeAndLogErrors(key, "get", StringPropertyReader(storage, key))
                    }
                    2 -> {
                        val storage = embeddedDataProcessor.persistedStorage as SharedPreferencesStorage
                        storage.executeAndLogErrors(key, "get", BooleanPropertyReader(storage, key))
                    }
                    3 -> (embeddedDataProcessor.persistedStorage as SharedPreferencesStorage).getInstant(key)
                    else -> throw NoWhenBranchMatchedException()
                }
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

            Type = when (actionDefinition.actionType) {
                ActionType.MobileEmbeddedFeedback -> "MobileEmbeddedFeedback"
            }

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
                            QID = when (question.stepId.ordinal) {
                                0 -> "End"
                                1 -> "embedded-feedback-question-id-initial-question"
                                2 -> "embedded-feedback-question-id-follow-up-question"
                                3 -> "embedded-feedback-question-id-thank-you-message"
                                4 -> "embedded-feedback-question-id-multiple-choice-question"
                                else -> throw NoWhenBranchMatchedException()
                            }
                            Format = when (question.questionFormat.ordinal) {
                                0 -> "embedded-feedback-question-format-points"
                                1 -> "embedded-feedback-question-format-yes-no"
                                2 -> "embedded-feedback-question-format-open-text"
                                3 -> "embedded-feedback-question-format-display-text"
                                4 -> "embedded-feedback-question-format-multiple-choice"
                                else -> throw NoWhenBranchMatchedException()
                            }
                            Style = when (question.questionStyle.ordinal) {
                                0 -> "embedded-feedback-question-style-yes-no"
                                1 -> "embedded-feedback-question-style-thumbs"
                                2 -> "embedded-feedback-question-style-stars"
                                3 -> "embedded-feedback-question-style-emoji"
                                4 -> "embedded-feedback-emoji-style-custom"
                                5 -> "embedded-feedback-emoji-style-default"
                                6 -> "embedded-feedback-emoji-style-default"
                                else -> throw NoWhenBranchMatchedException()
                            }
                            QuestionText = question.questionText
                            Appearance = question.questionAppearance.let { appearance ->
                                EmbeddedFeedbackQuestionAppearance().apply {
                                    QuestionTextColor = appearance.questionTextColor
                                    RadioButtonFillColor = appearance.radioButtonFillColor
                                    RadioButtonUnselectedCircleColor = appearance.radioButtonUnselectedCircleColor
                                    Style = when (appearance.appearanceStyle.ordinal) {
                                        0 -> "embedded-feedback-question-style-yes-no"
                                        1 -> "embedded-feedback-question-style-thumbs"
                                        2 -> "embedded-feedback-question-style-stars"
                                        3 -> "embedded-feedback-emoji-style-default"
                                        4 -> "embedded-feedback-emoji-style-custom"
                                        5 -> "embedded-feedback-emoji-style-custom"
                                        6 -> "embedded-feedback-emoji-style-default"
                                        else -> throw NoWhenBranchMatchedException()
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
                            Choices = question.questionChoices.map { choice ->
                                EmbeddedFeedbackChoice().apply {
                                    CId = choice.choiceId
                                    Display = choice.displayLabel
                                    Type = when (choice.choiceStyle.ordinal) {
                                        0 -> "Stars"
                                        1 -> "Emoji"
                                        2 -> "Thumbs"
                                        3 -> "Button"
                                        4 -> "MultipleChoice"
                                        5 -> "TextArea"
                                        else -> throw NoWhenBranchMatchedException()
                                    }
                                    PostResponse = choice.postResponse
                                    NextAction = when (choice.nextStepId.ordinal) {
                                        0 -> "End"
                                        1 -> "embedded-feedback-question-id-initial-question"
                                        2 -> "embedded-feedback-question-id-follow-up-question"
                                        3 -> "embedded-feedback-question-id-thank-you-message"
                                        4 -> "embedded-feedback-question-id-multiple-choice-question"
                                        else -> throw NoWhenBranchMatchedException()
                                    }
                                    Active = choice.isChoiceActive
                                }
                            }
                        }
                    }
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
                    themeOverriddenThroughSdk = false
                }
            }
        }

        EmbeddedFeedbackCreative().apply {
            CreativeDefinition = creativeDefinition

            val url = Uri.Builder().scheme("https").authority("survey.pririmex.com").apply {
                appendPath("jfe").appendPath("form").appendPath(surveyId)
            }.build().toString()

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
                languageProvider.getShouldShowLoadingSpinner()
            )
        }
    }
}
