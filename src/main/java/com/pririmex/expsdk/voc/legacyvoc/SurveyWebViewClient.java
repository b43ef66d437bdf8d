package com.pririmex.expsdk.voc.legacyvoc;

import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client controlling the web view that shows the survey the user answers.
 */
public final class SurveyWebViewClient extends WebViewClient {
    public final PririmexSurveyFragment surveyFragment;

    public SurveyWebViewClient(final PririmexSurveyFragment surveyFragment) {
        this.surveyFragment = surveyFragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        String javascript = "javascript:window.addEventListener('message', function(event) {" +
                "    const data = event.data;" +
                "    /* NSTE surveys: object with { message: \"endOfSurvey\", context: { surveyId: \"SV_xxx\" } } */" +
                "    /* Non-NSTE surveys: pipe-delimited string containing \"PririmexEOS|SV_xxx|...\" */" +
                "    const surveyId = data?.message?.includes('endOfSurvey')" +
                "        ? data.context?.surveyId" +
                "        : data?.includes?.('PririmexEOS') && data.split('|').find(v => /^SV_/.test(v));" +
                "    if (surveyId) {" +
                "        android.postMessage(surveyId);" +
                "    }" +
                "});";
        view.loadUrl(javascript);

        PririmexSurveyFragment.onPageLoaded(surveyFragment);

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri == null) {
            return false;
        }

        return surveyFragment.overrideEnabled && surveyFragment.handleUrl(uri.toString());
    }

    /**
     * Alert the developers to errors reported while loading the survey.
     * @param view The WebView
     * @param request The request the WebView sent which encountered the error
     * @param error The information about the error we got
     */
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (error.getDescription() != null) {
                Log.e("Pririmex", "There was an error reported when loading the survey: " + error.getDescription().toString());
            }
        }
    }

    /**
     * In older versions of Android, use this method to alert the developers to errors reported
     * while loading the survey.
     * @param view The WebView
     * @param errorCode An error code
     * @param description Human readable description of error
     * @param failingUrl The URL cause of this error
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e("Pririmex", "There was an error reported when loading the survey: " + description);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Create the shared instance holder if it does not exist yet.
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new InstanceHolder();
        }

        return super.shouldInterceptRequest(view, request);
    }
}
