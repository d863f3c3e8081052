/*
 * Lists the stored messages of the signed-in phone number and opens each one in a screen chosen by
 * its bizTag. The background task builds the ContentDao, reads the phone number from
 * SessionPreference and loads msgList; the base list class then draws rows through numberOfRows,
 * textOfRow and imageOfRow. Tapping a row marks it read in the database before the detail screen
 * starts. In edit mode, toggled by the nav right button, a tap asks for confirmation and deletes
 * instead. onRestart reloads the list, so read state and deletions show on return.
 */
package com.tordefen.ms.ui.more;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.dao.ContentDao;
import com.tordefen.ms.db.ContentTable;
import com.tordefen.ms.domain.Content;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.ui.infoSearch.DiscountObjectDetailActivity;
import com.tordefen.ms.ui.infoSearch.DiscountObjectsActivity;
import com.tordefen.ms.ui.infoSearch.NoticeActivity;
import com.tordefen.ms.ui.infoSearch.SimpleDetailActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.List;

public class MessageShowActivity extends BaseCommonListActivity {

    /**
     * Operation codes for dbUtil; any other value makes it return false.
     */
    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_DELETE = 0;
    public static final String CATEGORY_BIZ = "移动广告业务类";
    public static final String CATEGORY_COMBO = "移动广告套餐类";
    public static final String BIZTAG_ADVERTISEMENT = "advertisement";
    public static final String BIZTAG_ACTINFO = "actinfo";
    public static final String BIZTAG_OUTSIDELINK = "outsidelink";
    public static final String BIZTAG_NOTICE = "notice";
    public static final String BIZTAG_BIZINFO = "bizinfo";
    public static final String BIZTAG_FLOWALERT = "flowalert";

    private NotificationManager notifMgr;
    private List<ContentBean> msgList;
    private View navLayout;
    private Button rightButton;
    /**
     * When true, every row shows a delete icon and a tap deletes rather than opens.
     */
    private boolean editStatus = false;
    private String currentCID;
    private ContentDao contentDao;
    private SessionPreference sp;
    private String phoneNum;
    /**
     * currentRow and currentCID hold the tapped row for the delete dialog, whose listener runs
     * later and reads them at that time.
     */
    private int currentRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setMid("5_2");//消息记录页面
        // Taken before super.onCreate; itemClickFunction uses it to cancel the notification of a
        // tapped row.
        notifMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isShowMessageWhenListNoData() {
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // contentDao is null until the background task has run, and if t_content is missing the
        // previous list is kept.
        if (contentDao != null && contentDao.tabIsExist("t_content")) {
            this.msgList = contentDao.getContentListByColumn(phoneNum, "message");
        }
        refreshCommonList();
    }

    @Override
    protected int numberOfRows() {
        // A null list, as when t_content does not exist, gives zero rows and so the no-data
        // message.
        if (msgList == null) {
            return 0;
        }
        if (msgList.size() > 0) return msgList.size();
        return 0;
    }

    @Override
    protected String textOfRow(int row) {
        ContentBean contentBean = msgList.get(row);
        return contentBean != null ? contentBean.title : null;
    }

    @Override
    protected int imageOfRow(int row) {
        ContentBean contentBean = msgList.get(row);
        // Edit mode overrides the read state, so every row shows the delete icon.
        return editStatus ? R.drawable.more_del_btn :
                (contentBean.hasRead == ContentTable.MESSAGE_READ ? R.drawable.msg_read : R.drawable.msg_no_read);
    }

    @Override
    protected String textOfNav() {
        // The superclass result is discarded; the title is always the fixed string below.
        super.textOfNav();
        return "消息";
    }

    @Override
    protected String textOfNavReturn() {
        return "返回";
    }

    @Override
    protected void showNavRightButton() {
        super.showNavRightButton();
    }

    @Override
    protected String textOfNavRightButton() {
        return "编辑";
    }

    @Override
    protected void invokeNavRightButton() {
        super.invokeNavRightButton();
        rightBtnFunction();
        // Refreshing redraws the row icons for the new edit state.
        refreshCommonList();
    }

    private void rightBtnFunction() {
        navLayout = findViewById(R.id.nav_common);
        rightButton = (Button) navLayout.findViewById(R.id.s_nav_common_right_btn);

        if (editStatus) {
            editStatus = false;
            rightButton.setText("编辑");
        } else {
            editStatus = true;
            rightButton.setText("完成");
        }
    }

    @Override
    protected void invokeItemClick(int row) {
        super.invokeItemClick(row);
        itemClickFunction(row);
    }

    private void itemClickFunction(final int row) {
        currentRow = row;
        currentCID = msgList.get(row).cid;
        if (!editStatus) {
            //record user operation
            LogBussinessInfo logBussinessInfo = new LogBussinessInfo();
            logBussinessInfo.cid = currentCID;
            optEventLog(null, "3_8", logBussinessInfo);
            ContentBean contentBean = msgList.get(row);
            // Notifications are keyed by the message cid, so the cid must parse as an int or this
            // throws NumberFormatException.
            notifMgr.cancel(Integer.parseInt(contentBean.cid));
            Intent intent;
            if (BIZTAG_NOTICE.equals(contentBean.bizTag)) {
                //通知TAG
                intent = new Intent(MessageShowActivity.this, SimpleDetailActivity.class);
                intent.putExtra(NoticeActivity.INTENT_NOTICE_DETAIL, Content.changeBeanToContent(contentBean));

            } else if (BIZTAG_ADVERTISEMENT.equals(contentBean.bizTag) ||
                    BIZTAG_BIZINFO.equals(contentBean.bizTag)) {
                //业务、费用TAG
                intent = new Intent(MessageShowActivity.this, BusinessOrComboDetailActivity.class);
                // 业务名从name中获取
                String businessName;
                int pos;
                // Takes the text after the first colon, e.g. name "A:B:C" gives "B:C"; an empty
                // name or one without a colon is passed unchanged.
                if (!StringUtil.isNull(contentBean.name) && (pos = contentBean.name.indexOf(":")) != -1) {
                    businessName = contentBean.name.substring(pos + 1);
                } else {
                    businessName = contentBean.name;
                }
                intent.putExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN",
                        businessName);
            } else if (BIZTAG_ACTINFO.equals(contentBean.bizTag)) {
                // 优惠活动
                intent = new Intent(MessageShowActivity.this, DiscountObjectDetailActivity.class);
                intent.putExtra(DiscountObjectsActivity.INTENT_DISCOUNT_OBJECT_DETAIL, Content.changeBeanToContent(contentBean));
            } else if (BIZTAG_OUTSIDELINK.equals(contentBean.bizTag)) {
                intent = new Intent(MessageShowActivity.this, ServiceUseBrowserActivity.class);
                // Outside links keep their address in text; copying it to url changes the bean
                // held in msgList.
                contentBean.url = contentBean.text;
                intent.putExtra("param_content", contentBean);
            } else {
                // Any other tag, including flowalert or a null tag, shows the raw title and text
                // in MessageDetailActivity.
                intent = new Intent(MessageShowActivity.this, MessageDetailActivity.class);
                intent.putExtra("title", contentBean.title);
                intent.putExtra("text", contentBean.text);
            }
            // The row is marked read first; if the update fails the detail screen is not opened
            // and only an error toast appears.
            boolean result = dbUtil(TYPE_UPDATE, currentCID);
            if (result == true) {
                startActivity(intent);
            } else {
                Toast.makeText(MessageShowActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            DialogUtil.createDialog(MessageShowActivity.this, "删除提示", "确定要删除该信息么？", "确定", "取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            boolean result = dbUtil(TYPE_DELETE, currentCID);
                            if (result == true) {
                                // The entry leaves the list only after the database delete
                                // succeeds, so a failed delete keeps the row shown.
                                msgList.remove(currentRow);
                                refreshCommonList();
                            } else {
                                Toast.makeText(MessageShowActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).show();
        }
    }


    private boolean dbUtil(int delOrUpdate, String cID) {
        boolean result = false;
        switch (delOrUpdate) {
            case TYPE_DELETE:
                result = contentDao.deleteContent(cID, phoneNum);
                break;
            case TYPE_UPDATE:
                result = contentDao.updateContent(cID, phoneNum);
                break;
        }
        return result;
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return true;
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {
        contentDao = new ContentDao(this);
        sp = new SessionPreference(this);
        // The phone number scopes the message query and is also passed with the cid to each update
        // and delete.
        phoneNum = sp.getSecrecyString(SessionPreference.SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER);
        // If t_content is absent msgList stays null and the list shows customMessageWhenNoData.
        if (contentDao.tabIsExist("t_content")) {
            msgList = contentDao.getContentListByColumn(phoneNum, "message");
        }
        return null;
    }

    @Override
    protected boolean isShowErrorDialog() {
        return false;
    }

    @Override
    protected void finishInUIThread(BaseResponse response) {
        super.finishInUIThread(response);
    }

    @Override
    protected String textOfHead() {
        return null;
    }

    @Override
    protected String textOfFoot() {
        return null;
    }

    @Override
    protected String customMessageWhenNoData() {
        return "暂时没有消息";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
