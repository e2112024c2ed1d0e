/*
 * Wraps a plain Dialog placed at the top of the screen on a transparent window background. Its buy
 * button closes the dialog, opens NewVipActivity with a toBuy extra and logs an event whose name
 * includes DemoApplication.getVipDialog(); its cancel button only closes it. showDialog and
 * dismissDialog check for null and for the current showing state, so calling either one twice does
 * nothing extra.
 */
package com.example.fengqilin.videoconversion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import lib.track.core.EventLogger;
import lib.track.core.aop.ClickAspect;
import com.example.fengqilin.videoconversion.DemoApplication;
import com.example.fengqilin.videoconversion.activity.NewVipActivity;
import com.xinmang.videoconvert.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VipHomeDialog
{
	private Dialog dialog;

	public VipHomeDialog(Context context)
	{
		// Any failure while building is swallowed. The dialog may then be null, and both public
		// methods do nothing in that case.
		try {
			this.dialog = new Dialog(context, R.style.dialog);
			View v = LayoutInflater.from(context).inflate(R.layout.dialog_home_vip, null);
			this.dialog.setContentView(v);
			// Touching outside does not close it, but the back key still can, since setCancelable
			// is left at the Dialog default.
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			this.dialog.getWindow().setGravity(Gravity.TOP);

			v.findViewById(R.id.iv_tovip).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					ClickAspect.onClick(v);
					VipHomeDialog.this.dismissDialog();
					Intent intent = new Intent(context, NewVipActivity.class);
					intent.putExtra("toBuy", "");
					context.startActivity(intent);
					JSONObject json = new JSONObject();
					try {
						json.put("toBuy", "toBuy");
						EventLogger.logEvent("toBuy  " + DemoApplication.getVipDialog(), json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			v.findViewById(R.id.iv_pop_cancel).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					ClickAspect.onClick(v);
					VipHomeDialog.this.dismissDialog();
				}
			});
		} catch (Throwable e) {
		}
	}

	public void dismissDialog() {
		if ((this.dialog != null) && (this.dialog.isShowing()))
			this.dialog.dismiss();
	}

	public void showDialog()
	{
		if ((this.dialog != null) && (!this.dialog.isShowing()))
			this.dialog.show();
	}
}
