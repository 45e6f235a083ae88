// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// a popup with the disclaimer's text, shown under a view.
package com.vallania.sdk.base.common.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallania.sdk.base.network.bean.Disclaimer;

public class DisclaimerPopup extends PopupWindow {
    public DisclaimerPopup(Context context, Disclaimer disclaimer) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = new TextView(context);
        text.setText(disclaimer.title + "\n" + disclaimer.content);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        setContentView(text);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
