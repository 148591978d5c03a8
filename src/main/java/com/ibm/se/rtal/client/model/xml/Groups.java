package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * The groups element of the search criteria.
 */
public class Groups {
	private final Collection<Group> groups;

	public Groups(final Collection<Group> groups) {
		this.groups = groups;
	}

	public Collection<Group> getGroups() {
		return groups;
	}
}
