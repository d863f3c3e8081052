/*
 * Shows a wait message with a single cancel button. The message is the one given or, when it is
 * null, one of six built-in tips picked at random. Pressing the button calls the cancel listener
 * with BUTTON_NEGATIVE and then dismisses the dialog.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 等待对话框
 *
 */
public class CustomWaitAlertDialog extends AlertDialog {

	private DialogInterface.OnClickListener cancelListener;
	private String msg;
	private List<String> listString;

	public CustomWaitAlertDialog(Context context, String msg,
			OnClickListener cancelListener) {
		super(context, R.style.BMCCAlertDialog);
		this.cancelListener = cancelListener;
		this.msg = msg;
		// The tips list is built for each instance but used only when msg is null.
		listString = new ArrayList<String>();
		String a = "登录示例掌厅客户端，查话费、查流量、办业务，方便触手可及！";
		String b = "套餐余量模块，实时查询您的套餐内资源使用情况";
		String c = "开启流量明细功能，可查询每日流量使用情况，更可及时提醒您开通叠加包";
		String d = "快来点击热门业务，查询为您精心挑选的各项业务吧！";
		String e = "移动服务，贴心在您身边！";
		String f = "主页换肤，可以换成您喜欢的背景图片哦~";
		listString.add(a);
		listString.add(b);
		listString.add(c);
		listString.add(d);
		listString.add(e);
		listString.add(f);
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_dialog_wait);
		
		setCanceledOnTouchOutside(false);
		
		TextView tv = (TextView) findViewById(R.id.s_dialog_wait_msg);
		if (msg != null) {
			tv.setText(msg);
		} else {
			//选中的随机数
			int index = (int) (Math.random() * 6);
			// Math.random() is below 1.0, so the cast gives 0 to 5, always a valid index into the
			// six tips.
			tv.setText(listString.get(index));
		}
		
		Button btn = (Button) findViewById(R.id.s_dialog_wait_btn);
		btn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(CustomWaitAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
				}
				// The dialog is dismissed even without a listener, so the button always closes it.
				dismiss();
			}
		});
	}

}
