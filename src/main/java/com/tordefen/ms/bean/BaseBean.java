/*
 * Serializable root shared by the data beans, with a fixed version UID.
 */
package com.tordefen.ms.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 3124030836138764419L;

}
