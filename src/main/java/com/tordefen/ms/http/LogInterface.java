/*
 * Declares six logging operations that return nothing; only optEventLog takes arguments, namely a
 * child action, a menu code and an untyped params object.
 */
package com.tordefen.ms.http;

public interface LogInterface {
	
	public void optOrderLog() ;
	public void optUnOrderLog();
	public void optQueryLog();
	public void optInLog();
	public void optOutLog();
	public void optEventLog(String childAction,String menuCode, Object params);
}
