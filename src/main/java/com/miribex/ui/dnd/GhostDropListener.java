/*
 * Drop callback; a true return stops the go-back adapter's return animation.
 */
package com.miribex.ui.dnd;

public interface GhostDropListener {
	public boolean ghostDropped(GhostDropEvent evt);
}
