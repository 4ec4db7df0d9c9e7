package com.miribex.ui;

import java.awt.Color;

import javax.swing.UIManager;

import utils.Tools;

/**
 * Sets the program's look and feel: the cross-platform one, which the jide components support on
 * every system, with light text for the transparent screens laid on the dark ContentPanel. Must
 * run before any component is made.
 */
public class LookAndFeel {

	public void initSkin() {
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			Color text = new Color(230, 230, 230);
			for (String key : new String[] {"Label.foreground", "CheckBox.foreground", "RadioButton.foreground",
					"TitledBorder.titleColor", "Slider.foreground"})
				UIManager.put(key, text);
		} catch (Exception e) {
			Tools.gestionException(null, e, false);
		}
	}
}
