/*
 * Serves a web page's file input by starting a picker activity and keeping the WebView's callback
 * in a field of MainActivity until a result comes back. The newer path keeps a multi-file callback
 * in uploadMessage and uses request code requestSelectFile. The older single-file path keeps its
 * callback in mUploadMessage and uses fileChooserResultCode, so the two codes let the result reach
 * the right field.
 */
package com.dorrobex.A6985680418692.Uitl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorrobex.A6985680418692.MainActivity;

/**
 * 网页上传文件：打开文件选择器，把回调交给 MainActivity，
 * 选择结果由 MainActivity.onActivityResult 送回网页。
 */
public class CustomWebChromeClient extends WebChromeClient {
    private MainActivity activity;
    private int fileChooserResultCode;
    private int requestSelectFile;

    public CustomWebChromeClient(MainActivity activity, int fileChooserResultCode, int requestSelectFile) {
        this.activity = activity;
        this.fileChooserResultCode = fileChooserResultCode;
        this.requestSelectFile = requestSelectFile;
    }

    // Android 5.0 及以上
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // An earlier request that is still waiting is answered with null before it is replaced, so
        // it is closed rather than left open.
        if (activity.uploadMessage != null) {
            activity.uploadMessage.onReceiveValue(null);
            activity.uploadMessage = null;
        }
        activity.uploadMessage = filePathCallback;
        Intent intent;
        try {
            // createIntent builds the picker from the page's accept types. If it throws or yields
            // null, a generic picker for any openable file is used instead.
            intent = fileChooserParams.createIntent();
        } catch (Exception e) {
            intent = null;
        }
        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        }
        try {
            activity.startActivityForResult(intent, requestSelectFile);
        } catch (ActivityNotFoundException e) {
            // When no app can pick files, the stored callback is cleared and false is returned, so
            // nothing stays pending.
            activity.uploadMessage = null;
            Toast.makeText(activity, "无法打开文件选择器", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    // 旧版单文件选择
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        activity.mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // A null or empty accept type widens the filter to every type.
        i.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(i, "File Browser"), fileChooserResultCode);
    }
}
