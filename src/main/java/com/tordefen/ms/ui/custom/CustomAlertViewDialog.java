/*
 * Plain Dialog that hosts a caller-supplied view under an optional title, with up to three
 * buttons. As in the message dialogs, the setters only store values and onCreate applies them
 * once, so they must be set before the first show. A null button text hides that button. A shown
 * button calls its listener, if any, then dismisses.
 */
package com.tordefen.ms.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordefen.ms.ui.R;

public class CustomAlertViewDialog extends Dialog implements View.OnClickListener {

	private String title;
	private View view;
	private String posBtnText;
	private DialogInterface.OnClickListener posListener;
	private String negBtnText;
	private DialogInterface.OnClickListener negListener;
	private String neuBtnText;
	private DialogInterface.OnClickListener neuListener;
	
	public CustomAlertViewDialog(Context context) {
		super(context, R.style.BMCCAlertDialog);
	}
	
	/**
	 * The view is attached in onCreate, so it must have no parent at that point, or addView throws
	 * IllegalStateException.
	 */
	public void setCustomView(View view) {
		this.view = view;
	}
	
	public void setCustomTitle(String title) {
		this.title = title;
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
		setContentView(R.layout.s_alert_view_dialog);
		setCanceledOnTouchOutside(false);
		if (title != null) {
			TextView tv = (TextView) findViewById(R.id.s_alert_view_dialog_title);
			tv.setText(title);
		}
		if (view != null) {
			FrameLayout layout = (FrameLayout) findViewById(R.id.s_alert_view_dialog_view);
			// The view fills the frame in both directions; FILL_PARENT is the older name of
			// MATCH_PARENT.
			layout.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}
		Button posBtn = (Button) findViewById(R.id.s_alert_view_dialog_btn1);
		if (posBtnText == null) posBtn.setVisibility(View.GONE);
		else {
			posBtn.setText(posBtnText);
			posBtn.setOnClickListener(this);
		}
		Button negBtn = (Button) findViewById(R.id.s_alert_view_dialog_btn2);
		if (negBtnText == null) negBtn.setVisibility(View.GONE);
		else {
			negBtn.setText(negBtnText);
			negBtn.setOnClickListener(this);
		}
		Button neuBtn = (Button) findViewById(R.id.s_alert_view_dialog_btn3);
		if (neuBtnText == null) neuBtn.setVisibility(View.GONE);
		else {
			neuBtn.setText(neuBtnText);
			neuBtn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_alert_view_dialog_btn1:
			// The button constants come from DialogInterface, which Dialog implements, so
			// listeners get the same values as with AlertDialog.
			if (posListener != null) posListener.onClick(this, BUTTON_POSITIVE);
			dismiss();
			break;
		case R.id.s_alert_view_dialog_btn2:
			if (negListener != null) negListener.onClick(this, BUTTON_NEGATIVE);
			dismiss();
			break;
		case R.id.s_alert_view_dialog_btn3:
			if (neuListener != null) neuListener.onClick(this, BUTTON_NEUTRAL);
			dismiss();
			break;
		}
	}
	
}
