package com.miribex.ui.morphing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import org.jdesktop.swingx.geom.Morphing2D;

/**
 * Button whose rounded body morphs into a down-pointing menu arrow by the current morphing fraction.
 */
public class PopupMenuButton extends AbstractMorphingButton 
{
	public PopupMenuButton(String text) 
	{
		super(text);
		setPreferredSize(new Dimension(100, 25));
	}

	protected Morphing2D createMorph() 
	{
		
		Shape sourceShape = new RoundRectangle2D.Double(2, 2, getWidth() - 4,
				getHeight() - 4, 12, 12);
		
		// Sixths of the size: the arrow spans the whole width and points down.
		float w = getWidth() / 6F;
		float h = getHeight() / 6F;
		
		// menu arrow on a 6x6 grid
		GeneralPath destinationShape = new GeneralPath();
		destinationShape.moveTo(0F, h);
		destinationShape.lineTo(6F * w, h);
		destinationShape.lineTo(3F * w, 5F * h);
		destinationShape.closePath();

		return new Morphing2D(sourceShape, destinationShape);
	}
	
	@Override
	protected void paintComponent(Graphics g) 
	{
		paintMorph(g, Color.GRAY.darker());
	}
}
