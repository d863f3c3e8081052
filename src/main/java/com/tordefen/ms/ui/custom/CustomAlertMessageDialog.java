/*
 * Alert dialog with its own layout for a title, a message and up to three buttons. The setters
 * only store values, and onCreate reads them once when the dialog is first built, so they must be
 * called before the first show. A button with null text is hidden. Each shown button calls its
 * listener, if any, and then dismisses the dialog.
 */
package com.tordefen.ms.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordefen.ms.ui.R;

public class CustomAlertMessageDialog extends AlertDialog implements View.OnClickListener {

	private String title;
	private String msg;
	private String posBtnText;
	private DialogInterface.OnClickListener posListener;
	private String negBtnText;
	private DialogInterface.OnClickListener negListener;
	private String neuBtnText;
	private DialogInterface.OnClickListener neuListener;
	
	public CustomAlertMessageDialog(Context context) {
		// Uses the BMCCAlertDialog theme style.
		super(context, R.style.BMCCAlertDialog);
	}
	
	public void setCustomTitle(String title) {
		this.title = title;
	}
	
	public void setCustomMsg(String msg) {
		this.msg = msg;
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
		setContentView(R.layout.s_alert_msg_dialog);
		// Only outside touches are disabled; cancelling by the back key is left at the dialog's
		// default.
		setCanceledOnTouchOutside(false);
		// A null title or message keeps whatever text the layout holds.
		if (title != null) {
			TextView tv = (TextView) findViewById(R.id.s_alert_msg_dialog_title);
			tv.setText(title);
		}
		if (msg != null) {
			TextView tv = (TextView) findViewById(R.id.s_alert_msg_dialog_msg);
			tv.setText(msg);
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
			// The listener runs before dismiss and receives this dialog and the standard button
			// constant; dismiss happens even with no listener.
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

}
