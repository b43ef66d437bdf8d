/*
 * Holds the texts for a survey flow and a flag for whether it is active. The texts cover a
 * two-button main question, a follow-up question, and a multiple-choice question with six fixed
 * choice slots plus an "other" option, a submit button and a thank-you message.
 */
package com.pririmex.expsdk.voc.internal.api.model

import androidx.annotation.Keep

/**
 * All fields are non-null, so an instance needs every text, including all six choice slots.
 */
@Keep
data class ApiLocalization(
    val isActive: Boolean,
    val mainQuestionText: String,
    val thisButtonText: String,
    val thatButtonText: String,
    val followUpQuestionText: String,
    val multipleChoiceQuestionText: String,
    val multipleChoiceChoicesText_1: String,
    val multipleChoiceChoicesText_2: String,
    val multipleChoiceChoicesText_3: String,
    val multipleChoiceChoicesText_4: String,
    val multipleChoiceChoicesText_5: String,
    val multipleChoiceChoicesText_6: String,
    val multipleChoiceOtherText: String,
    val submitButtonText: String,
    val thankYouMessage: String
)
