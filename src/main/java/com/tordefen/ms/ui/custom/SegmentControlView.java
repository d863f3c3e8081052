/*
 * Draws a row of equal-width text buttons over a background strip, with a highlight image that
 * slides under the selected button. Names come from a "|"-separated XML attribute or from
 * setButtonNames, and initViews builds the child views from them; reSetViews rebuilds after the
 * names change. A click maps the button id back to its index. forceClickButtonAtIndex then
 * animates the highlight and recolors the texts when the index changes, and tells the item
 * listener the index. The highlight image's tag holds the current index, and these methods share
 * it.
 */
package com.tordefen.ms.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordefen.ms.ui.R;

/**
 * Segment效果的控件
 */
public class SegmentControlView extends RelativeLayout implements View.OnClickListener {

    public static interface OnItemClickListener {
        public void onItemClick(int index);
    }

    private int btnWidth;
    private int btnHeight;
    /**
     * Button ids are index + 100, so the third button has id 102 and onClick can recover the
     * index.
     */
    private static final int BUTTON_ID_PREFIX = 100;
    private ImageView imageView;
    /**
     * Index of the button the highlight starts under, which is also the base for animation
     * offsets.
     */
    private int margin;

    private String[] btnNames = null;
    private OnItemClickListener onItemClickListener = null;

    private Context context;

    public SegmentControlView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initButtons(attrs, context);
        this.initViews();
    }

    public SegmentControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initButtons(attrs, context);
        this.initViews();
    }

    private void initButtons(AttributeSet attrs, Context context) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SegmentControlView);
        // Reads the styleable's first attribute, so "A|B|C" becomes three names. The pipe is
        // escaped because split takes a regex.
        String names = ta.getString(0);
        ta.recycle();
        if (names != null) {
            btnNames = names.split("\\|");
        }
    }

    public void reSetViews() {
        this.removeAllViews();
        initViews();
    }
    
    private void initViews() {
        if (btnNames != null && btnNames.length > 0) {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.s_ic_segment_button);
            // Button size comes from the highlight bitmap, 1.2 times its width and 1.5 times its
            // height, so all buttons share one size.
            btnWidth = (int) (1.2 * bm.getWidth());
            btnHeight = (int) (1.5 * bm.getHeight());
            RelativeLayout layout = new RelativeLayout(context);
            View bgView = new View(context);
            bgView.setBackgroundResource(R.drawable.s_bg_segment_control);
            // -1 is MATCH_PARENT, so the strip spans the full width at 90% of the button height.
            layout.addView(bgView, -1, (int) (0.9 * btnHeight));

            int length = btnNames.length;
            imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.s_ic_segment_button);
            // Starts the selection in the middle: 3 buttons give 3 - 1 - 1 = 1, 4 give 4 - 2 - 1 =
            // 1, and 1 gives 0.
            margin = length - length / 2 - 1;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btnWidth, LayoutParams.MATCH_PARENT);
            params.leftMargin = margin * btnWidth;
            // The tag records the selected index that forceClickButtonAtIndex compares against.
            imageView.setTag(margin);
            layout.addView(imageView, params);

            LinearLayout btnLayout = new LinearLayout(context);
            for (int i = 0; i < length; i++) {
                Button btn = createButtonByName(btnNames[i]);
                btn.setId(i + BUTTON_ID_PREFIX);
                // Only the starting button gets the highlight text color; all others are white.
                if (i == margin) {
                    btn.setTextColor(context.getResources().getColor(R.color.color_login_text_blue));
                } else {
                    btn.setTextColor(Color.WHITE);
                }
 
                btn.setOnClickListener(this);
                btnLayout.addView(btn, btnWidth, btnHeight);
            }
            layout.setPadding(0, 0, 0, 0);
            layout.addView(btnLayout, LayoutParams.WRAP_CONTENT, btnHeight);
            
            this.setGravity(Gravity.CENTER);
            // The container is exactly as wide as all buttons together and is centered in this
            // view.
            this.addView(layout, btnWidth * length, btnHeight);
        }
    }

    @Override
    public void onClick(View v) {
        int currId = v.getId();
        
        // Generated ids are always at least 100, so this maps them back to 0-based indexes.
        if (currId > 0) {
            currId = currId - BUTTON_ID_PREFIX;
        }
            
        forceClickButtonAtIndex(currId);
    }

    public void forceClickButtonAtIndex(int index) {
        int lastId = 0;
        Object obj = imageView.getTag();
        if (obj != null) {
            lastId = (Integer) obj;
        }
        // Picking the same index skips the animation, but the listener still fires, so a repeated
        // selection is reported again.
        if (index != lastId) {
            doAnimationWithButtonId(index, lastId, 200);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(index);
        }
    }

    private void doAnimationWithButtonId(int currId, int lastId, int duration) {
        imageView.setTag(currId);
        // Offsets are in multiples of the image's own width, which equals a button width. The
        // image's layout position stays at margin, so with margin 1 a move from index 0 to 2 runs
        // from -1 to +1 widths.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, lastId - margin,
                Animation.RELATIVE_TO_SELF, currId - margin, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        anim.setFillEnabled(true);
        // Fill-after keeps the image at the end of the move instead of snapping back to its layout
        // position.
        anim.setFillAfter(true);
        anim.setDuration(duration);
        imageView.startAnimation(anim);

        int count = btnNames.length;
        for (int i = 0; i < count; i++) {
            Button btn = (Button) findViewById(i + BUTTON_ID_PREFIX);
            if (currId == i) {
                btn.setTextColor(context.getResources().getColor(R.color.color_login_text_blue));
            } else {
                btn.setTextColor(Color.WHITE);
            }
        }
    }

    private Button createButtonByName(String btnName) {
        Button btn = new Button(context);
        btn.setText(btnName);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(15);
        btn.setBackgroundResource(0);
        return btn;
    }

    public void setButtonNames(String[] btnNames) {
        // Only stores the names; call reSetViews afterwards to rebuild the buttons.
        this.btnNames = btnNames;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
