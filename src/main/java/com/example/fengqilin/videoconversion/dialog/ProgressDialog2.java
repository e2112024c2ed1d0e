/*
 * Shows a progress dialog that cannot be cancelled, with a title and warning built from the action
 * and target words passed in and a bar capped at max. A tip about rewarded videos is hidden once
 * the stored REWARDTIMES count reaches 3 or the account has valid access. After show, the caller
 * pushes progress through updateProgress. The cancel button dismisses and then tells the
 * CancelListener.
 */
package com.example.fengqilin.videoconversion.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.frame.core.util.PrefsManager;
import lib.stats.core.AnalyticsTracker;
import lib.track.core.aop.ClickAspect;
import com.cysano.login.utils.AccountUtils;
import com.xinmang.videoconvert.R;

public class ProgressDialog2 extends AppCompatDialog
{
	private Context context;
	private String action;
	private String target;
	private int max;
	private TextView titleView;
	private TextView contentView;
	private TextView progressText;
	private TextView tipsView;
	private ProgressBar progressBar;
	private CancelListener cancelListener;

	public ProgressDialog2(Context context, int style, String action, String target, int max, CancelListener cancelListener)
	{
		super(context, style);

		this.context = context;
		this.action = action;
		this.target = target;
		this.max = max;
		this.cancelListener = cancelListener;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pregress);
		AnalyticsTracker.onEvent("ProgressDialog");
		// The back key and outside touches cannot close it, so from the user's side the cancel
		// button is the only way out.
		setCancelable(false);
		this.titleView = ((TextView)findViewById(jiguang.chat.R.id.titleText));
		this.contentView = ((TextView)findViewById(jiguang.chat.R.id.contentText));
		this.progressText = ((TextView)findViewById(R.id.progressText));
		this.progressBar = ((ProgressBar)findViewById(R.id.progressBar));
		this.tipsView = ((TextView)findViewById(R.id.tt_tips));
		if (((Integer)PrefsManager.getInstance().get("REWARDTIMES", Integer.valueOf(0))).intValue() >= 3 || AccountUtils.hasValidAccess(this.context)) {
			tipsView.setVisibility(View.GONE);
		}
		// The remaining count is 3 minus REWARDTIMES, so a stored 1 gives 2. The text is set even
		// when the view was hidden just above.
		this.tipsView.setText("（累积观看 3 次视频后，即可“永久”无水印保存视频，剩余 " + (3 - ((Integer)PrefsManager.getInstance().get("REWARDTIMES", Integer.valueOf(0))).intValue()) + " 次）");
		this.progressBar.setMax(this.max);
		this.titleView.setText("正在" + this.action);
		this.contentView.setText("请耐心等待，" + this.action + "过程中请不要离开此页面，以免" + this.target + "失败。");
		findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				ClickAspect.onClick(v);
				ProgressDialog2.this.dismiss();
				if (ProgressDialog2.this.cancelListener != null)
					ProgressDialog2.this.cancelListener.onCancel();
			}
		});
	}

	public void updateProgress(int progress)
	{
		// Values of 0 or below are ignored, so the bar and label keep their last state. The label
		// adds % to the raw value, so it reads as a percentage only when max is 100.
		if (progress > 0)
		{
			this.progressBar.setProgress(progress);

			this.progressText.setText(progress + "%");
		}
	}

	public interface CancelListener
	{
		void onCancel();
	}
}
