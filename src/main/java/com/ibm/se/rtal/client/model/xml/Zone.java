package com.ibm.se.rtal.client.model.xml;

/**
 * A zone element of tag details: a zone the tag entered, its type, and when.
 */
public class Zone {
	private final long entryTime;

	private final String name;

	private final String type;

	public Zone(final String name, final String type, final long entryTime) {
		this.name = name;
		this.type = type;
		this.entryTime = entryTime;
	}

	public long getEntryTime() {
		return entryTime;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
