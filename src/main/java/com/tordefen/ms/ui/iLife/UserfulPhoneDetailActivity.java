/*
 * Lists the name and number of every entry in one category, received as the parcelable extra
 * `"category"`. Tapping an entry either dials it at once, when the `CommonPreference` key
 * `ILIFE_CALL_NOT_HINT` holds a non-empty value, or first shows a confirmation dialog whose
 * positive button dials. The `number` field carries the chosen number from `makeCallHint` to that
 * dialog's listener.
 */
package com.tordefen.ms.ui.iLife;

import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.preference.CommonPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.DialogUtil;

import java.util.List;

public class UserfulPhoneDetailActivity extends ListActivity {
	private static final String TAG = "UserfulPhoneDetailActivity";
	private View navLayout;
	private Button navReturn;
	private TextView navText;
	private Button rightButton;
	
	private ListView listView;
	private NumberAdapter adapter;
	
	private NumberCategory category;
	
	/**
	 * Set by `makeCallHint` and read by the dialog's positive listener, so it always holds the
	 * most recently tapped entry.
	 */
	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.ilife_phone_detail_activity);
		
		Intent intent = getIntent();
		if (intent != null)  {
			// Reads the key that `UserfulPhoneActivity` writes with `putParcelable`.
			category = intent.getExtras().getParcelable("category");
			if (category != null) {
				Log.d(TAG, "number size:" + category.numbers.size());
			}
		}
		
		// Must run after `category` is read, since it takes the title and the list data from it.
		initWidgets();
	}
	
	public void initWidgets() {
		navLayout = findViewById(R.id.nav_common);
		navReturn = (Button) navLayout.findViewById(R.id.s_nav_common_return);
		navText = (TextView) navLayout.findViewById(R.id.s_nav_common_text);
		rightButton = (Button) navLayout
				.findViewById(R.id.s_nav_common_right_btn);
		rightButton.setVisibility(View.GONE);
		navReturn.setText("返回");

		navReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if (category != null) {
			navText.setText(category.title);
		}
		
		adapter = new NumberAdapter(this);
		// The adapter shares `category.numbers`, so the click handler's `pos` indexes the same
		// list the rows were drawn from.
		adapter.loadData(category.numbers);
		
		listView = getListView();
		listView.setDivider(null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				NumberItem item = category.numbers.get(pos);
				if (item != null) {
					CommonPreference pref = new CommonPreference(UserfulPhoneDetailActivity.this);
					// Any non-empty stored value skips the confirmation; a null or empty value
					// shows it.
					String isHint = pref.getString(CommonPreference.CommonPreferenceType.ILIFE_CALL_NOT_HINT);
					if (!TextUtils.isEmpty(isHint)) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + item.number));
						startActivity(intent);
					} else {
						makeCallHint(item);
					}
				}
			}
		});
		getWindow().setBackgroundDrawableResource(R.color.bg_view);
	}

	/**
	 * Keeps the number in a field for the listener and shows a dialog titled with the entry's
	 * name; the negative listener is null, so cancelling only closes the dialog.
	 */
	public void makeCallHint(NumberItem item) {
		number = item.number;
		
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + number));
				startActivity(intent);
			}
		};

		DialogUtil.userfulPhoneDetailDialog(
				UserfulPhoneDetailActivity.this, "提醒", "确定", "取消", item.name,
				positiveListener, null).show();
	}
	
	/*call类型适配器*/
	private class NumberAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private Context mContext;
		private List<NumberItem> items;

		public NumberAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			this.mContext = context;
		}
		
		/**
		 * Keeps the reference only; `initWidgets` loads it before setting the adapter, so no
		 * `notifyDataSetChanged` is needed.
		 */
		public void loadData(List<NumberItem> numbers) {
			items = numbers;
		}

		@Override
		public int getCount() {
			// Zero rows while no list is loaded.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.ilife_phone_list_item,
						null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.ilife_list_item_title);
				holder.number = (TextView) convertView
						.findViewById(R.id.ilife_list_item_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String title = String.format("%s %s", items.get(position).name, items.get(position).number);

			// The row shows name and number in separate views, bound from the cached holder on
			// every call.
			holder.name.setText(items.get(position).name);
			holder.number.setText(items.get(position).number);
			return convertView;
		}

		private class ViewHolder {
			TextView name;
			TextView number;
		}

	}
}
