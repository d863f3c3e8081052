/*
 * Holds a followed friend's real name, phone number and nickname as plain strings.
 */
package com.tordefen.ms.bean;

/**
 * 我关注的好友
 */
public class UserCareFriendBean extends BaseBean{

	private static final long serialVersionUID = -7370749537743563684L;
	
	public String userRealName;		// 真实姓名
	
	public String phoneNum;			// 手机号码
	
	public String userNickName;		// 昵称

}
