/*
 * Serializable item with a string st and a string list plist, which starts empty.
 */
package com.tordefen.ms.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentSecBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 581462855850638524L;

	public String st;
	public List<String> plist = new ArrayList<String>();

}
