// Small stand-in for the animated transitions library's TransitionTarget, written for this
// program, with only the members the program calls.
package org.jdesktop.animation.transitions;

/**
 * Builds the next screen of a container when a ScreenTransition runs.
 */
public interface TransitionTarget {

	/**
	 * Called once per transition run, on the event thread, to change the container's content.
	 */
	public void setupNextScreen();
}
