/*
 * Declares no methods, so implementing it adds no behaviour or obligations.
 */
package com.tordefen.ms.http;

public interface ContentRequestInterface {
	

}
