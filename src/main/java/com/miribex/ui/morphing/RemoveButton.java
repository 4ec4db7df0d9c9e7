/*
 * Draws a button that morphs from a rounded rectangle into a diagonal cross, painted in dark red
 * through the inherited paintMorph. Both shapes are rebuilt from the button's current size each
 * time createMorph runs.
 */
package com.miribex.ui.morphing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import org.jdesktop.swingx.geom.Morphing2D;

public class RemoveButton extends AbstractMorphingButton 
{
	public RemoveButton(String text) 
	{
		super(text);
		setPreferredSize(new Dimension(50, 5));
	}

	protected Morphing2D createMorph() 
	{
		
		Shape sourceShape = new RoundRectangle2D.Double(2, 2, getWidth() - 4,
				getHeight() - 4, 12, 12);
		
		// These are int divisions widened afterwards, so a width of 50 gives w = 8.
		float w = getWidth() / 6;
		float h = getHeight() / 6;
		
		// cross on a 6x6 grid
		GeneralPath destinationShape = new GeneralPath();
		// Twelve vertices go around an X whose arms are one cell wide. The notches at (3w,2h),
		// (4w,3h), (3w,4h) and (2w,3h) form the centre where the arms cross.
		destinationShape.moveTo(0, h);
		destinationShape.lineTo(w, 0);
		destinationShape.lineTo(3*w, 2*h);
		destinationShape.lineTo(5*w, 0);
		
		destinationShape.lineTo(6*w, h);
		destinationShape.lineTo(4*w, 3*h);
		destinationShape.lineTo(6*w, 5*h);
		destinationShape.lineTo(5*w, 6*h);
		
		destinationShape.lineTo(3*w, 4*h);
		destinationShape.lineTo(w, 6*h);
		destinationShape.lineTo(0, 5*h);
		destinationShape.lineTo(2*w, 3*h);
		
		
		destinationShape.closePath();

		return new Morphing2D(sourceShape, destinationShape);
	}
	
	@Override
	protected void paintComponent(Graphics g) 
	{
		paintMorph(g, Color.RED.darker());
	}
}
