package utils;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens addresses in the system browser.
 */
public class BrowserControl {

	/**
	 * Opens the address with java.awt.Desktop, or with xdg-open where Desktop cannot browse.
	 */
	public static void displayURL(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(url));
			else
				new ProcessBuilder("xdg-open", url).start();
		} catch (Exception e) {
			Tools.gestionException(null, e, true);
		}
	}
}
