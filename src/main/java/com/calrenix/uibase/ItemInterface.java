/*
 * An item that exposes a display name through getName().
 */
package com.calrenix.uibase;

public interface ItemInterface {
	public String getName();
}
