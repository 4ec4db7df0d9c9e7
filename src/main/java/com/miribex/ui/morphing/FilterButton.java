package com.miribex.ui.morphing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import org.jdesktop.swingx.geom.Morphing2D;

/**
 * Button whose rounded body morphs into a funnel by the current morphing fraction.
 */
public class FilterButton extends AbstractMorphingButton 
{
	public FilterButton(String text) 
	{
		super(text);
		setPreferredSize(new Dimension(100, 60));
	}

	protected Morphing2D createMorph() 
	{
		
		Shape sourceShape = new RoundRectangle2D.Double(2, 2, getWidth() - 4,
				getHeight() - 4, 12, 12);
		
		// Sixths of the size: a wide rim at the top narrows to a short spout.
		float w = getWidth() / 6F;
		float h = getHeight() / 6F;
		
		// funnel on a 6x6 grid
		GeneralPath destinationShape = new GeneralPath();
		destinationShape.moveTo(0F, 0F);
		destinationShape.lineTo(6F * w, 0F);
		destinationShape.lineTo(3.5F * w, 3F * h);
		destinationShape.lineTo(3.5F * w, 6F * h);
		destinationShape.lineTo(2.5F * w, 5F * h);
		destinationShape.lineTo(2.5F * w, 3F * h);
		destinationShape.closePath();

		return new Morphing2D(sourceShape, destinationShape);
	}
	
	@Override
	protected void paintComponent(Graphics g) 
	{
		paintMorph(g, Color.ORANGE.darker().darker());
	}
}
