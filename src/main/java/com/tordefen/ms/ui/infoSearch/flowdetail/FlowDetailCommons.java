/*
 * Holds two static text-size integers and a static float scale, all mutable.
 */
package com.tordefen.ms.ui.infoSearch.flowdetail;

public class FlowDetailCommons {

    public static int textsize = 66;
    public static int textsize_ = 52;
    public static float scale = (float) 1.5;

}
