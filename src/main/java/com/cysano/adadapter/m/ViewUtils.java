/*
 * Holds a helper that moves a view into a container.
 */
package com.cysano.adadapter.m;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the ad adapters.
 */
public class ViewUtils {

    /**
     * Adds the view to the container, first taking it out of the parent it may still have.
     */
    public static void addView(ViewGroup container, View view, ViewGroup.LayoutParams params) {
        // A View can have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so it is removed first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, params);
    }
}
