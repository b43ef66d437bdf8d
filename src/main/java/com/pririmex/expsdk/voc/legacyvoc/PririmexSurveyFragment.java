package com.pririmex.expsdk.voc.legacyvoc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The web survey screen: a web view that loads the survey address. Once the page has loaded it is shown, and
 * links away from the survey's host open outside it. At the end of the survey, the page's script posts the
 * survey id: the survey is marked taken and the pop-over activity that hosts the fragment closes.
 */
public final class PririmexSurveyFragment extends Fragment {
    private static final String ARG_URL = "url";
    private static final Executor storeExecutor = Executors.newSingleThreadExecutor();

    public ValueCallback<Uri[]> fileCallback;
    public boolean overrideEnabled;
    public WebView webView;

    public static PririmexSurveyFragment newInstance(String url) {
        PririmexSurveyFragment fragment = new PririmexSurveyFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setAlpha(0f);
        webView.setWebViewClient(new SurveyWebViewClient(this));
        webView.setWebChromeClient(new FileChooserClient(this));
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(requireArguments().getString(ARG_URL));
        return webView;
    }

    public static void onPageLoaded(PririmexSurveyFragment fragment) {
        fragment.overrideEnabled = true;
        if (fragment.webView != null) {
            fragment.webView.animate().alpha(1f).setListener(new WindowBackgroundAnimatorListener(fragment));
        }
    }

    /**
     * Opens a link to another host than the survey's outside the web view.
     * @return whether the link was taken from the web view
     */
    public boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        String surveyHost = Uri.parse(requireArguments().getString(ARG_URL)).getHost();
        if (surveyHost != null && surveyHost.equals(uri.getHost())) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.e("Pririmex", "No app to open " + url);
        }
        return true;
    }

    @JavascriptInterface
    public void postMessage(String surveyId) {
        Task<Void> task = Tasks.call(storeExecutor, () -> {
            LegacyVocManager.getInstance().preferences.markKey(surveyId);
            return null;
        });
        if (getActivity() instanceof PririmexPopOverActivity) {
            task.addOnCompleteListener(new ActivityFinishListener((PririmexPopOverActivity) getActivity()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }
}
