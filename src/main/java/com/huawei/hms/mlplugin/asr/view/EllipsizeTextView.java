/*
 * A TextView fixed to one line that cuts overlong text at its front.
 */
package com.huawei.hms.mlplugin.asr.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of text that, when too long, drops its start, so the latest words stay in view.
 */
public class EllipsizeTextView extends TextView {

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Start ellipsizing needs a single line; over several lines the text would wrap instead of
        // being cut.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.START);
    }

    public void setEllipsizeText(CharSequence text) {
        // A null text shows as empty.
        setText(text == null ? "" : text);
    }
}
