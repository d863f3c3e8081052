/*
 * Dialog that lists strings, reports the tapped position to a listener, then closes itself. The
 * constructor only stores the list. The view, the click handler and the CommonDialogAdapter are
 * built in onCreate, when the dialog is first shown. setItemClickEventListener must be called
 * before any row is tapped, because the click handler calls the listener without a null check.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordefen.ms.ui.R;

import java.util.List;

/**
 * 
 * @ClassName: CommonListAlertDialog
 * @Description: 通用列表窗口
 *
 */
public class CommonListAlertDialog extends Dialog{
		private Context mContext;
		/**  ListView*/
		private ListView listview;
		/**  适配器 */
		private CommonDialogAdapter cdadapter; 
		/**  集合*/
		private List<String> strlist;
		/**  条目点击回调 */
		private onItemClickEventListener icellistener;
	/**
	 * 通用列表窗口
	 * @Title: CommonListAlertDialog
	 * @param context 上下文
	 * @param strlist 显示条目内容
	 */
	public CommonListAlertDialog(Context context,List<String> strlist){
		super(context,R.style.nullbackdialog);
		mContext = context;
		this.strlist = strlist;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent because setContentView attaches the view to the dialog's
		// window.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.common_list_alert_dialog, null);
		setContentView(view);
		listview = (ListView)view.findViewById(R.id.chooselist);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener receives the row position, counted from 0 in the order of strlist,
				// and the dialog is dismissed after the listener returns.
				icellistener.icellistener(position);
				CommonListAlertDialog.this.dismiss();
			}
		});
		// A null list leaves the ListView without an adapter, so the dialog shows no rows.
		if (strlist != null) {
			cdadapter = new CommonDialogAdapter(mContext, R.layout.common_list_alert_dialog_item);
			cdadapter.setdate(strlist);
			listview.setAdapter(cdadapter);
		}
		
	}
	/**
	 * 
	 * @Title: setItemClickEventListener
	 * @Description: 条目点击回调
	 * @return void
	 */
	public void setItemClickEventListener(onItemClickEventListener icellistener){
		this.icellistener = icellistener;
	}
	/**
	 * 条目点击事件回调
	 *
	 */
	public interface onItemClickEventListener{
		/**
		 * 条目点击回调
		 * @param Type 点击条目Type
		 */
		public void icellistener(int Type);
	}
}
