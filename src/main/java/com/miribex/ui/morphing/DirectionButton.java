/*
 * Draws a tall button that morphs from a rounded rectangle toward an arrow, filled with a cyan
 * gradient and labelled with centred, shadowed text. paintComponent rebuilds the morph from the
 * current size on every paint and applies the inherited morphing fraction. The DOWN direction
 * reuses the upward arrow by mirroring it.
 */
package com.miribex.ui.morphing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import org.jdesktop.swingx.geom.Morphing2D;

public class DirectionButton extends AbstractMorphingButton 
{
	private Direction direction;
	
	public static enum Direction {DOWN, UP};
	
	public DirectionButton(String text, Direction direction) 
	{
		super(text);
		
		this.direction = direction;
		setPreferredSize(new Dimension(20, 200));
	}

	protected Morphing2D createMorph() 
	{
		
		Shape sourceShape = new RoundRectangle2D.Double(2, 2, getWidth() - 4,
				getHeight() - 4, 12, 12);
		
		// upward arrow
		GeneralPath destinationShape = new GeneralPath();
		// The arrow tip is at the top centre, and the head's base is at y = 40 across the full
		// width. The shaft is 15 pixels in from each side and ends 2 pixels above the bottom.
		destinationShape.moveTo(getWidth() / 2F, 2F);
		destinationShape.lineTo(0F, 40F);
		destinationShape.lineTo(15F, 40F);
		destinationShape.lineTo(15F, getHeight() - 2F);
		destinationShape.lineTo(getWidth() - 15F, getHeight() - 2F);
		destinationShape.lineTo(getWidth() - 15F, 40F);
		destinationShape.lineTo(getWidth(), 40F);
		destinationShape.closePath();
		
		return new Morphing2D(sourceShape, destinationShape);
	}
	
	@Override
	protected void paintComponent(Graphics g) 
	{
		super.paintChildren(g);
		Graphics2D g2 = (Graphics2D) g.create();
		setupGraphics(g2);

		Morphing2D morph = createMorph();
		morph.setMorphing(getMorphing());
		
		GradientPaint gp = new GradientPaint(getWidth() / 2, 0, Color.CYAN, getWidth() / 2, getHeight(), 
    		Color.CYAN.darker().darker().darker());
		
		g2.setPaint(gp);
		
		if (direction == Direction.DOWN)
		{
			// Translating by the height and then scaling y by -1 maps y to height - y. This flips
			// the arrow and also the gradient set above, so the tip stays light cyan. The two
			// steps below undo this in reverse order so the label is drawn upright.
			g2.translate(0, getHeight());
			// mirror vertically so the arrow points down
			g2.scale( 1, -1.0 );
		}
		
		g2.fill(morph);
		
		if (direction == Direction.DOWN)
		{
			g2.scale( 1, -1.0 );
			g2.translate(0, -getHeight());
		}
				
		int width = g2.getFontMetrics().stringWidth(getText());
		int x = (getWidth() - width) / 2;
		// The baseline sits half the ascent below the middle; for example, a height of 200 with an
		// ascent of 12 gives y = 105.
		int y = (getHeight() / 2) + g2.getFontMetrics().getAscent() / 2 - 1;

		{
			g2.setColor(Color.BLACK);
			// The black copy is drawn one pixel lower and the white copy over it, leaving a dark
			// shadow under the text.
			g2.drawString(getText(), x, y + 1);
			g2.setColor(Color.WHITE);
			g2.drawString(getText(), x, y);
		}
		g2.dispose();
	}
}
