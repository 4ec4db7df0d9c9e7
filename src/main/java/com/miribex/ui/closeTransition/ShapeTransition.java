package com.miribex.ui.closeTransition;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Window;

abstract public class ShapeTransition extends CloseTransition {
	
	//width and height from the orignal image will be shrinked (if set to true)
	protected boolean shrinkImage = true;
	
	//will fade out (if set to true)
	protected boolean fadeOut = true;
	
	public ShapeTransition(Window frame) {
		super(frame);
	}
	
	@Override
	protected void paintImage(Graphics g) {
		// Work on a copy so the clip and composite set below never reach the caller's Graphics;
		// the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		float remaining = 1.0f - getAnimProgress();
	
		Shape shape = getShape();
		// Clip before drawing so only the part of the image inside the subclass shape is painted.
		g2.clip(shape);
		
		if (fadeOut)
			g2.setComposite( AlphaComposite.SrcOver.derive(remaining) );
		
		// Shrinking keeps the image centred. For example, width 200 at progress 0.25 gives x = 25
		// and width 150.
		if (shrinkImage)
			g2.drawImage(originalImage, (int)(originalImage.getWidth() * getAnimProgress()) / 2, 
									(int)(originalImage.getHeight() * getAnimProgress()) / 2, 
									(int)(originalImage.getWidth() * remaining),
									(int)(originalImage.getHeight() * remaining), 
									null);
		else
			g2.drawImage(originalImage, 0, 0, 
									originalImage.getWidth(), 
									originalImage.getHeight(),
									null);

		g2.dispose();
	}
	
	/**
	 * Return a shape.
	 * The size of the shape can be scaled by the animProgress.
	 * The nice thing here is that you can calculate the actual positions and width/height values
	 * of your Shape by using design-on-paper and then just translating it to a width/height relation.
	 * By doing so, you should be able to do really nice looking stuff.
	 * 
	 * Or just make it simple as in the example..
	 * @return Shape (Ellipse2D, Rectangle, .....)
	 */
	abstract public Shape getShape();
}
