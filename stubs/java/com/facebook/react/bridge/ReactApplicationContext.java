// Stand-in for React Native's ReactApplicationContext: the context native modules live in.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /** The activity this context wraps, or null when it wraps none. */
    public Activity getCurrentActivity() {
        Context base = getBaseContext();
        return base instanceof Activity ? (Activity) base : null;
    }
}
