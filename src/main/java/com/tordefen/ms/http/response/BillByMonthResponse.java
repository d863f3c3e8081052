/*
 * A monthly bill reply holding raw HTML data, a list of charge detail beans, and single use,
 * common and special detail beans. All fields except htmlData start non-null, so parsers can fill
 * them without creating them first.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.BillChargeDetailBean;
import com.tordefen.ms.bean.BillCommonDetailBean;
import com.tordefen.ms.bean.BillSpecialDetailBean;
import com.tordefen.ms.bean.BillUseDetailBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillByMonthResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = -2989500861072945816L;
	public String htmlData;
	public List<BillChargeDetailBean> billChargeDetailBeanList = new ArrayList<BillChargeDetailBean>();
	public BillUseDetailBean billUseDetailBean = new BillUseDetailBean();
	public BillCommonDetailBean billCommonDetailBean = new BillCommonDetailBean();
	public BillSpecialDetailBean billSpecialDetailBean = new BillSpecialDetailBean();
	
}
