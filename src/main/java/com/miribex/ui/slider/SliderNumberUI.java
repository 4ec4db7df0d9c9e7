/*
 * Paints a slider with a translucent rounded track whose gradient has a narrow middle-colour band
 * at the current value, and an oval thumb showing the value as text. Mouse listeners added to the
 * slider keep mouseOverThumb current for hover highlighting, and the wheel steps the value by
 * about one percent of the range per notch. Every colour setter repaints the slider. main shows a
 * demo frame with horizontal and vertical sliders.
 */
package com.miribex.ui.slider;

import com.miribex.log.LoggerTrace;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSliderUI;

public class SliderNumberUI extends BasicSliderUI
{			
	
	private boolean mouseOverThumb = false;
	private Color startColor = Color.red;
	private Color endColor = Color.green;
	private Color middleColor = Color.orange;
	private Color trackBorderColor = Color.white;
	private Color selectColor = Color.green.darker();
	private Color unselectedColor = Color.white;
	private Color valueColor = Color.RED;
	private Color thumbTopColor = new Color(0x818A9B);
	private Color thumbBottomColor = new Color(0x3A4252);

	public SliderNumberUI(JSlider sliderComponent)
	{
		super(sliderComponent);
		// The setters repaint through this field, and JSliderPerso calls them before setUI, so the
		// field has to be set here rather than left to installUI.
		slider = sliderComponent;
		slider.addMouseMotionListener(new MouseMotionListener()
		{
			@Override
			public void mouseMoved(MouseEvent e)
			{
				// thumbRect is kept by BasicSliderUI in slider coordinates, so the event point can
				// be tested against it directly.
				mouseOverThumb = isMouseOnThumbIcon(e.getPoint());
				slider.repaint();
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				mouseOverThumb = isMouseOnThumbIcon(e.getPoint());
				slider.repaint();
			}
		});
		slider.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseExited(MouseEvent e)
			{
				mouseOverThumb = false;
				slider.repaint();
			}
		});
		slider.addMouseWheelListener(new MouseWheelListener()
		{
			
			@Override
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				sliderMouseWheelMoved(e);
			}
			
		});
	}

	private boolean isMouseOnThumbIcon(Point p)
	{
		return thumbRect.contains(p);
	}

	@Override
	public void installUI(JComponent component)
	{
		super.installUI(component);
		component.setOpaque(false);
	}

	public void paintTrack(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// For example, with min 1, max 50 and value 20, percent is 19/49 ≈ 0.388, which puts the
		// band between 0.378 and 0.398.
		int range = slider.getMaximum() - slider.getMinimum();
		int value = slider.getValue() - slider.getMinimum();
		
		float percent = (float)value / (float)range;

		if (slider.getOrientation() == JSlider.VERTICAL)
		{
			int width = trackRect.width - 3;
			// Adding the width to the height and shifting up by half the width lets the rounded
			// ends reach past both ends of trackRect.
			int height = trackRect.height + width;

			g2.translate(trackRect.x + 1, trackRect.y - width / 2 - 2);

			RoundRectangle2D casing = new RoundRectangle2D.Double(0, 0, width, height, width, width);

			
		    float m1 = percent;
		    float m2 = percent;
		    
		    // LinearGradientPaint rejects fractions outside 0 to 1 or not strictly increasing. So
		    // near either end the band is pinned inside (0, 1) instead of being centred on
		    // percent.
		    if (percent <= 0.01)
		    {
		    	m1 = 0.01f;
		    	m2 = 0.02f;
		    }
		    else if (percent >= 0.99)
		    {
		    	m1 = 0.98f;
		    	m2 = 0.99f;
		    }
		    else
		    {
		    	m1 = percent - 0.01f;
		    	m2 = percent + 0.01f;
		    }
			
		    float[] fraction =
		    {
		        0f, m1, m2, 1f        
		    };
		    
		    Color colors[] = {startColor, middleColor, middleColor, endColor};
		    
			// The gradient runs from bottom to top, so startColor is at the minimum end of a
			// vertical slider.
			Point2D start = new Point2D.Float(width / 2, height);
			Point2D end = new Point2D.Float(width / 2, 0);
			LinearGradientPaint lgp = new LinearGradientPaint(start, end,
					fraction, colors);
			g2.setPaint(lgp);

			Composite composite = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					0.5f));

			g2.fill(casing);
			g2.setComposite(composite);

			Stroke stroke = g2.getStroke();
			g2.setStroke(new BasicStroke(2f));
			if (trackBorderColor != null)
				g2.setColor(trackBorderColor);
			g2.draw(casing);
			g2.setStroke(stroke);

			// g is not a copy, so the translation must be reversed exactly before the thumb is
			// painted with the same Graphics.
			g2.translate(-trackRect.x - 1, -trackRect.y + width / 2 + 2);
		}
		else
		{
			// The horizontal casing spans the whole component width rather than trackRect, and it
			// is as tall as the icon minus 3.
			int width = slider.getWidth() - 7;
			int height = getIconHeight() - 3;

			Insets inset = slider.getInsets();
			
			// The offset centres the casing and allows for unequal insets. For example, a height
			// of 60 with insets of 20 at the top and 5 at the bottom gives 30 - 10 + 7 = 27.
			g2.translate(3, slider.getHeight() / 2 - getIconHeight() / 2  + (inset.top - inset.bottom) / 2);

			RoundRectangle2D casing = new RoundRectangle2D.Double(0, 0, width, height, height, height);

			
		    float m1 = percent;
		    float m2 = percent;
		    
		    if (percent <= 0.01)
		    {
		    	m1 = 0.01f;
		    	m2 = 0.02f;
		    }
		    else if (percent >= 0.99)
		    {
		    	m1 = 0.98f;
		    	m2 = 0.99f;
		    }
		    else
		    {
		    	m1 = percent - 0.01f;
		    	m2 = percent + 0.01f;
		    }
			
		    float[] fraction =
		    {
		        0f, m1, m2, 1f        
		    };
		    
		    Color colors[] = {startColor, middleColor, middleColor, endColor};
		    
			Point2D start = new Point2D.Float(0, height / 2);
			Point2D end = new Point2D.Float(width, height / 2);
			
			LinearGradientPaint lgp = new LinearGradientPaint(start, end,
					fraction, colors);
			g2.setPaint(lgp);

			Composite composite = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					0.5f));

			g2.fill(casing);
			g2.setComposite(composite);

			Stroke stroke = g2.getStroke();
			g2.setStroke(new BasicStroke(2f));
			if (trackBorderColor != null)
				g2.setColor(trackBorderColor);
			if (trackBorderColor != null)
				g2.setColor(trackBorderColor);
			g2.draw(casing);
			g2.setStroke(stroke);

			g2.translate(-3, -1 * (slider.getHeight() / 2 - getIconHeight() / 2  + (inset.top - inset.bottom) / 2));
		}
	}

	public void paintThumb(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
				
		int x = thumbRect.x;
		int y = thumbRect.y;
		
	    // The icon and text are drawn at the thumb's origin; the copied Graphics keeps this
	    // translation off the caller's context.
	    g2.translate(x, y);
	    paintIcon(slider, g2);
		
		FontMetrics fm = g2.getFontMetrics();
		
		String text;
		// A JSliderPerso shows its doubled upper-scale value, so 60 on the slider is labelled 120.
		if (slider instanceof JSliderPerso)
			text = ((JSliderPerso)slider).getValueNonLinearValue() + "";
		else
			text = slider.getValue() + "";
		int textLength = SwingUtilities.computeStringWidth(fm, text);
		
		g2.setColor(valueColor);
		// The text is centred across the 30-pixel icon with its baseline at 15; a 12-pixel string
		// starts at x = 9.
		g2.drawString(text, getIconWidth() / 2 - textLength / 2, 15);

		
		g2.translate(-x, -y);
		g2.dispose();
	}
	
	public void paintIcon(Component component, Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		
		// The ellipse is 28 by 18 starting at (1, 2), and the fill gradient runs from y = 2 to y =
		// 17 over that height.
		Ellipse2D thumb = new Ellipse2D.Double(1, 2, getIconWidth() - 2, getIconHeight() - 2);
		
		Paint paint = g2.getPaint();
		g2.setPaint(new GradientPaint(0, 2, thumbTopColor, 0, 17, thumbBottomColor));
		g2.fill(thumb);
		g2.setPaint(paint);
		
		
				
		Stroke stroke = g2.getStroke();
		
		// On hover the outline becomes a 4-pixel stroke in selectColor; otherwise it is a 2-pixel
		// stroke in unselectedColor.
		if (mouseOverThumb)
		{
			g2.setStroke(new BasicStroke(4f));
			g2.setColor(selectColor);
		}
		else
		{
			g2.setColor(unselectedColor);
			g2.setStroke(new BasicStroke(2f));
		}
		
		g2.draw(thumb);
		g2.setStroke(stroke);
		g2.dispose();
	}

	public int getIconWidth()
	{
		return 30;
	}

	public int getIconHeight()
	{
		return 20;
	}

	// Demo frame
	public static void main(String[] args)
	{
		LoggerTrace.initlogger();
		
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.getContentPane().setLayout(new BoxLayout(f.getContentPane(), BoxLayout.PAGE_AXIS));
		f.setSize(800, 600);

        // The minimum is set before each value, so the first slider's 0 is clamped to 1. A blank
        // button follows each slider as a spacer.
        for (int i = 0; i < 5; i++) 
        {
          JSlider s = new JSlider();
          s.setUI(new SliderNumberUI(s));
          s.setMaximum(50);
          s.setMinimum(1);
          s.setValue(i * 10);
          s.setOrientation(JSlider.HORIZONTAL);
          s.setBorder(BorderFactory.createTitledBorder("TEST"));
          s.setFocusable(false);
          
          JPanel p = new JPanel();
          p.setLayout(new BorderLayout());
          p.add(s);
          p.setOpaque(false);
          
          f.getContentPane().add(p);
          
          f.getContentPane().add(new JButton("   "));
        }
        
        
        JPanel p = new JPanel();
        for (int i = 0; i < 5; i++) 
        {
        	p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
            JSlider s = new JSlider();
            s.setUI(new SliderNumberUI(s));
            s.setMaximum(50);
            s.setMinimum(1);
            s.setValue(10);
            s.setOrientation(JSlider.VERTICAL);
            s.setBorder(BorderFactory.createTitledBorder("TEST"));
            s.setFocusable(false);
            p.add(s);
            p.setOpaque(false);
        }
        
        f.getContentPane().add(p);
        
		f.getContentPane().setBackground(Color.darkGray);
		f.setVisible(true);
			
	}

	@Override
	protected Dimension getThumbSize()
	{
		// BasicSliderUI sizes thumbRect from this (32 by 22). That rectangle is also the area the
		// hover test checks.
		return new Dimension(getIconWidth() + 2, getIconHeight() + 2);
	}

	public Color getStartColor()
	{
		return startColor;
	}

	public void setStartColor(Color startColor)
	{
		this.startColor = startColor;
		slider.repaint();
	}

	public Color getEndColor()
	{
		return endColor;
	}

	public void setEndColor(Color endColor)
	{
		this.endColor = endColor;
		slider.repaint();
	}

	public Color getTrackBorderColor()
	{
		return trackBorderColor;
	}

	public void setTrackBorderColor(Color trackBorderColor)
	{
		this.trackBorderColor = trackBorderColor;
		slider.repaint();
	}

	public Color getSelectColor()
	{
		return selectColor;
	}

	public void setSelectColor(Color selectColor)
	{
		this.selectColor = selectColor;
		slider.repaint();
	}

	public Color getUnselectedColor()
	{
		return unselectedColor;
	}

	public void setUnselectedColor(Color unselectedColor)
	{
		this.unselectedColor = unselectedColor;
		slider.repaint();
	}

	public Color getValueColor()
	{
		return valueColor;
	}

	public void setValueColor(Color valueColor)
	{
		this.valueColor = valueColor;
		slider.repaint();
	}

	public Color getThumbTopColor()
	{
		return thumbTopColor;
	}

	public void setThumbTopColor(Color thumbTopColor)
	{
		this.thumbTopColor = thumbTopColor;
		slider.repaint();
	}

	public Color getThumbBottomColor()
	{
		return thumbBottomColor;
	}

	public void setThumbBottomColor(Color thumbBottomColor)
	{
		this.thumbBottomColor = thumbBottomColor;
		slider.repaint();
	}

	public Color getMiddleColor()
	{
		return middleColor;
	}

	public void setMiddleColor(Color middleColor)
	{
		this.middleColor = middleColor;
		slider.repaint();
	}
	
	private void sliderMouseWheelMoved(MouseWheelEvent e)
	{

		int min = slider.getMinimum();
		int max = slider.getMaximum();
		
		// The division is done on ints, so min 1 and max 50 give 0, which is raised to 1; min 0
		// and max 1000 give 10 per notch.
		float OnePercent = (max - min) / 100;
		// Keep at least one step per wheel notch, otherwise the wheel does nothing.
		if (OnePercent < 1)
			OnePercent = 1;
		
		// A positive wheel rotation raises the value and a negative one lowers it.
		int moved = (int)(OnePercent * e.getWheelRotation());
		
		int current = slider.getValue();
		int next = current + moved;
		
		// The result is clamped to [min, max] so that a large multi-notch rotation stops at the
		// end of the range.
		if (next < min)
			next = min;
		else if (next > max)
			next = max;

		slider.setValue(next);
	}

}
