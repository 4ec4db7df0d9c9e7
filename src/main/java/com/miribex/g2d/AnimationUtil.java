package com.miribex.g2d;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jdesktop.swingx.JXPanel;

/**
 * Fade animations of a panel's alpha. The animators are returned unstarted.
 */
public class AnimationUtil {

	/**
	 * Length of a fade, in milliseconds.
	 */
	private static final int FADE_DURATION = 500;

	public static Animator createFadeInAnimation(JXPanel panel) {
		return createFade(panel, 0f, 1f);
	}

	public static Animator createFadeOutAnimation(JXPanel panel) {
		return createFade(panel, 1f, 0f);
	}

	private static Animator createFade(JXPanel panel, float from, float to) {
		PropertySetter setter = new PropertySetter(panel, "alpha", from, to);
		return new Animator(FADE_DURATION, setter);
	}
}
