/*
 * Serializable description of one app: its names, version, description, links, icon resource,
 * rating and whether it exists.
 */
package com.tordefen.ms.bean;

public class ExcitingAppBean extends BaseBean {
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 4948135834688055258L;

	public String appName = "";
	public String packageName = "";
	public String versionName = "";
	public String description = "";
	public String url = "";
	public String downLoad = "";

	public int iconDrawableId = 0;
	public int versionCode = 0;

	public float starNums = 0;
	public boolean isExisted = false;

	/**
	 * Assigns each of the ten arguments to the field of the same name. This is the only
	 * constructor, so the "" and 0 defaults are always replaced, and a null argument leaves its
	 * field null. Note that url comes before downLoad in the parameters.
	 */
	public ExcitingAppBean(String appName, String packageName,
			String versionName, String description, String url,
			String downLoad, int iconDrawableId, int versionCode,
			float starNums, boolean isExisted) {
		this.appName = appName;
		this.packageName = packageName;
		this.versionName = versionName;
		this.description = description;
		this.downLoad = downLoad;
		this.url = url;
		this.iconDrawableId = iconDrawableId;
		this.versionCode = versionCode;
		this.starNums = starNums;
		this.isExisted = isExisted;
	}
}
