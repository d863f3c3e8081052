/*
 * Serializable big category with a title, its small categories and its content items; both lists
 * start empty, never null.
 */
package com.tordefen.ms.bean;

import java.util.ArrayList;
import java.util.List;

public class BigCategoryBean extends BaseBean {

	private static final long serialVersionUID = 2645751367356604794L;
	/**
	 * 名称
	 */
	public String title;

	/**
	 * 小分类数据List
	 */
	public List<SmallCategoryBean> smallCategoryBeans = new ArrayList<SmallCategoryBean>();

	/**
	 * 应用数据
	 */
	public List<ContentBean> contentBeans = new ArrayList<ContentBean>();
}
