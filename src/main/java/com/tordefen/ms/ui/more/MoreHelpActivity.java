/*
 * Fills a static help screen of seven sections, each a view whose title and detail children get
 * text from string resources. The three arrays are parallel: index i pairs section view ids[i]
 * with titleIds[i] and detailIds[i], so they must keep the same length and order, since the loop
 * runs over ids.length and indexes the other two.
 */
package com.tordefen.ms.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;

public class MoreHelpActivity extends BaseActivity
{
    private int[] titleIds = {
        R.string.INTRO_TITLE_1, R.string.INTRO_TITLE_2, R.string.INTRO_TITLE_3, R.string.INTRO_TITLE_4, R.string.INTRO_TITLE_5,
        R.string.INTRO_TITLE_6, R.string.INTRO_TITLE_7
    };
    private int[] detailIds = {
        R.string.INTRO_TEXT_1, R.string.INTRO_TEXT_2, R.string.INTRO_TEXT_3, R.string.INTRO_TEXT_4, R.string.INTRO_TEXT_5,
        R.string.INTRO_TEXT_6, R.string.INTRO_TEXT_7
    };
    private int[] ids = {
        R.id.open, R.id.download, R.id.change, R.id.charge, R.id.stop, R.id.recover, R.id.cancel
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.setMid("5_5"); // 使用帮助页面
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isNeedBackgroundTask()
    {
        return false;
    }

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState)
    {
        // The nav views are looked up directly in this layout, so more_help must contain the
        // common nav ids.
        setContentView(R.layout.more_help);
        ((Button) findViewById(R.id.s_nav_common_right_btn)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.s_nav_common_text)).setText("使用帮助");

        Button s_nav_common_return = (Button) findViewById(R.id.s_nav_common_return);
        s_nav_common_return.setText("返回");
        s_nav_common_return.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
        int length = ids.length;
        for (int loop = 0; loop < length; loop++)
        {
            fillData(ids[loop], titleIds[loop], detailIds[loop]);
        }
    }

    @Override
    protected void prepareForBackgroundTask()
    {

    }

    @Override
    protected BaseResponse excuteTaskInBackground()
    {
        return null;
    }

    @Override
    protected void finishInUIThread(BaseResponse response)
    {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Searches inside the given section view, so each section must contain its own R.id.title and
     * R.id.detail children; the same child ids can repeat across sections without clashing.
     */
    private void fillData(int id, int titleId, int detailId)
    {
        View view = findViewById(id);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getString(titleId));
        TextView detail = (TextView) view.findViewById(R.id.detail);
        detail.setText(getString(detailId));
    }
}
