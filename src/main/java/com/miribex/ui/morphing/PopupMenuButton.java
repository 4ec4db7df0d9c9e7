package com.miribex.ui.morphing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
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

		super.paintChildren(g);
		Graphics2D g2 = (Graphics2D) g.create();
		setupGraphics(g2);

		g2.setColor(Color.GRAY.darker());

		Morphing2D morph = createMorph();
		morph.setMorphing(getMorphing());

		g2.fill(morph);
		
		int width = g2.getFontMetrics().stringWidth(getText());
		int x = (getWidth() - width) / 2;
		int y = (getHeight() / 2) + g2.getFontMetrics().getAscent() / 2 - 1;

		{
			// Black one pixel lower first, then white over it, gives a drop shadow.
			g2.setColor(Color.BLACK);
			g2.drawString(getText(), x, y + 1);
			g2.setColor(Color.WHITE);
			g2.drawString(getText(), x, y);
		}
		g2.dispose();
	}
}
