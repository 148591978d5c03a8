package com.ibm.se.rtal.client.model.xml;

/**
 * A group element of the search criteria.
 */
public class Group {
	private final String id;

	private final String name;

	public Group(final String id, final String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
