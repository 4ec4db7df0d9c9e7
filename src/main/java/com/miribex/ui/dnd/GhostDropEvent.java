package com.miribex.ui.dnd;

import java.awt.Point;

/**
 * A drop of a ghost image: the action of the adapter that was dragged and the drop point in
 * screen coordinates.
 */
public class GhostDropEvent {

	private String action;
	private Point dropLocation;

	public GhostDropEvent(String action, Point dropLocation) {
		this.action = action;
		this.dropLocation = dropLocation;
	}

	public String getAction() {
		return action;
	}

	public Point getDropLocation() {
		return dropLocation;
	}
}
