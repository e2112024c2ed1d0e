/*
 * Shows or hides the soft keyboard for one EditText through the system InputMethodManager.
 */
package com.example.fengqilin.videoconversion.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager inputMsgManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMsgManager != null) {
            // Hiding is matched by the field's window token, so it only acts while the field is
            // attached to a window.
            inputMsgManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(EditText editText, Context context) {
        // Focusability is forced on and focus requested first, because the input method attaches
        // to the focused view that showSoftInput names.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setCursorVisible(true);
        InputMethodManager inputMsgManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput only shows, so a keyboard already shown stays shown.
        // The manager is not null-checked here.
        inputMsgManager.showSoftInput(editText, 0);
    }
}
