package utils;

import com.miribex.characters.UIPanelCharacters;
import com.miribex.log.LoggerTrace;
import com.miribex.main.MainFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * Static helpers shared by every screen: error reporting, settings, files and images.
 */
public class Tools {

	/**
	 * Logs the exception and, when asked, shows its message in a dialog over parent (null
	 * allowed). Safe to call from any thread.
	 */
	public static void gestionException(final Component parent, final Exception e, boolean showDialog) {
		LoggerTrace.getLogger().error(e.toString(), e);
		if (showDialog) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(parent, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			});
		}
	}

	/**
	 * Sets the property and stores all properties to MainFrame.fileProperties.
	 */
	public static void saveProperty(String key, String value) {
		MainFrame.parserProperties.setProperty(key, value);
		try {
			FileOutputStream out = new FileOutputStream(MainFrame.fileProperties);
			MainFrame.parserProperties.store(out, null);
			out.close();
		} catch (IOException e) {
			gestionException(null, e, false);
		}
	}

	/**
	 * The whole text of the file, or "" when it cannot be read.
	 */
	public static String lireFicher(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()));
		} catch (IOException e) {
			return "";
		}
	}

	public static float format2decimalNumber(float f) {
		return Math.round(f * 100) / 100f;
	}

	public static Comparator<String> getStringComparator() {
		return String.CASE_INSENSITIVE_ORDER;
	}

	/**
	 * Orders number strings by their value; a value that is not a number sorts as text.
	 */
	public static Comparator<Object> getNumberComparator() {
		return new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				try {
					return Double.compare(Double.parseDouble(o1.toString()), Double.parseDouble(o2.toString()));
				} catch (NumberFormatException e) {
					return o1.toString().compareTo(o2.toString());
				}
			}
		};
	}

	/**
	 * True for a raid member of raidmembers.cfg.
	 */
	public static boolean isMember(String name) {
		return UIPanelCharacters.RaidMemberFromFile != null && UIPanelCharacters.RaidMemberFromFile.contains(name);
	}

	/**
	 * Saves the table under its header as a PNG; a failure is shown.
	 */
	public static void saveTableAsPNG(JTable table, String path) {
		JTableHeader header = table.getTableHeader();
		Dimension t = table.getPreferredSize();
		Dimension h = header.getPreferredSize();
		header.setSize(t.width, h.height);
		table.setSize(t);
		BufferedImage image = new BufferedImage(Math.max(t.width, 1), Math.max(t.height + h.height, 1), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		header.paint(g);
		g.translate(0, h.height);
		table.paint(g);
		g.dispose();
		writePNG(image, path);
	}

	/**
	 * Saves the component as shown, or at its preferred size when it is not laid out, as a PNG; a
	 * failure is shown.
	 */
	public static void saveComponentAsPNG(Component c, String path) {
		if (c.getWidth() == 0 || c.getHeight() == 0) {
			c.setSize(c.getPreferredSize());
		}
		BufferedImage image = new BufferedImage(Math.max(c.getWidth(), 1), Math.max(c.getHeight(), 1), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		writePNG(image, path);
	}

	private static void writePNG(BufferedImage image, String path) {
		try {
			ImageIO.write(image, "png", new File(path));
		} catch (IOException e) {
			gestionException(null, e, true);
		}
	}
}
