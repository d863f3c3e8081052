/*
 * Builds a single-line input field with a clear button laid over its right end, entirely in code.
 * A text watcher shows the button while the field holds any text and hides it when the field is
 * empty. Tapping the button empties the field, which in turn hides the button. Callers reach the
 * inner field through getEditText.
 */
package com.tordefen.ms.ui.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tordefen.ms.ui.R;

/**
 * 带清除按钮的输入框：输入内容后右侧显示“X”，点击清空内容。子View在代码中创建，不需要布局文件
 */
public class CustomEditText extends RelativeLayout {

	private EditText editText;
	private ImageView clearView;

	public CustomEditText(Context context) {
		super(context);
		init(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 自身获得焦点时交给输入框
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

		editText = new EditText(context);
		editText.setSingleLine(true);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 有内容时才显示清除按钮
				clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		// The field fills the width, so the button added after it is drawn on top of the field's
		// right end rather than beside it.
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		clearView = new ImageView(context);
		clearView.setImageResource(R.drawable.ic_et_clear);
		clearView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击清除按钮
				editText.setText("");
				// Clearing fires afterTextChanged with empty text, which hides this button again;
				// focus returns to the field so typing can continue.
				editText.requestFocus();
			}
		});
		// Starts hidden because the field starts empty.
		clearView.setVisibility(View.GONE);
		LayoutParams clearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clearParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Layout margins are in pixels, so this gap shrinks visually on denser screens.
		clearParams.rightMargin = 10;
		addView(clearView, clearParams);
	}

	/**
	 * 获取内部的输入框，每次返回同一个实例
	 */
	public EditText getEditText() {
		return editText;
	}
}
