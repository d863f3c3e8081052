/*
 * Holds a data string with its type tag and time. The only type defined is data_combo_source.
 */
package com.tordefen.ms.domain;

public class UnstructData {
	public enum DataType {
		data_combo_source
	}
	
	public DataType type;
	public String time;
	public String data;
	
	
}
