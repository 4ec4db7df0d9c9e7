/*
 * Adds up per-ability totals: the sum of all amounts, the number of add calls and the largest
 * single amount. getXML writes these as one XML element whose tag names come from the abstract
 * hooks, so subclasses choose only the element names while sharing the counting and the
 * serialization.
 */
package com.miribex.graph.export;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class ExportAbility {
	private String name;
	private int total;
	private int cast;
	private int max;
	public ExportAbility(String name) {
		super();
		this.name=name;
	}
	public String getName() {
		return name;
	}
	public void add(int amount){
		this.total+=amount;
		this.cast++;
		// max starts at 0, so if every amount added is zero or negative the reported max stays 0.
		if (amount>max) this.max=amount;
	}
	public int getTotal() {
		return total;
	}
	public int getCast() {
		return cast;
	}
	protected abstract String getGeneralName();
	protected abstract String getTotalName();
	protected abstract String getHitName();
	protected abstract String getMaxName();
	
	public Node getXML(Document doc){
		Node root=doc.createElement(getGeneralName());
		Node nname=doc.createElement("castname");nname.setTextContent(name);
		Node ncast=doc.createElement(getHitName());ncast.setTextContent(String.valueOf(cast));
		Node ntotal=doc.createElement(getTotalName());ntotal.setTextContent(String.valueOf(total));
		root.appendChild(nname);		
		root.appendChild(ncast);
		root.appendChild(ntotal);
		Node nmax=doc.createElement(getMaxName());nmax.setTextContent(String.valueOf(this.max));
		root.appendChild(nmax);
		return root;
		
	}
	

}
