package com.tordefen.ms.bean;

/**
 * 本地缺省缓存
 *
 */
public class CacheBean extends BaseBean {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 8883954684698999684L;


	/**
	 * 缓存key
	 */
	public String key;

	/**
	 * 缓存时间
	 */
	public String dateTime;

	/**
	 * 缓存Content
	 */
	public String content;
}
