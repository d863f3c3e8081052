/*
 * Shows a map centred on the device's first location fix and fills it with tappable markers from a
 * district query for the visible area. The first fix is handled by the location listener, which
 * posts to the main-thread handler: message 2 adds a marker for the user's own position, and
 * message 3 zooms and centres the map and then starts a sync. doSyncData runs on worker threads.
 * It turns the screen corners into a bounding box, calls the query service, removes old markers,
 * and builds a new overlay that message 0 adds to the map. Each touch release queues this activity
 * as a job; a 6-second scheduler reruns it, and shouldSyncData decides whether zoom or panning
 * calls for a reload.
 */
package com.tordefen.ms.ui.infoSearch.hall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.QueryWLANByDistrictRequestInterface;
import com.tordefen.ms.http.impl.QueryWLANByDistrictRequestImpl;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.AnimationUtil;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * run() is the deferred re-sync job that dispatchTouchEvent queues after each touch release.
 */
public class HallMapActivity extends MapActivity implements Runnable{
	private static final String TAG = "HallMapActivity";
	public static final String MAP_MID = "MAP_MID";
	public static final String IS_REPORT_LOG = "IS_REPORT_LOG";
	//屏幕宽高(dp)
	private int mapWidth = 480, mapHeight = 734, delay = 1000, waittme = 7500;
	//中心经纬度值
	private int centerLatitude = 39908815, centerLongitude = 116397228;
	//地图缩放比例
	private int scaleLevel = 15, scaleLimit = 2;
	
	private MapView mapView;
	private MapController mapController;
	private BMapManager mapManager;
	/**
	 * Holds only the most recent sync thread started by setmapController.
	 */
	private Thread syncThread;
	private View nav_view;
	private Button right_btn;
	private Button left_btn;
	private TextView title;
	private String coloum, coloumFlag;
	/**
	 * Set when the list button is pressed so that any sync starting afterwards is skipped;
	 * onResume clears it.
	 */
	private Boolean right_btn_clik = false;
	/**
	 * Set by handler message 2, after which the location listener ignores further fixes.
	 */
	private Boolean isLocationed = false;
	/**
	 * Key for the extra read into coloum, which is sent to the query and forwarded to the list
	 * page.
	 */
	static String INTENT_HALL_DETAIL="INTENT_HALL_SUB_COLOUM";
	static String INTENT_HALL_COLOUM="INTENT_HALL_COLOUM";
	/**
	 * Cancelled either by the first location fix or by the 7500 ms timeout thread, whichever comes
	 * first.
	 */
	private Dialog positionDialog;
	private LocationListener mLocationListener = null;
	
	private ScheduledExecutorService scheduledWorker = Executors.newSingleThreadScheduledExecutor();
	/**
	 * After a touch release it holds exactly one job, because dispatchTouchEvent clears the list
	 * before adding.
	 */
	private List<Runnable> jobList = new ArrayList<Runnable>();
	/**
	 * Built on a worker thread by doSyncData and attached to the map only when handler message 0
	 * runs.
	 */
	private CustomItemizedOverlay overlay;
	
	/**
	 * Runs on the main thread. Codes: 0 attaches the new marker overlay, 1 reports that no
	 * location was found, 2 records the fix and adds the user marker, 3 zooms and centres the map,
	 * 4 only redraws after a failed or empty query.
	 */
	private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	if(mapView != null) {
	            if (msg.what == 0)
	            {
	            	// The overlay list is locked because doSyncData removes markers from the same
	            	// list on a worker thread.
	            	synchronized (mapView.getOverlays()) {
	            		mapView.getOverlays().add(overlay);
	            	}
            		mapView.invalidate();
	            }else if(msg.what == 1){
	            	Toast.makeText(HallMapActivity.this, "未能定位到您的位置，请确认手机支持并开启定位功能", Toast.LENGTH_LONG).show();
	            }else if(msg.what == 2){
	            	isLocationed = true;
	            	Log.d(TAG, "定位成功.....");
	            	Log.d(TAG, "SelfOverlay: centerLatitude = " + centerLatitude + "centerLongitude = " + centerLongitude);
	            	if(mapView.getOverlays() != null){
	            		synchronized (mapView.getOverlays()) {
	            			mapView.getOverlays().add(new SelfOverlay(centerLatitude, centerLongitude));
	            		}
	            	}
	            }else if(msg.what == 3){
	            	// Also reached when the fix had no location; the map is then centred on the
	            	// field's default coordinates.
	            	setmapController();
	            }else if(msg.what == 4){
                	mapView.invalidate();
                }
        	}
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 //打印日志
		if(getIntent().getBooleanExtra(IS_REPORT_LOG, false)){
			// Logs the open event under MAP_MID; onDestroy logs the matching close event with code
			// 1.
			LogUtil.optLog(getIntent().getStringExtra(MAP_MID), 0);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.is_hall_map_activity);
		isLocationed = false;
		coloum=getIntent().getStringExtra(INTENT_HALL_DETAIL);
		coloumFlag=getIntent().getStringExtra(INTENT_HALL_COLOUM);
		initControl();
		initMap();
		 //开启定位
		positionDialog = DialogUtil.createWaitDialog(this, null, "正在获取位置，请稍候"); 
		positionDialog.show();
		// Updates arrive only after onResume registers this listener. Only the first fix is acted
		// on.
		mLocationListener = new LocationListener(){
			public void onLocationChanged(Location location) {
				if(isLocationed == false){	
					// The view reports zero before layout; in that case the 480x734 defaults stay
					// in place for the corner projections.
					if(mapView.getWidth() != 0)
						mapWidth = mapView.getWidth();
					if(mapView.getHeight() != 0)
						mapHeight = mapView.getHeight();
					 //定位结束后关闭该等待框
					if(positionDialog.isShowing()){
						positionDialog.cancel();
					}
					if(location != null){
						// Resets the recorded zoom so that shouldSyncData's ±2 level check is
						// measured from the zoom this fix sets.
						scaleLevel = 15;
						// Location degrees are scaled by 1e6 and truncated to int, the microdegree
						// form GeoPoint takes; a latitude of 39.908815 becomes 39908815.
						centerLatitude = (int)(location.getLatitude() * 1e6);
						centerLongitude = (int)(location.getLongitude() * 1e6);
						if (LogUtil.isDebugEnabled()){
							LogUtil.LogI(HallMapActivity.class, "centerLatitude is " + centerLatitude + " centerLongitude is " + centerLongitude);
						}
						handler.sendEmptyMessage(2);
					}
					// Sent even when location is null, so the map is still zoomed and centred.
					handler.sendEmptyMessage(3);
				}
			}
		};
		// Loads markers once for the default centre right away. If the dialog is still showing
		// after 7500 ms, no fix has arrived, so the dialog is closed and message 1 reports the
		// failure.
		new Thread(new Runnable() {
			public void run() {
				try {
					//等待搜索可能已经成功了。
					doSyncData();
					Thread.sleep(waittme);
					//定位超过七秒则关闭该等待框
					if(positionDialog.isShowing()){
						positionDialog.cancel();
						handler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();	
		// After a first 6 s delay, each tick starts a thread for the last queued job. The list is
		// not cleared here, so the same job reruns every 6 s; shouldSyncData keeps it from
		// reloading unless zoom or position has changed enough.
		scheduledWorker.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run () {
				if(jobList.size() > 0){
					new Thread(jobList.get(jobList.size() - 1)).start();
				}
			}
		}, 6, 6, TimeUnit.SECONDS);
	}
	/**
	 * Runs on the main thread via message 3. Any exception is swallowed, which leaves the map
	 * unmoved.
	 */
	private void setmapController(){
		try{
			 //	设置地图起始状态
			if(mapController != null && mapManager != null){
				mapController.setZoom(scaleLevel);
				GeoPoint point =new GeoPoint(centerLatitude,centerLongitude);
				mapController.setCenter(point);
				// Each centring starts one sync pass that reloads for the new centre, without
				// the shouldSyncData check.
				syncThread= new Thread(new Runnable() {
					public void run() {
						if(right_btn_clik==false){
							doSyncData();
						}
					}
				});
    		    syncThread.start();
			}
		}catch(Exception e){}
	}
	private void initControl() {
		nav_view = findViewById(R.id.nav_common);
		left_btn = (Button) nav_view.findViewById(R.id.s_nav_common_return);
		right_btn = (Button) nav_view.findViewById(R.id.s_nav_common_right_btn);
		title = (TextView) nav_view.findViewById(R.id.s_nav_common_text);
		mapView = (MapView)findViewById(R.id.baidu_mapview); 
		left_btn.setVisibility(View.VISIBLE);
		right_btn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("WiFi热点");
		
		// coloumFlag (the list column) comes from the intent with no default, so this line needs
		// INTENT_HALL_COLOUM to be present. The same value picks both the title and the list
		// page's DETAIL_MID.
		if(coloumFlag.equals("businesshall")){
			title.setText("营业厅");
		}else if (coloumFlag.equals("wifixyhotinfo")) {
			title.setText("校园WLAN分布");
		}else {
			title.setText("WLAN分布");
		}
		
		left_btn.setText("返回");
		right_btn.setText("列表");

		left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The flag is set before finish so that a sync thread starting later skips its network
		// call.
		right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				right_btn_clik = true;
				Intent in = new Intent(HallMapActivity.this, HallDetailActivity.class);
				in.putExtra(INTENT_HALL_DETAIL, coloum);
				in.putExtra(INTENT_HALL_COLOUM, coloumFlag);
				in.putExtra(IS_REPORT_LOG, true);
				if (coloumFlag.equals("businesshall")) {
					// Uses the same three-way choice on coloumFlag as the title: businesshall,
					// wifixyhotinfo, or anything else.
					in.putExtra("DETAIL_MID", "2_8_2");
				} else if (coloumFlag.equals("wifixyhotinfo")) {
					in.putExtra("DETAIL_MID", "2_9_2_2");
				} else {
					in.putExtra("DETAIL_MID", "2_9_1_2");
				}
				startActivity(in);
				// The map finishes after launching the list page, so going back does not return
				// here.
				finish();
				Log.d("TAG","地图页面关闭");
			}
		});
	}
	
	/**
	 * Order matters: init with the key, then initMapActivity, before the MapView controls and
	 * controller are used, and start last. A failure anywhere leaves the later steps undone.
	 */
	private void initMap(){
		try{
			mapManager = new BMapManager(HallMapActivity.this);
			mapManager.init(getResources().getString(R.string.baidu_map_key), new MKGeneralListener(){
				@Override
				public void onGetNetworkState(int iError)
				{
					Toast.makeText(HallMapActivity.this, "网络出错。", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onGetPermissionState(int iError)
				{
					// Only permission code 300 gets a message, the bad-key toast; other codes are
					// ignored.
					if(iError == 300)
					{
						Toast.makeText(HallMapActivity.this, "mapkey值不正确。", Toast.LENGTH_SHORT).show();
					}
				}
			});
			//加载地图
		    initMapActivity(mapManager);
		    mapView.setBuiltInZoomControls(true); //设置启用内置的缩放控件
		    //定义地图参数
			mapController = mapView.getController();
			mapManager.start(); 
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Holds one item at the user's position, drawn with ic_maps_anim1 anchored at the bottom
	 * centre.
	 */
	public class SelfOverlay extends ItemizedOverlay<OverlayItem> {
	    
	    private ArrayList<OverlayItem> mapOverlays = new ArrayList<OverlayItem>();
	    public SelfOverlay(int selfLatitude, int selfLongtitude) {
	    	
	        super(boundCenterBottom(getResources().getDrawable(R.drawable.ic_maps_anim1)));
	        mapOverlays.add(new OverlayItem(
	                new GeoPoint(selfLatitude, selfLongtitude), "我的位置", null));
	        // populate must follow adding items so that ItemizedOverlay reads size and createItem.
	        populate();
	    }
	    
	    @Override
	    protected OverlayItem createItem(int i) {
	        return mapOverlays.get(i);
	    }

	    @Override
	    public int size() {
	        return mapOverlays.size();
	    }
	}
	/**
	 * 同步数据加载
	 */
	private void doSyncData()
	{
		// Called from worker threads because the query blocks. Pixel (mapWidth,0) gives the
		// top-right corner and (0,mapHeight) the bottom-left, each converted from E6 to degrees;
		// for example, 39908815 becomes 39.908815.
		if(mapManager != null && mapView != null){
			Projection proj = mapView.getProjection();
			//地图当前区域
			GeoPoint point10 = proj.fromPixels(mapWidth, 0);
			double xru = point10.getLatitudeE6()/1E6;
			double yru = point10.getLongitudeE6()/1E6;
			if (LogUtil.isDebugEnabled()){
				LogUtil.LogD(HallMapActivity.class, "xru is " + xru + " yru is " + yru);
			}
			
			GeoPoint point01 = proj.fromPixels(0, mapHeight);
			double xld = point01.getLatitudeE6()/1E6;
			double yld = point01.getLongitudeE6()/1E6;
			if (LogUtil.isDebugEnabled()){
				LogUtil.LogD(HallMapActivity.class, "xld is " + xld + " yld is " + yld);
			}
			
			QueryWLANByDistrictRequestInterface qwbdri = new QueryWLANByDistrictRequestImpl(HallMapActivity.this);
			SessionPreference sessionPref = new SessionPreference(HallMapActivity.this);
			// Argument order: bottom-left lat/long, top-right lat/long, the recorded centre in
			// degrees, coloum, and the session token.
			ContentResponse contentresponse = qwbdri.queryWLANByDistrict(String.valueOf(xld), String.valueOf(yld), 
					                                                     String.valueOf(xru), String.valueOf(yru), 
					                                                     String.valueOf(this.centerLatitude/1E6), String.valueOf(this.centerLongitude/1E6),
					                                                     coloum,
					                                                     sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID));
			if (contentresponse != null){
				// A status of 0 is treated as success. Any other result, or a null response, only
				// posts a redraw, and the existing markers stay.
				if (contentresponse.resultInfoBean.status == 0){
					List<ContentBean> contentList = contentresponse.contentBeanList;
					List<Overlay> delList = new ArrayList<Overlay>();
					//加载覆盖物数据，先清空再重新加载。
					synchronized (mapView.getOverlays()) {
						for (Overlay overlay : mapView.getOverlays()){
							if (CustomItemizedOverlay.class.equals(overlay.getClass())){
								delList.add(overlay);
							}
						}
						mapView.getOverlays().removeAll(delList);
					}
					double x = 0, y = 0;
					List<OverlayItem> itemList = new ArrayList<OverlayItem>();
					for (ContentBean contentbean : contentList){
						try {
							//解析title：以|分隔的两个坐标值
							String longitude = contentbean.title.substring(0, contentbean.title.indexOf("|"));
					        String latitude = contentbean.title.substring(contentbean.title.indexOf("|") + 1);
					        x = Double.parseDouble(latitude) * 1E6;
					        y = Double.parseDouble(longitude) * 1E6;
					        GeoPoint point = new GeoPoint((int)x, (int)y);
					        String strtext = contentbean.text;
					        // When present, remark is appended to the tap-dialog text as a
					        // coverage line.
					        if(!TextUtils.isEmpty(contentbean.remark)) {
					        	strtext += "\n"+"覆盖范围："+contentbean.remark;
					        }
					        OverlayItem item = new OverlayItem(point, contentbean.name, strtext);
					        itemList.add(item);
						}catch(Exception e){
							if (LogUtil.isDebugEnabled()){
								LogUtil.LogD(HallMapActivity.class, "parse title postion error");
							}
						}
					}
					// Replaces the field. The old overlay was already removed above, and message 0
					// attaches the new one on the main thread.
					overlay = new CustomItemizedOverlay(HallMapActivity.this);
					overlay.addOverlays(itemList);
					
					//加载数据成功后
					Message msg = new Message();
	                msg.what = 0;
	                handler.sendMessage(msg);
				}else{
	                handler.sendEmptyMessage(4);
				}
			}else{
				handler.sendEmptyMessage(4);
			}
		}
	}
	
	/**
	 * Returns true when the zoom level moves more than scaleLimit (2) from the recorded level. For
	 * example, 15 to 18 is a difference of 3, so it reloads and records 18. Otherwise it returns
	 * true when the centre has moved at least 60% of the screen's top-edge width. For example,
	 * with a 2000 m width, a 1300 m move is at least 1200, so it reloads. Each trigger updates
	 * only its own recorded value.
	 */
	private boolean shouldSyncData(){
		int currScale;
		if (LogUtil.isDebugEnabled()){
			LogUtil.LogD(HallMapActivity.class, "currScale is " + mapView.getZoomLevel() + " this.scaleLevel is " + this.scaleLevel);
		}
		boolean shouldRreset = false;
		//当前缩放级别
		currScale = mapView.getZoomLevel();
		int scale = currScale - this.scaleLevel;
		if (LogUtil.isDebugEnabled()){
			LogUtil.LogI(HallMapActivity.class, "last scale is " + this.scaleLevel + " and new scale is " + currScale);
		}
		if(scale > this.scaleLimit || scale < -this.scaleLimit){
			// 缩放比例超过限制。
			this.scaleLevel = currScale;
			shouldRreset = true;
		}else{
			Projection proj = mapView.getProjection();
			GeoPoint pointLeft = proj.fromPixels(0, 0);
			GeoPoint pointRight = proj.fromPixels(mapWidth, 0);
			float[] distance = new float[1];
			Location.distanceBetween(pointLeft.getLatitudeE6()/1E6, pointLeft.getLongitudeE6()/1E6, 
					pointRight.getLatitudeE6()/1E6, pointRight.getLongitudeE6()/1E6, 
					distance);
			//中心点坐标位移距离(m)大于屏幕范围60%时则重新加载数据。
			GeoPoint centerPoint = mapView.getMapCenter();
			float[] move = new float[1];
			Location.distanceBetween(centerLatitude/1E6, centerLongitude/1E6, 
					                 centerPoint.getLatitudeE6()/1E6, centerPoint.getLongitudeE6()/1E6, 
					                 move);
			if(LogUtil.isDebugEnabled()){
				LogUtil.LogI(HallMapActivity.class, "distance[0] is " + distance[0] + " and move[0] is " + move[0]);
			}
			if(move[0] >= distance[0] * 0.6){
				shouldRreset = true;
				// The new centre is stored in E6 form, matching how the location listener stores
				// it.
				centerLatitude = centerPoint.getLatitudeE6();
				centerLongitude = centerPoint.getLongitudeE6();
				if(LogUtil.isDebugEnabled()){
					LogUtil.LogD(HallMapActivity.class, "rember centerLatitude is " + centerLatitude + " centerLongitude is " + centerLongitude);
				}
			}
		}
		return shouldRreset;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		switch(ev.getAction()){
			case MotionEvent.ACTION_UP: 
				//每次获取最后一个可执行的任务，并清空其他。
				jobList.clear();
				jobList.add(this);
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
	//覆盖标记物的点击事件
	public class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> mapOverlays = new ArrayList<OverlayItem>();
		private Context context;
		public CustomItemizedOverlay(Drawable defaultMarker) {
			super(boundCenterBottom(defaultMarker));
		}
		
		/**
		 * The context is kept for building the tap dialog; the map_pointer drawable is the marker
		 * image.
		 */
		public CustomItemizedOverlay(Context context) {
			this(getResources().getDrawable(R.drawable.map_pointer));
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
			//弹出处理窗口
			DialogUtil.createAlertDialog(context, item.getTitle(), item.getSnippet(), "确定").show();
			return true;
		}
		
		public void addOverlay(OverlayItem overlay) {
			mapOverlays.add(overlay);
			populate();
		}
		
		/**
		 * Adds the whole batch and then calls populate once, rather than once per item.
		 */
		public void addOverlays(List<OverlayItem> overlays) {
			mapOverlays.addAll(overlays);
			populate();
		}
	}

	@Override
	protected void onDestroy()
	{
		//打印日志
		if(getIntent().getBooleanExtra(IS_REPORT_LOG, false)){
			LogUtil.optLog(getIntent().getStringExtra(MAP_MID), 1);
		}
		if(mapManager != null){
			mapManager.destroy(); 
			mapManager = null;
		}
		jobList.clear();
		// Stops future 6 s ticks; threads that have already started keep running.
		scheduledWorker.shutdownNow();
		super.onDestroy();   
	}
	
	@Override
	protected void onPause()
	{  
		// Location updates are removed here and registered again in onResume, so the listener only
		// runs while the activity is in the foreground.
		if(mapManager != null){
	    	//注销定位
	    	mapManager.getLocationManager().removeUpdates(mLocationListener); 
			//暂停地图的相关操作。
			mapManager.stop(); 
		}
		super.onPause();  
	} 

	@Override
	protected void onResume()
	{  
		// Clears the list-button flag so that syncs resume when the map is shown again.
		right_btn_clik = false;
		AnimationUtil.setActivityAnimation(HallMapActivity.this);
		if(mapManager != null){
			//注册定位事件
			mapManager.getLocationManager().requestLocationUpdates(mLocationListener);
			//恢复地图的时候还原。
			mapManager.start(); 
		}
		super.onResume();  
	} 
	
	@Override
	protected boolean isRouteDisplayed()
	{
		// Tells the map framework that no route is shown.
		return false;
	}

	/**
	 * Reloads only when zoom or position has changed enough and the list page has not been opened.
	 */
	public void run() {
			if (shouldSyncData()){
				if(right_btn_clik==false){
					doSyncData();
				}
			}
	}
}
