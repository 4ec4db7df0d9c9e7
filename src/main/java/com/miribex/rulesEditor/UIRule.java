/*
 * Paints one rule as a tile whose background image depends on the rule's action. The top row shows
 * the action label and any non-empty forced from, ability and to values. The lower row shows the
 * rule's internal pattern, with brace-delimited segments given a red glow. The drawing is built
 * once into an offscreen image, dropped on resize and rebuilt on the next paint. A green border is
 * added over it on each paint while the tile is selected. The background images are static and
 * load once when the class loads.
 */
package com.miribex.rulesEditor;

import com.miribex.main.MainFrame;
import com.miribex.rules.Rule;
import com.miribex.ui.dnd.GhostComponentAdapter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.graphics.GraphicsUtilities;

@SuppressWarnings("serial")
public class UIRule extends JXPanel implements 
										ComponentListener{
	/**
	 * The image for this rule's action, picked in the rule constructor from the static images
	 * below.
	 */
	private BufferedImage backgroundImage;
	
	private static BufferedImage backgroundImageHit;
	private static BufferedImage backgroundImageDot;
	private static BufferedImage backgroundImageCritic;
	private static BufferedImage backgroundImageWeakness;
	private static BufferedImage backgroundImageHeal;
	private static BufferedImage backgroundImageRune;
	private static BufferedImage backgroundImageBlock;
	private static BufferedImage backgroundImageParry;
	private static BufferedImage backgroundImageMiss;
	private static BufferedImage backgroundImageDeath;
	private static BufferedImage backgroundImageIgnore;
	
	private Rule rule;
	private boolean selected=false;
	private ArrayList<String> pieces;
	/**
	 * Offscreen cache of the whole tile. Null means the next paint rebuilds it at the current
	 * size.
	 */
	private BufferedImage image;
	private GhostComponentAdapter ghostComponentAdapter;
	
	static
	{
		// Runs at class load and reads MainFrame.instance, so that instance must exist before the
		// first UIRule is loaded.
		initRessource();
	}
	
	private static void initRessource()
	{
		// Several actions point to the same file, yet each file is read again into its own field.
		// If one read throws IOException, the trace is printed and every field after it stays
		// null.
		try
		{
			backgroundImageHit = ImageIO.read(MainFrame.instance.getClass().getResource("/images/red_header-background.png"));
			backgroundImageDot = ImageIO.read(MainFrame.instance.getClass().getResource("/images/purple_header-background.png"));
			backgroundImageCritic = ImageIO.read(MainFrame.instance.getClass().getResource("/images/orange_header-background.png"));
			backgroundImageWeakness = ImageIO.read(MainFrame.instance.getClass().getResource("/images/orange_header-background.png"));
			backgroundImageHeal = ImageIO.read(MainFrame.instance.getClass().getResource("/images/blue_header-background.png"));
			backgroundImageRune = ImageIO.read(MainFrame.instance.getClass().getResource("/images/green_header-background.png"));
			backgroundImageBlock = ImageIO.read(MainFrame.instance.getClass().getResource("/images/cyan_header-background.png"));
			backgroundImageParry = ImageIO.read(MainFrame.instance.getClass().getResource("/images/cyan_header-background.png"));
			backgroundImageMiss = ImageIO.read(MainFrame.instance.getClass().getResource("/images/cyan_header-background.png"));
			backgroundImageDeath = ImageIO.read(MainFrame.instance.getClass().getResource("/images/header-background.png"));
			backgroundImageIgnore = ImageIO.read(MainFrame.instance.getClass().getResource("/images/darkred-header-background.png"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the other tile's background, cached image, pieces list and rule by reference, so both
	 * tiles share one pieces list. The copy starts unselected and does not register itself as a
	 * component listener, so resizing the copy never clears its image.
	 */
	public UIRule(UIRule uirule) {
		this.backgroundImage=uirule.backgroundImage;
		this.image=uirule.image;
		this.pieces=uirule.pieces;
		this.rule=uirule.rule;
		selected=false;
		this.setPreferredSize(uirule.getPreferredSize());
		setOpaque(false);
	}
	
	public Rule getRule() {
		return rule;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}

	/**
	 * splitPattern must run here, because paintComponent's drawPattern iterates pieces. An action
	 * with no case below leaves backgroundImage null.
	 */
	public UIRule(Rule rule) {
		this.rule=rule;
		this.setPreferredSize(new java.awt.Dimension(600, 50));
		splitPattern();
		this.addComponentListener(this);
		switch (rule.getAction()) {
			case HIT:	this.backgroundImage = backgroundImageHit;
							break;
			case HEAL:	this.backgroundImage = backgroundImageHeal;
							break;
			case CRITIC_HIT:	this.backgroundImage = backgroundImageCritic;
							break;
			case EXPLOIT_WEAKNESS:	this.backgroundImage = backgroundImageWeakness;
							break;
			case MISS:	this.backgroundImage = backgroundImageMiss;
							break;
			case PARRY:	this.backgroundImage = backgroundImageParry;
							break;
			case BLOCK:	this.backgroundImage = backgroundImageBlock;
							break;
			case RUNE:	this.backgroundImage = backgroundImageRune;
							break;
			case DEATH:	this.backgroundImage = backgroundImageDeath;
							break;
			case DOT:	this.backgroundImage = backgroundImageDot;
							break;
			case IGNORE:	this.backgroundImage = backgroundImageIgnore;
							break;
			case CRITIC_HEAL:	this.backgroundImage = backgroundImageHeal;
							break;
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		// Step 1 - Draw background and text to the internal
		// image
		if (image == null)
		{
			// Rebuilt only when the cache is null, which happens on the first paint or after
			// componentResized clears it.
			int x = 0;
			int y = 0;
			image = GraphicsUtilities.createCompatibleImage(getWidth(), getHeight());
			Graphics2D g2 = (Graphics2D)image.getGraphics();
			setupGraphics(g2);
			g2.drawImage(backgroundImage, x, y, getWidth(), getHeight(), null);

			// Draw shadow & text
			x = 10;
			y = 0;
			drawText(g2, 2, 0.8f, rule.getAction().getLabel(), x, y,Color.yellow,Color.BLACK);
			// Forced values start 60 pixels past the label's width, measured on the cache's
			// graphics.
			x = 60+SwingUtilities.computeStringWidth(g2.getFontMetrics(), rule.getAction().getLabel());
			y = 0;
			int width;
			// For example, if x is 100, "FROM =" is 40 wide and the value 30 wide, the value is
			// drawn at 145 and the next segment starts at 100+40+30+20=190.
			if (rule.getFromForced()!=null && rule.getFromForced().length()>0){
				width = SwingUtilities.computeStringWidth(g2.getFontMetrics(), "FROM =");
				drawText(g2, 1, 0.8f, "FROM =", x, y,Color.WHITE,Color.BLACK);
				drawText(g2, 1, 0.8f, rule.getFromForced(), x+5+width, y,Color.orange,Color.BLACK);
				x += width;
				width = SwingUtilities.computeStringWidth(g2.getFontMetrics(), rule.getFromForced());
				x+=width+20;
			}
			
			if (rule.getAbilityForced()!=null && rule.getAbilityForced().length()>0){
				width = SwingUtilities.computeStringWidth(g2.getFontMetrics(), "ABILITY =");
				drawText(g2, 1, 0.8f, "ABILITY =", x, y,Color.WHITE,Color.BLACK);
				drawText(g2, 1, 0.8f, rule.getAbilityForced(), x+5+width, y,Color.cyan,Color.BLACK);
				x += width;
				width = SwingUtilities.computeStringWidth(g2.getFontMetrics(), rule.getAbilityForced());
				x+=width+20;
			}
			
			// TO is the last segment, so x is not advanced after it.
			if (rule.getToForced()!=null && rule.getToForced().length()>0){
				width = SwingUtilities.computeStringWidth(g2.getFontMetrics(), "TO =");
				drawText(g2, 1, 0.8f, "TO =", x, y,Color.WHITE,Color.BLACK);
				drawText(g2, 1, 0.8f, rule.getToForced(), x+5+width, y,Color.PINK,Color.BLACK);
			}
			drawPattern(g2);
			g2.dispose();
		}

		// Step 2 - Draw the cached image
		Graphics2D g2 = (Graphics2D)g.create();
		setupGraphics(g2);
		// The selection border is drawn outside the cache, so toggling selection needs only a
		// repaint, not a rebuild.
		g2.drawImage(image, 0, 0, null);

		// Selected
		if (selected)
		{
			g2.setColor(Color.green);
			g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		
		g2.dispose();
	}
	
	/**
	 * Draws each piece at y=27, advancing x by the piece's width. The double width is truncated to
	 * int by the compound assignment. Pieces starting with "{" get black text with a red glow, and
	 * all other pieces black text with a white glow.
	 */
	private void drawPattern(Graphics2D g){
		FontMetrics fm = g.getFontMetrics();
		int x=10;
		for (String s : pieces) {
			Color cout,cin;
			if (s.startsWith("{")){
				cout=Color.BLACK;
				cin=Color.RED;
			}
			else{
				cout=Color.BLACK;
				cin=Color.WHITE;
			}
			drawText(g, 2, 0.1f, s, x, 27,cout,cin);
			x+=fm.getStringBounds(s, g).getWidth();
		}
	}
	
	/**
	 * cin is the glow colour and cout the text colour. The glow is the title drawn (2*size+1)
	 * squared times around the text.
	 */
	private void drawText(Graphics2D g, int size, float opacity, String title, int x, int y,Color cout,Color cin)
	{
		Graphics2D g2 = (Graphics2D)g.create();
		setupGraphics(g2);

		// Move graphics to position
		g2.translate(x, y);

		// Take the current alpha composite (if the target repaint
		// is fading - we need to draw the shadow fading appropriately)
		Composite oldComposite = g2.getComposite();
		float preAlpha = 1;
		if (oldComposite instanceof AlphaComposite && ((AlphaComposite)oldComposite).getRule() == AlphaComposite.SRC_OVER)
		{
			preAlpha = ((AlphaComposite)oldComposite).getAlpha();
		}

		// Get FontMetrics, use them to center text
		FontMetrics metrics = g2.getFontMetrics();
		int ascent = metrics.getAscent();
		int heightDiff = (metrics.getHeight() - ascent) / 2;

		// Draw shadow text with an alpha gradient
		g2.setColor(cin);
		double tx = 2;
		double ty = 2 + heightDiff - size; 
		g2.translate(tx, ty);
		for (int i = -size; i <= size; i++)
		{
			for (int j = -size; j <= size; j++)
			{
				double distance = (i * i + j * j);
				float alpha = opacity;
				if (distance > 0)
				{
					// With size 2 and opacity 0.8, the centre copy gets alpha 0.8, an offset of 1
					// gets 1/(1*2*0.8)=0.625 and the corner (2,2) gets 1/12.8≈0.078. With opacity
					// 0.1, as in drawPattern, an offset of 1 gives 5, which is clamped to 1.
					alpha = (float)((1.0 / (distance * size * opacity)));
				}
				// Scales by the target's existing SRC_OVER alpha, so a fading target also fades
				// the glow.
				alpha *= preAlpha;
				if (alpha > 1)
				{
					alpha = 1;
				}
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
				g2.drawString(title, i + size, j + size + ascent);
			}
		}
		g2.setComposite(oldComposite);

		// Draw normal text
		g2.setColor(cout);
		g2.drawString(title, size, size + ascent);

		// Undo translation
		g2.translate(-tx, -ty);
		g2.dispose();
	}

	public GhostComponentAdapter getGhostComponentAdapter() {
		return ghostComponentAdapter;
	}

	public void setGhostComponentAdapter(
			GhostComponentAdapter ghostComponentAdapter) {
		this.ghostComponentAdapter = ghostComponentAdapter;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * This setter does not repaint, so the border changes on the next paint.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Splits the pattern so each "{...}" segment is its own piece. For example, "ab{x}c" gives
	 * "ab", "{x}", "c". A "{" that starts the pattern or directly follows "}" first adds an empty
	 * piece, so "{x}{y}" gives "", "{x}", "", "{y}".
	 */
	public void splitPattern(){
		pieces=new ArrayList<String>();
		StringBuilder piece=new StringBuilder();
		for(char c:rule.getInternalPattern().toCharArray()){
			// A closing brace ends the current piece and keeps the brace in it.
			if (c=='}'){
				piece.append(c); // On ajoute le caractère
				pieces.add(piece.toString()); // On ajoute au résultat
				piece=new StringBuilder(); // On remtt à zero
			}
			else if (c=='}' || c=='{'){
				pieces.add(piece.toString()); // On ajoute au résultat
				piece=new StringBuilder(); // On remtt à zero
				piece.append(c); // On ajoute le caractère {
			}
			else
				piece.append(c); // On ajoute le caractère
		}
		// Keeps trailing text that has no closing brace.
		if (piece.length()>0)
			pieces.add(piece.toString()); // On ajoute au résultat
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Drops the cache so the next paint redraws at the new size.
		image = null;
		repaint();
	}

	@Override
	public void componentShown(ComponentEvent e) {
		
	}
	
	private void setupGraphics(Graphics2D g2)
	{
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	}
	
	@Override
	public String toString(){
		return rule.toString();
	}
	
}
