/*
 * Immutable holder of one alert element of tag details; TagDetailsConverter copies each into a
 * TagDetails.Alert field by field, so the two classes' fields must stay in step.
 */
package com.ibm.se.rtal.client.model.xml;

/**
 * An alert element of tag details.
 */
public class Alert {
	private final boolean acknowledged;

	private final String id;

	private final String text;

	private final long time;

	private final String type;

	public Alert(final String id, final String type, final String text,
			final long time, final boolean acknowledged) {
		this.id = id;
		this.type = type;
		this.text = text;
		this.time = time;
		this.acknowledged = acknowledged;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public long getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}
}
