/*
 * Presents a VIP prompt with a cancel button, a confirm button, a clickable VIP area and a close
 * icon, all handled by one onClick. Cancel dismisses first and then calls onCancel. Confirm and
 * the VIP area call the listener first and then dismiss. The close icon only dismisses and logs an
 * analytics event, without telling the listener. Texts come from VipPrefs.getDefaultValue(),
 * PayConfig.monthPrice and the string from setMessage, which must be set before the first show
 * because initViews runs once, in onCreate.
 */
package com.example.fengqilin.videoconversion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.stats.core.AnalyticsTracker;
import app.login.PayConfig;
import lib.track.core.aop.ClickAspect;
import com.example.fengqilin.videoconversion.util.VipPrefs;
import com.xinmang.videoconvert.R;

public class VipTipDialog extends Dialog
        implements View.OnClickListener
{
    private Context context;
    private TextView tv_shuoming;
    private TextView timesBySpeed;
    private TextView timesByQualityChange;
    private String message = null;
    private TextView tv_time3;
    private RelativeLayout rl_hasvip;
    private TextView tv_price;
    private TextView cancel_btn;
    private TextView ok_btn;
    private ImageView close_dialog_icon;
    public VipTipListener listener;
	public interface VipTipListener {
		void onCancel();
		void onConfirm();
		void onVipClick();
	}

	public VipTipDialog(Context context, int style, VipTipListener listener) {
		super(context, style);
		this.context = context;
		this.listener = listener;
	}

	private void initViews()
	{
		this.cancel_btn = ((TextView)findViewById(R.id.cancel_btn));
		this.cancel_btn.setText("观看视频（" + VipPrefs.getDefaultValue() + "）");
		this.cancel_btn.setOnClickListener(this);
		// The string from setMessage becomes this button's text, replacing the text set two lines
		// above.
		this.cancel_btn.setText(this.message);
		this.ok_btn = ((TextView)findViewById(R.id.ok_btn));
		this.ok_btn.setOnClickListener(this);
		this.tv_price = ((TextView)findViewById(R.id.tv_price));
		// onClick has no case for this view's id, so taps on it fall through the switch.
		this.tv_price.setOnClickListener(this);
		this.rl_hasvip = ((RelativeLayout)findViewById(R.id.rl_hasvip));
		this.rl_hasvip.setOnClickListener(this);
		this.tv_shuoming = ((TextView)findViewById(R.id.tv_shuoming));
		this.tv_shuoming.setText("订阅VIP只需¥ " + PayConfig.monthPrice);
		this.timesByQualityChange = ((TextView)findViewById(R.id.tvTimes1));

		this.timesBySpeed = ((TextView)findViewById(R.id.tvTimes2));

		this.tv_time3 = ((TextView)findViewById(R.id.tv_time3));
		// tv_time3 and timesBySpeed are hidden, so of the three count labels only
		// timesByQualityChange shows.
		this.tv_time3.setVisibility(View.GONE);
		this.tv_time3.setText("（观看 " + VipPrefs.getDefaultValue() + " 次视频，可再免费使用一次）");
		this.timesByQualityChange.setText("免费使用3次");
		this.timesBySpeed.setVisibility(View.GONE);
		this.close_dialog_icon = ((ImageView)findViewById(R.id.close_dialog_icon));
		this.close_dialog_icon.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		ClickAspect.onClick(v);
		switch (v.getId())
		{
			case R.id.cancel_btn:
				dismiss();
				if (this.listener != null)
					this.listener.onCancel();
				break;
			case R.id.ok_btn:
				if (this.listener != null)
					this.listener.onConfirm();
				dismiss();
				break;
			case R.id.rl_hasvip:
				if (this.listener != null)
					this.listener.onVipClick();
				dismiss();
				break;
			// This is the last case, so the missing break changes nothing. The listener is not
			// told about this close.
			case R.id.close_dialog_icon:
				dismiss();
				AnalyticsTracker.onEvent("VipTishiDialog-close_dialog_icon");
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_vip_tishi);
		initViews();
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
