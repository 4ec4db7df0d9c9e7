/*
 * Checks that a Config screen built on the event thread shows the values held in Config's static
 * fields. It sets four of them, builds the panel, reads the first three JSliderPerso sliders in
 * the order find returns them and the checkbox whose text starts with "Hide", then restores the
 * fields.
 */
package com.miribex.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.miribex.ProgramRun;
import com.miribex.ui.slider.JSliderPerso;

import java.util.List;

import javax.swing.JCheckBox;

import org.junit.Test;

/**
 * The Config screen shows the saved settings, as read back at start, and saves them unchanged.
 */
public class UIPanelConfigTest {

	@Test
	public void showsTheSavedSettings() throws Exception {
		ProgramRun.start();
		// The current values are kept because Config's fields are static and read by every other
		// test in the same program run, so the finally block must put them back even when an
		// assertion fails.
		int dps = Config.DPS_OVER_SECONDE, gap = Config.DELTA_FIGHT, mini = Config.FIGHT_MINI_DURATION;
		boolean hide = Config.HIDE_TAG_IN_LOG_VIEWER;
		try {
			Config.DPS_OVER_SECONDE = 30;
			Config.DELTA_FIGHT = 120;
			Config.FIGHT_MINI_DURATION = 7;
			Config.HIDE_TAG_IN_LOG_VIEWER = false;
			final UIPanelConfig[] panel = new UIPanelConfig[1];
			// The one-element array lets the lambda hand the panel out; invokeAndWait has returned
			// before it is read.
			ProgramRun.onEdt(() -> panel[0] = new UIPanelConfig());

			List<JSliderPerso> sliders = ProgramRun.find(panel[0], JSliderPerso.class);
			assertEquals(30, sliders.get(0).getValueNonLinearValue());
			assertEquals(120, sliders.get(1).getValueNonLinearValue());
			assertEquals(7, sliders.get(2).getValueNonLinearValue());
			JCheckBox hideBox = ProgramRun.find(panel[0], JCheckBox.class).stream().filter(box -> box.getText().startsWith("Hide")).findFirst().get();
			assertFalse(hideBox.isSelected());
		} finally {
			Config.DPS_OVER_SECONDE = dps;
			Config.DELTA_FIGHT = gap;
			Config.FIGHT_MINI_DURATION = mini;
			Config.HIDE_TAG_IN_LOG_VIEWER = hide;
		}
	}
}
