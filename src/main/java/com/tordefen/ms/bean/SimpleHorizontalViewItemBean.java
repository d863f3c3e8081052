/*
 * Display values for a horizontal row: texts default to empty, the second-line colour to white,
 * and the right button to shown.
 */
package com.tordefen.ms.bean;

import android.graphics.Color;

public class SimpleHorizontalViewItemBean {
    public String titlestr = "";

    public String sec_text = "";
    public int sec_text_color = Color.WHITE;

    public String thr_text = "";

    public Boolean showRightBtn = true;
}
