/*
 * Shows a dialog with one text field and a fixed suffix label. It either edits a name prefilled
 * with a default, or, when built without a default, takes a number of up to four digits. Every
 * edit goes to the listener's onNameChanged together with this dialog, so the listener can check
 * the text and call showError back, which shows or hides the message and turns the save button on
 * or off. Save hides the keyboard and passes the text to onSave; cancel only dismisses. Views are
 * looked up in onCreate, so showError works only after the dialog has been shown.
 */
package com.example.fengqilin.videoconversion.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lib.track.core.aop.ClickAspect;
import com.example.fengqilin.videoconversion.util.KeyboardUtils;
import com.xinmang.videoconvert.R;

public class InputFileNameDialog extends AppCompatDialog
{
	private Context context;
	private String title;
	private String suffix;
	private String defaultName;
	private EditText nameEditor;
	private TextView titleView;
	private TextView contentView;
	private InputFileNameListener listener;
	private Button saveButton;
	/**
	 * Set only by the five-argument constructor; it switches onCreate to digit-only input and a
	 * suffix label shown without a dot.
	 */
	private boolean numericOnly = false;

	public InputFileNameDialog(Context context, int style, String title, String defaultName, String suffix, InputFileNameListener listener)
	{
		super(context, style);
		this.context = context;
		this.title = title;
		this.defaultName = defaultName;
		this.listener = listener;
		this.suffix = suffix;
	}

	/**
	 * Leaves defaultName null, which the numeric branch of onCreate never reads.
	 */
	public InputFileNameDialog(Context context, int style, String title, String suffix, InputFileNameListener listener) {
		super(context, style);
		this.context = context;
		this.title = title;
		this.listener = listener;
		this.suffix = suffix;
		this.numericOnly = true;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_filename);
		this.titleView = ((TextView)findViewById(jiguang.chat.R.id.titleText));
		this.contentView = ((TextView)findViewById(jiguang.chat.R.id.contentText));
		this.titleView.setText(this.title);
		this.nameEditor = ((EditText)findViewById(R.id.fileNameEditText));
		// Name mode prefills the default and puts the cursor at its end; defaultName must be
		// non-null here or length() throws.
		if (!this.numericOnly)
		{
			this.nameEditor.setText(this.defaultName);
			this.nameEditor.setSelection(this.defaultName.length());
		}
		else
		{
			// The phone class brings up a numeric keypad.
			this.nameEditor.setInputType(InputType.TYPE_CLASS_PHONE);
			this.nameEditor.setHint("500 ~ 8000");
			// Digits only and at most four characters, so the text is empty or a value from 0 to
			// 9999.
			this.nameEditor.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
			this.nameEditor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		}
		TextView suffixView = findViewById(R.id.suffixText);
		// Numeric mode shows the suffix as given; name mode adds a dot, so suffix "mp4" shows
		// ".mp4".
		if (this.numericOnly)
			suffixView.setText(this.suffix);
		else {
			suffixView.setText("." + this.suffix);
		}
		// The watcher is added after the prefill, so setting the default name does not call
		// onNameChanged; only later edits do.
		this.nameEditor.addTextChangedListener(new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				InputFileNameDialog.this.notifyNameChanged(s.toString());
			}

			public void afterTextChanged(Editable s)
			{
			}
		});
		this.saveButton = ((Button)findViewById(R.id.saveBtn));
		this.saveButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				ClickAspect.onClick(v);
				KeyboardUtils.hideKeyboard(InputFileNameDialog.this.nameEditor, InputFileNameDialog.this.context);
				// With no listener a click only hides the keyboard and the dialog stays open; with
				// one, the current text goes to onSave and then the dialog closes.
				if (InputFileNameDialog.this.listener != null) {
					InputFileNameDialog.this.listener.onSave(InputFileNameDialog.this.nameEditor.getText().toString());
					InputFileNameDialog.this.dismiss();
				}
			}
		});
		findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				ClickAspect.onClick(v);
				InputFileNameDialog.this.dismiss();
			}
		});
	}

	public void show()
	{
		super.show();
	}

	private void notifyNameChanged(String value) {
		if (this.listener != null)
			this.listener.onNameChanged(this, value);
	}

	/**
	 * A null error hides the message and enables save in the full color. Any non-null string is
	 * shown and disables save, drawn in the same color with a 0x66 alpha prefix so it looks faded.
	 */
	public void showError(String error)
	{
		if (error == null)
		{
			this.contentView.setVisibility(View.GONE);
			this.saveButton.setEnabled(true);
			this.saveButton.setTextColor(Color.parseColor("#6076ea"));
		}
		else
		{
			this.contentView.setVisibility(View.VISIBLE);
			this.contentView.setText(error);
			this.saveButton.setEnabled(false);
			this.saveButton.setTextColor(Color.parseColor("#666076ea"));
		}
	}

	public interface InputFileNameListener
	{
		void onSave(String name);

		void onNameChanged(InputFileNameDialog dialog, String name);
	}
}
