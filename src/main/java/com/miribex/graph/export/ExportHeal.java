/*
 * Names the XML elements for a heal ability as healabilty, nrcasts, casttotalheal and maxheal,
 * reusing the base class counting.
 */
package com.miribex.graph.export;

public class ExportHeal extends ExportAbility {

	public ExportHeal(String name) {
		super(name);
	}

	@Override
	protected String getGeneralName() {
		return "healabilty";
	}

	@Override
	protected String getHitName() {
		return "nrcasts";
	}

	@Override
	protected String getTotalName() {
		return "casttotalheal";
	}

	@Override
	protected String getMaxName() {
		return "maxheal";
	}

}
