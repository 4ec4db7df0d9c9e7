/*
 * Draws each node of a JTree as a JLabel whose icon is chosen by the node's class and whose text
 * is the node's toString. Icons are built once per renderer instance when the fields initialise,
 * mostly from classpath resources under /images/ scaled to iconSize square. One label is reused
 * for every cell, so each call sets its icon, text, opacity and colour again to keep the previous
 * row's look from carrying over.
 */
package com.miribex.config;

import com.miribex.graph.tree.node.NodeFight;
import com.miribex.graph.tree.node.NodeMember;
import com.miribex.graph.tree.node.NodeMob;
import com.miribex.graph.tree.node.NodeMobs;
import com.miribex.graph.tree.node.NodeMobsAll;
import com.miribex.graph.tree.node.NodeRaid;
import com.miribex.graph.tree.node.NodeRaidAll;
import com.miribex.graph.tree.node.chart.group.damage.in.NodeDamageINGrp;
import com.miribex.graph.tree.node.chart.group.damage.in.NodeDamageINGrpChart;
import com.miribex.graph.tree.node.chart.group.damage.out.NodeDamageOUTGrp;
import com.miribex.graph.tree.node.chart.group.damage.out.NodeDamageOUTGrpChart;
import com.miribex.graph.tree.node.chart.group.heal.NodeHealGrp;
import com.miribex.graph.tree.node.chart.group.heal.NodeHealGrpChart;
import com.miribex.graph.tree.node.chart.group.sumup.NodeSumUpGrp;
import com.miribex.graph.tree.node.chart.group.sumup.NodeSumUpGrpChart;
import com.miribex.graph.tree.node.chart.single.damage.in.NodeDamageINCharacter;
import com.miribex.graph.tree.node.chart.single.damage.in.NodeDamageINCharacterChart;
import com.miribex.graph.tree.node.chart.single.damage.out.NodeDamageOUTCharacter;
import com.miribex.graph.tree.node.chart.single.damage.out.NodeDamageOUTCharacterChart;
import com.miribex.graph.tree.node.chart.single.heal.in.NodeHealINCharacter;
import com.miribex.graph.tree.node.chart.single.heal.in.NodeHealINCharacterChart;
import com.miribex.graph.tree.node.chart.single.heal.out.NodeHealOUTCharacter;
import com.miribex.graph.tree.node.chart.single.heal.out.NodeHealOUTCharacterChart;
import com.miribex.graph.tree.node.chart.single.sumup.NodeSumUpCharacter;
import com.miribex.graph.tree.node.chart.single.sumup.NodeSumUpCharacterChart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeChartConfigCellRenderer extends DefaultTreeCellRenderer {
	
	/**
	 * Pixel width and height for every icon that getIcon builds; a change only affects icons
	 * created after it.
	 */
	private static int iconSize=25;

	/**
	 * The same label is returned for every row, so any property left unset in
	 * getTreeCellRendererComponent would keep the value from the last row drawn.
	 */
	private JLabel renderer = new JLabel();
	/**
	 * Read from a file path relative to the working directory rather than from the classpath, and
	 * not scaled to iconSize.
	 */
	private Icon xanicon = new ImageIcon( new ImageIcon("./images/xantitle.png").getImage());
	
	private Icon iconRaid = getIcon("Users.png");
	private Icon iconRaidAll = getIcon("Users.png");
	
	
	private Icon iconMob = getIcon("kota.png");
	private Icon iconMobsAll = getIcon("dragonLittle.png");
	private Icon iconFight = getIcon("Swords-Shield-KI-icon.gif");
	private Icon iconMember = getIcon("User.png");

	private Icon iconHealOut = getIcon("Blue.PNG");
	private Icon iconHealIn = getIcon("Green.PNG");
	private Icon iconDamageIn = getIcon("h3_48.png");
	private Icon iconDamageOut = getIcon("Sword-Left-icon.gif");
	private Icon iconSumUpTable = getIcon("Table 1.png");
	private Icon iconHealVsDamages = getIcon("Line Chart.png");

		/**
		 * Called from the field initialisers, so it runs before the constructor body; it loads the
		 * resource and scales it smoothly, for example to 25 by 25 with the default iconSize.
		 */
		public ImageIcon getIcon(String file){
		return new ImageIcon(new ImageIcon(getClass().getResource("/images/"+file)).getImage().getScaledInstance( iconSize, iconSize, Image.SCALE_SMOOTH ));
	}
	
	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

		JLabel res = renderer;

		// The node in row 0 gets the header image whatever its class, so none of the type checks
		// below apply to it.
		if(row==0) {
			res.setIcon(this.xanicon);
		} else if (value instanceof NodeRaid) {
			res.setIcon(this.iconRaid);
		} else if (value instanceof NodeRaidAll) {
			res.setIcon(this.iconRaidAll);
		} else if (value instanceof NodeMob) {
			res.setIcon(this.iconMob);
		} else if (value instanceof NodeMobs) {
			// NodeMobs and NodeMobsAll share one icon.
			res.setIcon(this.iconMobsAll);
		} else if (value instanceof NodeMobsAll) {
			res.setIcon(this.iconMobsAll);
		} else if (value instanceof NodeFight) {
			res.setIcon(this.iconFight);
		} else if (value instanceof NodeMember) {
			res.setIcon(this.iconMember);
			
		} else if (value instanceof NodeHealINCharacterChart
				|| value instanceof NodeHealINCharacter) {
			res.setIcon(this.iconHealIn);
		} else if (value instanceof NodeHealOUTCharacterChart 
				|| value instanceof NodeHealOUTCharacter
				|| value instanceof NodeHealGrp
				|| value instanceof NodeHealGrpChart) {
			res.setIcon(this.iconHealOut);
		} else if (value instanceof NodeDamageINCharacter 
				|| value instanceof NodeDamageINCharacterChart
				|| value instanceof NodeDamageINGrp
				|| value instanceof NodeDamageINGrpChart) {
			res.setIcon(this.iconDamageIn);
		} else if (value instanceof NodeDamageOUTCharacter 
				|| value instanceof NodeDamageOUTCharacterChart
				|| value instanceof NodeDamageOUTGrpChart
				|| value instanceof NodeDamageOUTGrp) {
			res.setIcon(this.iconDamageOut);
		} else if (value instanceof NodeSumUpGrp 
				|| value instanceof NodeSumUpGrpChart ){
			res.setIcon(this.iconSumUpTable);
		} else if (value instanceof NodeSumUpCharacter 
				|| value instanceof NodeSumUpCharacterChart){
			res.setIcon(this.iconHealVsDamages);
		} else {
			// Clearing the icon stops an unmatched node from showing the icon of the row drawn
			// before it.
			res.setIcon(null);
		}
		// A null value would throw here, since no branch above matches null.
		res.setText(value.toString());
		// With the label transparent no selection background is painted, so selection is shown
		// only by the text colour below.
		res.setOpaque(false);

		// Both branches set a colour because the label is shared; selected or focused rows are
		// red, all others black.
		if (sel || hasFocus) {
			res.setForeground(Color.red);
		} else {
			res.setForeground(Color.black);
		}

		return res;
	}


}
