/*
 * Shows a permission request dialog with a message, up to two buttons and an optional
 * don't-show-again checkbox. The constructor is private, so the Builder is the only way to create
 * one: its setters collect options, and build copies them into the dialog's fields. onCreate
 * applies those fields once the layout is inflated. A button with text calls its listener and then
 * dismiss, and each dismiss notifies the dismiss listener.
 */
package app.permission.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.manager.LayoutIds;
import com.xinmang.videoconvert.R;
import ads.manager.ViewIds;

import lib.track.core.aop.ClickAspect;

public class PermissionDialog extends Dialog implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * Receives the dialog and the tapped button's text, so one listener can tell the buttons
     * apart.
     */
    public interface ClickListener {
        public void onClick(PermissionDialog dialog, String btnText);
    }

    public interface DismissListener {
        public void onDismiss(PermissionDialog dialog);
    }

    private static final String TAG = PermissionDialog.class.getCanonicalName();

    private CheckBox checkBox;
    /**
     * Row holding the checkbox, shown only when showNotTip is set.
     */
    LinearLayout notTipLayout;
    private TextView okButton;
    private TextView cancelButton;
    private TextView messageView;

    private ClickListener okListener;
    private ClickListener cancelListener;
    private DismissListener dismissListener;

    private String messageText;
    private String okText;
    private String cancelText;
    private boolean bottomStyle;
    private boolean cancelOnTouchOutside;
    private boolean showNotTip;

    /**
     * Options left unset stay null or false, which hides the matching button and the checkbox row
     * and skips the bottom style.
     */
    public static final class Builder {
        private ClickListener okListener;
        private ClickListener cancelListener;
        private DismissListener dismissListener;
        private String message;
        private String okText;
        private String cancelText;
        private boolean bottom;
        private boolean cancelOnTouchOutside;
        private boolean showNotTip;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButton(String cancelText, ClickListener cancelListener) {
            this.cancelText = cancelText;
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setOkButton(String okText, ClickListener okListener) {
            this.okText = okText;
            this.okListener = okListener;
            return this;
        }
        public Builder setShowNotTip(boolean showNotTip) {
            this.showNotTip = showNotTip;
            return this;
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }

        public Builder setBottom(boolean bottom) {
            this.bottom = bottom;
            return this;
        }

        /**
         * Builds a new dialog on each call; its onCreate runs on the first show.
         */
        public PermissionDialog show() {
            PermissionDialog dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * Only copies fields; no view is touched until onCreate.
         */
        public PermissionDialog build() {
            PermissionDialog dialog = new PermissionDialog(context);
            dialog.okListener = okListener;
            dialog.cancelListener = cancelListener;
            dialog.dismissListener = dismissListener;
            dialog.messageText = message;
            dialog.okText = okText;
            dialog.cancelText = cancelText;
            dialog.bottomStyle = bottom;
            dialog.cancelOnTouchOutside = cancelOnTouchOutside;
            dialog.showNotTip = showNotTip;
            return dialog;
        }
    }

    private PermissionDialog(Context context) {
        super(context, R.style.RateDialogTheme);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Called after the base dismiss on every dismiss call, whether it comes from a button or
        // from other code.
        if (null != dismissListener) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.apply_permission_layout);
        // Comes from the Builder and is false unless setCancelOnTouchOutside(true) was called.
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        cancelButton = findViewById(ViewIds.cancel_button);
        okButton = findViewById(ViewIds.ok_button);
        messageView = findViewById(ViewIds.messageTextView);
        notTipLayout = findViewById(ViewIds.ll_notTip);
        checkBox = findViewById(ViewIds.checkBox);
        checkBox.setOnCheckedChangeListener(this);
        if (showNotTip) {
            notTipLayout.setVisibility(View.VISIBLE);
        } else {
            notTipLayout.setVisibility(View.GONE);
        }

        // An empty or null text hides the button.
        bindButton(okButton, okText, okListener);
        bindButton(cancelButton, cancelText, cancelListener);
        messageView.setText(messageText);
        applyBottomStyle(bottomStyle);
        Log.d(TAG, "onCreate");
    }

    /**
     * A tap calls the listener first and dismisses afterwards, so the listener can still read
     * isNotTipChecked. A button with text but no listener is shown, but tapping it does nothing.
     */
    private void bindButton(TextView button, final String text, final ClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAspect.onClick(v);
                    if (listener != null) {
                        listener.onClick(PermissionDialog.this, text);
                        dismiss();
                    }
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Valid only after onCreate has bound the checkbox.
     */
    public boolean isNotTipChecked() {
        return checkBox.isChecked();
    }

    /**
     * With true, the window spans the full width, wraps its height, sits at the bottom and uses a
     * bottom animation style. False changes nothing and leaves the theme's layout.
     */
    public void applyBottomStyle(boolean bottom) {
        if (bottom) {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.Animation_Bottom);
            }
        }
    }

    /**
     * Only passes the change to ClickAspect.onCheckedChanged; the state is read when needed
     * through isNotTipChecked.
     */
    @Override
    public void onCheckedChanged(
            CompoundButton compoundButton,
            boolean value) {
        ClickAspect.onCheckedChanged(compoundButton, value);
    }


}
