/*
 * Clears the field's content when a finger is lifted over the drawable set on its right side.
 */
package com.tordefen.ms.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 输入框，右侧设置了图标（删除“X”）时，点击该图标清空内容
 */
public class DivEditText extends EditText {

	public DivEditText(Context context) {
		super(context);
	}

	public DivEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable right = getCompoundDrawables()[2];
		// Index 2 of getCompoundDrawables is the right drawable. For example, width 400, right
		// padding 10 and a 30-wide icon make the hit area x of 360 or more.
		if (right != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() >= getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
