/*
 * Clips the shrinking, fading close image to an ellipse inscribed in the shrunken image bounds, so
 * the window closes as a shrinking oval.
 */
package com.miribex.ui.closeTransition.impl;

import com.miribex.ui.closeTransition.ShapeTransition;

import java.awt.Shape;
import java.awt.Window;
import java.awt.geom.Ellipse2D;

public class CircleTransition extends ShapeTransition {
	
	public CircleTransition(Window frame) {
		super(frame);
	}
	
	@Override
	public Shape getShape() {
		float remaining = 1.0f - getAnimProgress();
		// At progress 0.5 on a 200x100 image, the ellipse sits at (50,25) with size 100x50.
		Ellipse2D.Float shape = new Ellipse2D.Float(
									(int)(originalImage.getWidth() * getAnimProgress()) / 2, 
									(int)(originalImage.getHeight() * getAnimProgress()) / 2, 
									originalImage.getWidth() * remaining,
									originalImage.getHeight() * remaining);
		return shape;
	}
}
