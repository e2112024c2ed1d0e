/*
 * Measures itself and its children with the width spec in both directions, so a width of exactly
 * 300 px gives a height of 300 px.
 */
package com.example.fengqilin.videoconversion.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout as tall as it is wide. */
public class SquareRelativeyout extends RelativeLayout {
    public SquareRelativeyout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
