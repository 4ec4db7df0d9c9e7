package com.miribex.ui;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import utils.Tools;

/**
 * Sets the program's look and feel: the cross-platform one, which the jide components support on
 * every system, with a dark theme (light text on dark controls) that matches the dark
 * ContentPanel behind the transparent screens. Must run before any component is made.
 */
public class LookAndFeel {

	public void initSkin() {
		try {
			MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme() {
				// text
				protected ColorUIResource getBlack() {
					return new ColorUIResource(new Color(230, 230, 230));
				}

				// text fields, lists, tables and trees
				protected ColorUIResource getWhite() {
					return new ColorUIResource(new Color(40, 40, 46));
				}

				// selections and tooltips, under the light text
				protected ColorUIResource getPrimary3() {
					return new ColorUIResource(new Color(60, 70, 110));
				}

				// controls, from the darkest shade to the background
				protected ColorUIResource getSecondary1() {
					return new ColorUIResource(new Color(140, 140, 150));
				}

				protected ColorUIResource getSecondary2() {
					return new ColorUIResource(new Color(90, 90, 100));
				}

				protected ColorUIResource getSecondary3() {
					return new ColorUIResource(new Color(55, 55, 62));
				}
			});
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		} catch (Exception e) {
			Tools.gestionException(null, e, false);
		}
	}
}
