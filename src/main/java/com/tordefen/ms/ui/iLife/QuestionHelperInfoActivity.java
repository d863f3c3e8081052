/*
 * Lists one help-centre category: each ContentSecQA becomes a titled section, and each of its
 * ContentSecBean entries becomes a row showing its st text. Tapping a row opens
 * QuestionHelperDetailActivity with the category title, the row text and the row's plist as answer
 * paragraphs. These go under the same Commons keys that the detail activity reads. Sections or
 * rows past the end, and null entries, yield 0, null or no action.
 */
package com.tordefen.ms.ui.iLife;

import android.content.Intent;
import android.os.Bundle;

import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.util.Commons;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 帮助中心常见问题
 */
public class QuestionHelperInfoActivity extends BaseGroupListActivity{

	private List<ContentSecQA> secListQA;
	private ContentQA mContentQA;
	private String title = "";
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState)
	{
		try {
			// The section list and title are set only when both the ContentQA and its content
			// exist. Otherwise secListQA stays null and the title stays empty, which gives an
			// empty list.
			mContentQA = (ContentQA)getIntent().getSerializableExtra(Commons.Intent_Content_QA_To_Detail);
			if(mContentQA!=null && mContentQA.content!=null) {
				secListQA = mContentQA.mContentSecQALst;
				title = mContentQA.content.category;
			}
		} catch (Exception e) {
		}
		super.prepareForUIWidget(savedInstanceState);
	}
	
	@Override
	protected int numberOfSections() {

		// Returning 0 for a null secListQA also guards the other callbacks: their section >=
		// numberOfSections test is then true for every section, so secListQA.get is never called
		// on null.
		return secListQA!=null ? secListQA.size():0;
	}

	@Override
	protected int numberOfRowInSection(int section)
	{
		if(section>=this.numberOfSections()) return 0;
		ContentSecQA secQA = secListQA.get(section);
		if(secQA==null) return 0;
		List<ContentSecBean> secBeans = secQA.contentSeclst;
		if(secBeans==null) return 0;
		return secBeans.size();
	}

	@Override
	protected String textOfSection(int section)
	{
		if(section>=this.numberOfSections()) return null;
		ContentSecQA secQA = secListQA.get(section);
		if(secQA==null) return null;
		return secQA.title;
	}

	@Override
	protected String textOfRow(SectionAdapter.IndexPath indexPath)
	{
		int section = indexPath.getSection();
		int pos = indexPath.getRow();
		if(section>=this.numberOfSections()) return null;
		ContentSecQA secQA = secListQA.get(section);
		if(secQA==null) return null;
		List<ContentSecBean> secBeans = secQA.contentSeclst;
		if(secBeans==null) return null;
		if(pos >=secBeans.size()) return null;
		ContentSecBean secBean = secBeans.get(pos);
		if(secBean==null) return null;
		return secBean.st;
	}

	@Override
	protected String textOfHead()
	{
		return null;
	}

	@Override
	protected String textOfFoot()
	{
		return null;
	}

	@Override
	protected boolean isNeedBackgroundTask()
	{
		return false;
	}

	@Override
	protected BaseResponse excuteTaskInBackground()
	{
		return null;
	}

	@Override
	protected String textOfNav()
	{
		// The nav title is the category name, or "" when no ContentQA was passed in.
		return title;
	}

	@Override
	protected String textOfNavReturn()
	{
		return getString(R.string.common_return);
	}
	
	@Override
	protected void invokeItemClick(SectionAdapter.IndexPath indexPath) {
		
		int section = indexPath.getSection();
		int pos = indexPath.getRow();
		if(section>=this.numberOfSections()) return;
		ContentSecQA secQA = secListQA.get(section);
		if(secQA==null) return;
		List<ContentSecBean> secBeans = secQA.contentSeclst;
		if(secBeans==null) return;
		if(pos >=secBeans.size()) return;
		ContentSecBean secBean = secBeans.get(pos);
		if(secBean==null) return;
		Intent mIntent = new Intent(this,
				QuestionHelperDetailActivity.class);
		mIntent.putExtra(Commons.Intent_Content_QA_To_Title,title);
		mIntent.putExtra(Commons.Intent_Content_QA_To_Item_Sub_Title, secBean.st);
		// The cast requires secBean.plist to be an ArrayList or null. The detail activity reads it
		// back with getStringArrayListExtra.
		mIntent.putStringArrayListExtra(Commons.Intent_Content_QA_To_Item_Sub_Detail,
				(ArrayList<String>) secBean.plist);
		startActivity(mIntent);
	}
	
}
