/*
 * Clips the shrinking, fading close image to a rectangle that shrinks with it toward the centre.
 */
package com.miribex.ui.closeTransition.impl;

import com.miribex.ui.closeTransition.ShapeTransition;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;

public class ShrinkTransition extends ShapeTransition {
	
	public ShrinkTransition(Window frame) {
		super(frame);
	}
	
	@Override
	public Shape getShape() {
		float remaining = 1.0f - getAnimProgress();
		// Uses the same truncated offsets and sizes as the shrunken drawImage call, so clip and
		// image line up.
		Rectangle shape = new Rectangle(
									(int)(originalImage.getWidth() * getAnimProgress()) / 2, 
									(int)(originalImage.getHeight() * getAnimProgress()) / 2, 
									(int)(originalImage.getWidth() * remaining),
									(int)(originalImage.getHeight() * remaining));
		return shape;
	}
}
