/*
 * Names the XML elements for a damage ability as dmgability, nrhits, casttotaldmg and maxhit; the
 * add override only delegates to the base counting.
 */
package com.miribex.graph.export;

public class ExportDamage extends ExportAbility {

	public ExportDamage(String name) {
		super(name);
	}

	@Override
	protected String getGeneralName() {
		return "dmgability";
	}

	@Override
	protected String getHitName() {
		return "nrhits";
	}

	@Override
	protected String getTotalName() {
		return "casttotaldmg";
	}

	@Override
	public void add(int amount) {
		super.add(amount);
	}

	@Override
	protected String getMaxName() {
		return "maxhit";
	}

}
