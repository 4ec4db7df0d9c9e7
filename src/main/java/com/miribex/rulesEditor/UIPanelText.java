package com.miribex.rulesEditor;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Copy of the rule pattern text laid out like the pattern field: same font (Monospaced 15) and the
 * same insets as a text field, so a point of the field gives the index of the character under it.
 */
public class UIPanelText extends JPanel {
	private String text = "";

	public UIPanelText() {
		super();
		setOpaque(false);
		setFont(new Font("Monospaced", Font.PLAIN, 15));
		// The text of a field starts after its border insets; this panel keeps the same margins.
		Insets fieldInsets = new JTextField().getInsets();
		setBorder(BorderFactory.createEmptyBorder(fieldInsets.top, fieldInsets.left,
				fieldInsets.bottom, fieldInsets.right));
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @param p a point in this panel's coordinates (the same as the pattern field's)
	 * @return the index of the character under p: 0 left of the text, text length right of it
	 */
	public int getPosition(Point p) {
		FontMetrics fm = getFontMetrics(getFont());
		int x = p.x - getInsets().left;
		int right = 0;
		for (int i = 0; i < text.length(); i++) {
			right += fm.charWidth(text.charAt(i));
			if (x < right) {
				return i;
			}
		}
		return text.length();
	}
}
