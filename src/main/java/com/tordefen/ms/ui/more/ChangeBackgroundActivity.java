/*
 * Lets the user pick one of six home-screen backgrounds. Six thumbnail views (index1 to index6)
 * are the click targets, and six matching marker views (sele1 to sele6) show which one is current.
 * currentImage tracks the shown marker: each click hides the previous one and shows the new one.
 * The choice is saved as a string "1" to "6" in CommonPreference and sent out in a broadcast
 * carrying the same index. No background task runs; all the work happens in prepareForUIWidget and
 * the click handler.
 */
package com.tordefen.ms.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.CommonPreference;
import com.tordefen.ms.preference.CommonPreference.CommonPreferenceType;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 该类的主要功能是首页更换背景
 * 
 * 
 */
public class ChangeBackgroundActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView index1, index2, index3, index4, index5, index6;
	private ImageView sele1, sele2, sele3, sele4, sele5, sele6, currentImage;
	private List<ImageView> listview;
	private CommonPreference cp = new CommonPreference(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMid("5_3");
		super.onCreate(savedInstanceState);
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
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, because Android rejects
		// window features requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changebackground);
		// title() and setWidgetAction() look up views by id, so they only work after the layout
		// has been set.
		title();
		setWidgetAction();
	}

	@Override
	protected void finishInUIThread(BaseResponse value) {

	}

	@Override
	protected void prepareForBackgroundTask() {

	}

	private void title() {
		Button rightButton = (Button) this
				.findViewById(R.id.s_nav_common_right_btn);
		rightButton.setVisibility(View.GONE);
		TextView mid_text = (TextView) this
				.findViewById(R.id.s_nav_common_text);
		mid_text.setText("主页换肤");
		Button return_button = (Button) this
				.findViewById(R.id.s_nav_common_return);
		return_button.setText("返回");
		return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ChangeBackgroundActivity.this.finish();
			}

		});
	}

	private void setWidgetAction() {
		index1 = (ImageView) this.findViewById(R.id.index1);
		index2 = (ImageView) this.findViewById(R.id.index2);
		index3 = (ImageView) this.findViewById(R.id.index3);
		index4 = (ImageView) this.findViewById(R.id.index4);
		index5 = (ImageView) this.findViewById(R.id.index5);
		index6 = (ImageView) this.findViewById(R.id.index6);

		sele1 = (ImageView) this.findViewById(R.id.sele1);
		sele2 = (ImageView) this.findViewById(R.id.sele2);
		sele3 = (ImageView) this.findViewById(R.id.sele3);
		sele4 = (ImageView) this.findViewById(R.id.sele4);
		sele5 = (ImageView) this.findViewById(R.id.sele5);
		sele6 = (ImageView) this.findViewById(R.id.sele6);
		// List order maps thumbnail n to position n-1, and both the restore loop and the default
		// branch below rely on that order.
		listview = new ArrayList<ImageView>();
		listview.add(sele1);
		listview.add(sele2);
		listview.add(sele3);
		listview.add(sele4);
		listview.add(sele5);
		listview.add(sele6);
		// Restores the saved choice. A stored "3" shows sele3, which is list position 2. With no
		// stored value, sele1 is shown. A number outside 1 to 6 matches no loop pass, so no marker
		// is shown and currentImage stays null.
		String bak_num = cp
				.getString(CommonPreferenceType.CURRENT_BACKGROUND_INDEX);
		if (bak_num != null) {
			int num = Integer.valueOf(bak_num).intValue();
			for (int i = 1; i < 7; i++) {
				if (num == i) {
					currentImage = listview.get(i - 1);
					currentImage.setVisibility(View.VISIBLE);
				}
			}
		} else {
			currentImage = listview.get(0);
			currentImage.setVisibility(View.VISIBLE);
		}
		index1.setOnClickListener(this);
		index2.setOnClickListener(this);
		index3.setOnClickListener(this);
		index4.setOnClickListener(this);
		index5.setOnClickListener(this);
		index6.setOnClickListener(this);
	}

	/**
	 * Tapping thumbnail n hides the old marker, shows marker n, and then saves and broadcasts n.
	 * For example, tapping index4 stores "4" and sends it as KEY_ACTION_BACKGROUND_INDEX. The
	 * toast appears after every click that reaches this listener, and only the six thumbnails are
	 * registered with it.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.index1) {
			handleImageView(sele1);
			selectedImage(R.id.sele1, "1");
		} else if (id == R.id.index2) {
			handleImageView(sele2);
			selectedImage(R.id.sele2, "2");
		} else if (id == R.id.index3) {
			handleImageView(sele3);
			selectedImage(R.id.sele3, "3");
		} else if (id == R.id.index4) {
			handleImageView(sele4);
			selectedImage(R.id.sele4, "4");
		} else if (id == R.id.index5) {
			handleImageView(sele5);
			selectedImage(R.id.sele5, "5");
		} else if (id == R.id.index6) {
			handleImageView(sele6);
			selectedImage(R.id.sele6, "6");
		}
		Toast.makeText(getApplicationContext(), "已成功将主页背景设置为您喜欢的图片。",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Moves the single visible marker. It requires currentImage to be set already: it hides that
	 * view, then makes the given view current and visible.
	 */
	public void handleImageView(ImageView imageView) {
		currentImage.setVisibility(View.GONE);
		currentImage = imageView;
		currentImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Saves and broadcasts only when currentImage is the marker with the given id. onClick calls
	 * handleImageView first, so the check holds for every call made from there.
	 */
	public void selectedImage(int id, String i) {
		if (currentImage.getId() == id) {
			cp.setString(CommonPreferenceType.CURRENT_BACKGROUND_INDEX, i);
			// Any receiver of this action has to read the index from the
			// KEY_ACTION_BACKGROUND_INDEX extra, so the action string and the key must stay in
			// step.
			Intent broadcast_intent = new Intent(
					"com.bmcc.ms.BackgroundChange");
			broadcast_intent.putExtra("KEY_ACTION_BACKGROUND_INDEX", i);
			sendBroadcast(broadcast_intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
