/*
 * Serializable titled list of strings for a bill's common details; the list starts empty.
 */
package com.tordefen.ms.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonDetail
 */
public class BillCommonDetailBean extends BaseBean {

	private static final long serialVersionUID = -7517956932244789800L;

	public String title;
	public List<String> commonDetailVauleList = new ArrayList<String>();
}
