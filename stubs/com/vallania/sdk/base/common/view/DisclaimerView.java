// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// the view that shows an ad's disclaimer: its title and content, in the given colour.
package com.vallania.sdk.base.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class DisclaimerView extends TextView {
    public DisclaimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(View root, String title, String content, int color) {
        setText(title + "\n" + content);
        setTextColor(color);
    }
}
