/*
 * Stand-in (stubs/) for AgentWeb's AgentWebConfig, which the registry does not serve: it clears the
 * WebView cookies through CookieManager.
 */
package com.just.agentweb;

import android.webkit.CookieManager;

public class AgentWebConfig {

    public static void removeAllCookies() {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
