/*
 * Renders tree nodes with an icon chosen by node type and a white or red label. Each renderer
 * loads its icons once, from the /images classpath folder, and scales them to 25 pixels square.
 * The row-zero icon is the exception: it is read from a relative file path. Each render call lets
 * the parent renderer set up the label first, then replaces its icon, opacity and colour.
 */
package com.miribex.graph.tree;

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
import com.miribex.graph.tree.node.chart.log.NodeFullLogMobsAll;
import com.miribex.graph.tree.node.chart.log.NodeFullLogRaidAll;
import com.miribex.graph.tree.node.chart.log.NodeFullLogSingleCharacter;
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

public class TreeChartCellRenderer  extends MyDefaultTreeCellRenderer {

	/**
	 * Shared by every instance; changing it after the icons are created does not rescale them.
	 */
	private static int iconSize=25;

	/**
	 * Read from ./images relative to the working directory rather than from the classpath, so it
	 * depends on where the program starts; it is also not scaled.
	 */
	private Icon xanicon=new ImageIcon(new ImageIcon("./images/xantitle.png").getImage());
	private Icon iconRaid=getIcon("Users.png");
	private Icon iconRaidAll=getIcon("Users.png");
	private Icon iconMob=getIcon("kota.png");
	private Icon iconMobsAll=getIcon("dragonLittle.png");
	private Icon iconFight=getIcon("Swords-Shield-KI-icon.gif");
	private Icon iconMember=getIcon("User.png");
	private Icon iconHealOut=getIcon("Blue.PNG");
	private Icon iconHealIn=getIcon("Green.PNG");
	private Icon iconDamageIn=getIcon("h3_48.png");
	private Icon iconDamageOut=getIcon("Sword-Left-icon.gif");
	private Icon iconSumUpTable=getIcon("Table 1.png");
	private Icon iconHealVsDamages=getIcon("Line Chart.png");
	private Icon iconLogs=getIcon("logs.PNG");




	public ImageIcon getIcon(String file){
		// getResource returns null for a missing file, so an absent image fails while the
		// renderer's fields are initialised. The image is scaled smoothly to iconSize on both
		// sides, ignoring its aspect ratio.
		return new ImageIcon(new ImageIcon(getClass().getResource("/images/"+file)).getImage().getScaledInstance(iconSize, iconSize, Image.SCALE_SMOOTH));
	}

	/**
	 * Each call sets the icon, opacity and foreground explicitly, so none of them carries over
	 * from the previous row painted.
	 */
	public Component getTreeCellRendererComponent(JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) {
		JLabel res=this;
		// The label returned by the parent renderer is the one whose icon and colours are then
		// replaced; the cast requires it to be a JLabel.
		res=(JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// Row 0 gets the title icon whatever its node type. After that the first matching
		// instanceof wins, so branch order matters wherever types could overlap, and unmatched
		// types get no icon.
		if (row==0) res.setIcon(xanicon);
		else if (value instanceof NodeRaid) res.setIcon(iconRaid);
		else if (value instanceof NodeRaidAll) res.setIcon(iconRaidAll);
		else if (value instanceof NodeMob) res.setIcon(iconMob);
		else if (value instanceof NodeMobs) res.setIcon(iconMobsAll);
		else if (value instanceof NodeMobsAll) res.setIcon(iconMobsAll);
		else if (value instanceof NodeFight) res.setIcon(iconFight);
		else if (value instanceof NodeMember) res.setIcon(iconMember);
		else if (value instanceof NodeHealINCharacterChart || value instanceof NodeHealINCharacter) res.setIcon(iconHealIn);
		else if (value instanceof NodeHealOUTCharacterChart || value instanceof NodeHealOUTCharacter || value instanceof NodeHealGrp || value instanceof NodeHealGrpChart) res.setIcon(iconHealOut);
		else if (value instanceof NodeDamageINCharacter || value instanceof NodeDamageINCharacterChart || value instanceof NodeDamageINGrp || value instanceof NodeDamageINGrpChart) res.setIcon(iconDamageIn);
		else if (value instanceof NodeDamageOUTCharacter || value instanceof NodeDamageOUTCharacterChart || value instanceof NodeDamageOUTGrpChart 
				|| value instanceof NodeDamageOUTGrp) res.setIcon(iconDamageOut);
		else if (value instanceof NodeSumUpGrp  || value instanceof NodeSumUpGrpChart) res.setIcon(iconSumUpTable);
		else if (value instanceof NodeSumUpCharacter || value instanceof NodeSumUpCharacterChart) res.setIcon(iconHealVsDamages);
		else if (value instanceof NodeFullLogSingleCharacter || value instanceof NodeFullLogMobsAll || value instanceof NodeFullLogRaidAll ) res.setIcon(iconLogs);
		else res.setIcon(null);

		// Not opaque, so the tree's own background shows behind the label.
		res.setOpaque(false);
		// selected is a field inherited from the parent renderer, not the sel argument passed to
		// this call.
		if (!this.selected && !hasFocus) 
			res.setForeground(Color.white);
		else res.setForeground(Color.red);
		return res;
	}
}
