/*
 * Serializable top-level plan record with code, name, description, total and balance as strings.
 * Its per-resource details sit in comboResBeanList, which starts empty.
 */
package com.tordefen.ms.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品信息、中移动产品信息 组包顶级Bean
 * 
 */
public class ComboBean extends BaseBean {

	private static final long serialVersionUID = -7406887462275074639L;

	/**
	 * 套餐编码
	 */
	public String code;

	/**
	 * 名称
	 */
	public String name;

	/**
	 * 描述
	 */
	public String desc;

	/**
	 * 总量
	 */
	public String total;

	/**
	 * 余额
	 */
	public String balance;

	/**
	 * 套餐明细list
	 */
	public List<ComboResBean> comboResBeanList = new ArrayList<ComboResBean>();

}
