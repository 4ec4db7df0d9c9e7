package com.miribex.ui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JScrollPane;

/**
 * A transparent layout manager which keeps track of the original components bounds, even when the
 * containers are resized.
 */
public class TransparentLayout implements LayoutManager2, Serializable {

	/**
	 * The container whose children are managed by this layout manager
	 */
	private Container targetContainer;
	/**
	 * An estimated best preferredSize which would display all this container's children (it is updated as
	 * new children are added to this container)
	 */
	private Dimension preferredContainerViewableArea = new Dimension();
	/**
	 * The area available to the container when this layout manager took its original measures
	 */
	private Dimension originalContainerViewableArea;
	/**
	 * The original component orientation of the container
	 */
	private ComponentOrientation originalComponentOrientation;
	/**
	 * Original bounds for this container's children, as set when they were added to the container (when
	 * created)
	 */
	private Map originalComponentBounds;
	/**
	 * Original font sizes for this container's children, as set when they were added to the container (when
	 * created)
	 */
	private Map originalComponentFontSize;
	/**
	 * If true, upscale restored components and their text; if false, only downscale components and their
	 * text
	 */
	private boolean scaled;
	private static final long serialVersionUID = -6280630457421675209L;
	/**
	 * A temporary set of unsized (passed just a Point as bounds) children; these will be resized to their
	 * preferred size when their container becomes visible
	 */
	private transient Set unsizedChildren;
	/**
	 * True when this layout is done initilizing, and ready to lay out its components
	 */
	private transient boolean isSetupDone;

	/**
	 * Creates a new TransparentLayout with the UNKNOWN orientation and
	 * scaled==true, which means both down-scaling and up-scaling is performed
	 */
	public TransparentLayout() {

		// UNKNOWN counts as left-to-right, so children are mirrored only when the container is
		// right-to-left.
		this(ComponentOrientation.UNKNOWN, true);
	}

	/**
	 * Creates a new TransparentLayout with the specified ComponentOrientation and
	 * scaled==true, which means both down-scaling and up-scaling is performed
	 * @param originalComponentOrientation the ComponentOrientation for the container whose children are managed by this
	 * layout manager. When the container's current orientation differs from it, components are placed mirrored
	 * horizontally inside the container.
	 */
	public TransparentLayout(ComponentOrientation originalComponentOrientation) {

		this(originalComponentOrientation, true);
	}

	/**
	 * Creates a new TransparentLayout with the specified ComponentOrientation and
	 * scaled value (whether any scaling up of components is done)
	 * @param originalComponentOrientation the ComponentOrientation for the container whose children are managed by this
	 * layout manager. When the container's current orientation differs from it, components are placed mirrored
	 * horizontally inside the container.
	 * @param scale if true, both down-scaling and up-scaling is performed; if false, only down-scaling is
	 * performed.
	 */
	public TransparentLayout(ComponentOrientation originalComponentOrientation, boolean scale) {

		setOriginalComponentOrientation(originalComponentOrientation);
		setScaled(scale);
		originalComponentBounds = new HashMap();
		originalComponentFontSize = new HashMap();
		unsizedChildren = new HashSet();
		isSetupDone = false;
	}

	/**
	 * Sets the original ComponentOrientation for this container, which is the one that was set when creating
	 * the children
	 * @param orientation the original component orientation
	 */
	public void setOriginalComponentOrientation(ComponentOrientation orientation) {

		originalComponentOrientation = orientation;
	}

	/**
	 * Returns the original ComponentOrientation for the container whose children are managed by this layout
	 * manager. When the container's current orientation differs from it, components are placed mirrored
	 * horizontally inside the container.
	 * @return the original component orientation
	 */
	public ComponentOrientation getOriginalComponentOrientation() {

		return originalComponentOrientation;
	}

	/**
	 * Enables/disables scaling up of components; components are always scaled-down to the extent possible
	 * @param enable if true, both down-scaling and up-scaling is performed; if false, only down-scaling is
	 * performed.
	 */
	public void setScaled(boolean enable) {

		scaled = enable;
	}

	/**
	 * @return whether scaling up of components is allowed
	 */
	public boolean isScaled() {

		return scaled;
	}

	/**
	 * Fix children preferred bounds, and update the original container viewable area
	 */
	private void updateData() {

		fixPreferredChildrenSize();
		// The original area is measured after preferred sizes are fixed; setup calls it once more
		// when the container is first shown.
		originalContainerViewableArea = getViewableArea(targetContainer);
	}

	/**
	 * Finish the setup of this layout manager
	 */
	private void finishSetup() {

		// From here on, Point constraints are no longer accepted, because addLayoutComponent adds
		// such children to this set.
		unsizedChildren = null;
		isSetupDone = true;
	}

	/**
	 * Ensures container is set for this TransparentLayout; add a HierarchyListener to it, to finish the setup
	 * once the container is first shown
	 * @param target the Container right now requesting to use this layout manager
	 */
	private void checkTargetContainer(final Container target) {

		// The first container to call any layout method binds this layout. Every later call must
		// come from that same container, since all stored bounds belong to it.
		if (targetContainer == null) {
			targetContainer = target;
			targetContainer.addHierarchyListener(new HierarchyListener() {

				public void hierarchyChanged(HierarchyEvent ev) {

					// Runs only the first time the container becomes showing. updateData must come
					// before finishSetup, because fixPreferredChildrenSize reads unsizedChildren
					// and finishSetup sets it to null.
					if (((ev.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == HierarchyEvent.SHOWING_CHANGED) &&
							targetContainer.isShowing() &&
							!isSetupDone) {
						updateData();
						finishSetup();
					}
				}
			});
		} else if (targetContainer != target) {
			throw new IllegalArgumentException("TransparentLayout can not be shared between containers!");
		}
	}

	/**
	 * Enlarge preferredContainerViewableArea so that the given child bounds fit in it; container insets
	 * are not added here
	 * @param bounds a Rectangle describing size and location for a child component
	 */
	private void updatePreferredContainerViewableArea(Rectangle bounds) {

		int rightmost = bounds.x + bounds.width;
		int bottommost = bounds.y + bounds.height;
		if (rightmost > preferredContainerViewableArea.width) {
			preferredContainerViewableArea.width = rightmost;
		}
		if (bottommost > preferredContainerViewableArea.height) {
			preferredContainerViewableArea.height = bottommost;
		}
	}

	/**
	 * Stores the original size and location for a specific component in the container, as well as its font size
	 * (12 if it has none)
	 * @param comp the component whose original bounds and font size are to be stored in this
	 * TransparentLayout
	 * @param bounds the original Rectangle position and size for this component
	 */
	public void setOriginalComponentBounds(Component comp, Rectangle bounds) {

		checkTargetContainer(comp.getParent());
		if (bounds.width >= 0 && bounds.height >= 0) {
			// A copy is stored so that later changes to the caller's Rectangle do not move the
			// original bounds.
			originalComponentBounds.put(comp, bounds.clone());
			// Font sizes are keyed by the view inside a scroll pane, not by the pane, or by the pane
			// while it has no view. scaleComponentText unwraps the same way, so the two keys must
			// stay in step.
			if (comp instanceof JScrollPane && ((JScrollPane) comp).getViewport().getView() != null) {
				comp = ((JScrollPane) comp).getViewport().getView();
			} else if (comp instanceof ScrollPane && ((Container) comp).getComponentCount() > 0) {
				comp = ((Container) comp).getComponent(0);
			}
			Font font = comp.getFont();
			float fontSize = 0;
			if (font != null) {
				fontSize = font.getSize2D();
			}
			// A missing font, or a size of zero or less, is recorded as 12.
			if (fontSize <= 0) {
				fontSize = 12;
			}
			originalComponentFontSize.put(comp, fontSize);
			// The preferred area only ever grows; removing a child does not shrink it.
			updatePreferredContainerViewableArea(bounds);
		} else {
			throw new IllegalArgumentException("Cannot set bounds: size must be non-negative!");
		}
	}

	/**
	 * Returns the original bounds for a component in the container with this TransparentLayout as layout manager
	 * @param comp the comp whose bounds are required
	 * @return a Rectangle with comp's original bounds
	 */
	public Rectangle getOriginalComponentBounds(Component comp) {

		checkTargetContainer(comp.getParent());
		Rectangle bounds = (Rectangle) originalComponentBounds.get(comp);
		// comp must have been added to this layout. A copy is returned so that callers cannot
		// change the stored bounds.
		return (Rectangle) bounds.clone();
	}

	/**
	 * Stores the original bounds and font size for an added component
	 * @param comp the component whose original bounds and font size are to be stored in this
	 * TransparentLayout
	 * @param bounds Rectangle - use it as original bounds | Point - use it as the location, with the component's
	 * preferred size | null - use the component's current bounds
	 */
	public void addLayoutComponent(Component comp, Object bounds) {

		checkTargetContainer(comp.getParent());
		if (bounds == null) {
			// With no constraint, the child's current bounds become its original bounds.
			bounds = comp.getBounds();
		} else if (bounds instanceof Point) {
			// The location is kept, and the size is taken from the current preferred size. The
			// child is also marked so that this size is refreshed when the container is first
			// shown.
			bounds = new Rectangle((Point) bounds, comp.getPreferredSize());
			unsizedChildren.add(comp);
		} else if (!(bounds instanceof Rectangle)) {
			throw new IllegalArgumentException("Cannot add to layout: bounds must be either a Point or a Rectangle!");
		}

		setOriginalComponentBounds(comp, (Rectangle) bounds);
	}

	/**
	 * No-op
	 * @param name the name
	 * @param comp the component - ignored
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * Remove the original bounds and font size for a removed component
	 * @param comp the component whose bounds are to be removed
	 */
	private void removeOriginalComponentData(Component comp) {

		originalComponentBounds.remove(comp);
		originalComponentFontSize.remove(comp);
		// A scroll pane's font size is keyed by its view, as setOriginalComponentBounds stored it.
		if (comp instanceof JScrollPane) {
			originalComponentFontSize.remove(((JScrollPane) comp).getViewport().getView());
		} else if (comp instanceof ScrollPane && ((Container) comp).getComponentCount() > 0) {
			originalComponentFontSize.remove(((Container) comp).getComponent(0));
		}
	}

	/**
	 * Remove the original bounds for a removed component
	 * @param comp the component whose bounds are to be removed
	 */
	public void removeLayoutComponent(Component comp) {

		checkTargetContainer(comp.getParent());
		removeOriginalComponentData(comp);
	}

	/**
	 * Returns the alignment along the x axis for the target container
	 * @param target a Container using this TransparentLayout
	 * @return the layout alignment along the x axis (always centered)
	 */
	public float getLayoutAlignmentX(Container target) {

		checkTargetContainer(target);
		return 0.5f;
	}

	/**
	 * Returns the alignment along the y axis for the target container
	 * @param target a Container using this TransparentLayout
	 * @return the layout alignment along the y axis (always centered)
	 */
	public float getLayoutAlignmentY(Container target) {

		checkTargetContainer(target);
		return 0.5f;
	}

	/**
	 * Returns the maximum size for the target container - Integer.MAX_VALUE x Integer.MAX_VALUE
	 * @param target a Container using this TransparentLayout
	 * @return a Dimension with no bounds on the maximum width and/or height of the target
	 */
	public Dimension maximumLayoutSize(Container target) {

		checkTargetContainer(target);
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * For children added with just a location, we update their original bounds in originalComponentBounds
	 * to the size provided by their getPreferredSize method
	 */
	private void fixPreferredChildrenSize() {

		for (Iterator entries = originalComponentBounds.entrySet().iterator(); entries.hasNext();) {
			Map.Entry currentEntry = (Map.Entry) entries.next();
			Component currentChild = (Component) currentEntry.getKey();
			if (unsizedChildren.contains(currentChild)) {
				Rectangle originalChildBounds = (Rectangle) currentEntry.getValue();
				Dimension currentPrefChildSize = currentChild.getPreferredSize();
				Dimension oldPrefChildSize = originalChildBounds.getSize();
				// The stored Rectangle is changed in place and then re-registered, which also
				// refreshes the font entry and the preferred area. put on an existing key does not
				// alter the map's structure, so this iteration can continue.
				if (!currentPrefChildSize.equals(oldPrefChildSize)) {
					originalChildBounds.width = currentPrefChildSize.width;
					originalChildBounds.height = currentPrefChildSize.height;
					setOriginalComponentBounds(currentChild, originalChildBounds);
				}
			}
		}
	}

	/**
	 * Returns the preferred size of the target container: the area needed to show all children at their
	 * original bounds, plus the container insets
	 * @param target a Container using this TransparentLayout
	 * @return a Dimension with the preferred width and height
	 */
	public Dimension preferredLayoutSize(Container target) {

		checkTargetContainer(target);
		// Preferred sizes are refreshed only before setup; afterwards unsizedChildren is null and
		// original sizes are fixed.
		if (!isSetupDone) {
			fixPreferredChildrenSize();
		}
		// A new Dimension is returned so that callers cannot change the stored area; container
		// insets are added on top of it.
		Dimension prefLayoutSize = new Dimension(preferredContainerViewableArea);
		Insets containerInsets = targetContainer.getInsets();
		prefLayoutSize.width += containerInsets.left + containerInsets.right;
		prefLayoutSize.height += containerInsets.top + containerInsets.bottom;
		return prefLayoutSize;
	}

	/**
	 * Returns the minimum size for the target container
	 * @param target a Container using this TransparentLayout
	 * @return a Dimension representing a 16x16 minimum size
	 */
	public Dimension minimumLayoutSize(Container target) {

		checkTargetContainer(target);
		// The minimum is a fixed 16x16, whatever the children are.
		return new Dimension(16, 16);
	}

	/**
	 * Invalidate the layout for the given container
	 * @param target a Container using this TransparentLayout
	 */
	public void invalidateLayout(Container target) {

		// There is no cached layout state to clear; only the container binding is checked.
		checkTargetContainer(target);
	}

	/**
	 * Scales the component position (and its size, when scaling is allowed or the ratio shrinks it), mirrors
	 * the x position if the container orientation differs from the original one, and adds back the insets
	 * @param comp the component whose bounds are to be resized
	 * @param originalBounds the originalBounds for comp in its old container
	 * @param hRatio the horizontal ratio: current horizontal viewable area/original horizontal viewable area
	 * @param vRatio the vertical ratio: current vertical viewable area/original vertical viewable area
	 * @param parent the Container comp is part of
	 */
	private void scaleComponentBounds(
		Component comp,
		Rectangle originalBounds,
		float hRatio,
		float vRatio,
		Container parent) {

		Rectangle newBounds = new Rectangle(originalBounds);
		Insets containerInsets = parent.getInsets();
		// x is scaled without insets; the left inset or the mirroring is applied below, once the
		// width is known.
		newBounds.x = (int) (originalBounds.x * hRatio);
		newBounds.y = containerInsets.top + ((int) (originalBounds.y * vRatio));
		// Size follows the ratio when scaling is on, or when the ratio shrinks the child. Example:
		// width 100 becomes 150 at hRatio 1.5 only if scaled, and becomes 50 at hRatio 0.5 either
		// way. The int casts truncate.
		if (scaled || hRatio < 1) {
			newBounds.width = (int) (originalBounds.width * hRatio);
		}
		if (scaled || vRatio < 1) {
			newBounds.height = (int) (originalBounds.height * vRatio);
		}
		if (parent.getComponentOrientation().isLeftToRight() == originalComponentOrientation.isLeftToRight()) {
			newBounds.x += containerInsets.left;
		} else {
			// In a mirrored layout the right edge is measured from the full parent width minus the
			// right inset, so the left inset is never added here. Example: parent width 400, right
			// inset 10, scaled x 50 and width 100 give x = 400 - 10 - 50 - 100 = 240.
			newBounds.x = parent.getSize().width - containerInsets.right - newBounds.x - newBounds.width;
		}
		comp.setBounds(newBounds);
	}

	/**
	 * Attemps to return the best font size so that all text in a component can be displayed within the
	 * new horizontal viewable area
	 * @param comp the component whose font needs resizing
	 * @param currentChildViewableArea the Dimension with the component's current viewable area
	 * @param originalChildFontSize the component's original font size
	 * @param hRatio the horizontal ratio: current horizontal viewable area/original horizontal viewable area
	 * @param currentText the String with the text we're going to fit in this component
	 * @return the float with the best new font size to ensure we don't truncate text resizing comp to
	 * currentChildViewableArea
	 */
	private float getBestFontSizeForTextWidth(
		Component comp,
		Dimension currentChildViewableArea,
		float originalChildFontSize,
		float hRatio,
		String currentText) {

		int availableStringWidth = currentChildViewableArea.width;
		int availableStringHeight = currentChildViewableArea.height;
		Font newFont;
		FontMetrics newFontMetrics;
		int currentStringWidth;
		int currentStringHeight;
		int textRows;
		do {
			// The tried size is the base size times the ratio, and the base drops by 1 after each
			// try. Example: base 12 at ratio 0.5 tries 6, 5.5, 5 and so on down to 3, then stops
			// once the base falls below 6.
			newFont = comp.getFont().deriveFont(originalChildFontSize * hRatio);
			newFontMetrics = comp.getFontMetrics(newFont);
			currentStringWidth = newFontMetrics.stringWidth(currentText);
			currentStringHeight = newFontMetrics.getHeight();
			textRows = 0;
			try {
				// Components that expose both getText() and getRows() count as multi-row. Their
				// text width is then spread over as many rows as fit in the available height; all
				// others count as one row.
				comp.getClass().getMethod("getText", null);
				comp.getClass().getMethod("getRows", null);
				// At least one row, even where the height holds less than a line.
				textRows = Math.max(1, availableStringHeight / currentStringHeight);
			} catch (NoSuchMethodException ex) {
				textRows = 1;
			}
			originalChildFontSize--;
		} while ((currentStringWidth / textRows) > availableStringWidth
			&& originalChildFontSize >= 6);
		return newFont.getSize2D();
	}

	/**
	 * Attemps to return the best font size so that all text in a component can be displayed within the
	 * new vertical viewable area
	 * @param comp the component whose font needs resizing
	 * @param currentChildViewableArea the Dimension with the component's current viewable area
	 * @param originalChildFontSize the component's original font size
	 * @param vRatio the vertical ratio: current vertical viewable area/original vertical viewable area
	 * @return the float with the best new font size to ensure we don't truncate text resizing comp to
	 * currentChildViewableArea
	 */
	private float getBestFontSizeForTextHeight(
		Component comp,
		Dimension currentChildViewableArea,
		float originalChildFontSize,
		float vRatio) {

		int availableStringHeight = currentChildViewableArea.height;
		Font newFont;
		FontMetrics newFontMetrics;
		int currentStringHeight;
		int textRows;
		do {
			newFont = comp.getFont().deriveFont(originalChildFontSize * vRatio);
			newFontMetrics = comp.getFontMetrics(newFont);
			currentStringHeight = newFontMetrics.getHeight();
			textRows = 0;
			try {
				// The same multi-row test as for width: the line height times the rows that fit
				// must not exceed the available height.
				comp.getClass().getMethod("getText", null);
				comp.getClass().getMethod("getRows", null);
				textRows = availableStringHeight / currentStringHeight;
			} catch (NoSuchMethodException ex) {
				textRows = 1;
			}
			originalChildFontSize--;
		} while ((currentStringHeight * textRows) > availableStringHeight
			&& originalChildFontSize >= 6);
		return newFont.getSize2D();
	}

	/**
	 * Upscale (only when scaled==true) or downscale (always) the font size for a component; its text is read
	 * through a no-argument public method getText(), if it has one
	 * @param comp the component whose font needs resizing
	 * @param hRatio the horizontal ratio: current horizontal viewable area/original horizontal viewable area
	 * @param vRatio the vertical ratio: current vertical viewable area/original vertical viewable area
	 */
	private void scaleComponentText(Component comp, float hRatio, float vRatio) {

		if (comp instanceof JScrollPane && ((JScrollPane) comp).getViewport().getView() != null) {
			comp = ((JScrollPane) comp).getViewport().getView();
		} else if (comp instanceof ScrollPane && ((Container) comp).getComponentCount() > 0) {
			comp = ((Container) comp).getComponent(0);
		}
		// The unwrapped component must have a stored font size. Any exception from here on is
		// caught by layoutContainer, and the font is left as it was.
		float originalChildFontSize = ((Float) originalComponentFontSize.get(comp)).floatValue();
		float newChildFontSize = originalChildFontSize;
		// With scaling off and neither ratio below 1, the search is skipped and the font is reset
		// to its original size.
		if (scaled || (Math.min(hRatio, vRatio) < 1)) {
			String currentText;
			try {
				// Components without a public no-argument getText() are measured with an empty
				// string, so only height limits their font.
				currentText = (String) comp.getClass().getMethod("getText", null).invoke(comp, null);
			} catch (Exception ex) {
				currentText = "";
			}
			Rectangle currentChildBounds = comp.getBounds();
			Insets currentChildInsets;
			if (comp instanceof Container) {
				currentChildInsets = ((Container) comp).getInsets();
			} else {
				currentChildInsets = new Insets(0, 0, 0, 0);
			}
			Dimension currentChildViewableArea = new Dimension();
			// Measured inside the child's own insets, after scaleComponentBounds has already set
			// its new bounds.
			currentChildViewableArea.width = currentChildBounds.width - (currentChildInsets.left + currentChildInsets.right);
			currentChildViewableArea.height = currentChildBounds.height - (currentChildInsets.top + currentChildInsets.bottom);
			float hFontSize = getBestFontSizeForTextWidth(comp, currentChildViewableArea, originalChildFontSize, hRatio, currentText);
			float vFontSize = getBestFontSizeForTextHeight(comp, currentChildViewableArea, originalChildFontSize, vRatio);
			// The smaller of the two fits is used, so the text respects both the width and the
			// height limits.
			newChildFontSize = Math.min(hFontSize, vFontSize);
		}
		comp.setFont(comp.getFont().deriveFont(newChildFontSize));
	}

	/**
	 * Retrieves the current viewable area for parent container
	 * @param parent the container whose children are laid out by this TransparentLayout
	 * @return a Dimension with the viewable area for parent
	 */
	private Dimension getViewableArea(Container parent) {

		// The viewable area is the container size minus its insets, which is the basis for both
		// ratios.
		Dimension containerViewableArea = new Dimension(parent.getSize());
		Insets containerInsets = parent.getInsets();
		containerViewableArea.width -= containerInsets.left + containerInsets.right;
		containerViewableArea.height -= containerInsets.top + containerInsets.bottom;
		return containerViewableArea;
	}

	/**
	 * Performs the actual layout of the components
	 * @param target a Container using this TransparentLayout
	 */
	public void layoutContainer(Container target) {

		checkTargetContainer(target);
		// Child bounds are changed while holding the AWT tree lock, so the component hierarchy
		// cannot change during layout.
		synchronized (target.getTreeLock()) {
			Dimension currentContainerViewableArea = getViewableArea(target);
			if (!isSetupDone) {
				updateData();
			}
			// Until setup finishes, every layout pass re-measures the original area, so both
			// ratios are 1.0 and children keep their original bounds. A zero-width or zero-height
			// original area skips layout entirely and avoids dividing by zero.
			if (originalContainerViewableArea.width > 0 && originalContainerViewableArea.height > 0) {
				// Example: an original area of 400x300 and a current area of 200x300 give hRatio
				// 0.5 and vRatio 1.0.
				float hRatio = (float) currentContainerViewableArea.width / originalContainerViewableArea.width;
				float vRatio = (float) currentContainerViewableArea.height / originalContainerViewableArea.height;
				for (Iterator keys = originalComponentBounds.entrySet().iterator(); keys.hasNext();) {
					Map.Entry currentEntry = (Map.Entry) keys.next();
					Component currentChild = (Component) currentEntry.getKey();
					Rectangle originalChildBounds = (Rectangle) currentEntry.getValue();
					// Bounds are scaled before text, because text fitting reads the child's new
					// bounds.
					scaleComponentBounds(currentChild, originalChildBounds, hRatio, vRatio, target);
					try {
						scaleComponentText(currentChild, hRatio, vRatio);
					} catch (Exception ex) {
						// text scaling is best effort; the component keeps its current font
					}
				}
			}
		}
	}

	/**
	 * Pretty print the TransparentLayout
	 * @return the String with basic TransparentLayout characteristics
	 */
	public String toString() {

		return TransparentLayout.class.getName() + "[orientation="
				+ (originalComponentOrientation.isHorizontal() ? "Horizontal" : "Vertical") + ","
				+ (originalComponentOrientation.isLeftToRight() ? "LeftToRight" : "RightToLeft") + ";preferredContainerViewableArea=[width="
				+ preferredContainerViewableArea.width + ",height=" + preferredContainerViewableArea.height + "];originalContainerViewableArea=[width="
				+ originalContainerViewableArea.width + ",height=" + originalContainerViewableArea.height + "]]";
	}
}
