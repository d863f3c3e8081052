/*
 * Serializable status payload with a new-item flag (0 by default), status, url, description and a
 * list of ExecMobileBizBean entries that starts empty.
 */
package com.tordefen.ms.bean;

import java.util.ArrayList;
import java.util.List;

public class MsifdataBean extends BaseBean {

	private static final long serialVersionUID = 7865386398357694960L;

	/**
	 * 是否有新业务的标记
	 */
	public int hasNew = 0;

	/**
	 * 状态
	 */
	public String status;

	/**
	 * url
	 */
	public String url;

	/**
	 * desc
	 */
	public String desc;

	/**
	 * ExecMobileBiz的List
	 */
	public List<ExecMobileBizBean> execMobileBizBeanList = new ArrayList<ExecMobileBizBean>();
}
