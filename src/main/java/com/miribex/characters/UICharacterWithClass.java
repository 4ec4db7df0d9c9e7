/*
 * Character box that also shows and edits its adventure class. The class is read from
 * AdventureClass.characterClass at construction and drawn under the name. A right click opens a
 * radio menu of AdventureClass.availibleClass, and choosing an entry updates the shared maps,
 * saves characterClass.cfg and repaints. The box is painted like UICharacter's but with a deeper
 * perspective and a default height of 40.
 */
package com.miribex.characters;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

public class UICharacterWithClass extends UICharacter {
	
	private String adventureClass;

	public UICharacterWithClass(String name) {
		super(name);
		// The lookup uses the name exactly as passed, while loadCharacterClass stores its keys
		// upper-cased.
		adventureClass = AdventureClass.characterClass.get(name);
		setPreferredSize(new Dimension(120, 40));
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				thisMouseClicked(e);
			}
		});
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Draws the whole box here without calling super.paintComponent, so UICharacter's smaller
		// box is not painted underneath.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

		// At 120x40 the face is 110x35, the top strip runs (0,5), (10,0), (119,0), (111,5), and
		// the side face runs (111,5), (119,0), (119,35), (111,40).
		hauteurPerpestive = 5;
		largeurPerpestive = 10;
		largeurBloc = this.getWidth();
		hauteurBloc = this.getHeight();
		hauteurFace = this.getHeight()-hauteurPerpestive;
		largeurFace = this.getWidth()-largeurPerpestive;

		GradientPaint gp = new GradientPaint(0, this.getHeight(), typeChar.left, getLargeurBloc(), getHauteurPerpestive(), typeChar.right);
		g2d.setPaint(gp);
		g2d.fillRect(0,hauteurPerpestive,largeurFace+1,hauteurFace-1);

		gp = new GradientPaint(0, getHauteurPerpestive(), typeChar.left, this.getWidth(), 0, typeChar.right);
		g2d.setPaint(gp);
		int polyX1[] = new int[4];
		polyX1[1]=largeurPerpestive;
		polyX1[2]=largeurBloc-1;
		polyX1[3]=largeurFace+1;
		int polyY1[] = new int[4];
		polyY1[0]=hauteurPerpestive;
		polyY1[3]=hauteurPerpestive;
		g2d.fillPolygon(polyX1, polyY1, 4);
		g2d.setColor(typeChar.right);
		int polyX2[] = {largeurFace+1,largeurBloc-1,largeurBloc-1, largeurFace+1};
		int polyY2[] = new int[4];
		polyY2[0]=hauteurPerpestive;
		polyY2[2]=hauteurBloc-hauteurPerpestive;
		polyY2[3]=hauteurBloc;
		g2d.fillPolygon(polyX2, polyY2, 4);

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
			// The name is drawn on a fixed baseline at y 17 and the class 7 px above the bottom,
			// at y 33 for a height of 40.
			g2d.drawString(characterName, 5, 17);
		}
		
		if (adventureClass != null) {
			g2d.drawString(adventureClass, 5, this.getHeight()-7);
		}
	}

	private void thisMouseClicked(MouseEvent evt) {
		if (SwingUtilities.isRightMouseButton(evt)){
			JPopupMenu popup = new JPopupMenu();//The popup menu
			ArrayList<JRadioButtonMenuItem> buttons = new ArrayList<JRadioButtonMenuItem>();
			// One item per available class, with the current class preselected when it matches
			// ignoring case.
			for (String c : AdventureClass.availibleClass){
				JRadioButtonMenuItem jmi =new JRadioButtonMenuItem(c);
				buttons.add(jmi);
				popup.add(jmi);
				if (c.equalsIgnoreCase(adventureClass)) jmi.setSelected(true);
				jmi.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						setAdventureClass(e);
					}
				});
			}
			// The menu opens at the click point, in this box's coordinates.
			popup.show(UICharacterWithClass.this, evt.getX(), evt.getY());
		}
	}

	/**
	 * Choosing "Pet" asks for the master's name. A non-null answer puts the character in pets
	 * under the upper-cased master; a cancelled dialog (null) or any other class stores the chosen
	 * text in characterClass. The file is rewritten after every choice.
	 */
	private void setAdventureClass(ActionEvent evt) {
		adventureClass =  ((JRadioButtonMenuItem) evt.getSource()).getText();
		String master=null;
		if (adventureClass.equals("Pet")) master =  JOptionPane.showInputDialog(this,
				"Pet of ?");
		if (master != null) 
			AdventureClass.pets.put(characterName, master.toUpperCase());
		else
			AdventureClass.characterClass.put(characterName, adventureClass);
		AdventureClass.saveAdventureClass();
		this.repaint();
	}
}
