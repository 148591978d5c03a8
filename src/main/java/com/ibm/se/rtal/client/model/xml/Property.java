package com.ibm.se.rtal.client.model.xml;

import org.xml.sax.Attributes;

/**
 * A property element: a name with a value, or in search criteria with a type and a list of
 * choices separated by ';'. Absent attributes are null.
 */
public class Property {
	private final String list;

	private final String name;

	private final String type;

	private final String value;

	public Property(final Attributes attributes) {
		list = attributes.getValue("list");
		name = attributes.getValue("name");
		type = attributes.getValue("type");
		value = attributes.getValue("value");
	}

	public String getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
