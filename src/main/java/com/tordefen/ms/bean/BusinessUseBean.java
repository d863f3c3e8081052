/*
 * Links a display name, a Class and a BusinessUseType value for one business entry. The
 * constructor sets all three fields. Unlike most beans here, it does not extend BaseBean, so it is
 * not Serializable. businessUseClass is a raw Class, so any class can be passed.
 */
package com.tordefen.ms.bean;

public class BusinessUseBean {

	public enum BusinessUseType {
		/**
		 * 铃声定制
		 */
		TYPE_LDTX,

		/**
		 * 智能云盘
		 */
		TYPE_ZNYD,

		/**
		 * 来电秀
		 */
		TYPE_FHM,

		/**
		 * 情侣铃
		 */
		TYPE_QQT,

		/**
		 * 彩铃
		 */
		TYPE_CL,

		/**
		 * 新文字短信
		 */
		TYPE_XWZWB,

		/**
		 * 手机护航
		 */
		TYPE_SHHGJ,

		/**
		 * 天气通
		 */
		TYPE_TQYBZXB,

		/**
		 * 手机阅读
		 */
		TYPE_SJYD,

		/**
		 * 手机支付
		 */
		TYPE_SJZF,

	}

	public String businessUseName = null;
	public Class businessUseClass = null;
	public BusinessUseType businessType;

	public BusinessUseBean(String businessUseName, Class businessUseClass,
			BusinessUseType businessType) {
		super();
		this.businessUseName = businessUseName;
		this.businessUseClass = businessUseClass;
		this.businessType = businessType;
	}

}
