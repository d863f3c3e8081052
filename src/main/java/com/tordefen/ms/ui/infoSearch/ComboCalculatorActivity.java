/*
 * Package calculator: the user enters monthly usage per category, and the server returns
 * recommended packages. The session's brand type chooses the labels, units and preference options,
 * and for brands other than EASY it also shows a three-button preference choice. The confirm
 * button checks every field and then calls refreshData. excuteTaskInBackground maps the fields
 * into six parameters in a brand-specific order, adding a preference code and a stacking flag.
 * finishInUIThread either alerts that there is no recommendation or passes the recommended names,
 * with two index markers, to ComboRecommendActivity. isNeedBackgroundTask returns false, so
 * nothing is requested when the screen opens.
 */
package com.tordefen.ms.ui.infoSearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ComboCalculatorBean;
import com.tordefen.ms.http.ComboCalculatorInterface;
import com.tordefen.ms.http.impl.ComboCalculatorRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ComboCalculatorResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ComboCalculatorActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private SessionPreference sp;
	/**
	 * Points at one of the brand arrays below; its length decides how many input rows initUIWidget
	 * builds.
	 */
	private String names[];
	private String units[];
	private SessionPreference.BrandType brandType;
	/**
	 * Index i holds the field built for names[i]; excuteTaskInBackground reads the fields back by
	 * these indexes.
	 */
	private List<EditText> editTextList;
	/**
	 * Label and unit arrays are parallel per brand: GOTONE and EASY have six entries, MZONE five.
	 */
	private String namesGotone[] = new String[] { "本地语音:", "国内长途漫游语音:", "数据流量:", "短信:", "WLAN(CMCC):", "WLAN(CMCC-EDU):" };
	private String unitsGotone[] = new String[] { "分钟", "分钟", "M", "条", "小时", "小时" };

	private String namesMzone[] = new String[] { "本地语音:", "短信:", "数据流量:", "WLAN(CMCC):", "WLAN(CMCC-EDU):" };
	private String unitsMzone[] = new String[] { "分钟", "条", "M", "小时", "小时" };

	private String namesEasy[] = new String[] { "本地语音:", "本地国内长途:", "短信:", "数据流量:", "WLAN(CMCC):", "WLAN(CMCC-EDU):" };
	private String unitsEasy[] = new String[] { "分钟", "分钟", "条", "M", "小时", "小时" };

	private int ids[] = new int[] { 90, 91, 92, 93, 94, 95 };

	/**
	 * Keyed by view id; the buttons sit in a RelativeLayout, which does not make them exclusive,
	 * so checkIt unchecks the others itself.
	 */
	private SparseArray<RadioButton> radioBtnList;
	/**
	 * Starts at radiobtn1 in initUIWidget, so that preference is sent if the user never picks one.
	 */
	private int currentCheckedId;

	/**
	 * Its checked state becomes stackcomb "1", otherwise "0".
	 */
	private RadioButton yes;

	/**
	 * Set only for GOTONE and MZONE, and read only in the non-EASY branch of initUIWidget.
	 */
	private int[] strIds;

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		this.setContentView(R.layout.combo_calculator_activity);
		sp = new SessionPreference(this);
		// brandType must be known before both init calls, since both branch on it.
		brandType = sp.getBrandType();
		initNamesAndUnits();
		initUIWidget();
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
		ComboCalculatorInterface request = new ComboCalculatorRequestImpl();
		String tokenid = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		String brand = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);
		String preferences = "";
		String paramA = "", paramB = "", paramC = "", paramD = "", paramE = "", paramF = "";
		String stackcomb = "";
		if (yes.isChecked()) {
			stackcomb = "1";
		} else {
			stackcomb = "0";
		}

		// EASY sends preference "0" and swaps two fields so that paramC gets data (field 3) and
		// paramD gets SMS (field 2), as in the GOTONE layout where data is field 2 and SMS is
		// field 3.
		if (SessionPreference.BrandType.BRAND_TYPE_EASY == brandType) {
			preferences = "0";
			paramA = editTextList.get(0).getText().toString();
			paramB = editTextList.get(1).getText().toString();
			paramC = editTextList.get(3).getText().toString();
			paramD = editTextList.get(2).getText().toString();
			paramE = editTextList.get(4).getText().toString();
			paramF = editTextList.get(5).getText().toString();
		} else if (SessionPreference.BrandType.BRAND_TYPE_GOTONE == brandType) {
			// GOTONE codes: radiobtn1 gives "1", radiobtn2 gives "3", and radiobtn3 gives "2".
			if (R.id.radiobtn1 == currentCheckedId) {
				preferences = "1";
			} else if (R.id.radiobtn2 == currentCheckedId) {
				preferences = "3";
			} else {
				preferences = "2";
			}
			paramA = editTextList.get(0).getText().toString();
			paramB = editTextList.get(1).getText().toString();
			paramC = editTextList.get(2).getText().toString();
			paramD = editTextList.get(3).getText().toString();
			paramE = editTextList.get(4).getText().toString();
			paramF = editTextList.get(5).getText().toString();
		} else {
			// MZONE and other brands: radiobtn1 gives "1", radiobtn2 gives "2", and anything else
			// gives "3".
			if (R.id.radiobtn1 == currentCheckedId) {
				preferences = "1";
			} else if (R.id.radiobtn2 == currentCheckedId) {
				preferences = "2";
			} else {
				preferences = "3";
			}
			// MZONE has five fields, so paramB takes data (field 2), paramC takes SMS (field 1), D
			// and E take the two WLAN fields, and paramF is fixed at "0".
			paramA = editTextList.get(0).getText().toString();
			paramB = editTextList.get(2).getText().toString();
			paramC = editTextList.get(1).getText().toString();
			paramD = editTextList.get(3).getText().toString();
			paramE = editTextList.get(4).getText().toString();
			paramF = "0";
		}

		ComboCalculatorResponse response = request.comboCalculate(tokenid, brand, preferences, paramA, paramB, paramC, paramD, paramE, paramF, stackcomb);
		return response;
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {
		// Only status 1 is handled; a null response or any other status shows nothing here.
		if (null != response && null != response.resultInfoBean) {
			if (response.resultInfoBean.status == 1) {
				ComboCalculatorBean bean = ((ComboCalculatorResponse) response).comboCalculatorBean;
				boolean noRecommend = false;
				// A null or empty bean means no recommendation, and the user gets an alert instead
				// of a new screen.
				if (null == bean) {
					noRecommend = true;
				} else if (bean.isEmpty()) {
					noRecommend = true;
				}

				if (noRecommend) {
					String alertMsg = getString(R.string.combo_recommend_no_data);
					DialogUtil.createAlertDialog(this, getString(R.string.common_alert), alertMsg, getString(R.string.common_confirm)).show();
				} else {
					Intent intent = new Intent(this, ComboRecommendActivity.class);
					// Names are added in the order voice, flow 1 to 3, other, and blank ones are
					// skipped, so indexes shift with what the server returned.
					ArrayList<String> combos = new ArrayList<String>(8);
					int endHuayinCombo = -1;
					if (!StringUtil.isNull(bean.voiceCombo)) {
						combos.add(bean.voiceCombo);
						// 1 marks that a voice entry is present at index 0; without one it stays
						// -1.
						endHuayinCombo = 1;
					}
					if (!StringUtil.isNull(bean.flowCombo1)) {
						combos.add(bean.flowCombo1);
					}
					if (!StringUtil.isNull(bean.flowCombo2)) {
						combos.add(bean.flowCombo2);
					}
					if (!StringUtil.isNull(bean.flowCombo3)) {
						combos.add(bean.flowCombo3);
					}
					int startOtherCombo;
					if (!StringUtil.isNull(bean.otherCombo)) {
						combos.add(bean.otherCombo);
						// Example: voice, flowCombo1 and otherCombo present gives a size of 3, so
						// startOtherCombo is 2; with no otherCombo and two entries it is 3, beyond
						// any valid index.
						startOtherCombo = combos.size() - 1;
					} else {
						startOtherCombo = combos.size() + 1;
					}
					intent.putStringArrayListExtra("in_parameter_list", combos);
					intent.putExtra("in_parameter_endHuayinCombo", endHuayinCombo);
					intent.putExtra("in_parameter_startOtherCombo", startOtherCombo);
					startActivity(intent);
				}

			}
		}
	}

	private void initNamesAndUnits() {
		if (SessionPreference.BrandType.BRAND_TYPE_GOTONE == brandType) {
			names = namesGotone;
			units = unitsGotone;
			strIds = new int[] { R.string.combo_calculator_pref1, R.string.combo_calculator_pref2, R.string.combo_calculator_pref3 };
		} else if (SessionPreference.BrandType.BRAND_TYPE_MZONE == brandType) {
			names = namesMzone;
			units = unitsMzone;
			// MZONE's third option uses pref4 instead of pref3.
			strIds = new int[] { R.string.combo_calculator_pref1, R.string.combo_calculator_pref2, R.string.combo_calculator_pref4 };
		} else {
			// Any brand other than GOTONE or MZONE uses the EASY layout and leaves strIds unset.
			names = namesEasy;
			units = unitsEasy;
		}
	}

	private void initUIWidget() {
		RelativeLayout navigation = ((RelativeLayout) findViewById(R.id.navigation));
		Button back = (Button) navigation.findViewById(R.id.s_nav_common_return);
		back.setText(getString(R.string.common_return));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The soft keyboard is hidden before finishing so it does not stay open after the
				// screen closes.
				ViewUtil.hideSoftInput(ComboCalculatorActivity.this);
				ComboCalculatorActivity.this.finish();
			}
		});
		TextView title = (TextView) navigation.findViewById(R.id.s_nav_common_text);
		title.setText(getString(R.string.combo_calculator));

		View rightBtn = navigation.findViewById(R.id.s_nav_common_right_btn);
		rightBtn.setVisibility(View.GONE);

		TextView tip3 = (TextView) findViewById(R.id.tip3);
		TextView tip0 = (TextView) this.findViewById(R.id.tip0);
		TextView tip1 = (TextView) findViewById(R.id.tip1);
		TextView tip2 = (TextView) findViewById(R.id.tip2);

		RelativeLayout radiogroup = (RelativeLayout) findViewById(R.id.radiogroup);
		// EASY shows tip0, hides the preference group and numbers its tips with "二"; the other
		// brands show the group and tip3 uses "三".
		if (SessionPreference.BrandType.BRAND_TYPE_EASY == brandType) {
			tip0.setVisibility(View.VISIBLE);
			tip1.setText(getString(R.string.combo_calculator_tip2, "二"));
			tip2.setVisibility(View.GONE);
			tip3.setText(getString(R.string.combo_calculator_tip3, "二"));
			radiogroup.setVisibility(View.GONE);
		} else {
			tip0.setVisibility(View.GONE);
			String str = getString(R.string.combo_calculator_tip1);
			SpannableString spanStr = new SpannableString(str);
			// Greys the text from just after the first "好" to the end; if "好" is absent, indexOf
			// gives -1, the span starts at 0, and the whole tip is grey.
			spanStr.setSpan(new ForegroundColorSpan(0xFF666666), str.indexOf("好") + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tip1.setText(spanStr);
			tip2.setText(getString(R.string.combo_calculator_tip2, "二"));
			tip2.setVisibility(View.VISIBLE);

			radioBtnList = new SparseArray<RadioButton>(3);
			RadioButton radioBtn = (RadioButton) radiogroup.findViewById(R.id.radiobtn1);
			radioBtn.setOnCheckedChangeListener(this);
			radioBtn.setText(strIds[0]);
			radioBtnList.put(R.id.radiobtn1, radioBtn);
			currentCheckedId = R.id.radiobtn1;
			RadioButton radioBtn1 = (RadioButton) radiogroup.findViewById(R.id.radiobtn2);
			radioBtn1.setOnCheckedChangeListener(this);
			radioBtn1.setText(strIds[1]);
			radioBtnList.put(R.id.radiobtn2, radioBtn1);
			RadioButton radioBtn2 = (RadioButton) radiogroup.findViewById(R.id.radiobtn3);
			radioBtn2.setOnCheckedChangeListener(this);
			radioBtn2.setText(strIds[2]);
			radioBtnList.put(R.id.radiobtn3, radioBtn2);
			radiogroup.setVisibility(View.VISIBLE);

			tip3.setText(getString(R.string.combo_calculator_tip3, "三"));
		}

		LogUtil.LogD(getClass(), brandType.name());

		editTextList = new ArrayList<EditText>(6);
		// Builds one row per label (five or six); loop index i picks the i-th layout slot, so
		// field order matches names.
		for (int loop = 0, length = names.length; loop < length; loop++) {
			int id = 0;
			switch (loop) {
			case 0:
				id = R.id.first_linear;
				break;
			case 1:
				id = R.id.second_linear;
				break;
			case 2:
				id = R.id.third_linear;
				break;
			case 3:
				id = R.id.fourth_linear;
				break;
			case 4:
				id = R.id.fifth_linear;
				break;
			case 5:
				id = R.id.sixth_linear;
				break;
			default:
				break;
			}
			singleLinear(id, ids[loop], names[loop], units[loop]);
		}

		// Looked up after the rows are built; excuteTaskInBackground reads it when the request
		// runs.
		yes = (RadioButton) this.findViewById(R.id.yes);
		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null == editTextList) {
					return;
				}
				boolean existEmpty = false;
				boolean allZero = true;
				// Stops at the first blank or non-numeric field. allZero turns false only for a
				// nonzero value seen before that point, e.g. "0","0","5" passes, and negative
				// numbers also count as nonzero.
				for (int loop = 0, length = editTextList.size(); loop < length; loop++) {
					EditText editText = editTextList.get(loop);
					String tempStr = editText.getText().toString();
					if (StringUtil.isNull(tempStr)) {
						existEmpty = true;
						break;
					}
					// Text that is not a number within long range is treated like an empty field.
					long number;
					try {
						number = Long.parseLong(tempStr);
					} catch (NumberFormatException e) {
						existEmpty = true;
						break;
					}
					if (0 != number) {
						allZero = false;
					}
				}

				// The blank/invalid message takes priority over the all-zero check.
				if (existEmpty) {
					Toast.makeText(ComboCalculatorActivity.this, getString(R.string.combo_calculator_regular), Toast.LENGTH_SHORT).show();
					return;
				} 
				if (allZero) {
					Toast.makeText(ComboCalculatorActivity.this, "不能全为0", Toast.LENGTH_SHORT).show();
					return;

				}
				// refreshData is reached only when every field is a valid number and at least one
				// is nonzero.
				refreshData();
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck events, including the ones checkIt itself causes, are ignored, so checkIt does
		// not loop back on itself.
		if (isChecked) {
			checkIt(buttonView.getId());
		}
	}

	private void checkIt(int id) {
		// Clears every button and then rechecks the chosen one, keeping exactly one selected.
		for (int loop = 0, length = radioBtnList.size(); loop < length; loop++) {
			radioBtnList.valueAt(loop).setChecked(false);
		}
		radioBtnList.get(id).setChecked(true);
		currentCheckedId = id;
	}

	private void singleLinear(int resourceId, int id, String nameStr, String unitStr) {
		LogUtil.LogD(getClass(), "name=" + nameStr + ":unit=" + unitStr);
		LinearLayout linearLayout = (LinearLayout) findViewById(resourceId);
		linearLayout.setVisibility(View.VISIBLE);
		TextView name = (TextView) linearLayout.findViewById(R.id.name);
		name.setText(nameStr);
		EditText editText = (EditText) linearLayout.findViewById(R.id.input);
		// Adding the field in call order is what ties editTextList indexes to the names array.
		editTextList.add(editText);
		// The field background follows the brand, with EASY also covering any unknown brand.
		if (SessionPreference.BrandType.BRAND_TYPE_GOTONE == brandType) {
			editText.setBackgroundResource(R.drawable.style_combo_cal_gotone);
		} else if (SessionPreference.BrandType.BRAND_TYPE_MZONE == brandType) {
			editText.setBackgroundResource(R.drawable.style_combo_cal_mzone);
		} else {
			editText.setBackgroundResource(R.drawable.style_combo_cal_easy);
		}
		TextView unit = (TextView) linearLayout.findViewById(R.id.unit);
		unit.setText(unitStr);
	}

}
