package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

import org.xml.sax.Attributes;

/**
 * A tagData element of a search response: a matching tag, its attributes kept as text, and one
 * property per header column after the first.
 */
public class TagData {
	private final String alert;

	private final String battery;

	private final String iconLabel;

	private final Collection<Property> properties;

	private final String tagId;

	private final String x;

	private final String y;

	private final String z;

	public TagData(final Attributes attributes,
			final Collection<Property> properties) {
		alert = attributes.getValue("alert");
		battery = attributes.getValue("battery");
		iconLabel = attributes.getValue("iconLabel");
		tagId = attributes.getValue("tagId");
		x = attributes.getValue("x");
		y = attributes.getValue("y");
		z = attributes.getValue("z");
		this.properties = properties;
	}

	public String getAlert() {
		return alert;
	}

	public String getBattery() {
		return battery;
	}

	public String getIconLabel() {
		return iconLabel;
	}

	public Collection<Property> getProperties() {
		return properties;
	}

	public String getTagId() {
		return tagId;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public String getZ() {
		return z;
	}
}
