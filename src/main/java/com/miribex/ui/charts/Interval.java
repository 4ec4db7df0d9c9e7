package com.miribex.ui.charts;

import java.sql.Timestamp;

/**
 * Time span between two timestamps, shaded on a histogram.
 */
public class Interval
{
	private Timestamp begin;
	private Timestamp end;

	public Interval(Timestamp begin, Timestamp end)
	{
		this.begin = begin;
		this.end = end;
	}

	public Timestamp getBegin()
	{
		return begin;
	}

	public Timestamp getEnd()
	{
		return end;
	}
}
