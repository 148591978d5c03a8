/*
 * Immutable holder for the parsed classes, groups and tag of a criteria list.
 * SearchCriteriaListHandler builds it at the end tag, and SearchConverter.toSearchCriteria turns
 * it into the model. Any part whose element never appeared is null.
 */
package com.ibm.se.rtal.client.model.xml;

public class SearchCriteriaList {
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

	private final Classes classes;

	private final Groups groups;

	private final Tag tag;

	public SearchCriteriaList(final Classes classes, final Groups groups,
			final Tag tag) {
		super();
		this.classes = classes;
		this.groups = groups;
		this.tag = tag;
	}

	public Classes getClasses() {
		return classes;
	}

	public Groups getGroups() {
		return groups;
	}

	public Tag getTag() {
		return tag;
	}
}
