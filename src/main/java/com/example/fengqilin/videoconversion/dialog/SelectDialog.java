/*
 * Lists the given strings in a vertical RecyclerView under a title. The tapped row's position goes
 * to ItemSelectListener after the dialog has closed.
 */
package com.example.fengqilin.videoconversion.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.fengqilin.videoconversion.adapter.DialogSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;

public class SelectDialog extends AppCompatDialog
{
	private Context context;
	private String title;
	/**
	 * Replaced by the constructor argument, so the caller's list reference is the one handed to
	 * the adapter in onCreate.
	 */
	private List<String> items = new ArrayList();
	private TextView titleView;
	private RecyclerView listView;
	private ItemSelectListener listener;
	private DialogSelectAdapter adapter;

	public SelectDialog(Context context, int style, String title, List<String> items, ItemSelectListener listener) {
		super(context, style);
		this.context = context;
		this.title = title;
		this.items = items;
		this.listener = listener;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout and title ids come from the jiguang.chat R class, while the RecyclerView id
		// comes from the app's own R.
		setContentView(R.layout.dialog_select);
		this.titleView = ((TextView)findViewById(R.id.titleText));
		this.titleView.setText(this.title);
		this.listView = ((RecyclerView)findViewById(com.xinmang.videoconvert.R.id.selectRecyclerView));

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
		this.listView.setLayoutManager(linearLayoutManager);
		this.adapter = new DialogSelectAdapter(this.context, this.items, new DialogSelectAdapter.OnDialogItemClickListener()
		{
			// The dialog is dismissed before the listener runs. The position is whatever index the
			// adapter reports.
			public void onDialogItemClicked(int position) {
				SelectDialog.this.dismiss();
				if (SelectDialog.this.listener != null)
					SelectDialog.this.listener.onItemSelected(position);
			}
		});
		this.listView.setAdapter(this.adapter);
	}

	public interface ItemSelectListener
	{
		void onItemSelected(int position);
	}
}
