/*
 * Shows a description screen for one of two services, chosen by the int extra type: 5 for reading
 * and 6 for anime. prepareForUIWidget reads type before title() and content() run, because both
 * pick their texts from it. The order button forwards the same type to PhoneReadOrderActivity. Any
 * other type leaves the nav title and the three description texts as the layout defines them, and
 * the button then sends no type extra.
 */
package com.tordefen.ms.ui.iLife;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;

public class PhoneReadCheckActivity extends BaseActivity {

    /**
     * Copied from the launching Intent's type extra, and 0 when that extra is absent.
     */
    private int type;

    @Override
    protected boolean isOpenLog() {
        return false;
    }

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phone_read_check);
        type = getIntent().getIntExtra("type", 0);
        title();
        content();
    }

    @Override
    protected void prepareForBackgroundTask() {

    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return false;
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {
        return null;
    }

    @Override
    protected void finishInUIThread(BaseResponse baseResult) {

    }

    private void title() {

        Button rightBtn = (Button) findViewById(R.id.s_nav_common_right_btn);
        // The shared nav bar's right button is not used on this screen.
        rightBtn.setVisibility(View.GONE);


        Button read_business_check = (Button) findViewById(R.id.read_business_check);

        read_business_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PhoneReadCheckActivity.this, PhoneReadOrderActivity.class);
                // Only 5 and 6 are passed on; for any other value the order screen falls back to
                // its default of 0 and builds empty lists, so it shows no rows.
                if (type == 5) {
                    intent.putExtra("type", 5);
                } else if (type == 6) {
                    intent.putExtra("type", 6);
                }
                startActivity(intent);

            }
        });


        TextView s_nav_common_text = (TextView) findViewById(R.id.s_nav_common_text);
        if (type == 5) {
            s_nav_common_text.setText("手机阅读");
        } else if (type == 6) {
            s_nav_common_text.setText("手机动漫");
        }

        // The return button only closes this screen.
        Button s_nav_common_return = (Button) findViewById(R.id.s_nav_common_return);
        s_nav_common_return.setText("返回");
        s_nav_common_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }


    private void content() {
        TextView description = (TextView) findViewById(R.id.business_description_text);
        TextView people = (TextView) findViewById(R.id.fate_people_text);
        TextView pay = (TextView) findViewById(R.id.business_pay_text);
        // Each type fills the business description, target users and charge texts from its own
        // string resources.
        if (type == 5) {
            description.setText(getString(R.string.business_description_text_phone_read));
            people.setText(getString(R.string.fate_people_text_phone_read));
            pay.setText(getString(R.string.business_pay_text_phone_read));
        } else if (type == 6) {
            description.setText(getString(R.string.business_description_text_phone_anime));
            people.setText(getString(R.string.fate_people_text_phone_anime));
            pay.setText(getString(R.string.business_pay_text_phone_anime));
        }
    }


}
