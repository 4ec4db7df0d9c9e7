/*
 * A monospaced text field that copies its text into a UIPanelText each time the caret moves, so
 * drop code elsewhere can ask that panel for a text position; its two mouse-motion handlers do
 * nothing.
 */
package com.miribex.rulesEditor;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class TextFieldWithPositionGiver extends JTextField implements CaretListener, MouseMotionListener{
	
	private UIPanelText positionGiver = new UIPanelText();
	
	public TextFieldWithPositionGiver() {
		
		addMouseMotionListener(this);
		addCaretListener(this);
		this.setFont(new Font("Monospaced", Font.PLAIN, 15));
	}

	@Override
	public void mouseDragged(MouseEvent evt) {
	}

	@Override
	public void mouseMoved(MouseEvent evt) {
	}

	@Override
	public void caretUpdate(CaretEvent event) {
		// Empty text is not copied, so the UIPanelText keeps the last non-empty text.
		if(getText()!=null && getText().length()>0){
			positionGiver.setText(getText());
		}	
	}
	
	public UIPanelText getPositionGiver() {
		return positionGiver;
	}

	public void setPositionGiver(UIPanelText positionGiver) {
		this.positionGiver = positionGiver;
	}
}
