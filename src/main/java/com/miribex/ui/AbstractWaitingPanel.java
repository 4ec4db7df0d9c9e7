/*
 * Paints a translucent waiting screen with several layers: an optional blurred snapshot of the
 * main frame's content pane, a pulsing white glow behind the logo and its reflection, a blue
 * gradient swept across a fixed polygon as the percentage grows, and the percentage in red. Timing
 * Framework animators drive alphaGlow and alphaBlurr through their public setters. The setters for
 * glow, percent and panel alpha each request a repaint, so every animation step or progress update
 * is redrawn. The blurred snapshot is cached and rebuilt only after a resize sets needToCreateBlur
 * again.
 */
package com.miribex.ui;

import com.miribex.main.MainFrame;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.graphics.GraphicsUtilities;
import org.jdesktop.swingx.graphics.ReflectionRenderer;
import org.jdesktop.swingx.image.ColorTintFilter;

import utils.Tools;

public class AbstractWaitingPanel extends JXPanel implements ComponentListener {
	protected BufferedImage xanlogo;
	private BufferedImage glow;
	/**
	 * Starts at 1, so a fresh panel already shows "1%". Zero or negative values hide the text
	 * entirely.
	 */
	private int percentLoaded = 1;
	private float alphaGlow = 0.1f;
	private Animator animator;
	protected int blurRadius = 5;
	private Font percentFont = getFont().deriveFont(Font.BOLD, 25f);
	/**
	 * True at construction and set again on every resize, so paintComponent rebuilds the blurred
	 * snapshot once at the current size.
	 */
	private boolean needToCreateBlur = true;
	private BufferedImage bufferedImage;
	/**
	 * Opacity of the blurred snapshot. Its setter does not repaint, so a change shows only on the
	 * next repaint caused by something else, such as a glow step.
	 */
	private float alphaBlurr = 0;
	private boolean withBlurr = false;

	/**
	 * Default constructor.
	 */
	public AbstractWaitingPanel() {
		try {
			xanlogo = ImageIO.read(this.getClass().getResource(
					"/images/xanlogo.png"));
			ReflectionRenderer rr = new ReflectionRenderer();
			rr.setBlurEnabled(true);
			rr.setBlurRadius(blurRadius);
			// appendReflection returns a taller image with a mirrored copy below the original.
			// Every later size and position calculation uses this taller image.
			xanlogo = rr.appendReflection(xanlogo);
			setOpaque(false);
			setFont(percentFont);
			addComponentListener(this);
			// Registering a listener, even one that does nothing, makes the panel itself receive
			// mouse events, so they are not delivered to components underneath it.
			addMouseListener(new MouseAdapter() {

			});
		} catch (IOException e) {
			// On a read failure, the reflection, opacity, font and listeners set above are skipped
			// and xanlogo stays null.
			Tools.gestionException(this, e, true);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Paints the content pane into an ARGB image and halves its width, with the height
		// following the aspect ratio. It then blurs horizontally and vertically with radius 5 and
		// scales back up. For example, an 800x600 pane becomes 400x300, is blurred, then returns
		// to 800x600. Blurring the half-size copy spreads the blur over twice the on-screen
		// distance.
		if (withBlurr && needToCreateBlur) {
			bufferedImage = new BufferedImage(getPanelToBLur().getWidth(),
					getPanelToBLur().getHeight(),
					BufferedImage.TYPE_INT_ARGB);

			// Clears the area the snapshot covers to fully transparent pixels before the snapshot
			// is drawn over it.
			g2.setComposite(AlphaComposite.Clear);
			g2.fillRect(0, 0, getPanelToBLur().getWidth(),
					getPanelToBLur().getHeight());
			g2.setComposite(AlphaComposite.Src);

			Graphics2D g2tmp = bufferedImage.createGraphics();
			setupGraphics(g2tmp);
			getPanelToBLur().paint(g2tmp);
			g2tmp.dispose();

			bufferedImage = changeImageWidth(bufferedImage,
					bufferedImage.getWidth() / 2);
			bufferedImage = getGaussianBlurFilter(5, true).filter(
					bufferedImage, null);
			bufferedImage = getGaussianBlurFilter(5, false).filter(
					bufferedImage, null);
			bufferedImage = changeImageWidth(bufferedImage,
					bufferedImage.getWidth() * 2);
			needToCreateBlur = false;
		}
		// At alphaBlurr 0 the snapshot is invisible. The blur animator raises it to 1 over two
		// seconds.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				alphaBlurr));
		g2.drawImage(bufferedImage, 0, 0, null);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				(float) 1));
		g2.setColor(Color.black);
		g2.dispose();
		// Built once, lazily: a copy of the logo blurred with radius 25 in both directions and
		// tinted white, giving a soft halo the same size as the logo.
		if (glow == null) {
			glow = GraphicsUtilities.createCompatibleImage(xanlogo);
			g2 = glow.createGraphics();
			g2.drawImage(xanlogo, 0, 0, null);
			g2.dispose();
			BufferedImageOp filter = getGaussianBlurFilter(25, true);
			glow = filter.filter(glow, null);
			filter = getGaussianBlurFilter(25, false);
			glow = filter.filter(glow, null);
			filter = new ColorTintFilter(Color.WHITE, 1f);
			glow = filter.filter(glow, null);
		}
		g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Centres the logo horizontally. Vertically it centres two thirds of the logo height: a
		// 600-pixel panel with a 300-pixel logo gives (600 - 200) / 2 = 200.
		g2.translate((getWidth() - xanlogo.getWidth()) / 2,
				(getHeight() - xanlogo.getHeight() / 1.5) / 2);
		// The glow fades along with the panel: alphaGlow 0.6 with panel alpha 0.8 gives 0.4. Any
		// panel alpha below 1 - alphaGlow hides the glow. The clamp matters because AlphaComposite
		// rejects values outside 0 to 1.
		float glowAlpha = getAlphaGlow() - (1 - getAlpha());
		if (glowAlpha < 0)
			glowAlpha = 0;
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				glowAlpha));
		g2.drawImage(glow, 0, 0, null);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				getAlpha()));
		g2.drawImage(xanlogo, 0, 0, null);
		// The gradient runs horizontally from x = 3p - 50 (blue, alpha 150) to x = 250 + 3p
		// (transparent), so each percent shifts it 3 pixels right; at 50% it spans 100 to 400.
		// Being acyclic, it stays blue left of the start and transparent right of the end.
		GradientPaint gp = new GradientPaint(3 * percentLoaded - 50,
				xanlogo.getHeight() / 2, new Color(0, 0, 255, 150),
				250 + 3 * percentLoaded, xanlogo.getHeight() / 2, new Color(0,
						0, 0, 0));

		g2.setPaint(gp);
		// Offsets the polygon by (29, 33) plus three times blurRadius horizontally, which is 15
		// pixels at the default radius of 5. All of this is inside the logo's translated
		// coordinate space.
		g2.translate(29, 33);
		g2.translate(blurRadius * 3, 0);
		int px[] = { 105, 152, 214, 270, 315, 260, 317, 273, 213, 151, 104, 168 };
		int py[] = { 149, 105, 164, 106, 152, 210, 266, 313, 256, 318, 276, 212 };
		g2.fillPolygon(px, py, px.length);
		g2.dispose();
		g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// A fresh Graphics copy is used so the logo's translation and composite do not apply. The
		// text is centred horizontally in the panel font (percentFont), with its baseline 10
		// pixels below the middle.
		if (percentLoaded > 0) {
			// if we have a positive percent
			g2.setColor(Color.red);
			// we display it.
			String progress = percentLoaded + "%";
			int textWidth = SwingUtilities.computeStringWidth(
					g2.getFontMetrics(), progress);
			g2.drawString(progress, getWidth() / 2 - textWidth / 2,
					getHeight() / 2 + 10);
		}
		g2.dispose();
	}

	/**
	 * Animate the panel.
	 */
	public void startAnimator() {
		// PropertySetter calls setAlphaGlow by reflection from this name, so the name must match
		// that public setter. The glow goes from 0 to 1 and back every second, repeating until
		// stopAnimator is called.
		PropertySetter setter = new PropertySetter(this, "alphaGlow",
				new Float[] { 0.0f, 1.0f });
		animator = new Animator(1000, Animator.INFINITE, Animator.RepeatBehavior.REVERSE,
				setter);

		animator.start();

		PropertySetter blurSetter = new PropertySetter(this, "alphaBlurr",
				new Float[] { 0.0f, 1.0f });

		// Runs once for two seconds: alphaBlurr climbs from 0 to 1 and stays there, because
		// reversing has no effect with a single repeat. This animator is not kept in a field, so
		// stopAnimator does not touch it.
		Animator blurAnimator = new Animator(2000, 1,
				Animator.RepeatBehavior.REVERSE, blurSetter);

		blurAnimator.start();
	}

	/**
	 * Stop the glow animation of the panel.
	 */
	public void stopAnimator() {
		// animator is null until startAnimator has run. The isRunning check avoids stopping an
		// animator that is already stopped.
		if (animator != null && animator.isRunning())
			animator.stop();
	}

	@Override
	public void setAlpha(float arg0) {
		// Repaints because paintComponent uses getAlpha for both the logo and the glow.
		super.setAlpha(arg0);
		repaint();
	}

	/**
	 * Builds one dimension of a separable Gaussian; a horizontal pass followed by a vertical pass
	 * gives the 2D blur. Radius 5 yields 11 weights with sigma of about 1.67.
	 */
	public static ConvolveOp getGaussianBlurFilter(int radius,
			boolean horizontal) {
		if (radius < 1) {
			throw new IllegalArgumentException("Radius must be >= 1");
		}

		int size = radius * 2 + 1;
		float[] data = new float[size];

		float sigma = radius / 3.0f;
		float twoSigmaSquare = 2.0f * sigma * sigma;
		float sigmaRoot = (float) Math.sqrt(twoSigmaSquare * Math.PI);
		float total = 0.0f;

		for (int i = -radius; i <= radius; i++) {
			float distance = i * i;
			int index = i + radius;
			data[index] = (float) Math.exp(-distance / twoSigmaSquare)
					/ sigmaRoot;
			total += data[index];
		}

		// Normalises the weights to sum to 1 so the blurred image keeps its overall brightness.
		// This also cancels the 1/sigmaRoot factor.
		for (int i = 0; i < data.length; i++) {
			data[i] /= total;
		}

		Kernel kernel = null;
		if (horizontal) {
			kernel = new Kernel(size, 1, data);
		} else {
			kernel = new Kernel(1, size, data);
		}
		// EDGE_NO_OP copies the outer band, radius pixels wide, unblurred because the kernel does
		// not fit there.
		return new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
	}

	/**
	 * @return the alphaGlow
	 */
	public float getAlphaGlow() {
		return alphaGlow;
	}

	/**
	 * @param alphaGlow
	 *            the alphaGlow to set
	 */
	public void setAlphaGlow(float alphaGlow) {
		this.alphaGlow = alphaGlow;
		repaint();
	}

	public int getPercentLoaded() {
		return percentLoaded;
	}

	public void setPercentLoaded(int percentLoaded) {
		this.percentLoaded = percentLoaded;
		repaint();
	}

	/**
	 * Translates to (x, y) and draws a soft halo from (2·size+1)² offset copies of the title in
	 * cin, then the title once in cout. The translation to (x, y) is left in place, so callers
	 * pass a Graphics copy and dispose it afterwards.
	 */
	protected void drawText(Graphics2D g2, int size, float opacity,
			String title, int x, int y, Color cout, Color cin) {
		g2.translate(x, y);
		Composite oldComposite = g2.getComposite();
		float preAlpha = 1f;
		// Picks up an existing SRC_OVER opacity so the halo fades with whatever alpha the caller
		// already set.
		if (oldComposite instanceof AlphaComposite) {
			AlphaComposite ac = (AlphaComposite) oldComposite;
			if (ac.getRule() == AlphaComposite.SRC_OVER) {
				preAlpha = ac.getAlpha();
			}
		}
		FontMetrics metrics = g2.getFontMetrics();
		int ascent = metrics.getAscent();
		int heightDiff = (metrics.getHeight() - ascent) / 2;
		// draws shadow
		g2.setColor(cin);
		double tx = 2.0;
		double ty = 2 + heightDiff - size;
		g2.translate(tx, ty);
		for (int i = -size; i <= size; i++) {
			for (int j = -size; j <= size; j++) {
				double distance = i * i + j * j;
				// The centre copy gets opacity and the others get 1/(distance·size·opacity). With
				// size 2 and opacity 0.8, an adjacent copy gets 0.625 and a corner copy (distance
				// 8) about 0.078. Values are capped at 1.
				float alpha = opacity;
				if (distance > 0) {
					alpha = (float) (1 / (distance * size * opacity));
				}
				alpha *= preAlpha;
				if (alpha > 1f) {
					alpha = 1f;
				}
				g2.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, alpha));
				g2.drawString(title, i + size, j + size + ascent);
			}
		}
		// Restores the caller's composite so the main text uses its opacity rather than the last
		// halo alpha.
		g2.setComposite(oldComposite);
		// draws text
		g2.setColor(cout);
		g2.drawString(title, size, size + ascent);
		g2.translate(-tx, -ty);
	}

	protected void setupGraphics(Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	}

	public float getAlphaBlurr() {
		return alphaBlurr;
	}

	public void setAlphaBlurr(float alphaBlurr) {
		this.alphaBlurr = alphaBlurr;
	}

	@Override
	public void componentHidden(ComponentEvent e) {

	}

	@Override
	public void componentMoved(ComponentEvent e) {

	}

	/**
	 * A new size invalidates the cached snapshot.
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		needToCreateBlur = true;
		repaint();
	}

	@Override
	public void componentShown(ComponentEvent e) {

	}

	/**
	 * MainFrame.instance must be set and its content pane must be a JPanel, otherwise the cast
	 * throws ClassCastException.
	 */
	private JPanel getPanelToBLur() {
		return (JPanel) MainFrame.instance.getContentPane();
	}

	/**
	 * Change the image width without change the aspect ratio.
	 * 
	 * @param image
	 *            The image to resize.
	 * @param width
	 *            The new width.
	 * @return The resized image.
	 */
	public BufferedImage changeImageWidth(BufferedImage image, int width) {
		// find the image's ratio
		float ratio = (float) image.getWidth() / (float) image.getHeight();
		// change the width without changing the aspect ratio.
		int height = (int) (width / ratio);
		// create the image with the new size
		BufferedImage temp = new BufferedImage(width, height, image.getType());
		// The new image keeps the source's type, so ARGB snapshots stay translucent. For 800x600
		// scaled to width 400, the ratio 1.33 gives a height of 300.
		Graphics2D g2 = temp.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// draw the image
		g2.drawImage(image, 0, 0, temp.getWidth(), temp.getHeight(), null);
		g2.dispose();
		return temp;
	}

	/**
	 * @return the withBlurr
	 */
	public boolean isWithBlurr() {
		return withBlurr;
	}

	/**
	 * @param withBlurr
	 *            the withBlurr to set
	 */
	public void setWithBlurr(boolean withBlurr) {
		// Does not repaint. The snapshot is built on the next paint while needToCreateBlur is
		// still true.
		this.withBlurr = withBlurr;
	}
}
