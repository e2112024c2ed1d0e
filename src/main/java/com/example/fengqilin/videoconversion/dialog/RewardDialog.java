/*
 * Offers three choices, reward, VIP and close, and each calls the matching RewardListener method
 * and then dismisses. The frequency string from setFrequency is copied into its label when
 * onCreate builds the views.
 */
package com.example.fengqilin.videoconversion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.track.core.aop.ClickAspect;
import com.xinmang.videoconvert.R;

public class RewardDialog extends Dialog implements View.OnClickListener
{
	private Context context;
	private TextView rewardButton;
	private TextView vipButton;
	private ImageView closeButton;
	private TextView frequencyView;
	private TextView unlockView;
	/**
	 * Empty by default. setFrequency must be called before the first show, because initViews reads
	 * this field only once, in onCreate.
	 */
	private String frequency = "";
	public RewardListener listener;

	public RewardDialog(Context context, int style, RewardListener listener)
	{
		super(context, style);
		this.context = context;
		this.listener = listener;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public void onClick(View v)
	{
		ClickAspect.onClick(v);
		// One handler serves all three views. The listener is called before dismiss, and any other
		// id falls through with no effect.
		switch (v.getId())
		{
			case R.id.tt_reward:
				if (this.listener != null)
					this.listener.onReward();
				dismiss();
				break;
			case R.id.tt_reward_vip:
				if (this.listener != null)
					this.listener.onVip();
				dismiss();
				break;
			case R.id.close_dialog_icon:
				if (this.listener != null)
					this.listener.onClose();
				dismiss();
				break;
			default:
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reward);
		initViews();
	}

	/**
	 * Only delegates, so touch handling stays the Dialog default.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}
	private void initViews() {
		this.rewardButton = ((TextView)findViewById(R.id.tt_reward));
		this.rewardButton.setOnClickListener(this);
		this.vipButton = ((TextView)findViewById(R.id.tt_reward_vip));
		this.vipButton.setOnClickListener(this);
		this.closeButton = ((ImageView)findViewById(R.id.close_dialog_icon));
		this.closeButton.setOnClickListener(this);
		this.frequencyView = ((TextView)findViewById(R.id.tt_frequency));
		this.frequencyView.setText(this.frequency);
		this.unlockView = ((TextView)findViewById(R.id.tt_lingqucishu));
		this.unlockView.setText("领取一次额外免费使用机会");
	}

	public interface RewardListener
	{
		void onClose();

		void onReward();

		void onVip();
	}
}
