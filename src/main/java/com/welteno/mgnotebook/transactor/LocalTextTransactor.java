/*
 * Keeps the handler and activity given to its constructor in final fields, fixed for the object's
 * life.
 */
package com.welteno.mgnotebook.transactor;

import android.app.Activity;
import android.os.Handler;

/**
 * Local text recognition's hold on its screen: the main-thread handler and the activity.
 */
public class LocalTextTransactor {
    private final Handler handler;
    private final Activity activity;

    public LocalTextTransactor(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }
}
