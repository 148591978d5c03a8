package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * A reportEntry element of a search response: the matching tags of one area, by class.
 */
public class ReportEntry {
	private final String areaName;

	private final Collection<Class> classes;

	public ReportEntry(final String areaName, final Collection<Class> classes) {
		this.areaName = areaName;
		this.classes = classes;
	}

	public String getAreaName() {
		return areaName;
	}

	public Collection<Class> getClasses() {
		return classes;
	}
}
