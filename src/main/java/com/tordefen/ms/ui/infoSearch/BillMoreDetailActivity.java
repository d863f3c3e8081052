/*
 * Displays one month's bill details from a serialized BillByMonthResponse passed in the intent,
 * under three tabs chosen by a segment control in the header or by horizontal swipes. dataType
 * holds the active tab, and numberOfSections, numberOfRowInSection, textOfSection and getViewOfRow
 * each branch on it. Tab 0 makes one section per charge item with its '|'-separated values as
 * rows, tab 1 shows up to two usage lists, and tab 2 shows up to two posting tables whose rows
 * pair titles with values. A tab change sets dataType and then refreshes the section state and the
 * list.
 */
package com.tordefen.ms.ui.infoSearch;

import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.tordefen.ms.bean.BillChargeDetailBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.BillByMonthResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.custom.SegmentControlView;
import com.tordefen.ms.ui.infoSearch.widget.SingleTextViewItem;
import com.tordefen.ms.util.Commons;
import com.tordefen.ms.util.StringUtil;

public class BillMoreDetailActivity extends BaseGroupListActivity implements
        SegmentControlView.OnItemClickListener, View.OnTouchListener,GestureDetector.OnGestureListener {

    private SegmentControlView mSegmentControl;
    /**
     * Starts at 1, so the usage tab shows first; any value outside 0–2 yields zero sections.
     */
    private int dataType = 1;//0.费用 1.通信量 2.入账明细
    /**
     * Null when the extra is missing or of another type; the count and row callbacks check for
     * that before use.
     */
    private BillByMonthResponse billresponse = null;
    /**
     * Fed every touch from dispatchTouchEvent, so swipes anywhere on the screen reach onFling.
     */
    private GestureDetector mGestureDetector;
    @Override
    protected void prepareForUIWidget(Bundle icicle) {
        super.prepareForUIWidget(icicle);
        try {
            // A missing extra yields null, and one of another type throws on the cast and is
            // swallowed; either way billresponse stays null and the list is empty.
            billresponse = (BillByMonthResponse)getIntent().getSerializableExtra(Commons.Intent_Bill_Detail);
        } catch(Exception e) {
        }
        mGestureDetector = new GestureDetector(this);
        // Runs once after the response is read, so later splits on "|" and the rows see ":"
        // instead of the "#!#" marker.
        cleanData();
    }
    /**
     * Rewrites the charge items in place, replacing each "#!#" in name and value with ":"; fields
     * that StringUtil.isNull reports as null are left untouched.
     */
    private void cleanData() {
        if (billresponse != null && billresponse.billChargeDetailBeanList != null && billresponse.billChargeDetailBeanList.size() > 0) {
            for (BillChargeDetailBean bcd : billresponse.billChargeDetailBeanList) {
                if (!StringUtil.isNull(bcd.name)) {
                    bcd.name = bcd.name.replaceAll("#!#", ":");
                }
                if (!StringUtil.isNull(bcd.value)) {
                    bcd.value = bcd.value.replaceAll("#!#", ":");
                }
            }
        }
    }
    @Override
    protected View viewOfHead() {
        View viewhead = LayoutInflater.from(this).inflate(R.layout.is_bill_more_detail_head, null);
        mSegmentControl = ((SegmentControlView) viewhead
                .findViewById(R.id.bill_more_detail_segment));
        // Registers this activity so segment taps arrive in onItemClick; mSegmentControl is set
        // only here, and onFling relies on it.
        mSegmentControl.setOnItemClickListener(this);
        return viewhead;
    }

    @Override
    protected View viewOfFoot() {
        // The footer reuses the base class's head view, not the segment header built above.
        return super.viewOfHead();
    }

    @Override
    protected String textOfRow(SectionAdapter.IndexPath indexPath) {
        return null;
    }

    @Override
    protected View viewOfRow(SectionAdapter.IndexPath ip) {
        return getViewOfRow(ip);
    }

    /**
     * Returns null when there is no response; otherwise it returns a row view, which stays blank
     * if no branch sets text.
     */
    private View getViewOfRow(SectionAdapter.IndexPath ip) {
        if (billresponse != null) {
            SingleTextViewItem view = new SingleTextViewItem(this, null);
            // Charge tab: the section picks the charge item and the row picks one "|"-separated
            // piece of its value. For example, value "a|b|c" gives three rows, and row 1 shows
            // "b". An item with no value shows its name as a single row.
            if (dataType == 0) {
                if (billresponse.billChargeDetailBeanList != null) {
                    BillChargeDetailBean bdb = billresponse.billChargeDetailBeanList .get(ip.getSection());
                    if (bdb != null) {
                        if (!StringUtil.isNull(bdb.value)) {
                            String values[] = bdb.value.split("\\|");
                            view.setDate(Html.fromHtml("<font color = #000000>"+ values[ip.getRow()] +"</font>"));
                        } else {
                            if (!StringUtil.isNull(bdb.name)) {
                                view.setDate(Html.fromHtml("<font color = #000000>"+ bdb.name +"</font>"));
                            }
                        }
                    }
                }
            } else if ( dataType == 1) {
                // Usage tab: section 0 is the included-in-plan list when that list is non-empty;
                // otherwise the section is served from the actual-usage list. With both lists
                // present, section 1 shows usage; with the included list empty, the only section,
                // 0, shows usage.
                if (ip.getSection() == 0 && billresponse.billUseDetailBean != null && billresponse.billUseDetailBean.comboContainList != null && billresponse.billUseDetailBean.comboContainList.size() > 0) {
                    String desc = billresponse.billUseDetailBean.comboContainList.get(ip.getRow());
                    if (desc != null) {
                        // Inside each entry, "#!#" marks a line break and is replaced with a
                        // newline before rendering.
                        desc = desc.replaceAll("#!#", "\n");
                    }
                    view.setDate(Html.fromHtml("<font color = #000000>"+ desc +"</font>"));
                } else if (billresponse.billUseDetailBean != null && billresponse.billUseDetailBean.comboUseList != null && billresponse.billUseDetailBean.comboUseList.size() > 0) {
                    String desc = billresponse.billUseDetailBean.comboUseList.get(ip.getRow());
                    if (desc != null) {
                        desc = desc.replaceAll("#!#", "\n");
                    }
                    view.setDate(Html.fromHtml("<font color = #000000>"+ desc +"</font>"));
                }
            } else if (dataType == 2) {
                // Posting tab: section 0 is the common-account table when it has rows, otherwise
                // the special-account table, the same choice the usage tab makes.
                if (ip.getSection() == 0 && billresponse.billCommonDetailBean != null && billresponse.billCommonDetailBean.commonDetailVauleList != null && billresponse.billCommonDetailBean.commonDetailVauleList.size() > 0) {
                    String titles[] = billresponse.billCommonDetailBean.title.split("\\|");
                    String value = billresponse.billCommonDetailBean.commonDetailVauleList.get(ip.getRow());
                    String values[] = null;
                    if (!StringUtil.isNull(value)) {
                        values = value.split("\\|");
                    }
                    StringBuffer sb = new StringBuffer();
                    int titlesLen = titles.length;
                    int valuesLen = values == null ? 0 : values.length;
                    // Pairs each title with the value at the same index, one "title:value" per
                    // line. Titles "A|B|C" with value "1|2" give "A:1", "B:2" and "C:" on three
                    // lines, and values past the last title are dropped.
                    for (int i = 0; i < titlesLen; i++) {
                        sb.append(titles[i]).append(":");
                        if (i < valuesLen) {
                            sb.append(values[i]);
                        }
                        if (i < titlesLen - 1) {
                            sb.append("\n");
                        }
                    }
                    view.setDate(Html.fromHtml("<font color = #000000>"+ sb.toString() +"</font>"));
                } else if (billresponse.billSpecialDetailBean != null && billresponse.billSpecialDetailBean.specialDetailVauleList != null && billresponse.billSpecialDetailBean.specialDetailVauleList.size() > 0) {
                    // Same pairing as the common-account table, applied to the special-account
                    // titles and the selected value row.
                    String titles[] = billresponse.billSpecialDetailBean.title.split("\\|");
                    String value = billresponse.billSpecialDetailBean.specialDetailVauleList.get(ip.getRow());
                    String values[] = null;
                    if (!StringUtil.isNull(value)) {
                        values = value.split("\\|");
                    }
                    StringBuffer sb = new StringBuffer();
                    int titlesLen = titles.length;
                    int valuesLen = values == null ? 0 : values.length;
                    for (int i = 0; i < titlesLen; i++) {
                        sb.append(titles[i]).append(":");
                        if (i < valuesLen) {
                            sb.append(values[i]);
                        }
                        if (i < titlesLen - 1) {
                            sb.append("\n");
                        }
                    }
                    view.setDate(Html.fromHtml("<font color = #000000>"+ sb.toString() +"</font>"));
                }
            }
            return view;
        }
        return null;
    }

    @Override
    protected String textOfHead() {
        return null;
    }

    @Override
    protected boolean isEnabled(SectionAdapter.IndexPath ip) {
        return false;
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return false;
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {
        return null;
    }

    /**
     * Counts must match what getViewOfRow can serve: tab 0 has one section per charge item, and
     * tabs 1 and 2 have one section per non-empty list, so zero to two.
     */
    @Override
    protected int numberOfSections() {
        if (billresponse != null) {
            if (dataType == 0) {
                if (billresponse.billChargeDetailBeanList != null) {
                    return billresponse.billChargeDetailBeanList.size();
                }
            } else if (dataType == 1) {
                // A null usage bean falls through to the final return of zero.
                if (billresponse.billUseDetailBean != null) {
                    int count = 0;
                    if (billresponse.billUseDetailBean.comboContainList != null && billresponse.billUseDetailBean.comboContainList.size() > 0) {
                        count++;
                    }
                    if (billresponse.billUseDetailBean.comboUseList != null && billresponse.billUseDetailBean.comboUseList.size() > 0) {
                        count ++;
                    }
                    return count;
                }
            } else if (dataType == 2) {
                int count = 0;
                if (billresponse.billCommonDetailBean != null && billresponse.billCommonDetailBean.commonDetailVauleList != null && billresponse.billCommonDetailBean.commonDetailVauleList.size() > 0) {
                    count++;
                }
                if (billresponse.billSpecialDetailBean != null && billresponse.billSpecialDetailBean.specialDetailVauleList != null && billresponse.billSpecialDetailBean.specialDetailVauleList.size() > 0) {
                    count++;
                }
                return count;
            }
        }
        return 0;
    }

    /**
     * Row counts follow the same list choice as getViewOfRow; if the two drift apart, get(row)
     * there runs past the end of a list.
     */
    @Override
    protected int numberOfRowInSection(int section) {
        if (billresponse != null) {
            if (dataType == 0) {
                if (billresponse.billChargeDetailBeanList != null) {
                    BillChargeDetailBean bdb = billresponse.billChargeDetailBeanList .get(section);
                    if (bdb != null) {
                        if (!StringUtil.isNull(bdb.value)) {
                            // String.split drops trailing empty pieces, so "a|b|" gives two rows,
                            // the same pieces getViewOfRow gets when it splits the same value.
                            String values[] = bdb.value.split("\\|");
                            return values.length;
                        } else if (!StringUtil.isNull(bdb.name)){
                            // A charge item with only a name still gets one row, which shows that
                            // name.
                            return 1;
                        }
                    }
                }
            } else if (dataType == 1) {
                if (section == 0 && billresponse.billUseDetailBean != null && billresponse.billUseDetailBean.comboContainList != null && billresponse.billUseDetailBean.comboContainList.size() > 0) {
                    return billresponse.billUseDetailBean.comboContainList.size();
                } else if (billresponse.billUseDetailBean != null && billresponse.billUseDetailBean.comboUseList != null && billresponse.billUseDetailBean.comboUseList.size() > 0) {
                    return billresponse.billUseDetailBean.comboUseList.size();
                }
            } else if (dataType == 2) {
                if (section == 0 && billresponse.billCommonDetailBean != null && billresponse.billCommonDetailBean.commonDetailVauleList != null && billresponse.billCommonDetailBean.commonDetailVauleList.size() > 0) {
                    return billresponse.billCommonDetailBean.commonDetailVauleList.size();
                } else if (billresponse.billSpecialDetailBean != null && billresponse.billSpecialDetailBean.specialDetailVauleList != null && billresponse.billSpecialDetailBean.specialDetailVauleList.size() > 0) {
                    return billresponse.billSpecialDetailBean.specialDetailVauleList.size();
                }
            }
        }
        return 0;
    }

    @Override
    protected String textOfSection(int section) {
        if (dataType == 0) {
            if (billresponse != null && billresponse.billChargeDetailBeanList != null) {
                return billresponse.billChargeDetailBeanList.get(section).name;
            }
        } else if (dataType == 1) {
            if (billresponse.billUseDetailBean != null) {
                // The first section is titled as included usage only when that list is non-empty,
                // the same rule the row callbacks use to pick the list.
                if (section == 0 && billresponse.billUseDetailBean != null && billresponse.billUseDetailBean.comboContainList != null && billresponse.billUseDetailBean.comboContainList.size() > 0) {
                    return "套餐包含通信量";
                } else {
                    return "实际通信量";
                }
            }
        } else if (dataType == 2) {
            // Section 0 is titled common-account only when that table has rows; otherwise it is
            // the special-account table.
            if (section == 0 && billresponse.billCommonDetailBean != null && billresponse.billCommonDetailBean.commonDetailVauleList != null && billresponse.billCommonDetailBean.commonDetailVauleList.size() > 0) {
                return "普通账户入账明细";
            } else {
                return "专用账户入账明细";
            }
        }
        return null;
    }

    @Override
    protected String textOfFoot() {
        return getString(R.string.bill_more_detail_info);
    }

    @Override
    protected String textOfNavReturn() {
        return getString(R.string.common_return);
    }

    @Override
    protected String textOfNav() {
        return "账单明细";
    }

    @Override
    public void onItemClick(int index) {
        // The segment index maps directly onto dataType, so the segment order must match the tab
        // numbering 0, 1, 2.
        dataType = index;
        // Both refreshes run after dataType changes, so they read the new tab's counts.
        refreshSectionStatus();
        refreshSectionList();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first, but its result is ignored, so normal dispatch to the
        // list and header still happens.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returning false lets the touched view handle the event as usual.
        return false;
    }
    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Vertical travel over 100 pixels is treated as a scroll and consumed without a tab
        // change.
        if (Math.abs(e2.getY() - e1.getY()) > 100) {
            return true;
        }
        // Leftward travel over 50 pixels moves to the next tab and rightward travel to the
        // previous one, kept within 0–2. Going from x=300 to x=200 on tab 1 moves to tab 2, while
        // the same swipe on tab 2 does nothing.
        if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0 && dataType < 2) {
            //Fling left
            dataType ++;
            // Moves the segment highlight to the tab picked by the swipe, then the list is
            // refreshed as in onItemClick.
            mSegmentControl.forceClickButtonAtIndex(dataType);
            refreshSectionStatus();
            refreshSectionList();
        } else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0 && dataType > 0) {
            //Fling right
            dataType --;
            mSegmentControl.forceClickButtonAtIndex(dataType);
            refreshSectionStatus();
            refreshSectionList();
        }
        // Any fling that passes the vertical check is reported as consumed, whether or not the tab
        // changed.
        return true;
    }
    @Override
    public void onLongPress(MotionEvent e) {
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e) {
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
