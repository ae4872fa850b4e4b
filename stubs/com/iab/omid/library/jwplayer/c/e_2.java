/*
 * Stand-in for the partner build of the IAB Open Measurement SDK, which no package registry serves:
 * the bridge that calls a method of the measurement script in an ad session's web view.
 */
package com.iab.omid.library.jwplayer.c;

import android.view.View;
import android.webkit.WebView;

public final class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public static e_2 a() {
        return INSTANCE;
    }

    /**
     * Calls the named method with the JSON payload in the session's web view; other views are skipped.
     */
    public void a(View view, String method, String json) {
        if (view instanceof WebView) {
            ((WebView) view).evaluateJavascript("omidBridge." + method + "(" + json + ")", null);
        }
    }
}
