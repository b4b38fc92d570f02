/*
 * Declares one method, taking three strings, that JavaScript inside a WebView can call.
 */
package com.ralrinex.yjy.classes.controler;

import android.webkit.JavascriptInterface;

public interface JsHandler {

    @JavascriptInterface
    void app_scopeChange(String  student,String classIds,String classIdArr);
}
