/*
 * The base of the reply types, which gives every subclass a non-null ResultInfoBean and shared
 * response code constants. Because it implements Serializable, all subclasses are serializable
 * too.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.ResultInfoBean;

import java.io.Serializable;

/***
 * 业务响应基类
 * **/
public class BaseResponse implements Serializable {
	/**预定义，响应码：执行接口，成功*/
	public static final int RESPONSE_CODE_SUCCESS = 0;
	/**预定义，响应码：执行接口，逻辑错误*/
	public static final int RESPONSE_CODE_LOGIC_ERROR = -1;
	/**预定义，响应码：默认错误响应码*/
	public static final int RESPONSE_CODE_DEFAULT_ERROR = -10001;
	/**预定义，响应码：解析标签没有找到*/
	public static final int RESPONSE_CODE_NOT_MATCH = -3;
	
	private static final long serialVersionUID = 2372524216683014441L;
    /**公共返回码信息*/
	public ResultInfoBean resultInfoBean = new ResultInfoBean();
}
