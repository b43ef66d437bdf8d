/*
 * Reacts to a radio group selection in the legacy survey view. It turns the other-option text
 * field on only when the last entry of optionIds is checked, then recolors every radio button. The
 * checked button gets the theme's selected color, or else a faint default color. Every other
 * button gets the dialog background color or the built-in default background.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.pririmex.expsdk.R

class RadioOptionCheckListener(
    val legacyVoc: LegacyVocView,
    val defaultBackgroundColor: Int,
    val containerView: View
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // The last option is the "other" option; its edit text is enabled only while it is checked.
        val otherTextEdit =
            containerView.findViewById<EditText>(R.id.other_option_edit_text)
        // If the container has no such field, only the recoloring below runs.
        if (otherTextEdit != null) {
            // Disabling first means that picking any other option turns the field off again.
            // optionIds must not be empty here, or the index -1 throws.
            otherTextEdit.isEnabled = false
            if (checkedId == legacyVoc.optionIds[legacyVoc.optionIds.size - 1]) {
                otherTextEdit.isEnabled = true
            }
        }

        legacyVoc.radioButtons.forEach { radioButton ->
            if (radioButton.id == checkedId) {
                // The creative-options check picks between theme colors from colorResolver and the
                // built-in colors, and it runs again for each button.
                if (legacyVoc.creativeOptionsChecker.isEnabled(legacyVoc.creativeOptions)) {
                    val radioButtonTheme =
                        legacyVoc.embeddedTheme.multipleChoiceTheme.radioButtonsTheme
                    radioButton.setBackgroundColor(legacyVoc.colorResolver.getColor(radioButtonTheme.selectedBackgroundColor))
                } else {
                    radioButton.setBackgroundColor(defaultBackgroundColor)
                    // An alpha of 50 out of 255 makes the default color only a faint highlight on
                    // the checked button.
                    radioButton.background.alpha = 50
                }
            } else {
                if (legacyVoc.creativeOptionsChecker.isEnabled(legacyVoc.creativeOptions)) {
                    radioButton.setBackgroundColor(
                        legacyVoc.colorResolver.getColor(legacyVoc.embeddedTheme.dialogBackgroundColor)
                    )
                } else {
                    radioButton.setBackgroundColor(
                        ContextCompat.getColor(
                            legacyVoc.activity,
                            R.color.pririmexDefaultBackground
                        )
                    )
                }
            }
        }
    }
}
