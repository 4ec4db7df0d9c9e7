/*
 * A slider fixed to the range 1 to 100, painted by SliderNumberUI with an all-white track, that
 * can also read and write its value on a doubled upper scale.
 */
package com.miribex.ui.slider;

import java.awt.Color;

import javax.swing.JSlider;

public class JSliderPerso extends JSlider
{
	public JSliderPerso()
	{
		super();
		setOpaque(false);
		
		setMinimum(1);
		setMaximum(100);
		
		SliderNumberUI ui = new SliderNumberUI(this);;
		ui.setStartColor(Color.white);
		ui.setEndColor(Color.white);
		ui.setMiddleColor(Color.white);
		
		setUI(ui);
	}
	
	/* Values above 50 on the slider scale are reported doubled */
	public int getValueNonLinearValue()
	{
		int oldValue = super.getValue();
		
		// For example, 50 reads as 50, 51 reads as 102 and 100 reads as 200.
		if (oldValue > 50)
			oldValue *= 2;
		
		return oldValue;
	}
	
	public void setNonLinearValue(int value)
	{
		int adjustedValue = value;
		// Values above 99 are halved with integer division: 150 sets 75, and 101 sets 50, which
		// then reads back as 50.
		if (adjustedValue > 99)
			adjustedValue /= 2;
		
		super.setValue(adjustedValue);
	}
	
	public int getValue()
	{
		return super.getValue();
	}

	public void setValue(int value)
	{
		super.setValue(value);
	}

}
