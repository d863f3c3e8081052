package com.tordefen.ms.bean;

/**
 * Every value is kept as a String, including the fee, so callers must parse before doing
 * arithmetic.
 */
public class BusinessBean extends BaseBean {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -5383385057845621671L;

	/**
	 * 属于叠加包业务
	 */
	public static final String OUT_PACKAGES = "1";

	/**
	 * 编码
	 */
	public String id;

	/**
	 * 订购状态
	 */
	public String code;

	/**
	 * 业务名
	 */
	public String name;

	/**
	 * 业务类型
	 */
	public String bizType;

	/**
	 * 资费类型
	 */
	public String feetype;

	/**
	 * 业务标记
	 */
	public String bizFlag;

	/**
	 * 资费
	 */
	public String fee;

	/**
	 * 描述
	 */
	public String desc;

	/**
	 * 赠送
	 */
	public String gifts;

	/**
	 * 是否关联套餐
	 */
	public String related;

	public String sp;

	/**
	 * 订购时间
	 */
	public String subdate;

	/**
	 * 关联的内容Bean
	 */
	public ContentBean relationBean;
}
