/*
 * Puts the text on the system clipboard as a plain string; the given owner is told when it loses
 * ownership.
 */
package utils;

import java.awt.Toolkit;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;

/**
 * The system clipboard.
 */
public class ClipboardUtils {

	public static void setContents(String text, ClipboardOwner owner) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), owner);
	}
}
