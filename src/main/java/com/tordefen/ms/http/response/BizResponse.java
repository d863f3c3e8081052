/*
 * A business reply holding a list of top-level category beans that starts empty. It carries an
 * explicit serialVersionUID.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.BigCategoryBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 业务响应实体
 * **/
public class BizResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -2828281858105298388L;
	public List<BigCategoryBean> bigCategoryBeans = new ArrayList<BigCategoryBean>();
}
