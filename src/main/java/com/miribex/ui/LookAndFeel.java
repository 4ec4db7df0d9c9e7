package com.miribex.ui;

import java.awt.Color;

import javax.swing.UIManager;

import utils.Tools;

/**
 * Sets the program's look and feel: Nimbus with a dark palette, so the transparent screens laid
 * on the dark ContentPanel keep light, readable text. Without Nimbus the cross-platform look and
 * feel is kept. Must run before any component is made.
 */
public class LookAndFeel {

	public void initSkin() {
		try {
			String nimbus = null;
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					nimbus = info.getClassName();
				}
			}
			if (nimbus == null) {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
				return;
			}
			// Nimbus derives all its colours from these base colours.
			UIManager.put("control", new Color(48, 48, 54));
			UIManager.put("info", new Color(60, 60, 68));
			UIManager.put("nimbusBase", new Color(20, 28, 44));
			UIManager.put("nimbusFocus", new Color(115, 164, 209));
			UIManager.put("nimbusLightBackground", new Color(32, 34, 40));
			UIManager.put("nimbusSelectionBackground", new Color(90, 100, 150));
			UIManager.put("nimbusDisabledText", new Color(128, 128, 128));
			UIManager.put("text", new Color(230, 230, 230));
			UIManager.setLookAndFeel(nimbus);
		} catch (Exception e) {
			Tools.gestionException(null, e, false);
		}
	}
}
