package com.ibm.se.rtal.client.model;

/**
 * Represents a search query posted to the server. Contains an optional class, a
 * group and a tag.
 * 
 * @see Search.Class
 * @see Search.Group
 * @see Search.Tag
 */
public class SearchQuery extends Search {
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

	private final Class clazz;

	private final Group group;

	private final Tag tag;

	/**
	 * Both null and the ALL entry become null, so a null field means no filter on that part. The
	 * getters never return an ALL entry.
	 */
	public SearchQuery(final Class clazz, final Group group, final Tag tag) {
		this.clazz = (clazz == null || clazz.equals(Class.ALL)) ? null
				: clazz;
		this.group = (group == null || group.equals(Group.ALL)) ? null
				: group;
		this.tag = (tag == null || tag.equals(Tag.ALL)) ? null
				: tag;
	}

	public Class getClazz() {
		return clazz;
	}

	public Group getGroup() {
		return group;
	}

	public Tag getTag() {
		return tag;
	}
}
