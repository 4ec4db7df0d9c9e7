/*
 * Blurred waiting overlay that draws an LPS counter over the inherited painting; the parsing panel
 * pushes new values through setLps.
 */
package com.miribex.parsing;

import com.miribex.ui.AbstractWaitingPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class UIWaitingparsingPanel extends AbstractWaitingPanel {

	
	private int lps;
	
	
	public UIWaitingparsingPanel(){
		this.setWithBlurr(true);
	}
	
	
	@Override
	 protected void paintComponent(Graphics g) {
		

		super.paintComponent(g);
		 Graphics2D g2=(Graphics2D)g.create();
		 setupGraphics(g2);
	        // Text starts 20 px left of centre at three quarters of the height; integer division
	        // gives x 380, y 450 for an 800 by 601 panel.
	        int x=this.getWidth()/2-20;
	        int y=this.getHeight()/4*3;
	        this.drawText(g2, 2, 0.8f, "LPS:"+lps, x, y, Color.red, Color.black);
			 g2.dispose();
	 }


	public int getLps() {
		return lps;
	}


	public void setLps(int lps) {
		this.lps = lps;
	}
	
	
}
