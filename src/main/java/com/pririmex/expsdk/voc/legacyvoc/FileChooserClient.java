/*
 * Lets a survey web page open the device's file picker. The page's pending callback is stored on
 * the survey fragment, and a system chooser for any openable content type is launched through that
 * fragment with request code 1.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebView;

/**
 * Client that will allow a user to select a file from their android device to be included with
 * their survey.
 */
public final class FileChooserClient extends WebChromeClient {
    public final PririmexSurveyFragment surveyFragment;

    public FileChooserClient(final PririmexSurveyFragment surveyFragment) {
        this.surveyFragment = surveyFragment;
    }

    @Override
    public final boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
        // An earlier callback that is still stored is given null first, so its request ends as
        // cancelled before the new callback replaces it.
        ValueCallback<Uri[]> ourCallback = surveyFragment.fileCallback;
        if (ourCallback != null) {
            ourCallback.onReceiveValue(null);
        }

        surveyFragment.fileCallback = filePathCallback;

        Intent takeOrRetrieveFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        takeOrRetrieveFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        takeOrRetrieveFileIntent.setType("*/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, takeOrRetrieveFileIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");

        surveyFragment.startActivityForResult(chooserIntent, 1);
        // Returning true tells WebView that the app will answer filePathCallback itself.
        return true;
    }
}
