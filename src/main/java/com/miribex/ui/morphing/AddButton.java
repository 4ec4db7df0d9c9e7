/*
 * Draws a button whose shape is a SwingX Morphing2D that blends a rounded rectangle into a plus
 * sign. Both outlines are built from the button's current size and painted in dark blue through
 * the inherited paintMorph.
 */
package com.miribex.ui.morphing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import org.jdesktop.swingx.geom.Morphing2D;

public class AddButton extends AbstractMorphingButton 
{
	public AddButton(String text) 
	{
		super(text);
		setPreferredSize(new Dimension(50, 5));
	}

	protected Morphing2D createMorph() 
	{
		
		// The rectangle is inset 2 pixels on each side with 12-pixel corners, so it follows the
		// current size each time createMorph runs.
		Shape sourceShape = new RoundRectangle2D.Double(2, 2, getWidth() - 4,
				getHeight() - 4, 12, 12);
		
		// The division is done on ints before widening, so a width of 50 gives w = 8, not 8.33.
		float w = getWidth() / 6;
		float h = getHeight() / 6;
		
		// plus sign on a 6x6 grid
		GeneralPath destinationShape = new GeneralPath();
		// Twelve vertices trace a plus whose bars are one grid cell thick (2.5 to 3.5) and run the
		// full six cells.
		destinationShape.moveTo(2.5F * w, 0);
		destinationShape.lineTo(3.5F * w, 0);
		destinationShape.lineTo(3.5F * w, 2.5F * h);
		destinationShape.lineTo(6F * w, 2.5F * h);
		
		destinationShape.lineTo(6F * w, 3.5F * h);
		destinationShape.lineTo(3.5F * w, 3.5F * h);
		destinationShape.lineTo(3.5F * w, 6F * h);
		destinationShape.lineTo(2.5F * w, 6F * h);
		
		destinationShape.lineTo(2.5F * w, 3.5F * h);
		destinationShape.lineTo(0F, 3.5F * h);
		destinationShape.lineTo(0F, 2.5F * h);
		destinationShape.lineTo(2.5F * w, 2.5F * h);
		
		destinationShape.closePath();
		
		return new Morphing2D(sourceShape, destinationShape);
	}
	
	@Override
	protected void paintComponent(Graphics g) 
	{
		paintMorph(g, Color.blue.darker());
	}
}
