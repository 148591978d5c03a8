package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * The header element of a search response class: its column names.
 */
public class Header {
	private final Collection<String> values;

	public Header(final Collection<String> values) {
		this.values = values;
	}

	public Collection<String> getValues() {
		return values;
	}
}
