/*
 * Robolectric tests that drive the hall and WLAN screens of the info-search tab end to end. Each
 * path runs from a row of the tab's list to the map, then the city and district lists, the search
 * results, and a single place on its own map. Each test moves between screens through Jobs, which
 * returns the activity each click started. Each test then reads what the screens show: marker
 * titles and snippets on the map overlay, list rows and alert texts. The helpers poll with
 * Jobs.waitFor before reading, so they see loaded data rather than the first, empty layout.
 */
package com.tordefen.ms.ui.infoSearch.hall;

import static org.junit.Assert.*;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.tordefen.ms.Jobs;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.tab.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs of the info-search tab's rows 营业厅 and WiFi热点: the map, the city/district lists, the search. */
@RunWith(RobolectricTestRunner.class)
public class HallJobsTest {

	/**
	 * Opens the main activity, switches to the info-search tab and clicks the given position of
	 * its section list. The position is passed as both position and id, and no row view is needed.
	 */
	private static void clickTabRow(int row) {
		Activity tab = Jobs.tab(Jobs.startMain(), MainTabActivity.TAG_TAB_INFO_SEARCH);
		ListView list = (ListView) tab.findViewById(R.id.s_section_list);
		list.performItemClick(null, row, row);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The markers overlay of the map screen, once its viewport query has put it there. */
	private static ItemizedOverlay<?> markers(Activity map) {
		MapView mapView = (MapView) map.findViewById(R.id.baidu_mapview);
		List<ItemizedOverlay<?>> found = new ArrayList<>();
		// A lambda cannot assign a local, so the overlay it finds is handed out through this list.
		// The overlay is matched by simple class name, and the wait ends on the first poll that
		// sees it.
		Jobs.waitFor(() -> {
			for (Overlay o : mapView.getOverlays()) {
				if (o.getClass().getSimpleName().equals("CustomItemizedOverlay")) {
					found.add((ItemizedOverlay<?>) o);
					return true;
				}
			}
			return false;
		});
		// The first element is the overlay seen on the poll that ended the wait.
		return found.get(0);
	}

	/**
	 * Titles are collected in overlay index order, so the assertions compare the markers as one
	 * ordered list string.
	 */
	private static List<String> titles(ItemizedOverlay<?> overlay) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < overlay.size(); i++) {
			out.add(overlay.getItem(i).getTitle());
		}
		return out;
	}

	/** The rows (title, detail) a list screen shows once its task is done; the head view skipped. */
	private static List<String> rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.s_section_list);
		// Waiting until an adapter is set and the list is shown means the rows come from the
		// finished load, not from an empty or hidden list.
		Jobs.waitFor(() -> list.getAdapter() != null && list.isShown());
		List<String> out = new ArrayList<>();
		// Only data rows are read. For example, with one header, no footer and an adapter count of
		// 4, i runs from 1 to 3 and three rows are returned.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// Calling getView with a null convert view builds a fresh row each time, so title and
			// detail are read from two separate builds of the same position.
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.s_section_list_item_title);
			TextView detail = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.s_section_list_item_detail);
			// The detail is appended after a space only when it is visible, so a row with a hidden
			// detail yields the bare title, as in [石家庄, 保定].
			out.add(title.getText() + (detail.getVisibility() == View.VISIBLE ? " " + detail.getText() : ""));
		}
		return out;
	}

	private static void clickRow(Activity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.s_section_list);
		// Rows count from the first data row. With one header, row 0 becomes adapter position 1.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(null, position, position);
	}

	/** From the map: 列表, the first city, the first district; the screen of its places. */
	private static HallDetailParticularActivity listChain(Activity map) {
		// The map's right nav button opens the city list. The two assertions pin the data the
		// chain walks through, so the first city and first district are known before they are
		// clicked.
		map.findViewById(R.id.s_nav_common_right_btn).performClick();
		HallDetailActivity cities = Jobs.open(HallDetailActivity.class);
		assertEquals("[石家庄, 保定]", rows(cities).toString());
		clickRow(cities, 0);
		HallCityDetailActivity districts = Jobs.open(HallCityDetailActivity.class);
		assertEquals("[长安区, 桥西区, 新华区]", rows(districts).toString());
		clickRow(districts, 0);
		return Jobs.open(HallDetailParticularActivity.class);
	}

	@Test
	public void hallsOnMapAndThroughCityLists() {
		// Position 7 of the info-search list opens the hall map.
		clickTabRow(7);
		HallMapActivity map = Jobs.open(HallMapActivity.class);
		assertEquals("营业厅", text(map, R.id.s_nav_common_text));
		ItemizedOverlay<?> markers = markers(map);
		// only the halls inside the starting view, not 桥西/竞秀
		assertEquals("[长安营业厅, 建设大街营业厅]", titles(markers).toString());
		// Tapping at the first marker's own point selects that marker, and the alert it raises
		// carries that hall's address and hours.
		markers.onTap(markers.getItem(0).getPoint(), (MapView) map.findViewById(R.id.baidu_mapview));
		assertEquals("长安区中山东路1号；营业时间8:30-18:00",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.s_alert_msg_dialog_msg)).getText().toString());
		Location fix = new Location("gps"); // the device's first fix centres the map on it
		fix.setLatitude(39.905);
		fix.setLongitude(116.4);
		MKLocationManager.setLocation(fix);
		MapView view = (MapView) map.findViewById(R.id.baidu_mapview);
		// Latitude 39.905 in microdegrees is 39905000. Waiting on it covers the recentre after the
		// fix, after which longitude 116.4 must read 116400000.
		Jobs.waitFor(() -> view.getMapCenter().getLatitudeE6() == 39905000);
		assertEquals(116400000, view.getMapCenter().getLongitudeE6());
		// The list chain reaches the first district's halls, the same two halls the starting view
		// showed as markers.
		HallDetailParticularActivity halls = listChain(map);
		assertEquals("[长安营业厅 地址：长安区中山东路1号\n营业时间8:30-18:00, 建设大街营业厅 地址：长安区建设大街88号\n营业时间9:00-17:00]",
				rows(halls).toString());
		clickRow(halls, 1);
		HallMapDetailActivity detail = Jobs.open(HallMapDetailActivity.class);
		MapView mapView = (MapView) detail.findViewById(R.id.baidu_mapview);
		// title 116.4040|39.9020 is longitude|latitude
		assertEquals(39902000, mapView.getMapCenter().getLatitudeE6(), 1);
		assertEquals(116404000, mapView.getMapCenter().getLongitudeE6(), 1);
		// The detail map's first overlay holds the chosen hall at index 0.
		assertEquals("建设大街营业厅", ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).getItem(0).getTitle());
	}

	@Test
	public void theFirstFixLoadsThePlacesAroundIt() {
		clickTabRow(7);
		HallMapActivity map = Jobs.open(HallMapActivity.class);
		// Waiting for the first markers lets the starting viewport query finish before the fix, so
		// the marker awaited below comes from the fix.
		markers(map);
		Location fix = new Location("gps"); // far from the starting view, at 竞秀营业厅
		fix.setLatitude(38.874);
		fix.setLongitude(115.4646);
		MKLocationManager.setLocation(fix);
		// markers(map) runs on every poll, so an overlay put on the map after the move is found
		// again.
		Jobs.waitFor(() -> titles(markers(map)).contains("竞秀营业厅"));
	}

	@Test
	public void hallSearchByKeyword() {
		clickTabRow(7);
		Jobs.open(HallMapActivity.class).findViewById(R.id.s_nav_common_right_btn).performClick();
		HallDetailActivity cities = Jobs.open(HallDetailActivity.class);
		// the search box is the list's header: in the screen once the loaded list is laid out
		Jobs.waitFor(() -> cities.findViewById(R.id.s_section_list_map_editSearch) != null);
		EditText keyword = (EditText) cities.findViewById(R.id.s_section_list_map_editSearch);
		keyword.setText("建设");
		// Pressing search opens the results screen. Its row adds a phone line that the district
		// list's rows do not show.
		cities.findViewById(R.id.s_section_list_search_button).performClick();
		HallSearchListActivity found = Jobs.open(HallSearchListActivity.class);
		assertEquals("[建设大街营业厅 电话：03110000002\n地址：长安区建设大街88号\n营业时间9:00-17:00]", rows(found).toString());
		clickRow(found, 0);
		MapView place = (MapView) Jobs.open(HallMapDetailActivity.class).findViewById(R.id.baidu_mapview);
		assertEquals("建设大街营业厅", ((ItemizedOverlay<?>) place.getOverlays().get(0)).getItem(0).getTitle());
		// an empty keyword: no match, the screen says so and closes when confirmed
		keyword.setText("");
		// The same city-list keyword box and button serve a second search, now with nothing typed.
		cities.findViewById(R.id.s_section_list_search_button).performClick();
		HallSearchListActivity none = Jobs.open(HallSearchListActivity.class);
		assertEquals("没有匹配信息", Jobs.alertText()); // the message dialog, not the wait dialog before it
		Jobs.dialogOk();
		assertTrue(none.isFinishing());
	}

	@Test
	public void wlanHotspotsAndCampusHotspots() {
		// Position 8 opens the WLAN screen. Its two entries both open HallMapActivity, each with
		// its own title and places.
		clickTabRow(8);
		WLANActivity wlan = Jobs.open(WLANActivity.class);
		wlan.findViewById(R.id.wifi_linear1).performClick();
		HallMapActivity map = Jobs.open(HallMapActivity.class);
		assertEquals("WLAN分布", text(map, R.id.s_nav_common_text));
		ItemizedOverlay<?> hotspots = markers(map);
		assertEquals("[北国商城热点]", titles(hotspots).toString());
		assertEquals("北国商城一层大厅\n覆盖范围：半径50米", hotspots.getItem(0).getSnippet());
		wlan.findViewById(R.id.wifi_linear2).performClick();
		HallMapActivity campus = Jobs.open(HallMapActivity.class);
		assertEquals("校园WLAN分布", text(campus, R.id.s_nav_common_text));
		assertEquals("[河北科技大学热点]", titles(markers(campus)).toString());
		// The campus map reuses listChain, so its city and district lists must match the hall
		// ones. The place row's detail shows covered scenes instead of an address.
		assertEquals("[河北科技大学热点 热点覆盖场景：图书馆\n第一教学楼]", rows(listChain(campus)).toString());
	}
}
