/*
 * Serializable titled list of strings for a bill's special details; the list starts empty.
 */
package com.tordefen.ms.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * SpecialDetail
 */
public class BillSpecialDetailBean extends BaseBean {

	private static final long serialVersionUID = 5723268807758998261L;

	public String title;
	public List<String> specialDetailVauleList = new ArrayList<String>();
}
