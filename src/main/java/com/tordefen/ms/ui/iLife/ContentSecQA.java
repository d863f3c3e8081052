/*
 * Holds one help question: its title plus the paragraph beans shown under it, both as public
 * fields that callers read and write directly.
 */
package com.tordefen.ms.ui.iLife;

import com.tordefen.ms.bean.ContentSecBean;

import java.io.Serializable;
import java.util.List;

/**
 * 帮助问答的一个问题：标题及其段落
 *
 */
public class ContentSecQA implements Serializable{

    /**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	// 问题标题
	public String title;
	// 问题的段落
	public List<ContentSecBean> contentSeclst;

	public void setContentSeclst(List<ContentSecBean> contentSeclst) {
		this.contentSeclst = contentSeclst;
	}
}
