/*
 * Shows one place on a Baidu map. It reads a Content from the launching intent and sets up the
 * shared navigation bar. It then starts the map engine and centres one tappable marker on the
 * position parsed from the content's title. The BMapManager created in initMap is started in
 * onResume, stopped in onPause and destroyed in onDestroy. When IS_REPORT_LOG is set, the MAP_MID
 * extra is logged with 0 on creation and 1 on destruction, and a viewing log goes to the API
 * whenever content is present.
 */
package com.tordefen.ms.ui.infoSearch.hall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.tordefen.ms.domain.Content;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;

import java.util.ArrayList;

public class HallMapDetailActivity extends MapActivity {
	/**
	 * Key for the Serializable Content to show; HallSearchListActivity fills it with the tapped
	 * row's content.
	 */
	static final String INTENT_MAP_DETAIL_CONTENT="INTENT_MAP_DETAIL_CONTENT";
	
	/**
	 * IS_REPORT_LOG is a boolean extra that gates both optLog calls, and MAP_MID is the id string
	 * passed to them.
	 */
	public static final String IS_REPORT_LOG="IS_REPORT_LOG";
	public static final String MAP_MID="MAP_MID";
	
	private Button left_btn,right_btn;
	private TextView title;
	private View nav_view;
	private BMapManager mapManager;
	private MapView mapView;
	
	private MapController mapController;
	private Content content;
	/**
	 * Kept on the activity because the inner overlay assigns it when a marker is tapped.
	 */
	private Dialog dialog;
	/**
	 * Called when the activity is first created.
	 * @param savedInstanceState If the activity is being re-initialized after 
	 * previously being shut down then this Bundle contains the data it most 
	 * recently supplied in onSaveInstanceState(Bundle). <b>Note: Otherwise it 
	 * is null.</b>
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate and reads only the intent, so the opening log is written
		// before any view or map setup.
		if (getIntent().getBooleanExtra(IS_REPORT_LOG, false)){
			LogUtil.optLog(getIntent().getStringExtra(MAP_MID), 0);
		}
		super.onCreate(savedInstanceState);
		// The caller must put extras on the intent, because getExtras() returns null for an intent
		// that has none.
		this.content=( Content)getIntent().getExtras().getSerializable(INTENT_MAP_DETAIL_CONTENT);
		setContentView(R.layout.is_hall_map_activity);
		// initControl binds mapView, which initMap uses right away, so this order must stay.
		initControl();
		initMap();
		// The view log is sent only for a supplied content and carries its cid along with the
		// session token.
		if(content!=null){
			SessionPreference sp=new SessionPreference(this);
			ApiInterface api =ApiService.getInstance();
			api.sendLog(sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
					"10533", content.cid,"查看指定营业厅地址详情");
		}
		
	}
	private void initMap(){
		
		// If the title has no "|", indexOf gives -1 and substring throws; that and any number
		// parse error end in this catch. The map then has no centre or marker.
		try {
			mapManager = new BMapManager(this);
			// The key comes from string resources, and the listener reports problems through
			// toasts.
			mapManager.init(this.getResources().getString(R.string.baidu_map_key),new MKGeneralListener() {
	
				@Override
				public void onGetPermissionState(int permissionState) {
					// 300: the map key was rejected
					if (permissionState == 300) {
						Toast.makeText(HallMapDetailActivity.this, "mapkey值不正确。",
								Toast.LENGTH_SHORT).show();
					}
				}
	
				@Override
				public void onGetNetworkState(int networkState) {
					// Every network state callback shows the same error toast, whatever its value.
					Toast.makeText(HallMapDetailActivity.this, "网络出错。",
							Toast.LENGTH_SHORT).show();
				}
			});
	
			// This registers the manager with this MapActivity; the MapView calls below come after
			// it.
			initMapActivity(mapManager);
			mapView.setBuiltInZoomControls(true);
			mapController = mapView.getController();
			// title holds the position as "longitude|latitude", as on the map of all halls
			String longitude=content.title.substring(0, content.title.indexOf("|"));
			String latitude=content.title.substring(content.title.indexOf("|")+1);
			// GeoPoint takes microdegrees, latitude first: "114.3|30.5" gives GeoPoint(30500000,
			// 114300000).
			double dx=(Double.parseDouble(latitude))*1E6;
			double dy=(Double.parseDouble(longitude))*1E6;
			// The int cast truncates toward zero, so digits past the sixth decimal are dropped:
			// 114.3000009 gives 114300000.
			GeoPoint p = new GeoPoint((int) (dx),(int) (dy));
			mapController.setCenter(p);
			mapController.setZoom(18);
			// The item's title and snippet are content.name and content.text, which onTap later
			// shows in its dialog.
			OverlayItem item = new OverlayItem(p, content.name, content.text);
			CustomItemizedOverlay cOverlay = new CustomItemizedOverlay(this.getResources().getDrawable(
					R.drawable.map_pointer), this);
			cOverlay.addOverlay(item);
			// The overlay is added after addOverlay has populated it, so the one item is ready
			// when the view draws.
			mapView.getOverlays().add(cOverlay);
		} catch (Exception e) {
		}

	}
	
	private void initControl(){
		nav_view=findViewById(R.id.nav_common);
		left_btn=(Button)nav_view.findViewById(R.id.s_nav_common_return);
		right_btn=(Button)nav_view.findViewById(R.id.s_nav_common_right_btn);
		title=(TextView)nav_view.findViewById(R.id.s_nav_common_text);
		
		mapView=(MapView)findViewById(R.id.baidu_mapview);
	
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setText("返回");
		right_btn.setVisibility(View.GONE);		
		title.setVisibility(View.VISIBLE);
		title.setText("详细地址");
	
		left_btn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}			
		});
	
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the opening log in onCreate, this time with 1.
		if (getIntent().getBooleanExtra(IS_REPORT_LOG, false)){
			LogUtil.optLog(getIntent().getStringExtra(MAP_MID), 1);
		}
		if (mapManager != null) {
			// The field is set to null so the guarded calls in onPause and onResume skip a
			// destroyed manager.
			mapManager.destroy();
			mapManager = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mapManager != null) {
			mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapManager != null) {
			mapManager.start();
		}
		super.onResume();
	}
	/**
	 * Marker overlay backed by a plain list. createItem and size read the list, and addOverlay
	 * appends to it. onTap shows the tapped item's title and snippet in an alert and stores the
	 * dialog in the outer field.
	 */
	public class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> mapOverlays = new ArrayList<OverlayItem>();
		private Context context;

		@SuppressWarnings("unused")
		public CustomItemizedOverlay(Drawable defaultMarker) {
			// boundCenterBottom anchors the marker's bottom centre on the point, so the pointer's
			// tip marks the location.
			super(boundCenterBottom(defaultMarker));
		}

		public CustomItemizedOverlay(Drawable defaultMarker, Context context) {
			this(defaultMarker);
			// Used as the dialog's context in onTap.
			this.context = context;
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mapOverlays.get(i);
		}

		@Override
		public int size() {
			return mapOverlays.size();
		}

		@Override
		protected boolean onTap(int index) {
			OverlayItem item = mapOverlays.get(index);
			String text = item.getSnippet();
			dialog = DialogUtil.createAlertDialog(context, item.getTitle(), text, "确定");
			dialog.show();
			// Returning true marks the tap as handled.
			return true;
		}

		public void addOverlay(OverlayItem overlay) {
			mapOverlays.add(overlay);
			// populate must follow each add so the base class reads size and createItem again;
			// otherwise the new item is neither drawn nor tappable.
			populate();
		}

	}

}
