/*
 * Loads inbox messages with SmsUtil.syncSms into smsList and shows them grouped. Each SmsDataBean
 * becomes one section headed by its number, with one custom row per entry of its textList. If
 * nothing is loaded, a dialog appears whose button closes the screen. Clicking a row asks for
 * confirmation, then sends the sender's number and that row's text, joined by "*", as one SMS
 * capped at 70 characters, and shows a toast when sending reports success.
 */
package com.tordefen.ms.ui.iLife;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.SmsDataBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.SmsUtil;

import java.util.List;

/**
 * Lists inbox messages and reports a chosen one by SMS to 10086999.
 */
public class SMSReportActivity extends BaseGroupListActivity {

	/**
	 * Filled by excuteTaskInBackground; before that it is null, which the count methods treat as
	 * zero sections.
	 */
	private List<SmsDataBean> smsList;

	@Override
	protected String textOfNavReturn() {
		return getString(R.string.common_return);
	}

	@Override
	protected String textOfNav() {
		return getString(R.string.sms_report);
	}

	@Override
	protected boolean isShowErrorDialog() {
		return false;
	}

	@Override
	protected int numberOfSections() {
		return smsList == null ? 0 : smsList.size();
	}

	@Override
	protected int numberOfRowInSection(int section) {
		// Out-of-range sections and messages without a textList both give zero rows.
		if (section < numberOfSections()) {
			List<String> textList = smsList.get(section).textList;
			if (textList != null) {
				return textList.size();
			}
		}
		return 0;
	}

	@Override
	protected String textOfSection(int section) {
		return section < numberOfSections() ? smsList.get(section).number
				: null;
	}
	
	@Override
	protected View viewOfRow(SectionAdapter.IndexPath indexPath) {
		int section = indexPath.getSection();
		int row = indexPath.getRow();
		if (section < numberOfSections()) {
			List<String> textList = smsList.get(section).textList;
			if (textList != null && row < textList.size()) {
				// A new row view is inflated on every call; out-of-range positions fall back to
				// the superclass's view.
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_for_sms_report_activity, null);
				TextView tv = (TextView) layout.findViewById(R.id.s_section_list_item_title);
				tv.setText(textList.get(row));
				return layout;
			}
		}
		return super.viewOfRow(indexPath);
	}

	@Override
	protected String textOfRow(SectionAdapter.IndexPath indexPath) {
		// Null because viewOfRow builds every in-range row itself.
		return null;
	}

	@Override
	protected String textOfHead() {
		return getString(R.string.head_of_sms_report);
	}

	@Override
	protected String textOfFoot() {
		return null;
	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		smsList = SmsUtil.syncSms(this, null);
		// Returns null because the data is kept in smsList rather than in a response.
		return null;
	}

	@Override
	protected void finishInUIThread(BaseResponse result) {
		// A null inbox and an empty inbox are treated alike; super.finishInUIThread still runs
		// after the dialog is shown.
		if (smsList == null || smsList.size() < 1) {
			DialogUtil
					.createAlertDialog(this,
							getString(R.string.common_alert),
							getString(R.string.no_data_in_inbox),
							getString(R.string.common_confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).show();
		}
		super.finishInUIThread(result);
	}

	@Override
	protected void invokeItemClick(final SectionAdapter.IndexPath indexPath) {
		// The section picks the message bean here; the row picks its text only when the dialog is
		// confirmed.
		final SmsDataBean sd = smsList.get(indexPath.getSection());
		DialogUtil
				.createDialog(this,
						getString(R.string.common_alert),
						getString(R.string.title_of_sms_report_dialog),
						getString(R.string.common_confirm),
						getString(R.string.common_canel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// For example, number "123" and text "hi" give "123*hi".
								String text = sd.number + "*"
										+ sd.textList.get(indexPath.getRow());
								// Caps the message at 70 characters: a 90-character text keeps
								// characters 0 to 67 and adds "..", giving 70; texts of 70 or
								// fewer pass unchanged.
								if (text.length() > 70) {
									text = text.substring(0, 68) + "..";
								}
								boolean success = SmsUtil.sendSms(
										SMSReportActivity.this, "10086999",
										text);
								// A failed send shows nothing.
								if (success) {
									Toast.makeText(
											SMSReportActivity.this,
											getString(R.string.report_sms_sended),
											Toast.LENGTH_SHORT).show();
								}
							}
						}).show();
	}

}
