/*
 * Row view that shows one plan resource as a line of text plus a usage bar. setDate builds the
 * text from the resource name, the total and the remaining amount, then tries to turn both amounts
 * into whole numbers. When StringUtil.isNull reports either amount as missing, the bar is hidden.
 * Otherwise the bar is filled, and its drawable is chosen by the share already used.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordefen.ms.domain.ComboRes;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.StringUtil;

/**
 * 
 * @ClassName: ItemForComboBalance
 * @Description: 套餐余量显示条目
 * 
 */
public class ItemForComboBalance extends LinearLayout {
	/** 内容 */
	private TextView combo_text_detail;
	/** 进度条 */
	private ProgressBar combo_progressbar;
	private View view;

	public ItemForComboBalance(Context context, AttributeSet attrs) {
		super(context, attrs);
		initControl();
	}

	/**
	 * 
	 * @Title: initControl
	 * @return void
	 */
	private void initControl() {
		view = LayoutInflater.from(getContext()).inflate(R.layout.is_item_for_combo_balance, this, true);
		combo_text_detail = (TextView) view.findViewById(R.id.text_detail);
		combo_progressbar = (ProgressBar) view.findViewById(R.id.combo_progressbar);

	}

	/**
	 * 
	 * @Title: setDate
	 * @Description: 显示套餐余量文字与使用进度
	 * @param comboresbean 套餐资源
	 * @return void
	 */
	public void setDate(ComboRes comboresbean) {
		StringBuffer sb = new StringBuffer();
		sb.append(comboresbean.resName);
		// When the total is reported missing, the total clause is skipped and the text reads, for
		// example, name 剩余30分钟.
		if (StringUtil.isNull(comboresbean.total)) {
			sb.append(" ");
		} else {
			sb.append(" 共");
			sb.append(checkStr(comboresbean.total));
			sb.append("，");
		}
		sb.append("剩余");
		String totalstr = comboresbean.total;
		String balancestr = comboresbean.balance;

		// From here on balancestr holds the display form, so the parsing below works on text that
		// checkStr may have extended.
		if (balancestr != null)
			balancestr = checkStr(balancestr);
		sb.append(balancestr);
		combo_text_detail.setText(sb.toString());
		if (!StringUtil.isNull(totalstr) && !StringUtil.isNull(balancestr)) {
			int total = 0;
			int balance = 0;
			// Everything from the first dot onward is cut before parsing, so 100.5M becomes 100
			// and the fractional part is never counted.
			int index = totalstr.indexOf(".");
			if (index != -1) {
				totalstr = totalstr.substring(0, index);
			}
			index = balancestr.indexOf(".");
			if (index != -1) {
				balancestr = balancestr.substring(0, index);
			}
			// Parsing retries after dropping one trailing character, then two, to strip a unit.
			// Example: total 300分 fails and 300 then parses. Balance 30分, already turned into
			// 30分钟, fails twice and parses as 30 after two characters are dropped. If all three
			// tries fail, the bar is hidden and the value stays 0.
			try {
				total = Integer.parseInt(totalstr);
			} catch (Exception e1) {
				try {
					total = Integer.parseInt(totalstr.substring(0, totalstr.length() - 1));
				} catch (Exception e2) {
					try {
						total = Integer.parseInt(totalstr.substring(0, totalstr.length() - 2));
					} catch (Exception e) {
						combo_progressbar.setVisibility(View.GONE);
					}
				}

			}
			try {
				balance = Integer.parseInt(balancestr);
			} catch (Exception e1) {
				try {
					balance = Integer.parseInt(balancestr.substring(0, balancestr.length() - 1));
				} catch (Exception e2) {
					try {
						balance = Integer.parseInt(balancestr.substring(0, balancestr.length() - 2));
					} catch (Exception e) {
						combo_progressbar.setVisibility(View.GONE);
					}
				}

			}
			// Share already used, as a fraction of the total. With total 300 and balance 30 it is
			// 270/300 = 0.9, which is above 0.8, so the t drawable is picked. A value above 0.5 up
			// to 0.8 picks s, and anything else picks f.
			float progress = (float) (total - balance) / total;
			if (progress > 0.8) {
				combo_progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_t));
			} else if (progress > 0.5) {
				combo_progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_s));
			} else {
				combo_progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_f));
			}
			// The bar's range is the whole total and its progress is the used amount, so 270 of
			// 300 in the example above.
			combo_progressbar.setMax(total);
			combo_progressbar.setProgress(total - balance);
		} else {
			combo_progressbar.setVisibility(View.GONE);
		}

	}

	/**
	 * Appends 钟 to a value ending in 分, so 30分 is shown as 30分钟; other values pass through
	 * unchanged. str must not be null.
	 */
	private String checkStr(String str) {
		if (str.endsWith("分")) {
			return str + "钟";
		}
		return str;
	}

}
