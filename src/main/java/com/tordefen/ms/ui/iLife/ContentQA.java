/*
 * Serializable holder for one ContentBean and a list of ContentSecQA entries, with no logic of its
 * own.
 */
package com.tordefen.ms.ui.iLife;

import com.tordefen.ms.bean.ContentBean;

import java.io.Serializable;
import java.util.List;

/**
 * 业务详情信息,按素材的sec标签拆分
 * 
 *
 */
public class ContentQA implements Serializable{
	
    /**
	 * 序列化ID
	 */
	private static long serialVersionUID = 1L;
	// 业务详情信息
	public ContentBean content;
	public List<ContentSecQA> mContentSecQALst;
}
