/*
 * A care circle reply with a member count starting at 0 and a friend list starting empty. The
 * shown code does not tie the count to the list size.
 */
package com.tordefen.ms.http.response;

import com.tordefen.ms.bean.UserCareFriendBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的关怀亲情网和圈列表
 * **/
public class UserCareFriendResponse extends BaseResponse{

	private static final long serialVersionUID = 7259498269484135006L;
	public int num = 0;//关怀亲情组的成员数量
	public List<UserCareFriendBean> userCareFriends = new ArrayList<UserCareFriendBean>();
}
