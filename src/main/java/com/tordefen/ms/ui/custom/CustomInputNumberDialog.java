/*
 * Builds a dialog with an optional title, a container holding a caller-supplied view, and up to
 * three buttons. Callers set the title, button texts and listeners, custom view, fixed-height
 * flag, position map and confirm callback before the dialog is first created, because onCreate
 * reads those fields once to build the layout. Each visible button goes through onClick, which
 * runs the matching listener with the standard DialogInterface button constant and then dismisses
 * the dialog. The first button also reports a stored position to the callback first.
 */
package com.tordefen.ms.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.ViewUtil;

import java.util.Map;

/**
 * 显示一个带标题，输入框+按钮，最多3个按钮的对话框
 */
public class CustomInputNumberDialog extends AlertDialog implements
        android.view.View.OnClickListener {
    private String titleStr;
    private String posBtnText;
    private String negBtnText;
    private String neuBtnText;
    private DialogInterface.OnClickListener posListener;
    private DialogInterface.OnClickListener negListener;
    private DialogInterface.OnClickListener neuListener;
    private DialogUtil.OnConfirmClickCallBack callBack;
    private View customView;
    /**
     * Holds the selected index as a decimal string under the key "position"; it is read only when
     * the first button is pressed.
     */
    private Map<String, String> pos;
    private boolean bFixedHeight = false;
    /**
     * Height in dp, used only when bFixedHeight is true and converted to pixels with
     * ViewUtil.dipToPx in onCreate.
     */
    private int height = 220;

    public CustomInputNumberDialog(Context context) {
        super(context, R.style.BMCCAlertDialog);
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_number_dialog);
        // Taps outside the window do not close it, so a button press or a cancel is needed.
        setCanceledOnTouchOutside(false);
        if (titleStr != null) {
            TextView title = (TextView) findViewById(R.id.s_alert_msg_dialog_title);
            title.setText(titleStr);
        }
        LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
        // The existing params object is changed and set back so the new height takes effect;
        // otherwise the container sizes to its content.
        ViewGroup.LayoutParams params = linear.getLayoutParams();
        if (bFixedHeight) { // 设置固定高度
            params.height = ViewUtil.dipToPx(height, linear.getResources());
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        linear.setLayoutParams(params);
        // The custom view is appended at wrap-content size; with a null view the container stays
        // empty.
        if (customView != null) {
            linear.addView(customView, new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Button posBtn = (Button) findViewById(R.id.s_alert_msg_dialog_btn1);
        // A button with null text is GONE rather than INVISIBLE, so the remaining buttons close
        // up. Text with a null listener still shows and only dismisses.
        if (posBtnText == null) {
            posBtn.setVisibility(View.GONE);
        } else {
            posBtn.setText(posBtnText);
            posBtn.setOnClickListener(this);
        }
        Button negBtn = (Button) findViewById(R.id.s_alert_msg_dialog_btn2);
        if (negBtnText == null) {
            negBtn.setVisibility(View.GONE);
        } else {
            negBtn.setText(negBtnText);
            negBtn.setOnClickListener(this);
        }
        Button neuBtn = (Button) findViewById(R.id.s_alert_msg_dialog_btn3);
        if (neuBtnText == null) {
            neuBtn.setVisibility(View.GONE);
        } else {
            neuBtn.setText(neuBtnText);
            neuBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One listener serves all three buttons, so clicks are told apart by view id.
        if (id == R.id.s_alert_msg_dialog_btn1) {
            // 对话框中的特定按钮被选中时回调
            // 回调参数：选中项的序号
            if (this.callBack != null && this.pos != null
                    && this.pos.containsKey("position")
                    && this.pos.get("position") != null) {
                // Integer.parseInt throws NumberFormatException if the stored value is not a plain
                // integer; "3" gives 3.
                this.callBack
                        .onItemClick(Integer.parseInt(this.pos.get("position")));
            }
            // 回调参数：其中handler调用原始对话框
            // 关于回调参数、对话框handler参数请参照系统说明
            if (this.posListener != null) {
                this.posListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            // Listeners run before dismiss, so they see the dialog still showing.
            this.dismiss();
        } else if (id == R.id.s_alert_msg_dialog_btn2) {
            if (this.negListener != null) {
                this.negListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            this.dismiss();
        } else if (id == R.id.s_alert_msg_dialog_btn3) {
            if (this.neuListener != null) {
                this.neuListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            }
            this.dismiss();
        }
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    /**
     * Null text hides this button. Values only take effect if set before the dialog is created.
     */
    public void setPosBtn(String text, OnClickListener listener) {
        this.posBtnText = text;
        this.posListener = listener;
    }

    public void setNegBtn(String text, OnClickListener listener) {
        this.negBtnText = text;
        this.negListener = listener;
    }

    public void setNeuBtn(String text, OnClickListener listener) {
        this.neuBtnText = text;
        this.neuListener = listener;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setCallBack(DialogUtil.OnConfirmClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The map is kept by reference and read at click time, not at creation.
     */
    public void setPos(Map<String, String> pos) {
        this.pos = pos;
    }

    /**
     * <p>Description: 设置弹出框的Button和父容器是否固定高度</p>
     * @param bFixedHeight ： true表示固定高度，false：真实高度
     */
    public void setbFixedHeight(boolean bFixedHeight) {
        this.bFixedHeight = bFixedHeight;
    }

}
