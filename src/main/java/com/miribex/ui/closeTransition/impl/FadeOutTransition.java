/*
 * Fades the close image out at full size, clipped to its whole bounds, because the constructor
 * turns shrinking off.
 */
package com.miribex.ui.closeTransition.impl;

import com.miribex.ui.closeTransition.ShapeTransition;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;

public class FadeOutTransition extends ShapeTransition {

	public FadeOutTransition(Window frame) {
		super(frame);
		shrinkImage = false;
	}

	@Override
	public Shape getShape() {
		Rectangle shape = new Rectangle(0, 0, originalImage.getWidth(), originalImage.getHeight());
		return shape;
	}
}
