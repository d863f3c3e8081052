/*
 * Declares no members of its own, only extending BaseRequest and implementing
 * ContentRequestInterface.
 */
package com.tordefen.ms.http.impl;

import com.tordefen.ms.http.ContentRequestInterface;

public class ContentRequestImpl extends BaseRequest implements ContentRequestInterface {

}
