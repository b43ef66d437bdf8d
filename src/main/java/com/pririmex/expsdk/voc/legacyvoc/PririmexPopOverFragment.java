/*
 * Builds the pop-over prompt's view from the fragment's arguments and from the prompt theme held
 * in the legacy manager's dependencies. The hosting PririmexPopOverActivity passes its intent
 * extras as arguments and fills callback from its attach listener, so callback is in place before
 * onCreateView runs. Every colour goes through a ColorResolver made from the inflater's context.
 * The buttons are built in code, one per ButtonOptions entry, and each gets a listener holding
 * this fragment and its options; the close button gets a NegativeButtonListener.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririmex.expsdk.R;

import java.util.ArrayList;

import theme.ButtonTheme;
import theme.MobileAppPromptTheme;

/**
 * The pop-over prompt: a headline, a description, its buttons and a close button, drawn with the
 * {@link MobileAppPromptTheme}. The clicks go to the {@link #callback} set by the hosting activity.
 */
public final class PririmexPopOverFragment extends Fragment {
    /**
     * The fragment never sets this itself; it stays null unless its host assigns it, as
     * PririmexPopOverActivity does on attach.
     */
    public PopOverCallback callback;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pririmex_pop_over, container, false);
        MobileAppPromptTheme theme = LegacyVocManager.getInstance().dependencies.promptTheme;
        ColorResolver colors = new ColorResolver(inflater.getContext());
        // With no arguments an empty bundle stands in, so the headline and description get null
        // text and the loop below adds no buttons.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();

        view.setBackgroundColor(colors.getColor(theme.getBackgroundColor()));
        TextView headline = view.findViewById(R.id.pririmex_pop_over_headline);
        headline.setText(arguments.getString(PririmexPopOverActivity.EXTRA_HEADLINE));
        headline.setTextColor(colors.getColor(theme.getHeadlineTextColor()));
        headline.setTextSize(theme.getHeadlineFont().size);
        TextView description = view.findViewById(R.id.pririmex_pop_over_description);
        description.setText(arguments.getString(PririmexPopOverActivity.EXTRA_DESCRIPTION));
        description.setTextColor(colors.getColor(theme.getDescriptionTextColor()));
        description.setTextSize(theme.getDescriptionFont().size);

        ImageButton close = view.findViewById(R.id.pririmex_pop_over_close);
        close.setColorFilter(colors.getColor(theme.getCloseButtonColor()));
        close.setBackgroundColor(colors.getColor(theme.getCloseButtonBackgroundColor()));
        close.setOnClickListener(new NegativeButtonListener(this));

        LinearLayout buttons = view.findViewById(R.id.pririmex_pop_over_buttons);
        // The cast is unchecked: it holds only as long as the host puts an ArrayList of
        // ButtonOptions under EXTRA_BUTTONS, as the activity's extras describe.
        ArrayList<ButtonOptions> options = (ArrayList<ButtonOptions>) arguments.getSerializable(PririmexPopOverActivity.EXTRA_BUTTONS);
        // A missing list ends the loop at once, leaving the button row empty.
        for (int i = 0; options != null && i < options.size(); i++) {
            // Only index 0 uses button one's theme; every later index shares button two's, so
            // three options are themed one, two, two.
            ButtonTheme buttonTheme = i == 0 ? theme.getButtonOneTheme() : theme.getButtonTwoTheme();
            GradientDrawable background = new GradientDrawable();
            background.setColor(colors.getColor(buttonTheme.getBackgroundColor()));
            // The border width of 2 is in pixels, so it does not scale with screen density.
            background.setStroke(2, colors.getColor(buttonTheme.getBorderColor()));
            Button button = new Button(inflater.getContext());
            button.setText(options.get(i).Text);
            button.setTextColor(colors.getColor(buttonTheme.getLabelColor()));
            button.setTextSize(buttonTheme.getFont().size);
            button.setBackground(background);
            button.setOnClickListener(new ButtonClickListener(this, options.get(i)));
            buttons.addView(button);
        }
        return view;
    }
}
