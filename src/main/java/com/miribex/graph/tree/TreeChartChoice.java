/*
 * Builds a Swing tree whose leaves are chart, table and log nodes for a set of parsed fights, and
 * gives it a right-click menu to expand, collapse or export one fight as XML. buildTree stores the
 * fight, raid-member and mob lists, replaces the model, then adds a header section covering all
 * fights, followed by one branch per fight whose charts each receive a one-fight list. Each
 * character or group branch is filled by its own helper, which appends category nodes and their
 * chart children in a fixed order; that order is the display order. The constructor loads action
 * lines from a config file into five lists and wires the mouse and menu listeners. A right-click
 * records the clicked path and, on a fight node, the fight that the export item later writes out.
 */
package com.miribex.graph.tree;

import com.miribex.data.Fight;
import com.miribex.graph.export.ExportFight;
import com.miribex.graph.tree.node.NodeFight;
import com.miribex.graph.tree.node.NodeMember;
import com.miribex.graph.tree.node.NodeMob;
import com.miribex.graph.tree.node.NodeMobs;
import com.miribex.graph.tree.node.NodeMobsAll;
import com.miribex.graph.tree.node.NodeRaid;
import com.miribex.graph.tree.node.NodeRaidAll;
import com.miribex.graph.tree.node.chart.NodeChart;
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
import com.miribex.main.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jdesktop.swingx.JXTree;
import org.w3c.dom.Document;

import utils.Tools;

/**
 * Extends the SwingX tree so rendering, selection and the popup menu all live on the component
 * itself; it stays empty until buildTree gives it a model with content.
 */
public class TreeChartChoice extends JXTree {
    
    /**
     * Set in the constructor, so it always points at the most recently constructed tree; building
     * a second tree replaces the first one here for every caller that reads this field.
     */
    public static TreeChartChoice instance = null;
    
    /**
     * A fresh model is created on every buildTree call and installed with setModel, so nodes from
     * an earlier build are dropped rather than merged.
     */
    private DefaultTreeModel model;
    /**
     * Raid-member names exactly as passed to buildTree; their order sets the order of member nodes
     * in both the header and the fight branches, and isMember searches this list. Null until the
     * first build.
     */
    private ArrayList<String> raidmembers;
    /**
     * Mob names exactly as passed to buildTree; their order sets the order of mob nodes, and isMob
     * searches this list. Null until the first build.
     */
    private ArrayList<String> mobs;
    /**
     * Every fight shown in the tree; header charts are handed this same list object, while each
     * fight branch builds its own single-element list.
     */
    private ArrayList<Fight> fights;
    
    /**
     * Lines from treeActions.cfg whose text before the first dot is exactly "Fight"; each entry is
     * the whole line, prefix included, so "Fight.x" is stored as "Fight.x".
     */
    private ArrayList<String> actionFight = new ArrayList<String>();
    /**
     * Lines whose prefix is exactly "member", stored whole.
     */
    private ArrayList<String> actionMember = new ArrayList<String>();
    /**
     * Lines whose prefix is exactly "mob", stored whole; the "All mobs" prefix goes to actionMobs
     * instead.
     */
    private ArrayList<String> actionMob = new ArrayList<String>();
    /**
     * Lines whose prefix is exactly "All mobs", with that space and capital; any other spelling is
     * dropped.
     */
    private ArrayList<String> actionMobs = new ArrayList<String>();
    /**
     * Lines whose prefix is exactly "raid all"; a line with an unknown prefix lands in none of the
     * five lists.
     */
    private ArrayList<String> actionRaidAll = new ArrayList<String>();
    
    /**
     * One popup serves every right-click; only the visibility of its export item changes from
     * click to click.
     */
    private JPopupMenu popup;
    private JMenuItem JMIExpendAll;
    private JMenuItem JMICollapseAll;
    private JMenuItem JMIExport;
    /**
     * Path of the row hit by the last right-click; the expand and collapse handlers act on it, and
     * thisMouseClicked sets it before the popup is shown, so it is never read while null.
     */
    private TreePath treePathClicked;
    
    /**
     * Fight of the last right-clicked fight node; it is replaced only when a fight node is
     * clicked, which is also the only case where the export item is visible.
     */
    private Fight fightForExport;
    /**
     * Created on the first export and then reused, so later dialogs open where the user last
     * navigated during the life of this tree.
     */
    private JFileChooser fileChooser;
    
    /**
     * Publishes itself in instance first, reads the action config, sets single selection and the
     * renderer, then builds the popup and its listeners; no fight data is involved until buildTree
     * is called.
     */
    public TreeChartChoice(){
        instance = this;
        // The action lists are filled once per tree, at construction, and do not depend on which
        // fights are loaded later.
        loadTreeActions();
        // Single-tree selection keeps at most one node selected, so there is always at most one
        // current chart choice.
        getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
        setCellRenderer( new TreeChartCellRenderer() );
        // Only mouseClicked is handled, and it checks the right button itself, so the menu appears
        // after a full click rather than on the platform popup trigger.
        this.addMouseListener( new MouseAdapter() {
            
            @Override
            public void mouseClicked( MouseEvent e ) {
                thisMouseClicked(e);
            }
            
        });
        
        popup = new JPopupMenu();
        // A window of its own, above the fight summary that the glass pane paints.
        popup.setLightWeightPopupEnabled(false);
        // Items are added to the popup below as expand, collapse, export, which is their menu
        // order regardless of the creation order here.
        JMICollapseAll = new JMenuItem( "Collapse all" );
        JMIExpendAll = new JMenuItem( "Expend all" );
        // Hidden or shown on each right-click, depending on whether the clicked node is a fight.
        JMIExport = new JMenuItem( "Export data" );
        
        popup.add(JMIExpendAll);
        popup.add(JMICollapseAll);
        popup.add(JMIExport);
        
        // Each listener only forwards to a private handler; the handlers read treePathClicked or
        // fightForExport, which the last right-click has set.
        JMIExpendAll.addActionListener( new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent arg0) {
                JMIExpendAllActionPerformed();
            }
        } );
        
        // Collapse works on the same remembered path as expand.
        JMICollapseAll.addActionListener( new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent arg0) {
                JMICollapseAllActionPerformed();
            }
        } );
        
        // Export works on the remembered fight rather than on the current selection.
        JMIExport.addActionListener( new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent arg0) {
                JMIExportActionPerformed();
            }
        } );
    }
    
    /**
     * Rebuilds the whole tree from scratch: the fields are assigned first because every helper
     * reads them, then the header section and the fight branches are appended to a new root. For
     * two fights the root ends with four children: the mobs header, the raid header, then one
     * NodeFight per fight in list order.
     */
    public void buildTree( ArrayList<Fight> fights, ArrayList<String> raidmembers, ArrayList<String> mobs ){
        this.raidmembers = raidmembers;
        this.mobs = mobs;
        this.fights = fights;
        
        // The root's user object is only a label; its children carry the meaning.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode( "root" );
        
        // Installing a new model discards the previous nodes and their expanded state; nothing
        // from an earlier build is reused.
        model = new DefaultTreeModel( root );
        setModel( model );
        
        // The header is added before the fights, so the all-fight sections sit at the top of the
        // root.
        buildHeaderTree( root );
        buildFightsTree( root );
        
        // Opens only the first row so the top-level sections are visible while every section below
        // stays collapsed.
        expandRow(0);
    }
    
    /**
     * For each fight, adds a NodeFight holding a mobs branch and a raid branch. Each branch gets
     * its all-group node first, then one node per name from the global mobs or raidmembers list
     * that also appears among the fight's characters, so node order follows the global lists, not
     * the fight's own order.
     */
    private void buildFightsTree( DefaultMutableTreeNode root ) {
        for ( Fight f : fights ){
            // Names that took part in this fight; the contains checks below filter the global
            // lists against it. With mobs [A, B] and fighters [B], only B gets a node here.
            ArrayList<String> fighters = f.getCharacters();
            
            // The fight node carries its Fight object, which thisMouseClicked reads when the user
            // asks to export.
            NodeFight nfight = new NodeFight( f );
            root.add( nfight );
            
            NodeMobs nmobs = new NodeMobs();
            nfight.add( nmobs );
            
            // The all-mobs node is added for every fight, even one in which no listed mob appears.
            NodeMobsAll nmobsall = new NodeMobsAll();
            nmobs.add( nmobsall );
            addNodesChartToAllMobsForAFight( nmobsall, f );
            
            // A name repeated in mobs yields a repeated node, since each occurrence is checked and
            // added on its own.
            for ( String m : mobs ){
                if ( fighters.contains(m) ){
                    NodeMob nmob = new NodeMob(m);
                    nmobs.add( nmob );
                    
                    addNodesChartToMobsForAFight( nmob, f );
                }
            }
            
            NodeRaid nraid = new NodeRaid();
            nfight.add( nraid );
            
            // As with mobs, the group node is always present and precedes the individual members.
            NodeRaidAll nraidall = new NodeRaidAll();
            nraid.add( nraidall );
            addNodesChartToRaidAllForAFight( nraidall, f );
            
            // Same filter for raid members; a name present in both mobs and raidmembers gets a
            // node under each branch.
            for ( String m : raidmembers ){
                if ( fighters.contains(m) ){
                    NodeMember nmem = new NodeMember(m);
                    nraid.add( nmem );
                    
                    addNodesChartToMemberForAFight( nmem, f );
                }
            }
        }
    }

    /**
     * Adds the cross-fight section: every mob and every raid member gets a node whether or not it
     * appears in any fight, and all their charts are given the full fights list.
     */
    private void buildHeaderTree( DefaultMutableTreeNode root ){
        NodeMobs nmobs = new NodeMobs();
        root.add( nmobs );
        
        NodeMobsAll nmobsall = new NodeMobsAll();
        nmobs.add( nmobsall );
        addNodesChartToAllMobsHeader( nmobsall );
        
        // No fighter filter here, unlike the per-fight branches, so a name that never fought still
        // gets a full set of chart nodes.
        for ( String m : mobs ){
            NodeMob nmob = new NodeMob(m);
            nmobs.add( nmob );
            
            addNodesChartToMobsHeader( nmob );
        }
        
        NodeRaid nraid = new NodeRaid();
        root.add( nraid );
        
        NodeRaidAll nraidall = new NodeRaidAll();
        nraid.add( nraidall );
        addNodesChartToRaidAllHeader( nraidall );
        
        // Members follow the raidmembers order, with the raid-wide group node first.
        for ( String m : raidmembers ){
            NodeMember nmem = new NodeMember(m);
            nraid.add( nmem );
            
            addNodesChartToMemberHeader( nmem );
        }
    }

    /**
     * Gives a mob four categories (damage in, damage out, heal in, heal out) holding 7, 8, 4 and 4
     * charts, then a full-log node. The name passed to every chart is the node's user object as
     * text.
     */
    private void addNodesChartToMobsHeader(NodeMob nmob) {
        String character = nmob.getUserObject().toString();
        
        NodeDamageINCharacter ndmgin = new NodeDamageINCharacter();
        nmob.add(ndmgin);
        
        // Each chart node gets its chart kind, the fight list, the character kind and the name;
        // children appear in the order they are added here.
        NodeDamageINCharacterChart ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.damage, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);
        
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dps, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dmgAbility, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.avgDmgAbility, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.nbHitAbility, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);
            
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dmgMob, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);
            
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dmgType, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);

            
        // Mob damage-out has no weaknessTime or dots charts; those appear only for members.
        NodeDamageOUTCharacter ndmgout = new NodeDamageOUTCharacter();
        nmob.add(ndmgout);
        
        NodeDamageOUTCharacterChart ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dmg, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dps, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.criticTime, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dmgAbility, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.avgDmgAbility, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.nbHitAbility, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dmgType, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.ratioNormalCritic, this.fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);
            
        
        // Heal-in for mobs has no rune chart, which members get as a fifth entry.
        NodeHealINCharacter nhealin = new NodeHealINCharacter();
        nmob.add(nhealin);
        
        NodeHealINCharacterChart nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.heal, this.fights, NodeChart.eTypeCharacter.mob, character );
        nhealin.add(nhealinchart);
            
        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.hps, this.fights, NodeChart.eTypeCharacter.mob, character );
        nhealin.add(nhealinchart);

        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.healAbility, this.fights, NodeChart.eTypeCharacter.mob, character );
        nhealin.add(nhealinchart);
            
        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.healCharacter, this.fights, NodeChart.eTypeCharacter.mob, character );
        nhealin.add(nhealinchart);

        
        NodeHealOUTCharacter nhealout = new NodeHealOUTCharacter();
        nmob.add(nhealout);
        
        NodeHealOUTCharacterChart nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.heal, this.fights, NodeChart.eTypeCharacter.mob, character );
        nhealout.add(nhealoutchart);
            
        nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.hps, this.fights, NodeChart.eTypeCharacter.mob, character );
        nhealout.add(nhealoutchart);
            
        nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.healAbility, this.fights, NodeChart.eTypeCharacter.mob, character );
        nhealout.add(nhealoutchart);
        
        nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.healCharacter, this.fights, NodeChart.eTypeCharacter.mob, character );
        nhealout.add(nhealoutchart);
        
        // In the header the log node is given null where the per-fight variant passes its
        // one-fight list.
        NodeFullLogSingleCharacter nlog = new NodeFullLogSingleCharacter( null, character );
        nmob.add( nlog );
    }

    /**
     * Same layout as the mob header plus member-only charts: defense under damage in, weaknessTime
     * and dots under damage out, rune under heal in, and a sum-up category. Counts are 8
     * damage-in, 10 damage-out, 5 heal-in, 4 heal-out and 2 sum-up charts, then the log.
     */
    private void addNodesChartToMemberHeader(NodeMember nmember) {
        String character = nmember.getUserObject().toString();
        
        NodeDamageINCharacter ndmgin = new NodeDamageINCharacter();
        nmember.add(ndmgin);
        
        NodeDamageINCharacterChart ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.damage, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);
        
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dps, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dmgAbility, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.avgDmgAbility, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.nbHitAbility, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);
            
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dmgMob, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);
            
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dmgType, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);

        // Defense is the eighth and last damage-in chart, present only for members.
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.defense, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);

            
        NodeDamageOUTCharacter ndmgout = new NodeDamageOUTCharacter();
        nmember.add(ndmgout);
        
        NodeDamageOUTCharacterChart ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dmg, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dps, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.criticTime, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        // weaknessTime follows criticTime, so the two time charts sit together in the list.
        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.weaknessTime, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dmgAbility, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.avgDmgAbility, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.nbHitAbility, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dmgType, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.ratioNormalCritic, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dots, this.fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);
            
        
        NodeHealINCharacter nhealin = new NodeHealINCharacter();
        nmember.add(nhealin);
        
        NodeHealINCharacterChart nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.heal, this.fights, NodeChart.eTypeCharacter.member, character );
        nhealin.add(nhealinchart);
            
        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.hps, this.fights, NodeChart.eTypeCharacter.member, character );
        nhealin.add(nhealinchart);

        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.healAbility, this.fights, NodeChart.eTypeCharacter.member, character );
        nhealin.add(nhealinchart);
            
        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.healCharacter, this.fights, NodeChart.eTypeCharacter.member, character );
        nhealin.add(nhealinchart);

        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.rune, this.fights, NodeChart.eTypeCharacter.member, character );
        nhealin.add(nhealinchart);

        
        NodeHealOUTCharacter nhealout = new NodeHealOUTCharacter();
        nmember.add(nhealout);
        
        NodeHealOUTCharacterChart nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.heal, this.fights, NodeChart.eTypeCharacter.member, character );
        nhealout.add(nhealoutchart);
            
        nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.hps, this.fights, NodeChart.eTypeCharacter.member, character );
        nhealout.add(nhealoutchart);
            
        nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.healAbility, this.fights, NodeChart.eTypeCharacter.member, character );
        nhealout.add(nhealoutchart);
        
        nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.healCharacter, this.fights, NodeChart.eTypeCharacter.member, character );
        nhealout.add(nhealoutchart);
        
        
        // The sum-up category exists only for members; mob nodes end with heal out and the log.
        NodeSumUpCharacter nsumup = new NodeSumUpCharacter();
        nmember.add(nsumup);
        
        NodeSumUpCharacterChart nsumupchart = new NodeSumUpCharacterChart( NodeSumUpCharacterChart.eTypeChart.healVSdmg, this.fights, NodeChart.eTypeCharacter.member, character );
        nsumup.add(nsumupchart);
        
        nsumupchart = new NodeSumUpCharacterChart( NodeSumUpCharacterChart.eTypeChart.healVSdmgDetailled, this.fights, NodeChart.eTypeCharacter.member, character );
        nsumup.add(nsumupchart);
        
        
        NodeFullLogSingleCharacter nlog = new NodeFullLogSingleCharacter( null, character );
        nmember.add( nlog );
    }
    
    /**
     * Group-level charts over all mobs: 5 damage-in, 9 damage-out and 4 heal charts, then a full
     * log. Heal is one group category here, not split into in and out as for single characters.
     */
    private void addNodesChartToAllMobsHeader(NodeMobsAll nmobs) {
        NodeDamageINGrp ndmgin = new NodeDamageINGrp();
        nmobs.add(ndmgin);
        
        // Group charts are built without a name, only with the fight list and the allMobs
        // character kind.
        NodeDamageINGrpChart ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.dmg, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgin.add(ndmginchart);
        
        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.dps, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.dmgAbility, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.avgDmgAbility, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.nbHitAbility, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgin.add(ndmginchart);

            
        NodeDamageOUTGrp ndmgout = new NodeDamageOUTGrp();
        nmobs.add(ndmgout);
        
        NodeDamageOUTGrpChart ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmg, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dps, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmgAbility, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.avgDmgAbility, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.nbHitAbility, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.ratioNormalCritic, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);
            
        // The three per-character charts close the damage-out list of the mob group.
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmgCharacter, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dpsCharacter, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.maxhitCharacter, this.fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);
        
        
        NodeHealGrp nheal = new NodeHealGrp();
        nmobs.add(nheal);
        
        NodeHealGrpChart nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.heal, this.fights, NodeChart.eTypeCharacter.allMobs );
        nheal.add(nhealchart);
            
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.hps, this.fights, NodeChart.eTypeCharacter.allMobs );
        nheal.add(nhealchart);
            
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.healAbility, this.fights, NodeChart.eTypeCharacter.allMobs );
        nheal.add(nhealchart);
            
        // Only the mob group gets healINCharacterMobOnly; the raid group gets
        // healOUTCharacterRaidOnly in this slot.
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.healINCharacterMobOnly, this.fights, NodeChart.eTypeCharacter.allMobs );
        nheal.add(nhealchart);
            
        // Header log, given null like the single-character header logs.
        NodeFullLogMobsAll nlog = new NodeFullLogMobsAll( null );
        nmobs.add( nlog );
            
    }
    
    /**
     * Raid-wide counterpart of the all-mobs header: 5 damage-in, 13 damage-out, 5 heal and 2
     * sum-up charts, then a full log. Its damage-out list has no criticTime chart but adds
     * weaknessTime, dots, dpsCharacterTime and dmgAbilityEveryone.
     */
    private void addNodesChartToRaidAllHeader(NodeRaidAll nraid) {
        NodeDamageINGrp ndmgin = new NodeDamageINGrp();
        nraid.add(ndmgin);
        
        NodeDamageINGrpChart ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.dmg, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgin.add(ndmginchart);
        
        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.dps, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.dmgAbility, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.avgDmgAbility, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.nbHitAbility, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgin.add(ndmginchart);

            
        NodeDamageOUTGrp ndmgout = new NodeDamageOUTGrp();
        nraid.add(ndmgout);
        
        NodeDamageOUTGrpChart ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmg, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dps, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.weaknessTime, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmgAbility, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.avgDmgAbility, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.nbHitAbility, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.ratioNormalCritic, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dots, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmgCharacter, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dpsCharacter, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.maxhitCharacter, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dpsCharacterTime, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmgAbilityEveryone, this.fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
        
        
        NodeHealGrp nheal = new NodeHealGrp();
        nraid.add(nheal);
        
        NodeHealGrpChart nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.heal, this.fights, NodeChart.eTypeCharacter.AllMember );
        nheal.add(nhealchart);
            
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.hps, this.fights, NodeChart.eTypeCharacter.AllMember );
        nheal.add(nhealchart);
            
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.healAbility, this.fights, NodeChart.eTypeCharacter.AllMember );
        nheal.add(nhealchart);
            
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.healOUTCharacterRaidOnly, this.fights, NodeChart.eTypeCharacter.AllMember );
        nheal.add(nhealchart);
        
        // HPSCharacterTime exists only for the raid group, as the fifth heal chart.
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.HPSCharacterTime, this.fights, NodeChart.eTypeCharacter.AllMember );
        nheal.add(nhealchart);
        
        
        NodeSumUpGrp nsumup = new NodeSumUpGrp();
        nraid.add(nsumup);
        
        // The two summary tables both go under the raid group; the mob group has no sum-up
        // category.
        NodeSumUpGrpChart nsumupchart = new NodeSumUpGrpChart( NodeSumUpGrpChart.eTypeChart.abstractTableMember, this.fights, NodeChart.eTypeCharacter.AllMember );
        nsumup.add(nsumupchart);
        
        // abstractTableFight appears only in this header; the per-fight raid group has just the
        // member table.
        nsumupchart = new NodeSumUpGrpChart( NodeSumUpGrpChart.eTypeChart.abstractTableFight, this.fights, NodeChart.eTypeCharacter.AllMember );
        nsumup.add(nsumupchart);
            
            
        NodeFullLogRaidAll nlog = new NodeFullLogRaidAll( null );
        nraid.add( nlog );
    }

    /**
     * Same chart set and order as the mob header, but every chart gets a new list holding only
     * fight f, so it covers that fight alone.
     */
    private void addNodesChartToMobsForAFight(NodeMob nmob, Fight f) {
        String character = nmob.getUserObject().toString();
        // A local list shadowing the field, built fresh on each call, so every mob in every fight
        // gets its own single-element list.
        ArrayList<Fight> fights = new ArrayList<Fight>();
        fights.add(f);
        
        NodeDamageINCharacter ndmgin = new NodeDamageINCharacter();
        nmob.add(ndmgin);
        
        // Uses the local one-fight list, not this.fights.
        NodeDamageINCharacterChart ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.damage, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);
        
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dps, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dmgAbility, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.avgDmgAbility, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.nbHitAbility, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);
            
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dmgMob, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);
            
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dmgType, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgin.add(ndmginchart);

            
        NodeDamageOUTCharacter ndmgout = new NodeDamageOUTCharacter();
        nmob.add(ndmgout);
        
        NodeDamageOUTCharacterChart ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dmg, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dps, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.criticTime, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dmgAbility, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.avgDmgAbility, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.nbHitAbility, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dmgType, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.ratioNormalCritic, fights, NodeChart.eTypeCharacter.mob, character );
        ndmgout.add(ndmgoutchart);
            
        
        NodeHealINCharacter nhealin = new NodeHealINCharacter();
        nmob.add(nhealin);
        
        NodeHealINCharacterChart nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.heal, fights, NodeChart.eTypeCharacter.mob, character );
        nhealin.add(nhealinchart);
            
        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.hps, fights, NodeChart.eTypeCharacter.mob, character );
        nhealin.add(nhealinchart);

        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.healAbility, fights, NodeChart.eTypeCharacter.mob, character );
        nhealin.add(nhealinchart);
            
        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.healCharacter, fights, NodeChart.eTypeCharacter.mob, character );
        nhealin.add(nhealinchart);

        
        NodeHealOUTCharacter nhealout = new NodeHealOUTCharacter();
        nmob.add(nhealout);
        
        NodeHealOUTCharacterChart nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.heal, fights, NodeChart.eTypeCharacter.mob, character );
        nhealout.add(nhealoutchart);
            
        nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.hps, fights, NodeChart.eTypeCharacter.mob, character );
        nhealout.add(nhealoutchart);
            
        nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.healAbility, fights, NodeChart.eTypeCharacter.mob, character );
        nhealout.add(nhealoutchart);
        
        nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.healCharacter, fights, NodeChart.eTypeCharacter.mob, character );
        nhealout.add(nhealoutchart);
        
        // The log node gets the one-fight list, unlike the header variant's null.
        NodeFullLogSingleCharacter nlog = new NodeFullLogSingleCharacter( fights, character );
        nmob.add( nlog );
    }
    
    /**
     * Mirrors the member header chart for chart (8, 10, 5, 4, 2, then the log), scoped to fight f
     * through its own single-element list.
     */
    private void addNodesChartToMemberForAFight(NodeMember nmember, Fight f) {
        String character = nmember.getUserObject().toString();
        // One list per member and fight; each chart node of this member is handed this same list
        // object.
        ArrayList<Fight> fights = new ArrayList<Fight>();
        fights.add(f);
        
        NodeDamageINCharacter ndmgin = new NodeDamageINCharacter();
        nmember.add(ndmgin);
        
        NodeDamageINCharacterChart ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.damage, fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);
        
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dps, fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dmgAbility, fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.avgDmgAbility, fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.nbHitAbility, fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);
            
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dmgMob, fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);
            
        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.dmgType, fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINCharacterChart( NodeDamageINCharacterChart.eTypeChart.defense, fights, NodeChart.eTypeCharacter.member, character );
        ndmgin.add(ndmginchart);

            
        NodeDamageOUTCharacter ndmgout = new NodeDamageOUTCharacter();
        nmember.add(ndmgout);
        
        NodeDamageOUTCharacterChart ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dmg, fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dps, fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.criticTime, fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.weaknessTime, fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dmgAbility, fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.avgDmgAbility, fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.nbHitAbility, fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dmgType, fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.ratioNormalCritic, fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTCharacterChart( NodeDamageOUTCharacterChart.eTypeChart.dots, fights, NodeChart.eTypeCharacter.member, character );
        ndmgout.add(ndmgoutchart);
            
        
        NodeHealINCharacter nhealin = new NodeHealINCharacter();
        nmember.add(nhealin);
        
        NodeHealINCharacterChart nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.heal, fights, NodeChart.eTypeCharacter.member, character );
        nhealin.add(nhealinchart);
            
        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.hps, fights, NodeChart.eTypeCharacter.member, character );
        nhealin.add(nhealinchart);

        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.healAbility, fights, NodeChart.eTypeCharacter.member, character );
        nhealin.add(nhealinchart);
            
        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.healCharacter, fights, NodeChart.eTypeCharacter.member, character );
        nhealin.add(nhealinchart);

        nhealinchart = new NodeHealINCharacterChart( NodeHealINCharacterChart.eTypeChart.rune, fights, NodeChart.eTypeCharacter.member, character );
        nhealin.add(nhealinchart);

        
        NodeHealOUTCharacter nhealout = new NodeHealOUTCharacter();
        nmember.add(nhealout);
        
        NodeHealOUTCharacterChart nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.heal, fights, NodeChart.eTypeCharacter.member, character );
        nhealout.add(nhealoutchart);
            
        nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.hps, fights, NodeChart.eTypeCharacter.member, character );
        nhealout.add(nhealoutchart);
            
        nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.healAbility, fights, NodeChart.eTypeCharacter.member, character );
        nhealout.add(nhealoutchart);
        
        nhealoutchart = new NodeHealOUTCharacterChart( NodeHealOUTCharacterChart.eTypeChart.healCharacter, fights, NodeChart.eTypeCharacter.member, character );
        nhealout.add(nhealoutchart);
        
        
        NodeSumUpCharacter nsumup = new NodeSumUpCharacter();
        nmember.add(nsumup);
        
        NodeSumUpCharacterChart nsumupchart = new NodeSumUpCharacterChart( NodeSumUpCharacterChart.eTypeChart.healVSdmg, fights, NodeChart.eTypeCharacter.member, character );
        nsumup.add(nsumupchart);
        
        nsumupchart = new NodeSumUpCharacterChart( NodeSumUpCharacterChart.eTypeChart.healVSdmgDetailled, fights, NodeChart.eTypeCharacter.member, character );
        nsumup.add(nsumupchart);
        
        
        // Per-fight log, scoped by the same one-element list as the charts above.
        NodeFullLogSingleCharacter nlog = new NodeFullLogSingleCharacter( fights, character );
        nmember.add( nlog );
    }
    
    /**
     * Mirrors the all-mobs header chart for chart, with every chart built over a list holding only
     * f.
     */
    private void addNodesChartToAllMobsForAFight(NodeMobsAll nmobs, Fight f) {
        ArrayList<Fight> fights = new ArrayList<Fight>();
        fights.add(f);
        
        NodeDamageINGrp ndmgin = new NodeDamageINGrp();
        nmobs.add(ndmgin);
        
        NodeDamageINGrpChart ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.dmg, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgin.add(ndmginchart);
        
        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.dps, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.dmgAbility, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.avgDmgAbility, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.nbHitAbility, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgin.add(ndmginchart);

            
        NodeDamageOUTGrp ndmgout = new NodeDamageOUTGrp();
        nmobs.add(ndmgout);
        
        NodeDamageOUTGrpChart ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmg, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dps, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmgAbility, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.avgDmgAbility, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.nbHitAbility, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.ratioNormalCritic, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmgCharacter, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dpsCharacter, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.maxhitCharacter, fights, NodeChart.eTypeCharacter.allMobs );
        ndmgout.add(ndmgoutchart);
        
        
        
        NodeHealGrp nheal = new NodeHealGrp();
        nmobs.add(nheal);
        
        NodeHealGrpChart nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.heal, fights, NodeChart.eTypeCharacter.allMobs );
        nheal.add(nhealchart);
            
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.hps, fights, NodeChart.eTypeCharacter.allMobs );
        nheal.add(nhealchart);
            
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.healAbility, fights, NodeChart.eTypeCharacter.allMobs );
        nheal.add(nhealchart);
            
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.healINCharacterMobOnly, fights, NodeChart.eTypeCharacter.allMobs );
        nheal.add(nhealchart);
        
        // The group log receives the one-fight list rather than null.
        NodeFullLogMobsAll nlog = new NodeFullLogMobsAll( fights );
        nmobs.add( nlog );
    }
    
    /**
     * Mirrors the raid header except that the sum-up category holds only the member table; every
     * chart is built over this call's one-fight list.
     */
    private void addNodesChartToRaidAllForAFight(NodeRaidAll nraid, Fight f) {
        ArrayList<Fight> fights = new ArrayList<Fight>();
        fights.add(f);
        
        NodeDamageINGrp ndmgin = new NodeDamageINGrp();
        nraid.add(ndmgin);
        
        NodeDamageINGrpChart ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.dmg, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgin.add(ndmginchart);
        
        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.dps, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.dmgAbility, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.avgDmgAbility, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgin.add(ndmginchart);

        ndmginchart = new NodeDamageINGrpChart( NodeDamageINGrpChart.eTypeChart.nbHitAbility, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgin.add(ndmginchart);

            
        NodeDamageOUTGrp ndmgout = new NodeDamageOUTGrp();
        nraid.add(ndmgout);
        
        NodeDamageOUTGrpChart ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmg, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dps, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.weaknessTime, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmgAbility, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.avgDmgAbility, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.nbHitAbility, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);

        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.ratioNormalCritic, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dots, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmgCharacter, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dpsCharacter, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.maxhitCharacter, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dpsCharacterTime, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
            
        ndmgoutchart = new NodeDamageOUTGrpChart( NodeDamageOUTGrpChart.eTypeChart.dmgAbilityEveryone, fights, NodeChart.eTypeCharacter.AllMember );
        ndmgout.add(ndmgoutchart);
        
        

        NodeHealGrp nheal = new NodeHealGrp();
        nraid.add(nheal);
        
        NodeHealGrpChart nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.heal, fights, NodeChart.eTypeCharacter.AllMember );
        nheal.add(nhealchart);
            
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.hps, fights, NodeChart.eTypeCharacter.AllMember );
        nheal.add(nhealchart);
            
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.healAbility, fights, NodeChart.eTypeCharacter.AllMember );
        nheal.add(nhealchart);
            
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.healOUTCharacterRaidOnly, fights, NodeChart.eTypeCharacter.AllMember );
        nheal.add(nhealchart);
        
        nhealchart = new NodeHealGrpChart( NodeHealGrpChart.eTypeChart.HPSCharacterTime, fights, NodeChart.eTypeCharacter.AllMember );
        nheal.add(nhealchart);
        
        
        NodeSumUpGrp nsumup = new NodeSumUpGrp();
        nraid.add(nsumup);
        
        // Only the member table is added for a single fight; the fight table is added only in the
        // header.
        NodeSumUpGrpChart nsumupchart = new NodeSumUpGrpChart( NodeSumUpGrpChart.eTypeChart.abstractTableMember, fights, NodeChart.eTypeCharacter.AllMember );
        nsumup.add(nsumupchart);
        
            
        NodeFullLogRaidAll nlog = new NodeFullLogRaidAll( fights );
        nraid.add( nlog );
    }

    /**
     * Returns the list given to buildTree, not a copy, so changes by a caller show up here; null
     * before the first build.
     */
    public ArrayList<String> getRaidmembers() {
        return raidmembers;
    }

    /**
     * Same list that buildTree received; isMob reads it through this getter.
     */
    public ArrayList<String> getMobs() {
        return mobs;
    }
    
    /**
     * The full fights list the header charts were built with; null before the first build.
     */
    public ArrayList<Fight> getFights(){
        return fights;
    }
    
    /**
     * Reads ./treeActions.cfg, resolved against the working directory, and files each line into
     * one of five lists by its text before the first dot. For "raid all.foo" the type is "raid
     * all", so the whole line goes to actionRaidAll. Lists are appended to and never cleared, so a
     * second call adds every line again.
     */
    public void loadTreeActions(){
        String contenu = Tools.lireFicher( "./treeActions.cfg" );
        // Only "\n" splits lines; with CRLF endings each stored line keeps a trailing "\r", which
        // does not affect the prefix match since the prefix ends at the dot.
        for ( String line : contenu.split("\n") ){
            // indexOf finds the first dot, so any later dots remain in the stored line and play no
            // part in classification.
            int index = line.indexOf(".");
            // Lines with no dot, including empty ones, are skipped.
            if ( index != -1 ){
                String type = line.substring(0, index);
                // equals is exact and case-sensitive, so "fight.x" or a line with a leading space
                // before "Fight" is dropped.
                if ( type.equals("Fight") ){
                    actionFight.add( line );
                }
                else if ( type.equals("member") ){
                    actionMember.add( line );
                }
                else if ( type.equals("All mobs") ){
                    actionMobs.add( line );
                }
                else if ( type.equals("mob") ){
                    actionMob.add( line );
                }
                else if ( type.equals("raid all") ){
                    actionRaidAll.add( line );
                }
            }
        }
    }

    /**
     * Each action getter returns the live list, so a caller that edits it changes what this tree
     * holds.
     */
    public ArrayList<String> getActionFight() {
        return actionFight;
    }

    public ArrayList<String> getActionMember() {
        return actionMember;
    }

    public ArrayList<String> getActionMob() {
        return actionMob;
    }

    public ArrayList<String> getActionMobs() {
        return actionMobs;
    }

    public ArrayList<String> getActionRaidAll() {
        return actionRaidAll;
    }

    /**
     * Exact, case-sensitive lookup in the mobs list. buildTree must have run first: before it
     * getMobs returns null and contains throws NullPointerException.
     */
    public boolean isMob( String name ){
        return getMobs().contains( name );
    }
    
    /**
     * Same lookup against the raid members, with the same need for a prior buildTree call.
     */
    public boolean isMember( String name ){
        return getRaidmembers().contains( name );
    }
    
    /**
     * Right-click only: records the row under the pointer, decides whether export is offered, and
     * shows the popup there; any other button is ignored.
     */
    private void thisMouseClicked( MouseEvent evt ){
        if ( SwingUtilities.isRightMouseButton( evt ) ){
            // getPathForLocation returns null when the click is outside every row, so clicks on
            // empty space show no menu.
            treePathClicked = this.getPathForLocation( evt.getX(), evt.getY() );
            if ( treePathClicked != null ){
                // Export is offered only on fight nodes; on any other node the item is hidden and
                // fightForExport keeps its previous value.
                if ( treePathClicked.getLastPathComponent() instanceof NodeFight ){
                    JMIExport.setVisible(true);
                    NodeFight nf = (NodeFight) treePathClicked.getLastPathComponent();
                    fightForExport = nf.getFight();
                }
                else{
                    JMIExport.setVisible(false);
                }
                    
                // Coordinates are relative to the tree, matching the event, so the menu opens at
                // the pointer.
                popup.show( this, evt.getX(), evt.getY() );
            }
        }
    }
    
    /**
     * Collapses the clicked subtree from the bottom up, then expands row 0 again so the top row is
     * open and the tree never ends fully folded.
     */
    private void JMICollapseAllActionPerformed(){
        expandAll( treePathClicked, false );
        expandRow(0);
    }
    
    /**
     * Expands the clicked node and every node below it.
     */
    private void JMIExpendAllActionPerformed(){
        expandAll( treePathClicked, true );
    }
    
    /**
     * Depth-first: every descendant path is handled before its parent. For a node with children C1
     * and C2, where C1 has a leaf L, the calls run on L, C1, C2, then the node itself.
     */
    private void expandAll( TreePath parent, boolean expand) {
        TreeNode node = (TreeNode)parent.getLastPathComponent();
        if ( node.getChildCount() >= 0 ) {
            for ( Enumeration e=node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode)e.nextElement();
                // pathByAddingChild extends the full path from the root, which expandPath and
                // collapsePath need to locate the row.
                TreePath path = parent.pathByAddingChild(n);
                expandAll(path, expand);
            }
        }
        // For a leaf, expandPath has no effect, so only nodes with children actually open.
        if (expand) {
            this.expandPath(parent);
        } else {
            this.collapsePath(parent);
        }
    }
    
    /**
     * Builds the XML for the remembered fight, asks for a target file, then writes the document
     * there; cancelling the dialog writes nothing.
     */
    private void JMIExportActionPerformed(){
        // The export is computed before the dialog opens, so its cost is paid even when the user
        // cancels.
        ExportFight ef = new ExportFight();
        ef.compute( fightForExport );
        try
        {
            // The DOM is taken from the export object after compute, so compute must run first.
            Document doc = ef.getXML();
            if ( fileChooser == null ){
                // The start directory comes from the parser properties; since the chooser is built
                // only once, later changes to that property do not move it within this tree.
                fileChooser = new JFileChooser(MainFrame.parserProperties.getProperty("com.miribex.parser.save.directory"));
            }
            // The tree is the dialog's parent, so the dialog is placed relative to it.
            int option = fileChooser.showSaveDialog(this);
            if ( option == JFileChooser.APPROVE_OPTION ){
                // The chosen folder is stored as the save directory before the file is written, so
                // it is kept even if the write then fails.
                Tools.saveProperty("com.miribex.parser.save.directory", fileChooser.getSelectedFile().getParent());
                String filename = fileChooser.getSelectedFile().getPath();
                // A transformer with no stylesheet copies the DOM unchanged into text.
                Transformer serializer = TransformerFactory.newInstance().newTransformer();
                StringWriter sw = new StringWriter();
                serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                // The document is serialized into memory first, so nothing reaches the file if
                // that fails.
                serializer.transform(new DOMSource(doc), new StreamResult(sw));
                // written without an XML declaration
                String out = sw.toString();
                // FileWriter uses the platform default charset and replaces any existing file at
                // that path.
                FileWriter fout = new FileWriter(filename);
                try {
                    fout.write(out);
                } finally {
                    // Closed in finally, so the file is released even when write throws; the
                    // exception still reaches the outer catch.
                    fout.close();
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, whether computing, serializing or writing, is logged and shown to the
            // user.
            Tools.gestionException(this, e, true);
        }
        
    }
}
