package com.miribex.ui.closeTransition.impl;

import com.miribex.ui.closeTransition.ShapeTransition;

import java.awt.Shape;
import java.awt.Window;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class MultiRectTransition extends ShapeTransition {

	// The image is cut into COLUMNS x ROWS tiles.
	private static final int COLUMNS = 6;
	private static final int ROWS = 4;

	public MultiRectTransition(Window frame) {
		super(frame);
		// The image stays in place; only the tiles that show it shrink.
		shrinkImage = false;
	}

	@Override
	public Shape getShape() {
		float remaining = 1.0f - getAnimProgress();
		float tileWidth = (float) originalImage.getWidth() / COLUMNS;
		float tileHeight = (float) originalImage.getHeight() / ROWS;
		// Each tile shrinks about its own centre. For example, a 100x50 tile at progress 0.5 keeps
		// a 50x25 rectangle starting 25 and 12.5 inside it.
		GeneralPath shape = new GeneralPath();
		for (int col = 0; col < COLUMNS; col++) {
			for (int row = 0; row < ROWS; row++) {
				shape.append(new Rectangle2D.Float(
									col * tileWidth + tileWidth * getAnimProgress() / 2,
									row * tileHeight + tileHeight * getAnimProgress() / 2,
									tileWidth * remaining,
									tileHeight * remaining), false);
			}
		}
		return shape;
	}
}
