package app.actiondef

import app.feedback.config.ActionDefinition
import app.feedback.config.ActionOptions
import app.feedback.config.ActionType
import app.feedback.config.Localization
import app.feedback.config.SubmitButtonAppearance
import com.pririmex.expsdk.voc.internal.api.model.ApiActionDefinition
import com.pririmex.expsdk.voc.internal.api.model.ApiChoice
import com.pririmex.expsdk.voc.internal.api.model.ApiLocalization
import com.pririmex.expsdk.voc.internal.api.model.ApiQuestion
import com.pririmex.expsdk.voc.internal.api.model.ApiQuestionAppearance
import com.pririmex.expsdk.voc.internal.api.model.ApiSubmitButtonAppearance
import survey2.AppearanceStyle
import survey2.ChoiceStyle
import survey2.QuestionAppearance
import survey2.QuestionChoice
import survey2.QuestionFormat
import survey2.QuestionStyle
import survey2.StepId
import survey2.SurveyQuestion

internal object ActionDefinitionMapper {

	/**
	 * Returns a new ActionDefinition built only from its argument. Questions keep their list
	 * order, and the localization map keeps its keys while only its values are converted.
	 */
	fun toDomainAction(apiActionDefinition: ApiActionDefinition): ActionDefinition {
		// Copies the three button fields one-to-one with no checks.
		fun ApiSubmitButtonAppearance.toSubmitButtonAppearance() =
			SubmitButtonAppearance(
				buttonTextColor = buttonTextColor,
				buttonFillColor = buttonFillColor,
				buttonText = buttonText
			)

		// Passes every color through unchanged and converts only appearanceStyle.
		fun ApiQuestionAppearance.toQuestionAppearance(): QuestionAppearance {
			// The style lookup scans AppearanceStyle.values() for the first entry whose value
			// equals the string. For example, an API value of "xyz" throws "Unknown
			// QuestionAppearanceStyle: xyz".
			return QuestionAppearance(
				questionTextColor = questionTextColor,
				starsColor = starsColor,
				radioButtonFillColor = radioButtonFillColor,
				radioButtonUnselectedCircleColor = radioButtonUnselectedCircleColor,
				appearanceStyle = AppearanceStyle.values().find { it.value == appearanceStyle }
					?: throw IllegalArgumentException("Unknown QuestionAppearanceStyle: $appearanceStyle"),
				buttonBorderColor = buttonBorderColor,
				buttonFillColor = buttonFillColor,
				buttonTextColor = buttonTextColor,
				noButtonBorderColor = noButtonBorderColor,
				noButtonFillColor = noButtonFillColor,
				noButtonTextColor = noButtonTextColor,
				borderColor = borderColor,
				fillColor = fillColor,
				thumbUpBorderColor = thumbUpBorderColor,
				thumbDownBorderColor = thumbDownBorderColor,
				thumbUpFillColor = thumbUpFillColor,
				thumbDownFillColor = thumbDownFillColor,
				emojiBorderColor = emojiBorderColor,
				emojiFillColor = emojiFillColor,
				emojiTintColor = emojiTintColor
			)
		}

		// Both choiceStyle and nextStepId must match an enum value, so a choice whose target step
		// string is unrecognised fails the whole action.
		fun ApiChoice.toQuestionChoice(): QuestionChoice {
			return QuestionChoice(
				choiceId = choiceId,
				displayLabel = displayLabel,
				choiceStyle = ChoiceStyle.values().firstOrNull { it.value == choiceStyle }
					?: throw IllegalArgumentException("Unknown ChoiceStyle: $choiceStyle"),
				postResponse = postResponse,
				nextStepId = StepId.values().firstOrNull { it.value == nextStepId }
					?: throw IllegalArgumentException("Unknown StepId: $nextStepId"),
				isChoiceActive = isChoiceActive,
			)
		}

		// The domain stepId comes from the API field currentStepId. The appearance and each choice
		// go through the converters above, so their exceptions propagate out of here.
		fun ApiQuestion.toSurveyQuestion(): SurveyQuestion {
			return SurveyQuestion(
				surveyQuestionId = surveyQuestionId,
				stepId = StepId.values().firstOrNull { it.value == currentStepId }
					?: throw IllegalArgumentException("Unknown StepId: $currentStepId"),
				questionText = questionText,
				questionFormat = QuestionFormat.values().firstOrNull { it.value == questionFormat }
					?: throw IllegalArgumentException("Unknown QuestionFormat: $questionFormat"),
				questionStyle = QuestionStyle.values().firstOrNull { it.value == questionStyle }
					?: throw IllegalArgumentException("Unknown QuestionStyle: $questionStyle"),
				questionAppearance = questionAppearance.toQuestionAppearance(),
				questionChoices = questionChoices.map { it.toQuestionChoice() }
			)
		}

		// Renames the underscore-numbered API fields, for example multipleChoiceChoicesText_1 to
		// multipleChoiceChoicesText1. No enum lookup is done here, so this converter cannot throw.
		fun ApiLocalization.toLocalization(): Localization =
			Localization(
				isActive = isActive,
				mainQuestionText = mainQuestionText,
				thisButtonText = thisButtonText,
				thatButtonText = thatButtonText,
				followUpQuestionText = followUpQuestionText,
				multipleChoiceQuestionText = multipleChoiceQuestionText,
				multipleChoiceChoicesText1 = multipleChoiceChoicesText_1,
				multipleChoiceChoicesText2 = multipleChoiceChoicesText_2,
				multipleChoiceChoicesText3 = multipleChoiceChoicesText_3,
				multipleChoiceChoicesText4 = multipleChoiceChoicesText_4,
				multipleChoiceChoicesText5 = multipleChoiceChoicesText_5,
				multipleChoiceChoicesText6 = multipleChoiceChoicesText_6,
				multipleChoiceOtherText = multipleChoiceOtherText,
				submitButtonText = submitButtonText,
				thankYouMessage = thankYouMessage,
			)

		// Named arguments are evaluated in the order they are written, so the options are
		// converted before actionType is resolved. A bad question therefore throws before an
		// unknown action type is reported.
		return ActionDefinition(
			actionId = apiActionDefinition.actionId,
			brandId = apiActionDefinition.brandId,
			actionRevision = apiActionDefinition.actionRevision,
			projectId = apiActionDefinition.projectId,
			options = ActionOptions(
				submitButtonAppearance = apiActionDefinition.options.submitButtonAppearance.toSubmitButtonAppearance(),
				questions = apiActionDefinition.options.questions.map { it.toSurveyQuestion() },
				surveyVersionId = apiActionDefinition.options.surveyVersionId,
				localizations = apiActionDefinition.options.localizations.mapValues { it.value.toLocalization() },
				surveyId = apiActionDefinition.options.surveyId
			),
			actionType = ActionType.values().find { it.value == apiActionDefinition.actionType }
				?: throw IllegalArgumentException("Unknown ActionType: ${apiActionDefinition.actionType}"),
			schemeVersion = apiActionDefinition.schemeVersion,
		)
	}

}
