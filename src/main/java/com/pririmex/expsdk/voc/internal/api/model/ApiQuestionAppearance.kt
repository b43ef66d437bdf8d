/*
 * Holds the look of one question: a required appearanceStyle string, plus optional color strings
 * for text, stars, radio buttons, buttons, borders, fills, thumbs and emoji, each left null when
 * not given.
 */
package com.pririmex.expsdk.voc.internal.api.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its properties.
 */
@Keep
internal data class ApiQuestionAppearance(
    val questionTextColor: String? = null,
    val starsColor: String? = null,
    val radioButtonFillColor: String? = null,
    val radioButtonUnselectedCircleColor: String? = null,
    val appearanceStyle: String,
    val buttonBorderColor: String? = null,
    val buttonFillColor: String? = null,
    val buttonTextColor: String? = null,
    val noButtonBorderColor: String? = null,
    val noButtonFillColor: String? = null,
    val noButtonTextColor: String? = null,
    val borderColor: String? = null,
    val fillColor: String? = null,
    val thumbUpBorderColor: String? = null,
    val thumbDownBorderColor: String? = null,
    val thumbUpFillColor: String? = null,
    val thumbDownFillColor: String? = null,
    val emojiBorderColor: String? = null,
    val emojiFillColor: String? = null,
    val emojiTintColor: String? = null,
)
