/*
 * Serializable province and city pair.
 */
package com.tordefen.ms.bean;

public class HomeLocBean extends BaseBean {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 9003344340796340202L;


	public String province;

	public String city;

}
