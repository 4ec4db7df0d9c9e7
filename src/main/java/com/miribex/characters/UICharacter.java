/*
 * Draws a character as a translucent pseudo-3D box: a front face, a top strip and a right side
 * filled with the two colours of its eTypeCharacter, outlined in black, with the name written on
 * it. Hovering raises the opacity to 1 and leaving sets it back to 0.4. The base UIMoveableBox
 * asks for a repaint on the same enter and exit events, so the new alpha takes effect at the next
 * paint.
 */
package com.miribex.characters;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class UICharacter extends UIMoveableBox {

	/**
	 * Each kind carries a bright colour and the same colour darkened three times; left starts each
	 * gradient, and right ends it and fills the side face.
	 */
	public enum eTypeCharacter {
		mob(Color.ORANGE,Color.ORANGE.darker().darker().darker()),
		memberSession(Color.YELLOW,Color.YELLOW.darker().darker().darker()),
		memberConfig(Color.GREEN,Color.GREEN.darker().darker().darker());

		protected Color left, right;
		private eTypeCharacter(Color left, Color right) {
			this.left = left;
			this.right = right;
		}
	}
	/**
	 * Opacity applied with SRC_OVER to everything paintComponent draws: 0.4 at rest and 1 under
	 * the mouse.
	 */
	protected float alpha = 0.4f;

	/**
	 * Kind used when the one-argument constructor is called.
	 */
	protected eTypeCharacter typeChar = eTypeCharacter.memberConfig;
	protected String characterName;

	public UICharacter(String name){
		super();
		this.characterName = name;
		initGUI();
		setPreferredSize(new Dimension(120, 30));
		this.setOpaque(false);
		this.setToolTipText(characterName);
		setFont(getFont().deriveFont(9f));
	}

	public UICharacter(String name, eTypeCharacter typeChar){
		super();
		this.typeChar = typeChar;
		this.characterName = name;
		initGUI();
		setPreferredSize(new Dimension(120, 30));
		this.setOpaque(false);
		this.setToolTipText(characterName);
		setFont(getFont().deriveFont(9f));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

		// Geometry is recomputed from the current size on every paint. At the preferred 120x30
		// size the face is 116 wide and 26 high and the block is 120x30.
		hauteurPerpestive = 4;
		largeurPerpestive = 4;
		largeurBloc = this.getWidth();
		hauteurBloc = this.getHeight();
		hauteurFace = this.getHeight()-hauteurPerpestive;
		largeurFace = this.getWidth()-largeurPerpestive;

		// Front face: the gradient runs from the bottom-left to the top-right, and at 120x30 the
		// fill covers x 0 to 117 and y 4 to 29.
		GradientPaint gp = new GradientPaint(0, this.getHeight(), typeChar.left, getLargeurBloc(), getHauteurPerpestive(), typeChar.right);
		g2d.setPaint(gp);
		g2d.fillRect(0,hauteurPerpestive,largeurFace+1,hauteurFace-1);

		gp = new GradientPaint(0, getHauteurPerpestive(), typeChar.left, this.getWidth(), 0, typeChar.right);
		g2d.setPaint(gp);
		// Unset elements of a new Java int array are 0, so at 120x30 the top strip's points are
		// (0,4), (4,0), (119,0) and (117,4).
		int polyX1[] = new int[4];
		polyX1[1]=largeurPerpestive;
		polyX1[2]=largeurBloc-1;
		polyX1[3]=largeurFace+1;
		int polyY1[] = new int[4];
		polyY1[0]=hauteurPerpestive;
		polyY1[3]=hauteurPerpestive;
		g2d.fillPolygon(polyX1, polyY1, 4);
		g2d.setColor(typeChar.right);
		// Right side face in the solid dark colour; at 120x30 its points are (117,4), (119,0),
		// (119,26) and (117,30).
		int polyX2[] = {largeurFace+1,largeurBloc-1,largeurBloc-1, largeurFace+1};
		int polyY2[] = new int[4];
		polyY2[0]=hauteurPerpestive;
		polyY2[2]=hauteurBloc-hauteurPerpestive;
		polyY2[3]=hauteurBloc;
		g2d.fillPolygon(polyX2, polyY2, 4);

		// The same three shapes are drawn again as 1-pixel black outlines.
		g2d.setStroke(traitfin);
		g2d.setColor(Color.black);
		g2d.drawRect(0,hauteurPerpestive,largeurFace+1,hauteurFace-1);
		int polyX3[] = new int[4];
		polyX3[1]=largeurPerpestive;
		polyX3[2]=largeurBloc-1;
		polyX3[3]=largeurFace+1;
		int polyY3[] = new int[4];
		polyY3[0]=hauteurPerpestive;
		polyY3[3]=hauteurPerpestive;
		g2d.drawPolygon(polyX3, polyY3, 4);
		int polyX4[] = {largeurFace+1,largeurBloc-1,largeurBloc-1, largeurFace+1};
		int polyY4[] = new int[4];
		polyY4[0]=hauteurPerpestive;
		polyY4[2]=hauteurBloc-hauteurPerpestive;
		polyY4[3]=hauteurBloc;
		g2d.drawPolygon(polyX4, polyY4, 4);

		if (characterName != null && !characterName.equals("")) {
			g2d.setColor(Color.BLACK);
			// The baseline sits 12 px above the bottom edge, at y 18 for a height of 30.
			g2d.drawString(characterName, 5, this.getHeight()-12);
		}
	}

	public void clean(){
	}
	
	/**
	 * Called by both constructors before the size and font are set.
	 */
	protected void initGUI() {
		addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent evt) {
				thisMouseExited(evt);
			}
			public void mouseEntered(MouseEvent evt) {
				thisMouseEntered(evt);
			}
		});
	}

	protected void thisMouseEntered(MouseEvent evt) {
		alpha = 1;
	}

	protected void thisMouseExited(MouseEvent evt) {
		alpha = 0.4f;
	}

	public String getCharacterName() {
		return characterName;
	}
	
	public void setCharacterName(String characterName) {
		this.characterName = characterName;
	}
	
	public float getAlpha() {
		return alpha;
	}
	
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}


}
