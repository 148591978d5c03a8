/*
 * Holds the choices a user can search by, as three read-only collections. The constructor copies
 * each argument into a new list and wraps it as unmodifiable, so later changes to the caller's
 * lists never show here. Any attempt to modify a returned collection throws
 * UnsupportedOperationException.
 */
package com.ibm.se.rtal.client.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SearchCriteria extends Search {
	public static final String COPYRIGHT;
	static {
		COPYRIGHT = "Licensed Materials - Property of IBM"
				+ " 5724-Y62 WebSphere Sensor Events"
				+ " (c) Copyright IBM Corp. 2010"
				+ "  All rights reserved."
				+ " US Government Users Restricted Rights -"
				+ " Use, duplication or disclosure restricted"
				+ " by GSA ADP Schedule Contract"
				+ " with IBM Corp.";
	}

	private final Collection<Class> classes;

	private final Collection<Group> groups;

	private final Collection<Tag> tags;

	public SearchCriteria(final Collection<Class> classes,
			final Collection<Group> groups, final Collection<Tag> tags) {
		super();
		// A null argument makes the ArrayList copy throw a NullPointerException, so all three
		// collections are required even when empty.
		this.classes = Collections.unmodifiableCollection(new ArrayList<Class>(
				classes));
		this.groups = Collections.unmodifiableCollection(new ArrayList<Group>(
				groups));
		this.tags = Collections
				.unmodifiableCollection(new ArrayList<Tag>(tags));
	}

	public Collection<Class> getClasses() {
		return classes;
	}

	public Collection<Group> getGroups() {
		return groups;
	}

	public Collection<Tag> getTags() {
		return tags;
	}
}
