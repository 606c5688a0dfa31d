/*
 * Stand-in for com.wang.avi.AVLoadingIndicatorView, which no registry here serves: a plain view
 * that show() makes visible and hide() hides. It draws no animation.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
