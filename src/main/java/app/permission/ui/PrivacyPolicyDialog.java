/*
 * Shows a consent dialog that touch and back cannot cancel, with a message naming the app, two
 * clickable link phrases, a list of permissions and agree and disagree buttons. Callers supply the
 * permission list and listeners through setters. onCreate inflates the layout, fills the list,
 * binds the buttons, builds the links and sizes the window. Link taps go to their listeners
 * without closing the dialog, and agree closes it and then calls back. Disagree either closes and
 * calls back or, when a stored preference says so, keeps the dialog open and shows a toast.
 */
package app.permission.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import ads.manager.LayoutIds;
import ads.manager.StringIds;
import com.xinmang.videoconvert.R;
import ads.manager.ViewIds;

import app.permission.model.PermissionItem;

import lib.track.core.aop.ClickAspect;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import com.blankj.utilcode.util.SPStaticUtils;
import com.cysano.adadapter.util.DensityUtil;
import com.cysano.adadapter.util.ScreenUtil;

import java.util.List;

public class PrivacyPolicyDialog extends Dialog
        implements View.OnClickListener {

    /**
     * Receives the string the link library reports for the tapped link.
     */
    public interface LinkClickListener {
        void onLinkClick(String url);
    }

    private TextView messageView;
    private TextView messageBottomView;
    private TextView disagreeButton;
    private TextView agreeButton;
    private LinkClickListener prolicyListener;
    private LinkClickListener protocolListener;
    private View.OnClickListener agreeListener;
    private View.OnClickListener disagreeListener;

    /**
     * Must be set before the first show, because initPermissionList hands this list to the adapter
     * only once.
     */
    private List<PermissionItem> permissions;
    private RecyclerView permissionList;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.RateDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.privacy_policy_layout);
        // With both turned off, the user can leave the dialog only through its buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        messageView = findViewById(ViewIds.message);
        messageBottomView = findViewById(ViewIds.messageBottom);
        disagreeButton = findViewById(ViewIds.disagree);
        agreeButton = findViewById(ViewIds.agree);
        initPermissionList();
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        setupPolicyText();
        adjustWindow();
    }

    private void initPermissionList() {
        permissionList = findViewById(ViewIds.permissionRv);
        PermissionAdapter adapter = new PermissionAdapter();
        // The adapter keeps this reference, so a later setPermissions call does not reach it.
        adapter.permissions = permissions;
        permissionList.setLayoutManager(new LinearLayoutManager(getContext()));
        permissionList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        ClickAspect.onClick(v);
        // Tapping either button does nothing while its listener is null.
        if (v.getId() == ViewIds.disagree) {
            if (disagreeListener != null) {
                // A missing key reads as false, which leads to the close-and-callback path.
                boolean disagreeAndcloseTheApp = SPStaticUtils.getBoolean("isExitWhenDisagreePrivacyPolicy");
                // When the preference is set, the dialog stays open and shows a toast naming the
                // app, so it can be left only by agreeing.
                if (disagreeAndcloseTheApp) {
                    String appName = getAppName(getContext());
                    String disagreeText = getContext().getString(StringIds.disagree_info,appName);
                    Toast.makeText(getContext(), disagreeText, Toast.LENGTH_SHORT).show();
                }else {
                    // Dismiss runs before the callback on both buttons, so the listener runs with
                    // the dialog already closed.
                    dismiss();
                    disagreeListener.onClick(v);
                }
            }
        } else if (v.getId() == ViewIds.agree) {
            if (agreeListener != null){
                dismiss();
                agreeListener.onClick(v);
            }
        }
    }

    /**
     * Static and synchronized; any failure returns null, which is then passed into the formatted
     * strings.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void adjustWindow() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            // 设置窗口参数
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Screen width minus 80dp: if dp2px gives 240 on a screen 1080 pixels wide, the dialog
            // is 840 pixels wide.
            layoutParams.width = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(80,getContext());
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.Animation_Bottom);
        }
    }

    private void setupPolicyText() {
        String appName = getAppName(getContext());
        String message = getContext().getString(StringIds.tips_message,appName);
        messageView.setText(message+"");
        messageBottomView.setText("" +getContext().getString(StringIds.tips_message2,appName));
        // A Link matches its text inside the view's text, so the protocol and prolicy strings must
        // appear in tips_message to become clickable. messageBottomView gets no links.
        Link protocol = new Link(getContext().getString(StringIds.protocol));
        protocol.setTextColor(Color.parseColor("#43A5FF"));
        protocol.setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"));
        protocol.setHighlightAlpha(0.4f);
        protocol.setUnderlined(true);
        protocol.setBold(true);
        protocol.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String url) {
                if (protocolListener != null) {
                    protocolListener.onLinkClick(url);
                }
            }
        });
        Link prolicy = new Link(getContext().getString(StringIds.prolicy));
        prolicy.setTextColor(Color.parseColor("#43A5FF"));
        prolicy.setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"));
        prolicy.setHighlightAlpha(0.4f);
        prolicy.setUnderlined(true);
        prolicy.setBold(true);
        prolicy.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String s) {
                if (prolicyListener != null) {
                    prolicyListener.onLinkClick(s);
                }
            }
        });
        // Runs after messageView has its text, because the builder styles the text it finds in
        // that view.
        LinkBuilder builder = LinkBuilder.on(messageView);
        builder.addLink(protocol);
        builder.addLink(prolicy);
        builder.build();
    }

    /**
     * An inner class, so it can inflate rows with the dialog's context.
     */
    class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {
        private List<PermissionItem> permissions;

        @Override
        public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View root = inflater.inflate(LayoutIds.permission_item_layout, parent, false);
            return new PermissionViewHolder(root);
        }

        @Override
        public void onBindViewHolder(PermissionViewHolder holder, int position) {
            if (permissions == null) {
                Toast.makeText(getContext(), "权限设置为空", Toast.LENGTH_SHORT).show();
                return;
            }
            PermissionItem item = permissions.get(position);
            holder.messageView.setText(item.message);
            holder.nameView.setText(item.name);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so no row is bound.
            return permissions == null ? 0 : permissions.size();
        }

        class PermissionViewHolder extends RecyclerView.ViewHolder {
            private TextView messageView;
            private TextView nameView;

            public PermissionViewHolder(View itemView) {
                super(itemView);
                messageView = itemView.findViewById(ViewIds.permissionMessage);
                nameView = itemView.findViewById(ViewIds.permissionName);
            }
        }
    }

    /**
     * Only stores the list; the adapter receives it in onCreate.
     */
    public void setPermissions(List<PermissionItem> items) {
        permissions = items;
    }

    /**
     * Link listeners are read at tap time, so this setter and setProtocolListener can be called
     * before or after show.
     */
    public void setProlicyListener(LinkClickListener l) {
        prolicyListener = l;
    }

    public void setProtocolListener(LinkClickListener l) {
        protocolListener = l;
    }

    /**
     * Button listeners are also read at tap time.
     */
    public void setDisagreeListener(View.OnClickListener l) {
        disagreeListener = l;
    }

    public void setAgreeListener(View.OnClickListener l) {
        agreeListener = l;
    }
}
