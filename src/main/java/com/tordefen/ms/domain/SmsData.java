/*
 * Plain holder of a number and a list of text strings, with no logic of its own.
 */
package com.tordefen.ms.domain;

import java.util.List;

public class SmsData extends Base {
	private static final long serialVersionUID = -3738248395335204822L;
	public String number;
	public List<String> textList;

}
