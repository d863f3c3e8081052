/*
 * Static VIP instructions screen with no background work. It sets its layout and adjusts the
 * shared navigation bar: it removes the right button, makes the return button close the screen,
 * and shows the instructions title aligned to the right edge.
 */
package com.tordefen.ms.ui.index;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;

/**
 * 
 * 名称：VIPInstructionActivity<br>
 * 描述：VIP说明<br>
 * 
 */

public class VIPInstructionActivity extends BaseActivity
{

    @Override
    protected boolean isNeedBackgroundTask()
    {
        // The background task is off, so the task hooks below stay empty.
        return false;
    }

    @Override
    protected BaseResponse excuteTaskInBackground()
    {
        return null;
    }

    @Override
    protected void prepareForBackgroundTask()
    {

    }

    @Override
    protected void finishInUIThread(BaseResponse response)
    {

    }

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState)
    {
        setContentView(R.layout.vip_instruction_activity);
        initNavigation();
    }

    private void initNavigation()
    {
        RelativeLayout navi = (RelativeLayout) findViewById(R.id.navigation);
        //移走右侧按钮
        navi.removeView(navi.findViewById(R.id.s_nav_common_right_btn));
        
        Button btnReturn = (Button) navi.findViewById(R.id.s_nav_common_return);
        btnReturn.setText(getString(R.string.common_return));
        btnReturn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                VIPInstructionActivity.this.finish();
            }
        });
        
        TextView textView = (TextView) navi.findViewById(R.id.s_nav_common_text);
        textView.setText(getString(R.string.vip_instruction));
        // 重新调整title的位置
        RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // The margin is in pixels; together with ALIGN_PARENT_RIGHT, it places the title 10 px
        // from the bar's right edge.
        pa.rightMargin = 10;
        pa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textView.setLayoutParams(pa);
        // Clearing the ellipsize setting stops the title from being cut short with an ellipsis.
        textView.setEllipsize(null);
        
    }
}
