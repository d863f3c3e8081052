/*
 * A confirmation dialog with its own style and layout that reports button presses through two
 * callback interfaces. onCreate inflates the layout, keeps references to the message text, the
 * buttons and the two button rows, and wires the buttons. The confirm button calls the
 * intentActivityListener, while the exit and single buttons both call the cancelEventListener;
 * each button then dismisses the dialog. The text setters and singleButton use views assigned only
 * in onCreate, which Dialog runs on the first show(), so they need the dialog to have been
 * created. Listeners must be set before any button is pressed.
 */
package com.tordefen.ms.ui.more;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.ui.R;

public class DialogShow extends Dialog {

	private Context context;
	private TextView message;
	private Button btn_exit;
	private Button btn_sure;
	private Button btn_single;
	private intentActivityListener ialistener;
	private cancelEventListener celistener;
	private RelativeLayout btn_layout_fir;
	private RelativeLayout btn_layout_sec;

	public DialogShow(Context context) {
		super(context, R.style.dialogshow);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialogshow, null);
		message = (TextView) view.findViewById(R.id.dialog_message);
		btn_exit = (Button) view.findViewById(R.id.btn_exit);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_single = (Button) view.findViewById(R.id.btn_single);
		btn_layout_fir = (RelativeLayout) view
				.findViewById(R.id.btn_layout_fir);
		btn_layout_sec = (RelativeLayout) view
				.findViewById(R.id.btn_layout_sec);

		// The callback runs before dismiss, so the caller acts while the dialog is still showing.
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ialistener.ialistener();
				DialogShow.this.dismiss();
			}
		});
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				celistener.celistener();
				DialogShow.this.dismiss();
			}
		});

		btn_single.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				celistener.celistener();
				DialogShow.this.dismiss();
			}
		});

		setContentView(view);
	}

	public void onStart() {
		super.onStart();

	}

	public void dismiss() {
		super.dismiss();
	}

	protected void onStop() {
		super.onStop();
	}

	public void setIntentActivityListener(intentActivityListener listener) {
		this.ialistener = listener;
	}

	public void setCancelEventListener(cancelEventListener listener) {
		this.celistener = listener;
	}

	public interface intentActivityListener { // 实现跳转监听
		public void ialistener();
	}

	public interface cancelEventListener { // 实现按钮监听
		public void celistener();
	}

	public void setMessage(String str) { // 设置消息
		message.setText(str);
	}

	public void setTextBtnOn(String str) { // 设置确定按钮
		btn_sure.setText(str);
	}

	public void setTextBtnOff(String str) { // 设置取消按钮
		btn_exit.setText(str);
	}

	/**
	 * Hides the btn_layout_fir row and shows btn_layout_sec, which is where the single button
	 * sits. No method here switches back.
	 */
	public void singleButton() { // 设置单按钮显示
		btn_layout_fir.setVisibility(View.GONE);
		btn_layout_sec.setVisibility(View.VISIBLE);
	}
}
