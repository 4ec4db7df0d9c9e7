package utils;

import java.awt.GraphicsDevice.WindowTranslucency;
import java.awt.Window;

/**
 * Window translucency.
 */
public class WindowsUtils {

	/**
	 * Sets the window's opacity. Returns true when translucency is not available for it, and the
	 * window then stays opaque.
	 */
	public static boolean setOpacity(Window w, float opacity) {
		if (!w.getGraphicsConfiguration().getDevice().isWindowTranslucencySupported(WindowTranslucency.TRANSLUCENT))
			return true;
		try {
			w.setOpacity(opacity);
			return false;
		} catch (RuntimeException e) {
			// a decorated window cannot be translucent
			return true;
		}
	}
}
