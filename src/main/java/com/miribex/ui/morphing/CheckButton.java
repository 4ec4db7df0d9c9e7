package com.miribex.ui.morphing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import org.jdesktop.swingx.geom.Morphing2D;

/**
 * Button whose rounded body morphs into a check mark by the current morphing fraction.
 */
public class CheckButton extends AbstractMorphingButton 
{
	public CheckButton(String text) 
	{
		super(text);
		setPreferredSize(new Dimension(100, 60));
	}

	protected Morphing2D createMorph() 
	{
		
		Shape sourceShape = new RoundRectangle2D.Double(2, 2, getWidth() - 4,
				getHeight() - 4, 12, 12);
		
		// Sixths of the size: a short stroke down to the right, then a long one up to the top right.
		float w = getWidth() / 6F;
		float h = getHeight() / 6F;
		
		// check mark on a 6x6 grid
		GeneralPath destinationShape = new GeneralPath();
		destinationShape.moveTo(0F, 3.5F * h);
		destinationShape.lineTo(w, 2.5F * h);
		destinationShape.lineTo(2.5F * w, 4F * h);
		destinationShape.lineTo(5F * w, 0F);
		destinationShape.lineTo(6F * w, h);
		destinationShape.lineTo(2.5F * w, 6F * h);
		destinationShape.closePath();

		return new Morphing2D(sourceShape, destinationShape);
	}
	
	@Override
	protected void paintComponent(Graphics g) 
	{
		paintMorph(g, Color.GREEN.darker().darker());
	}
}
