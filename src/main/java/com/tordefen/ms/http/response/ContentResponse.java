/*
 * A value-added content reply with one content bean and a content bean list. Both start non-null
 * and empty and are filled independently.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.ContentBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 增值业务响应对象
 * **/
public class ContentResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = -3656997337158252443L;
	public ContentBean contentBean = new ContentBean();
	public List<ContentBean> contentBeanList = new ArrayList<ContentBean>();
}
