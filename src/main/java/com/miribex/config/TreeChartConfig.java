/*
 * Builds a check-box tree of chart choices and saves which charts are checked. The top of the tree
 * is a header section whose charts cover all fights, followed by one branch per fight whose charts
 * cover only that fight. buildTree fills the tree from lists of fights, raid members and mobs, and
 * the add… helpers hang a fixed set of chart leaves under each character or group node. On
 * construction, a template tree with one placeholder fight, member and mob is built, initSelection
 * checks the leaves whose dotted label path appears in TreeChartChoice's saved lists, and only
 * after that is a listener attached. From then on, each change to the check marks rewrites
 * treeActions.cfg with the dotted path of every checked leaf, one per line.
 */
package com.miribex.config;

import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.CheckBoxTreeCellRenderer;
import com.miribex.data.Fight;
import com.miribex.graph.tree.TreeChartChoice;
import com.miribex.graph.tree.node.Node;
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

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import utils.Tools;

/**
 * Check-box tree whose structure is rebuilt by buildTree and whose check marks are read back
 * through two traversals: openNode/openLeaf turn them into text for the file, and
 * openNode/openNodeChart restore them from TreeChartChoice. Both traversals key a chart by the
 * labels on its path below the root, so renaming a node label changes which saved entries match
 * it.
 */
public class TreeChartConfig extends CheckBoxTree
{
    /**
     * Holds the most recently constructed tree; constructing a second one replaces the reference.
     */
    public static TreeChartConfig instance;
    
    /**
     * Model wrapping the current root. openLeaf asks it for a node's path to the root, so it must
     * be the model of the tree being walked. It is replaced on each buildTree call.
     */
    private DefaultTreeModel model;
    /**
     * Member names in the order given to buildTree; this order fixes the order of member nodes
     * under the root and under each fight.
     */
    private ArrayList<String> raidmembers;
    /**
     * Mob names in the order given to buildTree; this order fixes the order of mob nodes, as for
     * members.
     */
    private ArrayList<String> mobs;
    /**
     * Fights passed to buildTree. Header charts receive this whole list, while per-fight charts
     * receive a one-element list of their own.
     */
    private ArrayList<Fight> fights;
    /**
     * Current root. The selection listener reads this field when an event arrives, so after a
     * later buildTree it walks the new tree, not the one that existed at construction.
     */
    private DefaultMutableTreeNode root;
    
    /**
     * The steps run in a fixed order: the renderer is set, the template tree is built, saved check
     * marks are restored, then the listener is attached, then rows are expanded.
     */
    public TreeChartConfig()
    {
        instance = this;
        
        // Single mode governs only the ordinary highlight selection. The check marks live in the
        // separate check-box selection model used further down, so several charts can still be
        // checked at once.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);        
        ((CheckBoxTreeCellRenderer)getCellRenderer()).setOpaque(false);
        
        // The custom renderer is installed after the opacity call on the renderer the tree had
        // before.
        setCellRenderer(new TreeChartConfigCellRenderer());
        
        // The template data is one default Fight, one member named "member" and one mob named
        // "mob". Those two names are among the literals openNodeChart compares top-level labels
        // against, so saved choices are keyed by this generic tree rather than by real character
        // names.
        ArrayList<Fight> f = new ArrayList<>();
        f.add(new Fight());
        ArrayList<String> m = new ArrayList<>();
        m.add("member");
        ArrayList<String> mobs = new ArrayList<>();
        mobs.add("mob");
        // buildTree stores these template lists in the fields, so the getters return them until
        // another buildTree call.
        buildTree(f, m, mobs);
        
        // Restoring the saved check marks happens before the listener exists, so setting them here
        // does not trigger a write of treeActions.cfg.
        initSelection();
   
        // Reacts to any change in the check-box model and writes out the full set of checked
        // leaves, not just the one that changed.
        getCheckBoxTreeSelectionModel().addTreeSelectionListener( new TreeSelectionListener()
        {
            @Override
            public void valueChanged(TreeSelectionEvent e) 
            {
                // openNode starts at the root field, which only needs to be non-null for the walk;
                // a root without children produces an empty file.
                openNode(root);
            }
        });
        
        // Row 0 is expanded first so its children appear as rows. Rows 5 down to 1 are then
        // expanded from the highest index, because expanding a row inserts rows below it; going
        // downward keeps each lower index on the same node. With the template data, the root has
        // five children: all mobs, the mob, raid all, the member and the single fight.
        expandRow(0);
        expandRow(5);
        expandRow(4);
        expandRow(3);
        expandRow(2);
        expandRow(1);
    }
    
    /**
     * Replaces the whole model, so it can be called again with real data and discards all earlier
     * nodes and check marks. The fields are assigned first because the header helpers read them.
     * The header is built before the fights, so header nodes come first under the root.
     */
    public void buildTree(ArrayList<Fight> fights, ArrayList<String> raidmembers, ArrayList<String> mobs)
    {
        this.raidmembers = raidmembers;
        this.mobs = mobs;
        this.fights = fights;
        
        // The root label never appears in a saved key, because both path builders skip the first
        // entry of the parent list.
        root = new DefaultMutableTreeNode(" ");
        model = new DefaultTreeModel(root);
        setModel(model);
        
        buildHeaderTree(root);
        buildFightsTree(root);
    }
    
    /**
     * For each fight, in list order, adds a fight node holding a mobs branch and a raid branch.
     * The mobs branch has an all-mobs group plus one node per known mob present in that fight. The
     * raid branch has a raid-all group plus one node per known member present.
     */
    private void buildFightsTree(DefaultMutableTreeNode root)
    {
        for (Fight f : fights) 
        {
            // Used only for membership tests. A name from the mobs or raidmembers lists that is
            // missing here gets no node under this fight.
            ArrayList<String> fighters = f.getCharacters();
            
            NodeFight nfight = new NodeFight(f);
            root.add(nfight);
            
            NodeMobs nmobs = new NodeMobs();
            nfight.add(nmobs);
            
            NodeMobsAll nmobsall = new NodeMobsAll();
            nmobs.add(nmobsall);
            // These all-mobs charts receive a list holding only this fight.
            addNodesChartToAllMobsForAFight(nmobsall, f);
            
            // Node order follows the mobs list, not the fight's own list. For example, mobs [A, B,
            // C] with fight characters [C, A] gives nodes A then C, and B is skipped.
            for (String m : mobs) 
            {
                if (fighters.contains(m))
                {
                    NodeMob nmob = new NodeMob(m);
                    nmobs.add(nmob);
                    // Each mob under a fight gets the same chart set as a header mob, limited to
                    // this fight.
                    addNodesChartToMobsForAFight(nmob, f);
                }
            }
            
            NodeRaid nraid = new NodeRaid();
            nfight.add(nraid);  
            
            NodeRaidAll nraidall = new NodeRaidAll();
            nraid.add(nraidall);
            // These raid-wide charts also receive only this fight.
            addNodesChartToRaidAllForAFight(nraidall, f);
            
            for (String m : raidmembers) 
            {
                // Members under a fight receive no chart children, unlike header members, so here
                // they are childless nodes.
                if (fighters.contains(m))
                {
                    NodeMember nmem = new NodeMember(m);
                    nraid.add(nmem);
                }
            }
        }
    }
    
    /**
     * Adds the header nodes directly under the root, with no mobs or raid container: all mobs,
     * each mob, raid all, then each member. For example, mobs [m1, m2] and members [p1] give root
     * children all mobs, m1, m2, raid all and p1, followed by the fight nodes. The header charts
     * use the field fights, so each one spans every fight.
     */
    private void buildHeaderTree(DefaultMutableTreeNode root)
    {
        NodeMobs nmobs = new NodeMobs();
        
        NodeMobsAll nmobsall = new NodeMobsAll();
        root.add(nmobsall);
        addNodesChartToAllMobsHeader(nmobsall);
        
        // Adds a header node for each mob in the list, in list order.
        for (String m : mobs)
        {
            NodeMob nmob = new NodeMob(m);
            root.add(nmob);
            addNodesChartToMobsHeader(nmob);
        }
        
        NodeRaid nraid = new NodeRaid();
        
        NodeRaidAll nraidall = new NodeRaidAll();
        root.add(nraidall);
        addNodesChartToRaidAllHeader(nraidall);
        
        // Adds a header node for each member in list order; unlike under fights, no presence check
        // applies here.
        for (String m : raidmembers)
        {
            NodeMember nmem = new NodeMember(m);
            root.add(nmem);
            addNodesChartToMemberHeader(nmem);
        }
    }
    
    /**
     * Hangs four groups under a header mob: damage in with 7 charts, damage out with 9, heal in
     * with 4 and heal out with 3, for 23 leaves. Each leaf gets the chart kind, the full fights
     * list, the mob scope and the character name. Children appear in the order they are added
     * here.
     */
    private void addNodesChartToMobsHeader(NodeMob nmob)
    {
        // The character name passed to every chart is the string form of the mob node's user
        // object.
        String character = nmob.getUserObject().toString();
        
        NodeDamageINCharacter ndmgin = new NodeDamageINCharacter();
        nmob.add(ndmgin);

        // Damage-in charts for the mob. dmgMob and dmgType appear here; the member version adds
        // defense.
        NodeDamageINCharacterChart ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.damage, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.dmgMob, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.dmgType, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        
        NodeDamageOUTCharacter ndmgout = new NodeDamageOUTCharacter();
        nmob.add(ndmgout);

        // Damage-out charts. criticTime and weaknessTime are in the single-character set but not
        // in the all-mobs group set.
        NodeDamageOUTCharacterChart ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dmg, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.criticTime, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.weaknessTime, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dmgType, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.ratioNormalCritic, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);

        NodeHealINCharacter nhealin = new NodeHealINCharacter();
        nmob.add(nhealin);
        
        // Heal-in charts; healCharacter is present here, and the member version adds rune.
        NodeHealINCharacterChart nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.heal, fights, NodeChart. eTypeCharacter.mob, character);
        nhealin.add(nhealinchart);
        nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.hps, fights, NodeChart. eTypeCharacter.mob, character);
        nhealin.add(nhealinchart);
        nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.healAbility, fights, NodeChart. eTypeCharacter.mob, character);
        nhealin.add(nhealinchart);
        nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.healCharacter, fights, NodeChart. eTypeCharacter.mob, character);
        nhealin.add(nhealinchart);
        
        
        NodeHealOUTCharacter nhealout = new NodeHealOUTCharacter();
        nmob.add(nhealout);
        
        // Heal-out has the same three kinds for mobs and members.
        NodeHealOUTCharacterChart nhealoutchart = new NodeHealOUTCharacterChart(NodeHealOUTCharacterChart.eTypeChart.heal, fights, NodeChart. eTypeCharacter.mob, character);
        nhealout.add(nhealoutchart);
        nhealoutchart = new NodeHealOUTCharacterChart(NodeHealOUTCharacterChart.eTypeChart.hps, fights, NodeChart. eTypeCharacter.mob, character);
        nhealout.add(nhealoutchart);
        nhealoutchart = new NodeHealOUTCharacterChart(NodeHealOUTCharacterChart.eTypeChart.healAbility, fights, NodeChart. eTypeCharacter.mob, character);
        nhealout.add(nhealoutchart);
    }
    
    /**
     * Same layout as the mob header with member scope, plus a few extra kinds: defense under
     * damage in, dots under damage out, rune under heal in, and a sum-up group with healVSdmg.
     * That gives 8 + 10 + 5 + 3 + 1 = 27 leaves.
     */
    private void addNodesChartToMemberHeader(NodeMember nmember)
    {
        String character = nmember.getUserObject().toString();
        
        NodeDamageINCharacter ndmgin = new NodeDamageINCharacter();
        nmember.add(ndmgin);

        NodeDamageINCharacterChart ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.damage, fights, NodeChart. eTypeCharacter.member, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.member, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.member, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.member, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.member, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.dmgMob, fights, NodeChart. eTypeCharacter.member, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.dmgType, fights, NodeChart. eTypeCharacter.member, character);
        ndmgin.add(ndmginchart);
        // defense is added only for members, as the last damage-in chart.
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.defense, fights, NodeChart. eTypeCharacter.member, character);
        ndmgin.add(ndmginchart);
        
        NodeDamageOUTCharacter ndmgout = new NodeDamageOUTCharacter();
        nmember.add(ndmgout);

        NodeDamageOUTCharacterChart ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dmg, fights, NodeChart. eTypeCharacter.member, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.member, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.criticTime, fights, NodeChart. eTypeCharacter.member, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.weaknessTime, fights, NodeChart. eTypeCharacter.member, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.member, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.member, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.member, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dmgType, fights, NodeChart. eTypeCharacter.member, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.ratioNormalCritic, fights, NodeChart. eTypeCharacter.member, character);
        ndmgout.add(ndmgoutchart);
        // dots is added only for members, as the last damage-out chart.
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dots, fights, NodeChart. eTypeCharacter.member, character);
        ndmgout.add(ndmgoutchart);

        NodeHealINCharacter nhealin = new NodeHealINCharacter();
        nmember.add(nhealin);
        
        NodeHealINCharacterChart nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.heal, fights, NodeChart. eTypeCharacter.member, character);
        nhealin.add(nhealinchart);
        nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.hps, fights, NodeChart. eTypeCharacter.member, character);
        nhealin.add(nhealinchart);
        nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.healAbility, fights, NodeChart. eTypeCharacter.member, character);
        nhealin.add(nhealinchart);
        nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.healCharacter, fights, NodeChart. eTypeCharacter.member, character);
        nhealin.add(nhealinchart);
        // rune is added only for members, as the last heal-in chart.
        nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.rune, fights, NodeChart. eTypeCharacter.member, character);
        nhealin.add(nhealinchart);
        
        
        NodeHealOUTCharacter nhealout = new NodeHealOUTCharacter();
        nmember.add(nhealout);
        
        NodeHealOUTCharacterChart nhealoutchart = new NodeHealOUTCharacterChart(NodeHealOUTCharacterChart.eTypeChart.heal, fights, NodeChart. eTypeCharacter.member, character);
        nhealout.add(nhealoutchart);
        nhealoutchart = new NodeHealOUTCharacterChart(NodeHealOUTCharacterChart.eTypeChart.hps, fights, NodeChart. eTypeCharacter.member, character);
        nhealout.add(nhealoutchart);
        nhealoutchart = new NodeHealOUTCharacterChart(NodeHealOUTCharacterChart.eTypeChart.healAbility, fights, NodeChart. eTypeCharacter.member, character);
        nhealout.add(nhealoutchart);
        
        // The sum-up group exists only for members; no mob or all-mobs builder adds one.
        NodeSumUpCharacter nsumup = new NodeSumUpCharacter();
        nmember.add(nsumup);
        
        NodeSumUpCharacterChart nsumupchart = new NodeSumUpCharacterChart(NodeSumUpCharacterChart.eTypeChart.healVSdmg, fights, NodeChart.eTypeCharacter.member, character);
        nsumup.add(nsumupchart);
    }
    
    /**
     * Group charts for the all-mobs header node, with allMobs scope and no character name: damage
     * in 5, damage out 9 and heal 4, for 18 leaves, each given the full fights list.
     */
    private void addNodesChartToAllMobsHeader(NodeMobsAll nmobs)
    {
        NodeDamageINGrp ndmgin = new NodeDamageINGrp();
        nmobs.add(ndmgin);

        NodeDamageINGrpChart ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.dmg, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgin.add(ndmginchart);
        
        NodeDamageOUTGrp ndmgout = new NodeDamageOUTGrp();
        nmobs.add(ndmgout);

        NodeDamageOUTGrpChart ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmg, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.ratioNormalCritic, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        
        // These three damage-out kinds break values down per character within the mob group.
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmgCharacter, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dpsCharacter, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.maxhitCharacter, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);

        
        NodeHealGrp nheal = new NodeHealGrp();
        nmobs.add(nheal);

        NodeHealGrpChart nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.heal, fights, NodeChart. eTypeCharacter.allMobs);
        nheal.add(nhealchart);
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.hps, fights, NodeChart. eTypeCharacter.allMobs);
        nheal.add(nhealchart);
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.healAbility, fights, NodeChart. eTypeCharacter.allMobs);
        nheal.add(nhealchart);
        // healINCharacterMobOnly is the all-mobs counterpart of healOUTCharacterRaidOnly in the
        // raid-all set.
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.healINCharacterMobOnly, fights, NodeChart. eTypeCharacter.allMobs);
        nheal.add(nhealchart);
    }
    
    /**
     * Group charts for the raid-all header node, with AllMember scope: damage in 5, damage out 13,
     * heal 5 and sum-up 2, for 25 leaves. This set has weaknessTime, dots, dpsCharacterTime and
     * dmgAbilityEveryone, which the all-mobs set lacks.
     */
    private void addNodesChartToRaidAllHeader(NodeRaidAll nraid)
    {
        NodeDamageINGrp ndmgin = new NodeDamageINGrp();
        nraid.add(ndmgin);

        NodeDamageINGrpChart ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.dmg, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgin.add(ndmginchart);

        NodeDamageOUTGrp ndmgout = new NodeDamageOUTGrp();
        nraid.add(ndmgout);

        NodeDamageOUTGrpChart ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmg, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.weaknessTime, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);        
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.ratioNormalCritic, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dots, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmgCharacter, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dpsCharacter, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.maxhitCharacter, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        // dpsCharacterTime and dmgAbilityEveryone appear only in the raid-all damage-out set.
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dpsCharacterTime, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmgAbilityEveryone, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        
        NodeHealGrp nheal = new NodeHealGrp();
        nraid.add(nheal);

        NodeHealGrpChart nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.heal, fights, NodeChart. eTypeCharacter.AllMember);
        nheal.add(nhealchart);
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.hps, fights, NodeChart. eTypeCharacter.AllMember);
        nheal.add(nhealchart);
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.healAbility, fights, NodeChart. eTypeCharacter.AllMember);
        nheal.add(nhealchart);
        // healOUTCharacterRaidOnly and HPSCharacterTime are the heal kinds specific to the raid
        // group.
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.healOUTCharacterRaidOnly, fights, NodeChart. eTypeCharacter.AllMember);
        nheal.add(nhealchart);
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.HPSCharacterTime, fights, NodeChart. eTypeCharacter.AllMember);
        nheal.add(nhealchart);
        
        
        // Sum-up group for the whole raid.
        NodeSumUpGrp nsumup = new NodeSumUpGrp();
        nraid.add(nsumup);
        
        // Two summary tables are added here. The per-fight raid builder adds only the member
        // table, so abstractTableFight exists only in the header.
        NodeSumUpGrpChart nsumupchart = new NodeSumUpGrpChart(NodeSumUpGrpChart.eTypeChart.abstractTableMember, fights, NodeChart.eTypeCharacter.AllMember);
        nsumup.add(nsumupchart);
        
        nsumupchart = new NodeSumUpGrpChart(NodeSumUpGrpChart.eTypeChart.abstractTableFight, fights, NodeChart.eTypeCharacter.AllMember);
        nsumup.add(nsumupchart);
    }
    
    /**
     * Builds the same 23 charts as addNodesChartToMobsHeader, but each chart sees only the fight
     * passed in.
     */
    private void addNodesChartToMobsForAFight(NodeMob nmob, Fight f)
    {
        String character = nmob.getUserObject().toString();
        // This local list shadows the fights field, so every chart below receives a one-element
        // list instead of all fights.
        ArrayList<Fight> fights = new ArrayList<>();
        fights.add(f);
        
        NodeDamageINCharacter ndmgin = new NodeDamageINCharacter();
        nmob.add(ndmgin);

        NodeDamageINCharacterChart ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.damage, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.dmgMob, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINCharacterChart(NodeDamageINCharacterChart.eTypeChart.dmgType, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgin.add(ndmginchart);
        
        NodeDamageOUTCharacter ndmgout = new NodeDamageOUTCharacter();
        nmob.add(ndmgout);

        NodeDamageOUTCharacterChart ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dmg, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.criticTime, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.weaknessTime, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.dmgType, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTCharacterChart(NodeDamageOUTCharacterChart.eTypeChart.ratioNormalCritic, fights, NodeChart. eTypeCharacter.mob, character);
        ndmgout.add(ndmgoutchart);

        
        NodeHealINCharacter nhealin = new NodeHealINCharacter();
        nmob.add(nhealin);
        
        NodeHealINCharacterChart nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.heal, fights, NodeChart. eTypeCharacter.mob, character);
        nhealin.add(nhealinchart);
        nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.hps, fights, NodeChart. eTypeCharacter.mob, character);
        nhealin.add(nhealinchart);
        nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.healAbility, fights, NodeChart. eTypeCharacter.mob, character);
        nhealin.add(nhealinchart);
        nhealinchart = new NodeHealINCharacterChart(NodeHealINCharacterChart.eTypeChart.healCharacter, fights, NodeChart. eTypeCharacter.mob, character);
        nhealin.add(nhealinchart);
        
        
        NodeHealOUTCharacter nhealout = new NodeHealOUTCharacter();
        nmob.add(nhealout);
        
        NodeHealOUTCharacterChart nhealoutchart = new NodeHealOUTCharacterChart(NodeHealOUTCharacterChart.eTypeChart.heal, fights, NodeChart. eTypeCharacter.mob, character);
        nhealout.add(nhealoutchart);
        nhealoutchart = new NodeHealOUTCharacterChart(NodeHealOUTCharacterChart.eTypeChart.hps, fights, NodeChart. eTypeCharacter.mob, character);
        nhealout.add(nhealoutchart);
        nhealoutchart = new NodeHealOUTCharacterChart(NodeHealOUTCharacterChart.eTypeChart.healAbility, fights, NodeChart. eTypeCharacter.mob, character);
        nhealout.add(nhealoutchart);
    }
    
    /**
     * Builds the same 18 all-mobs group charts as the header version, limited to one fight through
     * the local list.
     */
    private void addNodesChartToAllMobsForAFight(NodeMobsAll nmobs, Fight f)
    {
        // Shadows the field, as in the per-fight mob builder.
        ArrayList<Fight> fights = new ArrayList<>();
        fights.add(f);
        
        NodeDamageINGrp ndmgin = new NodeDamageINGrp();
        nmobs.add(ndmgin);

        NodeDamageINGrpChart ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.dmg, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgin.add(ndmginchart);
        
        NodeDamageOUTGrp ndmgout = new NodeDamageOUTGrp();
        nmobs.add(ndmgout);

        NodeDamageOUTGrpChart ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmg, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.ratioNormalCritic, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmgCharacter, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dpsCharacter, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.maxhitCharacter, fights, NodeChart. eTypeCharacter.allMobs);
        ndmgout.add(ndmgoutchart);
        
        NodeHealGrp nheal = new NodeHealGrp();
        nmobs.add(nheal);

        NodeHealGrpChart nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.heal, fights, NodeChart. eTypeCharacter.allMobs);
        nheal.add(nhealchart);
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.hps, fights, NodeChart. eTypeCharacter.allMobs);
        nheal.add(nhealchart);
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.healAbility, fights, NodeChart. eTypeCharacter.allMobs);
        nheal.add(nhealchart);
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.healINCharacterMobOnly, fights, NodeChart. eTypeCharacter.allMobs);
        nheal.add(nhealchart);
    }
    
    /**
     * Builds the raid-all set of the header limited to one fight. The fight summary table is
     * omitted, so there are 24 leaves instead of 25.
     */
    private void addNodesChartToRaidAllForAFight(NodeRaidAll nraid, Fight f)
    {
        // A one-element list shadowing the field, so these charts cover only fight f.
        ArrayList<Fight> fights = new ArrayList<>();
        fights.add(f);
                
        NodeDamageINGrp ndmgin = new NodeDamageINGrp();
        nraid.add(ndmgin);

        NodeDamageINGrpChart ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.dmg, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgin.add(ndmginchart);
        ndmginchart = new NodeDamageINGrpChart(NodeDamageINGrpChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgin.add(ndmginchart);

        NodeDamageOUTGrp ndmgout = new NodeDamageOUTGrp();
        nraid.add(ndmgout);

        NodeDamageOUTGrpChart ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmg, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dps, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.weaknessTime, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);        
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmgAbility, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.avgDmgAbility, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.nbHitAbility, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.ratioNormalCritic, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dots, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);        
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmgCharacter, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dpsCharacter, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.maxhitCharacter, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dpsCharacterTime, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        ndmgoutchart = new NodeDamageOUTGrpChart(NodeDamageOUTGrpChart.eTypeChart.dmgAbilityEveryone, fights, NodeChart. eTypeCharacter.AllMember);
        ndmgout.add(ndmgoutchart);
        
        
        NodeHealGrp nheal = new NodeHealGrp();
        nraid.add(nheal);

        NodeHealGrpChart nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.heal, fights, NodeChart. eTypeCharacter.AllMember);
        nheal.add(nhealchart);
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.hps, fights, NodeChart. eTypeCharacter.AllMember);
        nheal.add(nhealchart);
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.healAbility, fights, NodeChart. eTypeCharacter.AllMember);
        nheal.add(nhealchart);
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.healOUTCharacterRaidOnly, fights, NodeChart. eTypeCharacter.AllMember);
        nheal.add(nhealchart);
        nhealchart = new NodeHealGrpChart(NodeHealGrpChart.eTypeChart.HPSCharacterTime, fights, NodeChart. eTypeCharacter.AllMember);
        nheal.add(nhealchart);
        
        
        NodeSumUpGrp nsumup = new NodeSumUpGrp();
        nraid.add(nsumup);
        
        // Only the member summary table is added per fight.
        NodeSumUpGrpChart nsumupchart = new NodeSumUpGrpChart(NodeSumUpGrpChart.eTypeChart.abstractTableMember, fights, NodeChart.eTypeCharacter.AllMember);
        nsumup.add(nsumupchart);
    }
    
    /**
     * Returns the same list object given to the last buildTree call, without copying it.
     */
    public ArrayList<String> getRaidmembers() 
    {
        return raidmembers;
    }

    /**
     * Returns the same list object given to the last buildTree call, without copying it.
     */
    public ArrayList<String> getMobs() 
    {
        return mobs;
    }

    /**
     * Returns the list stored by the last buildTree call. Per-fight charts hold their own
     * one-element lists instead.
     */
    public ArrayList<Fight> getFights() 
    {
        return fights;
    }
    
    /**
     * Collects the keys of all checked leaves under the given node and writes them to
     * treeActions.cfg, replacing its previous contents.
     */
    private void openNode(DefaultMutableTreeNode node)
    {
        // The top call starts with an empty parent list, so the given node becomes the first
        // parent of its children, and that is the entry openLeaf skips.
        String res = openNode(node, new ArrayList<DefaultMutableTreeNode>());
        
        // The relative name is resolved against the process working directory, as java.io.File
        // does.
        File f = new File("treeActions.cfg");
        try 
        {
            // FileWriter without the append flag truncates the file, so the file holds only the
            // current set of checked leaves; with nothing checked it ends up empty.
            FileWriter out = new FileWriter(f);
            out.write(res);
            out.close();
        }
        catch (IOException e) 
        {
            // An IOException is handed to the program's exception handler with the main frame, and
            // the tree is left as it is.
            Tools.gestionException(MainFrame.instance, e, true);
        }
    }
    
    /**
     * Depth-first walk that concatenates the lines of checked leaves in child order. Each child
     * gets a fresh copy of the ancestor list plus the current node, so siblings never share or
     * change one another's lists.
     */
    private String openNode(DefaultMutableTreeNode node, ArrayList<DefaultMutableTreeNode> parents)
    {
        StringBuilder sb = new StringBuilder();
        
        for (int i = 0; i < node.getChildCount(); i++) 
        {
            // Each child is cast to Node before use. A leaf is then cast to NodeChart for
            // openLeaf, while inner nodes recurse.
            DefaultMutableTreeNode child = (Node)node.getChildAt(i);
            
            if (child.isLeaf())
            {
                ArrayList<DefaultMutableTreeNode> p = new ArrayList<>();
                p.addAll(parents);
                p.add(node);
                sb.append(openLeaf((NodeChart)child, p));
            }
            else
            {
                ArrayList<DefaultMutableTreeNode> p = new ArrayList<>();
                p.addAll(parents);
                p.add(node);
                sb.append(openNode(child, p));
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Returns the leaf's key line if the leaf counts as checked, otherwise an empty string.
     */
    private String openLeaf(DefaultMutableTreeNode node, ArrayList<DefaultMutableTreeNode> parents)
    {
        // The full path from the root is needed because the check-box model tracks TreePaths
        // rather than nodes.
        TreePath path = new TreePath(model.getPathToRoot(node));

        // With dig set to true, JIDE's check-box model also reports the leaf as selected when one
        // of its ancestors is checked. A whole branch checked at its group node therefore writes
        // every leaf beneath it.
        if (getCheckBoxTreeSelectionModel().isPathSelected(path, true))
        {
            // cpt skips the first ancestor, which is the root. For example, ancestors [root, F, R,
            // RA, G] and leaf label L give the line "F.R.RA.G.L" followed by a newline.
            int cpt = 0;
            StringBuilder sb = new StringBuilder();
            for(DefaultMutableTreeNode n : parents)
            {
                if (cpt != 0)
                {
                    sb.append(n.getUserObject()).append(".");
                }
                
                cpt++;
            }
            
            // Labels are joined with dots and nothing is escaped, so a label that itself contains
            // a dot yields a key that reads as extra levels.
            sb.append(node.getUserObject()).append("\n");

            return sb.toString();
        }
        
        // An unchecked leaf contributes nothing to the file text.
        return "";
    }
    
    // ----------------------------------------------------------------------------------- init selection
    private void initSelection()
    {
        // Gathers every chart path that should start checked, then applies them in one call.
        ArrayList<TreePath> pathsToSelect = new ArrayList<>();
        // The walk starts at the root with an empty ancestor list, as in the write traversal, so
        // keys line up with the ones openLeaf produces.
        openNode(root, new ArrayList<DefaultMutableTreeNode>(), pathsToSelect);
        // setSelectionPaths replaces whatever check marks the model held before, so a chart not
        // found in the saved lists ends up unchecked.
        getCheckBoxTreeSelectionModel().setSelectionPaths(pathsToSelect.toArray(new TreePath[pathsToSelect.size()]));
    }
    
    /**
     * Unlike the write traversal, this walk branches on type rather than on isLeaf. NodeChart
     * children are matched against the saved lists and every other child is recursed into, so
     * childless non-chart nodes, such as members under a fight, produce nothing.
     */
    private void openNode(DefaultMutableTreeNode node, ArrayList<DefaultMutableTreeNode> parents, ArrayList<TreePath> pathsToSelect)
    {
        for (int i = 0; i < node.getChildCount(); i++) 
        {
            // Every child is cast to Node, so any other node type under the root would raise a
            // ClassCastException here.
            Node child = (Node)node.getChildAt(i);
            
            if (child instanceof NodeChart)
            {
                ArrayList<DefaultMutableTreeNode> p = new ArrayList<>();
                p.addAll(parents);
                p.add(node);
                // The copied list p is the one openNodeChart may append the chart to, so the list
                // passed to the next sibling stays unchanged.
                openNodeChart((NodeChart)child, p, pathsToSelect);
            }
            else
            {
                ArrayList<DefaultMutableTreeNode> p = new ArrayList<>();
                p.addAll(parents);
                p.add(node);
                openNode(child, p, pathsToSelect);
            }
        }
    }
    
    /**
     * Builds the chart's key the same way openLeaf does, skipping the root and without the
     * trailing newline. It also records the label of the root's child on this path, which decides
     * which saved list to search.
     */
    private void openNodeChart(NodeChart nchart, ArrayList<DefaultMutableTreeNode> parents, ArrayList<TreePath> pathsToSelect)
    {
        boolean selected = false;
        StringBuilder sb = new StringBuilder();
        String firstParent = "";
        int cpt = 0;
        for(DefaultMutableTreeNode n : parents)
        {
            // Index 1 is the top-level node under the root; that is the fight node for per-fight
            // charts, or the header node itself for header charts.
            if (cpt == 1)
            {
                firstParent = n.getUserObject().toString();
            }
            
            if (cpt >= 1)
            {
                sb.append(n.getUserObject()).append(".");
            }
            
            cpt++;
        }

        // For example, ancestors [root, "mob", G] and leaf label L give firstParent "mob" and key
        // "mob.G.L".
        sb.append(nchart.getUserObject());
        
        // The top-level label must equal one of five literals exactly, including case. Any other
        // top-level label leaves the chart unchecked. Per-fight charts are only matched when their
        // fight node's label equals "Fight".
        if (firstParent.equals("Fight"))
        {
            selected = TreeChartChoice.instance.getActionFight().contains(sb.toString());
        }
        else if (firstParent.equals("member"))
        {
            selected = TreeChartChoice.instance.getActionMember().contains(sb.toString());
        }
        else if (firstParent.equals("All mobs"))
        {
            selected = TreeChartChoice.instance.getActionMobs().contains(sb.toString());
        }
        else if (firstParent.equals("mob"))
        {
            selected = TreeChartChoice.instance.getActionMob().contains(sb.toString());
        }
        else if (firstParent.equals("raid all"))
        {
            selected = TreeChartChoice.instance.getActionRaidAll().contains(sb.toString());
        }
        // parents here is the caller's fresh copy, so appending the chart builds a root-to-chart
        // path without touching sibling lists. The path is built from node objects, so it refers
        // to nodes in the current tree.
        if (selected)
        {
            parents.add(nchart);
            pathsToSelect.add(new TreePath(parents.toArray()));
        }
    }
    
}
