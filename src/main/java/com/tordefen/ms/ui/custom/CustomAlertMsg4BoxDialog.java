/*
 * Variant of the message dialog that adds a labelled checkbox to the title, message and up to
 * three buttons. The setters store values that onCreate reads once, so they must be set before the
 * first show, and null button text hides that button. Checkbox changes reach the caller through
 * this class: it registers itself on the box and forwards each change to the listener given with
 * setCustomCheckBox. Each shown button runs its listener, if any, and then dismisses.
 */
package com.tordefen.ms.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tordefen.ms.ui.R;

public class CustomAlertMsg4BoxDialog extends AlertDialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private String title;
	private String msg;
	private String checkBoxItem;
	private CompoundButton.OnCheckedChangeListener checkBoxItemListener;
	private String posBtnText;
	private DialogInterface.OnClickListener posListener;
	private String negBtnText;
	private DialogInterface.OnClickListener negListener;
	private String neuBtnText;
	private DialogInterface.OnClickListener neuListener;


	public CustomAlertMsg4BoxDialog(Context context) {
		super(context, R.style.BMCCAlertDialog);
	}
	
	public void setCustomTitle(String title) {
		this.title = title;
	}
	
	public void setCustomMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Label and listener are set together; a null label leaves the checkbox with no listener.
	 */
	public void setCustomCheckBox(String checkBoxItem,CompoundButton.OnCheckedChangeListener listener) {
		this.checkBoxItem = checkBoxItem;
		this.checkBoxItemListener=listener;
	}
	
	public void setPosBtn(String text, DialogInterface.OnClickListener listener) {
		posBtnText = text;
		posListener = listener;
	}
	
	public void setNegBtn(String text, DialogInterface.OnClickListener listener) {
		negBtnText = text;
		negListener = listener;
	}
	
	public void setNeuBtn(String text, DialogInterface.OnClickListener listener) {
		neuBtnText = text;
		neuListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_alert_msg_with_box_dialog);
		setCanceledOnTouchOutside(false);
		if (title != null) {
			TextView tv = (TextView) findViewById(R.id.s_alert_msg_dialog_title);
			tv.setText(title);
		}
		if (msg != null) {
			TextView tv = (TextView) findViewById(R.id.s_alert_msg_dialog_msg);
			tv.setText(msg);
		}
		// The forwarding listener is attached only here, so onCheckedChanged is reached from the
		// checkbox only when a label was set.
		if(checkBoxItem!=null) {
			TextView tv = (TextView) findViewById(R.id.item_checkBox_content);
			tv.setText(checkBoxItem);

			CheckBox checkBox = (CheckBox) findViewById(R.id.item_checkBox);
			checkBox.setOnCheckedChangeListener(this);
		}
		Button posBtn = (Button) findViewById(R.id.s_alert_msg_dialog_btn1);
		if (posBtnText == null) posBtn.setVisibility(View.GONE);
		else {
			posBtn.setText(posBtnText);
			posBtn.setOnClickListener(this);
		}
		Button negBtn = (Button) findViewById(R.id.s_alert_msg_dialog_btn2);
		if (negBtnText == null) negBtn.setVisibility(View.GONE);
		else {
			negBtn.setText(negBtnText);
			negBtn.setOnClickListener(this);
		}
		Button neuBtn = (Button) findViewById(R.id.s_alert_msg_dialog_btn3);
		if (neuBtnText == null) neuBtn.setVisibility(View.GONE);
		else {
			neuBtn.setText(neuBtnText);
			neuBtn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_alert_msg_dialog_btn1:
			// Each button runs its listener first and then dismisses, with or without a listener.
			if (posListener != null) posListener.onClick(this, BUTTON_POSITIVE);
			dismiss();
			break;
		case R.id.s_alert_msg_dialog_btn2:
			if (negListener != null) negListener.onClick(this, BUTTON_NEGATIVE);
			dismiss();
			break;
		case R.id.s_alert_msg_dialog_btn3:
			if (neuListener != null) neuListener.onClick(this, BUTTON_NEUTRAL);
			dismiss();
			break;
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Passes the CompoundButton and its new state unchanged to the caller's listener.
		checkBoxItemListener.onCheckedChanged(buttonView,isChecked);

	}
}
