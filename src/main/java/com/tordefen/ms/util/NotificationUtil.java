/*
 * Posts status-bar notifications. showDefaultNotification posts an auto-cancelling notification,
 * keyed by notifId, that opens the given Intent when tapped. showCustomizeNotification posts an
 * ongoing notification with a custom layout that opens VifrificationActivity.
 * showNotificationByContentBean picks the target screen from a pushed message's category, then
 * from its bizTag, and falls back to MainTabActivity. It then hands the Intent to
 * showDefaultNotification, using the message's cid as the id.
 */
package com.tordefen.ms.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.domain.Content;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.VifrificationActivity;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.ui.infoSearch.ComboBalanceActivity;
import com.tordefen.ms.ui.infoSearch.DiscountObjectDetailActivity;
import com.tordefen.ms.ui.infoSearch.DiscountObjectsActivity;
import com.tordefen.ms.ui.infoSearch.NoticeActivity;
import com.tordefen.ms.ui.infoSearch.SimpleDetailActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * <p>Title: NotificationUtil</p>
 * <p>Description: 通知栏</p>
 */
public class NotificationUtil {

	public static final String MSG_TYPE_FROM_NOTIF = "msg_type_from_notif";//点击通知，此intent将是作为参数传递进对应页面，用于页面判断【是否来自于消息通知】

	/**
	 * Set as the Intent action for versionUpgrade messages. The billReminders constant plays the
	 * same role for bill reminders.
	 */
	public static final String NOTICE_TYPE_VERSIONUPGRADE = "versionUpgrade";//消息类型-系统升级

	public static final String NOTICE_TYPE_BILLREMINDERS = "billReminders";//消息类型-账单余量提醒

	/**
	 * <p>Title: showDefaultNotification</p>
	 * <p>Description: 显示默认样式通知信息</p>
	 * @param context 调用该方法的 Context
	 * @param intent 跳转意图Intent
	 * @param message 显示在状态栏的闪现信息
	 * @param iconId 通知使用的图标id
	 * @param contentTitle 通知栏标题
	 * @param contentTxt 通知栏显示文本
	 * @param notifId 通知ID
	 */
	public static void showDefaultNotification(Context context, Intent intent,String message, int iconId, String contentTitle, String contentTxt,int notifId) {
		// 通知管理器
		NotificationManager notifMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 通知信息
		Notification notif = new Notification(iconId, message, System.currentTimeMillis());
		// 自动消失
		notif.flags |= Notification.FLAG_AUTO_CANCEL;
		// 跳转意图
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// notifId is also the PendingIntent request code, so each id keeps its own pending target.
		// FLAG_UPDATE_CURRENT refreshes that target's extras when the id is reused.
		notif.setLatestEventInfo(context, contentTitle, contentTxt,contentIntent);
		// Reusing a notifId replaces the shown notification rather than adding another.
		notifMgr.notify(notifId, notif);
	}
	
	/**
	 * <p>Title: showCustomizeNotification</p>
	 * <p>Description: 显示自定义样式通知信息</p>
	 * @param context 调用该方法的 Context
	 */
	public static void showCustomizeNotification(Context context) {
		NotificationManager notifMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notif = new Notification(R.drawable.ic_launcher, "", System.currentTimeMillis());
		// This is a plain assignment, so only the ongoing flag is set and the notification does
		// not cancel when tapped.
		notif.flags = Notification.FLAG_ONGOING_EVENT;
		
		Intent intent = new Intent(context.getApplicationContext(),
				VifrificationActivity.class);
		// CLEAR_TOP reuses an existing VifrificationActivity by finishing the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		RemoteViews contentView = new RemoteViews(context.getPackageName(),R.layout.custom_notification);
		contentView.setTextViewText(R.id.current_time,new SimpleDateFormat("", Locale.CHINA).format(Calendar.getInstance().getTime()));
		PendingIntent pendIntent = PendingIntent.getActivity(context.getApplicationContext(), R.string.app_name, intent,PendingIntent.FLAG_UPDATE_CURRENT);

		notif.contentView = contentView;
		notif.contentIntent = pendIntent;
		// The app_name resource id serves as both request code and notification id, so repeated
		// calls replace one ongoing notification.
		notifMgr.notify(R.string.app_name, notif);
	}
	
	/**
	 * <p>Title: showNotificationByContentBean</p>
	 * <p>Description: 显示消息通知</p>
	 * @param context 调用该方法的 Context
	 * @param contentBean SCS Service返回的消息体
	 */
	public static void showNotificationByContentBean(Context context, ContentBean contentBean)
	{
		// A message of no handled category or biz tag opens the app.
		Intent intent = new Intent(context, MainTabActivity.class);
		//接收到的消息为版本更新消息
		if(!StringUtil.isNull(contentBean.category) && "versionUpgrade".equals(contentBean.category))
		{
			// category is tested before bizTag, so versionUpgrade and billReminders messages open
			// MainTabActivity whatever their bizTag.
			intent = new Intent(context, MainTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			//标记，此消息为版本更新消息
			intent.setAction(NOTICE_TYPE_VERSIONUPGRADE);

			// The two category branches pass cid as log_msg_notice_cid, while the bizTag branches
			// pass it as updateCid.
			intent.putExtra("log_msg_notice_cid", contentBean.cid);
		}
		else if(!StringUtil.isNull(contentBean.category) && "billReminders".equals(contentBean.category)){
			intent = new Intent(context, MainTabActivity.class);
			// Unlike the upgrade branch, this brings an existing MainTabActivity forward without
			// clearing the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			//标记，此消息为账单提醒消息
			intent.setAction(NOTICE_TYPE_BILLREMINDERS);

			intent.putExtra("log_msg_notice_cid", contentBean.cid);
		}
		else if(!StringUtil.isNull(contentBean.bizTag) && "notice".equals(contentBean.bizTag))
		{
			intent = new Intent(context, SimpleDetailActivity.class);

			// Nine fields are copied one by one into a Content for the notice detail screen. The
			// actinfo branch uses Content.changeBeanToContent instead.
			Content content = new Content();
			content.cid = contentBean.cid;
			content.tag = contentBean.tag;
			content.suboutercid = contentBean.suboutercid;
			content.name = contentBean.name;
			content.text = contentBean.text;
			content.title = contentBean.title;
			content.outercid = contentBean.outercid;
			content.category = contentBean.category;
			content.column = contentBean.column;
			
			intent.putExtra(NoticeActivity.INTENT_NOTICE_DETAIL, content);

			intent.putExtra("updateCid", contentBean.cid);
		}
		else if(!StringUtil.isNull(contentBean.bizTag) && "actinfo".equals(contentBean.bizTag))
		{
			intent = new Intent(context, DiscountObjectDetailActivity.class);

			intent.putExtra(DiscountObjectsActivity.INTENT_DISCOUNT_OBJECT_DETAIL, Content.changeBeanToContent(contentBean));

			intent.putExtra("updateCid", contentBean.cid);
		}
		else if(!StringUtil.isNull(contentBean.bizTag) && "advertisement".equals(contentBean.bizTag))
		{
			intent = new Intent(context, BusinessOrComboDetailActivity.class);
			String busiName = contentBean.name;
			if(!StringUtil.isNull(contentBean.name))
			{
				// Only the text after the first colon is kept, so "abc:xyz" becomes "xyz". A name
				// without a colon is passed whole.
				int startpos = contentBean.name.indexOf(":");
				if(startpos != -1)
				{
					busiName = contentBean.name.substring(startpos+1);
				}
			}
			intent.putExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN", busiName);

			//标记，跳转来自于消息通知
			intent.setAction(MSG_TYPE_FROM_NOTIF);

			intent.putExtra("updateCid", contentBean.cid);
		}
		else if(!StringUtil.isNull(contentBean.bizTag) && "outsidelink".equals(contentBean.bizTag))
		{
			intent = new Intent(context, ServiceUseBrowserActivity.class);
			// The message text is used as the link. It is written into url on the caller's own
			// bean before that bean is attached.
			contentBean.url = contentBean.text;
			intent.putExtra("param_content", contentBean);

			//标记，跳转来自于消息通知
			intent.setAction(MSG_TYPE_FROM_NOTIF);

			intent.putExtra("updateCid", contentBean.cid);
		}
		else if(!StringUtil.isNull(contentBean.bizTag) && "bizinfo".equals(contentBean.bizTag))
		{
			// Uses the same target screen and the same name trimming as the advertisement branch.
			intent = new Intent(context, BusinessOrComboDetailActivity.class);
			//name中带有冒号前缀时，截取冒号后面的业务名
			String busiName = contentBean.name;
			if(!StringUtil.isNull(contentBean.name))
			{
				int startpos = contentBean.name.indexOf(":");
				if(startpos != -1)
				{
					busiName = contentBean.name.substring(startpos+1);
				}
			}
			intent.putExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN", busiName);

			//标记，跳转来自于消息通知
			intent.setAction(MSG_TYPE_FROM_NOTIF);

			intent.putExtra("updateCid", contentBean.cid);
		}
		else if(!StringUtil.isNull(contentBean.bizTag) && "flowalert".equals(contentBean.bizTag))
		{
			intent = new Intent(context, ComboBalanceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_SINGLE_TOP);

			//标记，跳转来自于消息通知
			intent.setAction(MSG_TYPE_FROM_NOTIF);

			intent.putExtra("updateCid", contentBean.cid);
		}

		// cid must parse as an int, because it becomes the notification id and request code; for
		// example, cid "1024" gives id 1024. The title serves as both the ticker text and the
		// heading.
		NotificationUtil.showDefaultNotification(context, //context
				intent, //跳转意图
				contentBean.title, //显示在状态栏的闪现信息
				R.drawable.ic_launcher, //notification icon
				contentBean.title, //notification title
				contentBean.text, //通知文本
				Integer.parseInt(contentBean.cid));
	}
}
