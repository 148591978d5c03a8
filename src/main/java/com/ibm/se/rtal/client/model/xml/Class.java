package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * A class element: in search criteria a class with its properties and nested classes, in a search
 * response a class with the header and one tagData per matching tag.
 */
public class Class {
	private final Collection<Class> classes;

	private final Header header;

	private final int id;

	private final String name;

	private final Collection<Property> properties;

	private final Collection<TagData> tagDatas;

	public Class(final int id, final String name,
			final Collection<Property> properties,
			final Collection<Class> classes, final Header header,
			final Collection<TagData> tagDatas) {
		this.id = id;
		this.name = name;
		this.properties = properties;
		this.classes = classes;
		this.header = header;
		this.tagDatas = tagDatas;
	}

	public Collection<Class> getClasses() {
		return classes;
	}

	public Header getHeader() {
		return header;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Collection<Property> getProperties() {
		return properties;
	}

	public Collection<TagData> getTagDatas() {
		return tagDatas;
	}
}
