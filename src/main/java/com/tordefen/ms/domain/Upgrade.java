/*
 * Builds an Upgrade from a server XML reply by copying five attributes as-is into public String
 * fields, or returns null for input that StringUtil.isNull accepts. The version number, package
 * size and force flag stay unparsed text, so callers must convert them themselves.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.XmlUtil;

public class Upgrade extends Base {
	private static final long serialVersionUID = 948673130265494342L;
	public String ver_num;
	public String pkg_url;
	public String pkg_size;
	public String change_log;
	public String force_update;

	public static Upgrade getUpgradeFromXml(String xml) {
		if (StringUtil.isNull(xml))
			return null;
		Upgrade upgrade = new Upgrade();
		upgrade.ver_num = XmlUtil.getValueByAttr(xml, "ver_num");
		upgrade.pkg_url = XmlUtil.getValueByAttr(xml, "pkg_url");
		upgrade.pkg_size = XmlUtil.getValueByAttr(xml, "pkg_size");
		upgrade.change_log = XmlUtil.getValueByAttr(xml, "change_log");
		upgrade.force_update = XmlUtil.getValueByAttr(xml, "force_update");
		return upgrade;
	}
}
