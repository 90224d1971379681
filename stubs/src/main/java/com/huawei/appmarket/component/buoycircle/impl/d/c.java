// Stands in for the app market's floating-button library: shows the button as a small view on the activity's window.
package com.huawei.appmarket.component.buoycircle.impl.d;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.appmarket.component.buoycircle.a.a;
import com.huawei.appmarket.component.buoycircle.a.b;
import com.huawei.appmarket.component.buoycircle.a.d;

public class c {
    private static final c INSTANCE = new c();

    private View button;

    private b eventListener;

    private d closeCallback;

    public static c a() {
        return INSTANCE;
    }

    public synchronized void a(Activity activity, a config) {
        b();
        button = new View(activity);
        button.setBackgroundColor(0xff2f80ed);
        button.setContentDescription(config.getAppId());
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(button, new FrameLayout.LayoutParams(96, 96));
    }

    /**
     * This stub only stores the listener and close callback and never calls them, unlike the
     * library, which reports events and closing.
     */
    public synchronized void a(b listener) {
        eventListener = listener;
    }

    public synchronized void a(d callback) {
        closeCallback = callback;
    }

    public synchronized void b() {
        if (button != null && button.getParent() instanceof ViewGroup) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        button = null;
    }
}
