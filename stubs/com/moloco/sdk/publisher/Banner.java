// Stand-in for the Moloco SDK (an ad service no registry here serves):
// a banner. Its art is a plain placeholder: a solid 320 x 50 dp bar with the word "Ad" on it.
package com.moloco.sdk.publisher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {
    public Banner(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinWidth((int) (320 * density));
        setMinHeight((int) (50 * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0, 90, 160));
        setTextColor(Color.WHITE);
        setText("Ad");
    }
}
