/*
 * Does an unchecked generic cast over findViewById: the type of the assignment picks T, and a
 * mismatch throws ClassCastException at that assignment.
 */
package com.example.fengqilin.videoconversion.util;

import android.view.View;

public class ViewUtils {
    /**
     * 泛型-findViewById
     *
     * @return 返回泛型控件 匹配
     */
    public static <T extends View> T findView(View root,int viewId) {
        return (T) root.findViewById(viewId);
    }
}
