/*
 * Base panel for the character boxes. It registers itself as its own mouse and mouse-motion
 * listener, tracks whether the pointer is inside, and asks for a repaint on enter, exit and
 * release. It also holds the shared stroke constants and the protected box geometry fields, which
 * subclasses set in paintComponent and read back through the getters. A press records the point
 * and a release clears the move flag; the drag and move handlers do nothing here.
 */
package com.miribex.characters;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class UIMoveableBox extends JPanel implements MouseMotionListener, MouseListener {

	/**
	 * Point of the last mouse press in this panel's coordinates; null until the first press.
	 */
	private Point ptsMove = null;
	private boolean moveEnable = true;
	/**
	 * Cleared on release; only setMoveEnCours sets it to true.
	 */
	private boolean moveEnCours =false;

	/**
	 * Thick strokes are 3 px wide with round caps and joins; the dashed strokes alternate a 10 px
	 * dash with a 10 px gap, starting at phase 1.
	 */
	public static final BasicStroke traitEpais = new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	public static final BasicStroke traitEpaisPointiller = new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 2.0f, new float[] { 10.0f, 10.0f }, 1.0f);
	public static final BasicStroke traitfin = new BasicStroke(1);
	public static final BasicStroke traitFinPointiller = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 2.0f, new float[] { 10.0f, 10.0f }, 1.0f);

	protected JFrame fenetre;

	/**
	 * Geometry of the drawn box: the perspective offsets, the full block size, and the front face
	 * size, which subclasses compute as block minus perspective.
	 */
	protected int hauteurPerpestive;
	protected int largeurPerpestive;
	protected int hauteurBloc;
	protected int largeurBloc;
	protected int hauteurFace;
	protected int largeurFace;

	/**
	 * True while the pointer is over the panel; set by mouseEntered and mouseExited.
	 */
	protected boolean sourisDedans = false;
	protected Color couleurTriangle;

	protected void initSize(){
	}

	public UIMoveableBox(){
		// Because the panel registers itself, a subclass override of these handlers runs on this
		// panel's own events with no extra wiring.
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
	}

	public void mouseDragged(MouseEvent evt) {
	}

	protected void paintComponent(Graphics g){
		super.paintComponent(g);
	}

	public void mouseMoved(MouseEvent evt) {
	}
	public void mouseClicked(MouseEvent evt) {
	}

	/**
	 * The repaint request lets subclasses that change their look on hover be redrawn.
	 */
	public void mouseEntered(MouseEvent evt) {
		sourisDedans=true;
		this.repaint();
	}
	public void mouseExited(MouseEvent evt) {
		sourisDedans=false;
		this.repaint();
	}

	public void mousePressed(MouseEvent evt) {
		ptsMove=evt.getPoint();
	}

	public void mouseReleased(MouseEvent evt) {
		moveEnCours=false;
		this.repaint();
	}

	public boolean isMoveEnCours() {
		return moveEnCours;
	}

	public void setMoveEnCours(boolean moveEnCours) {
		this.moveEnCours = moveEnCours;
	}

	public boolean isMoveEnable() {
		return moveEnable;
	}

	public void setMoveEnable(boolean moveEnable) {
		this.moveEnable = moveEnable;
	}

	public int getHauteurBloc() {
		return hauteurBloc;
	}

	public void setHauteurBloc(int hauteurBloc) {
		this.hauteurBloc = hauteurBloc;
	}

	public int getHauteurFace() {
		return hauteurFace;
	}

	public void setHauteurFace(int hauteurFace) {
		this.hauteurFace = hauteurFace;
	}

	public int getHauteurPerpestive() {
		return hauteurPerpestive;
	}

	public void setHauteurPerpestive(int hauteurPerpestive) {
		this.hauteurPerpestive = hauteurPerpestive;
	}

	public int getLargeurBloc() {
		return largeurBloc;
	}

	public void setLargeurBloc(int largeurBloc) {
		this.largeurBloc = largeurBloc;
	}
	
	public int getLargeurFace() {
		return largeurFace;
	}

	public void setLargeurFace(int largeurFace) {
		this.largeurFace = largeurFace;
	}

	public int getLargeurPerpestive() {
		return largeurPerpestive;
	}

	public void setLargeurPerpestive(int largeurPerpestive) {
		this.largeurPerpestive = largeurPerpestive;
	}

	
	public Color getCouleurTriangle() {
		return couleurTriangle;
	}

	public void setCouleurTriangle(Color couleurTriangle) {
		this.couleurTriangle = couleurTriangle;
	}
	
}
