// Small stand-in for the animated transitions library's ScreenTransition, written for this
// program, with only the members the program calls.
package org.jdesktop.animation.transitions;

import javax.swing.JComponent;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;

/**
 * Switches a container to its next screen each time the animator runs: when the run begins, the
 * target's setupNextScreen is called on the event thread, then the container is laid out and
 * repainted. The frame's glass pane is left as it was.
 */
public class ScreenTransition {

	private JComponent container;
	private TransitionTarget target;
	private Animator animator;

	public ScreenTransition(JComponent container, TransitionTarget target, Animator animator) {
		this.container = container;
		this.target = target;
		this.animator = animator;
		// The animator sends begin() from its Swing timer, so the setup runs on the event thread,
		// whoever started the animator.
		this.animator.addTarget(new TimingTargetAdapter() {
			@Override
			public void begin() {
				ScreenTransition.this.target.setupNextScreen();
				ScreenTransition.this.container.revalidate();
				ScreenTransition.this.container.repaint();
			}
		});
	}

	public Animator getAnimator() {
		return animator;
	}

	/**
	 * Restarts the animator: a running one is stopped first.
	 */
	public void start() {
		if (animator.isRunning()) {
			animator.stop();
		}
		animator.start();
	}
}
