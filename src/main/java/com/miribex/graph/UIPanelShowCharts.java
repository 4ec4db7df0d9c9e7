/*
 * Builds a split view with a tree of chart choices on one side and a tabbed pane of chart tabs on
 * the other. Double-clicking a chart leaf opens it as a new tab. Double-clicking any other node
 * walks down to every chart leaf below it and opens only those whose dotted path appears in the
 * tree's action sets. Hovering a fight node directly under the root shows that fight on the main
 * frame's glass pane, and right-clicking a tab header offers a popup to close tabs. setPosition
 * decides, on the event thread, which side of the split holds the tree and which holds the tabs,
 * using Config values.
 */
package com.miribex.graph;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideTabbedPane;
import com.miribex.characters.UIPanelCharacters;
import com.miribex.config.Config;
import com.miribex.graph.tree.TreeChartChoice;
import com.miribex.graph.tree.node.Node;
import com.miribex.graph.tree.node.NodeFight;
import com.miribex.graph.tree.node.NodeMember;
import com.miribex.graph.tree.node.NodeMob;
import com.miribex.graph.tree.node.chart.NodeChart;
import com.miribex.main.MainFrame;
import com.miribex.ui.JImageToolTip;
import com.miribex.ui.scrollbarUI.AerithScrollbarUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import utils.Tools;

/**
 *
 *         class panel for chart and tree.
 *
 *
 */
public class UIPanelShowCharts extends javax.swing.JPanel {
  /**
   * Tree of chart choices; its action sets decide which charts openNodeChart opens.
   */
  private TreeChartChoice treeChartChoice;
  private JScrollPane jspTree;
  private JSplitPane jSplitPane1;
  private JPanel panelCharts;
  private JTabbedPane tabbedPane;
  private JPopupMenu popup;
  /**
   * These items act on the selected tab; tabbedPaneHeaderMouseClicked selects the right-clicked
   * tab before showing the popup, so the selected tab is the one clicked.
   */
  private JMenuItem JMICloseAll, JMICloseOthers, JMICloseThis;

  public UIPanelShowCharts() {
    super();
    initGUI();
  }

  /**
   * Nothing is put into the split pane here; setPosition at the end fills both sides later on the
   * event thread. Any exception is printed and leaves the panel partly built.
   */
  private void initGUI() {
    try {
      BorderLayout thisLayout = new BorderLayout();
      this.setLayout(thisLayout);
      this.setPreferredSize(new java.awt.Dimension(400, 300));

      {
        jspTree = new JScrollPane();
        jspTree.getVerticalScrollBar().setUI(new AerithScrollbarUI());
        jspTree.getHorizontalScrollBar().setUI(new AerithScrollbarUI());
      }
      {
        jSplitPane1 = new JSplitPane();
        jSplitPane1.setOrientation(Config.CHART_SPLIT_ORIENTATION);
        jSplitPane1.setPreferredSize(new java.awt.Dimension(397, 297));

        treeChartChoice = new TreeChartChoice();
        jspTree.setViewportView(treeChartChoice);
        treeChartChoice.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
            treeMouseClicked(evt);
          }

          @Override
          public void mouseExited(MouseEvent e) {
            // The instanceof check allows for a glass pane of another type; in that case leaving
            // the tree clears nothing.
            if (MainFrame.instance.getGlassPane() instanceof GlasspaneChart) {
              ((GlasspaneChart) MainFrame.instance.getGlassPane()).setFight(null);
            }

          }
        });
        treeChartChoice.addMouseMotionListener(new MouseMotionAdapter() {
          @Override
          public void mouseMoved(MouseEvent e) {
            treeMouseMoved(e);
          }
        });

        panelCharts = new JPanel();
        BorderLayout panelChartsLayout = new BorderLayout();
        panelCharts.setLayout(panelChartsLayout);
        panelCharts.setPreferredSize(new java.awt.Dimension(600, 600));
        panelCharts.setOpaque(false);
        tabbedPane = createTabbedPane();
        panelCharts.add(tabbedPane, BorderLayout.CENTER);
      }

      // The split pane is still empty when added; setPosition places panelCharts and jspTree into
      // it.
      this.add(jSplitPane1, BorderLayout.CENTER);

      {
        popup = new JPopupMenu();
        JMICloseAll = new JMenuItem("Close all tabs");
        JMICloseOthers = new JMenuItem("Close all other tabs");
        JMICloseThis = new JMenuItem("Close this tab");
        popup.add(JMICloseThis);
        popup.add(JMICloseAll);
        popup.add(JMICloseOthers);

        JMICloseAll.addActionListener(new ActionListener() {

          @Override
          public void actionPerformed(ActionEvent e) {
            closeAllTabs();
          }
        });
        JMICloseOthers.addActionListener(new ActionListener() {

          @Override
          public void actionPerformed(ActionEvent e) {
            closeOtherTabs();
          }
        });
        JMICloseThis.addActionListener(new ActionListener() {

          @Override
          public void actionPerformed(ActionEvent e) {
            closeThisTabs();
          }
        });
      }

      this.setOpaque(false);
      jspTree.setOpaque(false);
      jspTree.getViewport().setOpaque(false);
      jSplitPane1.setOpaque(false);
      treeChartChoice.setOpaque(false);
      this.setPosition(Config.CHART_POSITION);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void closeAllTabs() {
    // Repeatedly removing index 0 empties the pane whatever its count, and does nothing when it is
    // already empty.
    while (tabbedPane.getTabCount() > 0) {
      tabbedPane.removeTabAt(0);
    }
  }

  /**
   * Keeps the selected tab's component, title and tooltip, removes every tab, then adds that one
   * back as the only tab.
   */
  private void closeOtherTabs() {
    // The popup that calls this only appears after a tab is selected, so the index is valid. The
    // icon is not kept, since the tab is re-added with null.
    int tab = tabbedPane.getSelectedIndex();
    Component select = tabbedPane.getComponentAt(tab);
    String title = tabbedPane.getTitleAt(tab);
    String tip = tabbedPane.getToolTipTextAt(tab);
    while (tabbedPane.getTabCount() > 0) {
      tabbedPane.removeTabAt(0);
    }
    tabbedPane.addTab(title, null, select, tip);
  }

  private void closeThisTabs() {
    int tab = tabbedPane.getSelectedIndex();
    // The selected index here is the tab that was right-clicked.
    tabbedPane.removeTabAt(tab);
  }

  public void buildTree() {
    // Fights come from the main frame's parser; members and mobs come from UIPanelCharacters.
    treeChartChoice.buildTree(MainFrame.instance.getParser().getFights(), UIPanelCharacters.getParsedMembers(), UIPanelCharacters.getParsedMobs());
  }

  public void treeMouseClicked(MouseEvent evt) {
    // Only a left double-click acts. A chart leaf opens without any action-set filter, while any
    // other Node opens its filtered descendants, starting from an empty parent list. Failures are
    // passed to Tools.gestionException.
    if (SwingUtilities.isLeftMouseButton(evt) && (evt.getClickCount() == 2)) {
      try {
        if (treeChartChoice.getSelectionPath() != null) {
          Object selected = treeChartChoice.getSelectionPath().getLastPathComponent();
          if (selected instanceof NodeChart) {
            NodeChart n = (NodeChart) selected;
            addChart(n.getChartPanel(), n);
          } else if (selected instanceof Node) {
            openNode((Node) selected, new ArrayList<Node>());
          }
        }
      } catch (final Exception e) {
        Tools.gestionException(null, e, true);
      }
    }
  }

  private void addChart(final ArrayList<Component> comps, final NodeChart n) {
    // The tab is built and added later on the event thread; null components in the list are
    // skipped.
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        JScrollPane jsp = new JScrollPane(panel);
        for (Component cmp : comps) {
          if (cmp != null) {
            panel.add(cmp);
          }
        }
        jsp.getVerticalScrollBar().setUI(new AerithScrollbarUI());
        jsp.getHorizontalScrollBar().setUI(new AerithScrollbarUI());
        jsp.setOpaque(false);
        panel.setOpaque(false);
        jsp.getViewport().setOpaque(false);
        tabbedPane.addTab(n.getTabDisplayName(), jsp);
        tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
        // The tooltip text is a space followed by the new tab count, for example " 3" for a third
        // tab. A non-null text is what makes Swing ask createToolTip for a tooltip on this tab.
        tabbedPane.setToolTipTextAt(tabbedPane.getTabCount() - 1, " " + tabbedPane.getTabCount());
      }
    });
  }

  private void openNode(Node node, ArrayList<Node> parents) {
    // Depth-first walk in which each child gets its own copy of the path with the current node
    // appended, so siblings never share a list. Example: selecting S, with child T that holds
    // chart C, calls openNode(T, [S]) and then openNodeChart(C, [S, T]).
    for (int i = 0; i < node.getChildCount(); i++) {
      Node child = (Node) node.getChildAt(i);
      if (child instanceof NodeChart) {
        ArrayList<Node> p = new ArrayList<Node>();
        p.addAll(parents);
        p.add(node);
        openNodeChart((NodeChart) child, p);
      } else {
        ArrayList<Node> p = new ArrayList<Node>();
        p.addAll(parents);
        p.add(node);
        openNode(child, p);
      }
    }
  }

  private void openNodeChart(NodeChart nchart, ArrayList<Node> parents) {
    boolean addChart = false;
    StringBuilder sb = new StringBuilder();
    String firstParent = "";
    boolean first = true;
    DefaultMutableTreeNode firstparentNode = null;
    // Joins the user objects of the parents and then the chart with dots. For example, parents
    // "Fight 1" and "Damage" with chart "Total" give "Fight 1.Damage.Total". The first parent is
    // the double-clicked node, not the tree root.
    for (Node n : parents) {
      if (first) {
        firstParent = n.getUserObject().toString();
        firstparentNode = n;
        first = false;
      }
      sb.append(n.getUserObject()).append(".");
    }
    sb.append(nchart.getUserObject());
    // The order of checks matters: a name starting with "Fight" wins even over a member node. For
    // fights, members and mobs, the text before the first dot is swapped for a fixed prefix, so
    // the example above is looked up as "Fight.Damage.Total". "All mobs" and "raid all" are looked
    // up with the full path.
    if (firstParent.startsWith("Fight")) {
      String action = sb.substring(sb.indexOf(".") + 1);
      addChart = treeChartChoice.getActionFight().contains("Fight." + action);
    } else if (firstparentNode instanceof NodeMember) {
      String action = sb.substring(sb.indexOf(".") + 1);
      addChart = treeChartChoice.getActionMember().contains("member." + action);
    } else if (firstParent.equals("All mobs")) {
      addChart = treeChartChoice.getActionMobs().contains(sb.toString());
    } else if (firstparentNode instanceof NodeMob) {
      String action = sb.substring(sb.indexOf(".") + 1);
      addChart = treeChartChoice.getActionMob().contains("mob." + action);
    } else if (firstParent.equals("raid all")) {
      addChart = treeChartChoice.getActionRaidAll().contains(sb.toString());
    }
    if (addChart) {
      addChart(nchart.getChartPanel(), nchart);
    }
  }

  private JTabbedPane createTabbedPane() {
    // The JIDE extension is installed before the JideTabbedPane is constructed so its UI defaults
    // exist.
    LookAndFeelFactory.installJideExtension(LookAndFeelFactory.XERTO_STYLE);

    JideTabbedPane tabbedPane = new JideTabbedPane(JideTabbedPane.TOP) {
      public JToolTip createToolTip()
      {
        Point loc = getMousePosition();
        // A point outside every tab gives -1, and the default tooltip is used then, as it is when
        // the pointer is off the pane or over one of its children (no position).
        int index = loc == null ? -1 : indexAtLocation(loc.x, loc.y);
        if (index != -1) {
          Component comp = getComponentAt(index);
          // For a hovered tab header, a JImageToolTip built from that tab's component replaces the
          // plain text tooltip.
          return new JImageToolTip(comp, 0.5);
        }
        return super.createToolTip();
      }
    };
    tabbedPane.setOpaque(false);
    tabbedPane.setFocusable(false);
    tabbedPane.setShowCloseButtonOnTab(true);
    tabbedPane.setColorTheme(JideTabbedPane.COLOR_THEME_WIN2K);
    tabbedPane.setTabShape(JideTabbedPane.SHAPE_ECLIPSE3X);
    tabbedPane.setTabColorProvider(null);
    tabbedPane.setBoldActiveTab(true);
    tabbedPane.setShowCloseButtonOnTab(true);
    tabbedPane.setForeground(Color.RED);

    tabbedPane.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        tabbedPaneHeaderMouseClicked(e);
      }
    });

    // The leading component receives the pane itself so it can act on its tabs.
    tabbedPane.setTabLeadingComponent(new UITabLeadingComponent(tabbedPane));

    return tabbedPane;
  }

  private void tabbedPaneHeaderMouseClicked(MouseEvent e) {
    // Only right clicks count. tabForCoordinate returns -1 away from any tab header, so those
    // clicks show no popup.
    if (SwingUtilities.isRightMouseButton(e)) {
      int tab = tabbedPane.getUI().tabForCoordinate(tabbedPane, e.getX(), e.getY());
      if (tab != -1) {
        tabbedPane.setSelectedIndex(tab);
        popup.show(tabbedPane, e.getX(), e.getY());

      }
    }
  }

  private void treeMouseMoved(MouseEvent e) {
    // Runs only when Config.SHOW_ENCOUNTER_SUMMARY is set. Path component 1 is the node just under
    // the root, and a parent path of count 1 means the pointer is on that fight node itself.
    // Hovering a fight's descendants, or any other node, clears the summary. Exceptions return at
    // once, including the one getPathComponent(1) throws when only the root is hovered, so in that
    // case the shown fight is left as it was.
    if (Config.SHOW_ENCOUNTER_SUMMARY) {
      try {
        TreePath path = treeChartChoice.getPathForLocation(e.getX(), e.getY());
        if (path != null) {
          if (path.getPathComponent(1) instanceof NodeFight) {
            NodeFight nf = (NodeFight) path.getPathComponent(1);
            if (path.getParentPath().getPathCount() == 1) {
              ((GlasspaneChart) MainFrame.instance.getGlassPane()).setFight(nf.getFight());
              return;
            }
          }
        }

        ((GlasspaneChart) MainFrame.instance.getGlassPane()).setFight(null);

      } catch (Exception ex) {
        return;
      }
    }

  }

  public void setSplitOrientation(int orientation) {
    // The layout is rebuilt from Config.CHART_SPLIT_ORIENTATION and Config.CHART_POSITION.
    setPosition(Config.CHART_POSITION);
  }

  public void setPosition(final String pos) {
    // The new layout is applied later on the event thread.
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        jSplitPane1.setOrientation(Config.CHART_SPLIT_ORIENTATION);
        // JSplitPane's left and top share one slot and right and bottom share the other, so
        // clearing all four removes the old placement before the components are placed again.
        jSplitPane1.setLeftComponent(null);
        jSplitPane1.setRightComponent(null);
        jSplitPane1.setTopComponent(null);
        jSplitPane1.setBottomComponent(null);
        if (pos.equals("right")) {
          if (Config.CHART_SPLIT_ORIENTATION == JSplitPane.HORIZONTAL_SPLIT) {
            jSplitPane1.setRightComponent(panelCharts);
            jSplitPane1.setLeftComponent(jspTree);
          } else {
            jSplitPane1.setBottomComponent(panelCharts);
            jSplitPane1.setTopComponent(jspTree);
          }
          // With "right", the tree comes first (left or top) and the divider at 200 pixels gives
          // it that much room.
          jSplitPane1.setDividerLocation(200);
        } else {
          if (Config.CHART_SPLIT_ORIENTATION == JSplitPane.HORIZONTAL_SPLIT) {
            jSplitPane1.setLeftComponent(panelCharts);
            jSplitPane1.setRightComponent(jspTree);
          } else {
            jSplitPane1.setTopComponent(panelCharts);
            jSplitPane1.setBottomComponent(jspTree);
          }
          // For any other string, the charts come first and the divider is measured back from the
          // maximum location, so the tree keeps about 200 pixels at the far end.
          jSplitPane1.setDividerLocation(jSplitPane1.getMaximumDividerLocation() - 200);
        }
      }
    });
  }
}
