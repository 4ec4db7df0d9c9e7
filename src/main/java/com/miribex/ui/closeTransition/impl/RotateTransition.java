/*
 * Fades the close image while shrinking it toward its centre and rotating it, drawing directly
 * without a clip shape.
 */
package com.miribex.ui.closeTransition.impl;

import com.miribex.ui.closeTransition.CloseTransition;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;

public class RotateTransition extends CloseTransition {
	
	public RotateTransition(Window frame) {
		super(frame);
	}
	
	@Override
	protected void paintImage(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		float remaining = 1.0f - getAnimProgress();
	
		g2.setComposite( AlphaComposite.SrcOver.derive(remaining) );
		// The angle grows linearly to pi/4 at full progress, turning about the graphics origin
		// rather than the image centre.
		g2.rotate(0.125 * 2 * Math.PI * getAnimProgress());
		
		g2.drawImage(originalImage, (int)(originalImage.getWidth() * getAnimProgress()) / 2, 
									(int)(originalImage.getHeight() * getAnimProgress()) / 2, 
									(int)(originalImage.getWidth() * remaining),
									(int)(originalImage.getHeight() * remaining), 
									null);

		g2.dispose();
	}
}
