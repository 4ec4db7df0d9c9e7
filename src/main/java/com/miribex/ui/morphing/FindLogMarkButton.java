package com.miribex.ui.morphing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import org.jdesktop.swingx.geom.Morphing2D;

/**
 * Button whose rounded body morphs into a magnifying glass (a ring with a handle toward the bottom
 * right) by the current morphing fraction.
 */
public class FindLogMarkButton extends AbstractMorphingButton 
{
	/** Points used to draw each circle of the lens. */
	private static final int CIRCLE_STEPS = 24;
	/** Half the angular width of the handle where it meets the lens, in radians. */
	private static final double HANDLE_HALF_ANGLE = Math.toRadians(20);

	public FindLogMarkButton(String text) 
	{
		super(text);
		setPreferredSize(new Dimension(100, 60));
	}

	protected Morphing2D createMorph() 
	{
		
		Shape sourceShape = new RoundRectangle2D.Double(2, 2, getWidth() - 4,
				getHeight() - 4, 12, 12);
		
		// Sized on the smaller side, so the glass keeps its proportions: the lens is centred a
		// little up and left so the handle fits in the bottom right.
		double s = Math.min(getWidth(), getHeight()) - 4;
		double r = s * 0.3;
		double inner = r * 0.65;
		double cx = getWidth() / 2.0 - s * 0.12;
		double cy = getHeight() / 2.0 - s * 0.12;
		double handle = s * 0.45;
		// the handle points at 45 degrees, toward the bottom right (y grows downwards)
		double dir = Math.PI / 4;
		double start = dir + HANDLE_HALF_ANGLE;
		double end = dir - HANDLE_HALF_ANGLE + 2 * Math.PI;
		
		// One closed outline: around the outer circle, out along the handle and back, then
		// around the inner circle the other way, which leaves the lens hollow.
		GeneralPath destinationShape = new GeneralPath();
		destinationShape.moveTo((float) (cx + r * Math.cos(start)), (float) (cy + r * Math.sin(start)));
		for (int i = 1; i <= CIRCLE_STEPS; i++) {
			double a = start + (end - start) * i / CIRCLE_STEPS;
			destinationShape.lineTo((float) (cx + r * Math.cos(a)), (float) (cy + r * Math.sin(a)));
		}
		double dx = handle * Math.cos(dir);
		double dy = handle * Math.sin(dir);
		destinationShape.lineTo((float) (cx + r * Math.cos(end) + dx), (float) (cy + r * Math.sin(end) + dy));
		destinationShape.lineTo((float) (cx + r * Math.cos(start) + dx), (float) (cy + r * Math.sin(start) + dy));
		destinationShape.lineTo((float) (cx + r * Math.cos(start)), (float) (cy + r * Math.sin(start)));
		for (int i = 0; i <= CIRCLE_STEPS; i++) {
			double a = start + 2 * Math.PI - 2 * Math.PI * i / CIRCLE_STEPS;
			destinationShape.lineTo((float) (cx + inner * Math.cos(a)), (float) (cy + inner * Math.sin(a)));
		}
		destinationShape.closePath();

		return new Morphing2D(sourceShape, destinationShape);
	}
	
	@Override
	protected void paintComponent(Graphics g) 
	{
		paintMorph(g, Color.CYAN.darker().darker());
	}
}
