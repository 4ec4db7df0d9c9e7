/*
 * Glass pane that draws a status line for the current update step over what AbstractWaitingPanel
 * paints. setState swaps the step and repaints.
 */
package com.miribex.update;

import com.miribex.ui.AbstractWaitingPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.SwingUtilities;

public class UIWaitingUpdate extends AbstractWaitingPanel 
{
	private updateState state = updateState.checking;
	public UIWaitingUpdate() 
	{
		super();
		this.setWithBlurr(true);
	}
	
	@Override
	protected void paintComponent(Graphics g) 
	{
		super.paintComponent(g);
		// A copy of the Graphics is used and then disposed, so the antialiasing hint does not
		// carry over to the caller's Graphics.
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		String text = "";
		switch (state) 
		{
			case checking:
				text = "Contacting https://www.update-host.example";
				break;
			case downloading:
				text = "Downloading https://www.update-host.example/sfh/5104/VanguardParser.zip";
				break;
			case extracting:
				text = "Extracting files...";
				break;
		}
    	int textWidth = SwingUtilities.computeStringWidth(g2.getFontMetrics(), text);
    	// Centres the text horizontally and places it at three quarters of the height plus 50; a
    	// height of 400 gives 400/4*3+50 = 350.
    	int x = (this.getWidth()/2)-(textWidth/2) ;
    	int y = (this.getHeight()/4*3)+50 ;
    	drawText(g2, 2, 0.8f, text, x, y, Color.BLACK, Color.white);
    	g2.dispose();
	}
	
	public updateState getState() {
		return state;
	}
	
	public void setState(updateState state) {
		this.state = state;
		this.repaint();
	}
	
	public enum updateState
	{
		checking,
		downloading,
		extracting;
	}
}
