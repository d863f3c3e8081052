/*
 * Gson-exposed list id, content id and item content id for a list-item event.
 */
package com.tordefen.ms.bean;

import com.google.gson.annotations.Expose;

public class LogListItemInfo {

    @Expose
    public String listid;

    @Expose
    public String cid;

    @Expose
    public String item_cid;

}
