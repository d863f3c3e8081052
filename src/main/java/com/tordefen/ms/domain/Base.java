/*
 * Common serializable parent of the domain classes; it has no fields of its own.
 */
package com.tordefen.ms.domain;

import java.io.Serializable;

public class Base implements Serializable{
	private static final long serialVersionUID = 3207433086638885941L;
}
