package com.pririmex.expsdk.voc.legacyvoc;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The activity a host starts to show the pop-over prompt. Its extras: the headline, the description and the
 * buttons (an {@code ArrayList<ButtonOptions>}).
 */
public final class PririmexPopOverActivity extends FragmentActivity implements PopOverCallback {
    public static final String EXTRA_HEADLINE = "headline";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_BUTTONS = "buttons";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportFragmentManager().addFragmentOnAttachListener((manager, fragment) -> {
            if (fragment instanceof PririmexPopOverFragment) {
                ((PririmexPopOverFragment) fragment).callback = this;
            }
        });
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            PririmexPopOverFragment fragment = new PririmexPopOverFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    /**
     * Takes the action of the clicked button: a survey address shows that survey in place of the pop-over,
     * any other action ("negative") closes it.
     */
    public void onButtonClicked(String action) {
        if (action == null || !action.startsWith("http")) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, PririmexSurveyFragment.newInstance(action)).commit();
    }
}
