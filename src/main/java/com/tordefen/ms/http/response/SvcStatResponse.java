/*
 * A self-service usage reply whose segment bean list starts empty.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.SegmentBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 自助服务使用情况响应实体
 * **/
public class SvcStatResponse extends BaseResponse{
	public List<SegmentBean> segmentBeanList = new ArrayList<SegmentBean>();
}
