package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * The classes element of the search criteria.
 */
public class Classes {
	private final Collection<Class> classes;

	public Classes(final Collection<Class> classes) {
		this.classes = classes;
	}

	public Collection<Class> getClasses() {
		return classes;
	}
}
