/*
 * Records the strings a component paints, so tests can check its text. of() sizes an ARGB image to
 * the component, wraps the image's graphics and prints the component onto the wrapper. Every
 * Graphics2D call is forwarded to the wrapped graphics, and the two String forms of drawString
 * also append their text to a list. Graphics created from a wrapper wrap a child of the real
 * graphics but share the one list, so text from borders and child components lands in the same
 * list in paint order.
 */
package com.miribex;

import java.awt.*;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.*;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The text a component draws: it paints on an image, as the screen does, through graphics that
 * keep each string drawn.
 */
public class DrawnText extends Graphics2D {

	/**
	 * The real image graphics that every call goes to; colour, font, clip and transform live only
	 * here, so each getter reports its state.
	 */
	private final Graphics2D g;
	/**
	 * One list shared by this wrapper and every wrapper created from it; it is never copied.
	 */
	private final List<String> strings;

	private DrawnText(Graphics2D g, List<String> strings) {
		this.g = g;
		this.strings = strings;
	}

	/** The strings the component draws, in order, when it paints itself at its size. */
	public static List<String> of(Component c) {
		// BufferedImage rejects a zero width or height, so the component must already have a size,
		// for example from setSize, before this is called.
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
		DrawnText text = new DrawnText(image.createGraphics(), new ArrayList<String>());
		// Printing paints straight on the given graphics, without the screen's back buffer.
		c.print(text);
		// Releases the top-level graphics only; the list lives outside the graphics and stays
		// readable afterwards.
		text.dispose();
		// The list is returned as it is, not copied.
		return text.strings;
	}

	/**
	 * Swing paints borders and children on graphics made by create(); Graphics.create(x, y, w, h)
	 * also calls create() before translating and clipping, so every derived graphics is a
	 * DrawnText that still writes to the same list.
	 */
	public Graphics create() { return new DrawnText((Graphics2D) g.create(), strings); }
	/**
	 * Text is added before forwarding, so the list keeps call order, and a string is recorded even
	 * when the clip leaves none of it on the image.
	 */
	public void drawString(String s, int x, int y) { strings.add(s); g.drawString(s, x, y); }
	public void drawString(String s, float x, float y) { strings.add(s); g.drawString(s, x, y); }
	/**
	 * Attributed text is drawn, but its characters are not added to the list.
	 */
	public void drawString(AttributedCharacterIterator it, int x, int y) { g.drawString(it, x, y); }
	public void drawString(AttributedCharacterIterator it, float x, float y) { g.drawString(it, x, y); }
	/**
	 * Glyph vectors are drawn without being recorded as well.
	 */
	public void drawGlyphVector(GlyphVector gv, float x, float y) { g.drawGlyphVector(gv, x, y); }
	/**
	 * Shapes, images and every other draw from here on go to the image unchanged and add nothing
	 * to the list.
	 */
	public void draw(Shape s) { g.draw(s); }
	public void fill(Shape s) { g.fill(s); }
	public boolean drawImage(Image i, AffineTransform t, ImageObserver o) { return g.drawImage(i, t, o); }
	public void drawImage(BufferedImage i, BufferedImageOp op, int x, int y) { g.drawImage(i, op, x, y); }
	public void drawRenderedImage(RenderedImage i, AffineTransform t) { g.drawRenderedImage(i, t); }
	public void drawRenderableImage(RenderableImage i, AffineTransform t) { g.drawRenderableImage(i, t); }
	public boolean drawImage(Image i, int x, int y, ImageObserver o) { return g.drawImage(i, x, y, o); }
	public boolean drawImage(Image i, int x, int y, Color c, ImageObserver o) { return g.drawImage(i, x, y, c, o); }
	public boolean drawImage(Image i, int x, int y, int w, int h, ImageObserver o) { return g.drawImage(i, x, y, w, h, o); }
	public boolean drawImage(Image i, int x, int y, int w, int h, Color c, ImageObserver o) { return g.drawImage(i, x, y, w, h, c, o); }
	public boolean drawImage(Image i, int a, int b, int c, int d, int e, int f, int h, int k, ImageObserver o) { return g.drawImage(i, a, b, c, d, e, f, h, k, o); }
	public boolean drawImage(Image i, int a, int b, int c, int d, int e, int f, int h, int k, Color bg, ImageObserver o) { return g.drawImage(i, a, b, c, d, e, f, h, k, bg, o); }
	public boolean hit(Rectangle r, Shape s, boolean onStroke) { return g.hit(r, s, onStroke); }
	public GraphicsConfiguration getDeviceConfiguration() { return g.getDeviceConfiguration(); }
	public void setComposite(Composite c) { g.setComposite(c); }
	public Composite getComposite() { return g.getComposite(); }
	public void setPaint(Paint p) { g.setPaint(p); }
	public Paint getPaint() { return g.getPaint(); }
	public void setStroke(Stroke s) { g.setStroke(s); }
	public Stroke getStroke() { return g.getStroke(); }
	public void setRenderingHint(RenderingHints.Key k, Object v) { g.setRenderingHint(k, v); }
	public Object getRenderingHint(RenderingHints.Key k) { return g.getRenderingHint(k); }
	public void setRenderingHints(Map<?, ?> m) { g.setRenderingHints(m); }
	public void addRenderingHints(Map<?, ?> m) { g.addRenderingHints(m); }
	public RenderingHints getRenderingHints() { return g.getRenderingHints(); }
	public void translate(int x, int y) { g.translate(x, y); }
	public void translate(double x, double y) { g.translate(x, y); }
	public void rotate(double a) { g.rotate(a); }
	public void rotate(double a, double x, double y) { g.rotate(a, x, y); }
	public void scale(double x, double y) { g.scale(x, y); }
	public void shear(double x, double y) { g.shear(x, y); }
	public void transform(AffineTransform t) { g.transform(t); }
	public void setTransform(AffineTransform t) { g.setTransform(t); }
	public AffineTransform getTransform() { return g.getTransform(); }
	public void setBackground(Color c) { g.setBackground(c); }
	public Color getBackground() { return g.getBackground(); }
	public void clip(Shape s) { g.clip(s); }
	public FontRenderContext getFontRenderContext() { return g.getFontRenderContext(); }
	public Color getColor() { return g.getColor(); }
	public void setColor(Color c) { g.setColor(c); }
	public void setPaintMode() { g.setPaintMode(); }
	public void setXORMode(Color c) { g.setXORMode(c); }
	public Font getFont() { return g.getFont(); }
	public void setFont(Font f) { g.setFont(f); }
	/**
	 * The no-argument getFontMetrics of Graphics calls this with the current font, so text a
	 * component measures uses the real graphics' metrics.
	 */
	public FontMetrics getFontMetrics(Font f) { return g.getFontMetrics(f); }
	public Rectangle getClipBounds() { return g.getClipBounds(); }
	public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
	public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
	public Shape getClip() { return g.getClip(); }
	public void setClip(Shape s) { g.setClip(s); }
	public void copyArea(int x, int y, int w, int h, int dx, int dy) { g.copyArea(x, y, w, h, dx, dy); }
	public void drawLine(int a, int b, int c, int d) { g.drawLine(a, b, c, d); }
	public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
	public void clearRect(int x, int y, int w, int h) { g.clearRect(x, y, w, h); }
	public void drawRoundRect(int x, int y, int w, int h, int a, int b) { g.drawRoundRect(x, y, w, h, a, b); }
	public void fillRoundRect(int x, int y, int w, int h, int a, int b) { g.fillRoundRect(x, y, w, h, a, b); }
	public void drawOval(int x, int y, int w, int h) { g.drawOval(x, y, w, h); }
	public void fillOval(int x, int y, int w, int h) { g.fillOval(x, y, w, h); }
	public void drawArc(int x, int y, int w, int h, int a, int b) { g.drawArc(x, y, w, h, a, b); }
	public void fillArc(int x, int y, int w, int h, int a, int b) { g.fillArc(x, y, w, h, a, b); }
	public void drawPolyline(int[] x, int[] y, int n) { g.drawPolyline(x, y, n); }
	public void drawPolygon(int[] x, int[] y, int n) { g.drawPolygon(x, y, n); }
	public void fillPolygon(int[] x, int[] y, int n) { g.fillPolygon(x, y, n); }
	/**
	 * Only the wrapped graphics is released; the shared list is left untouched.
	 */
	public void dispose() { g.dispose(); }
}
