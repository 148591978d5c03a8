/*
 * Copies the explanation, id, response, severity and text attributes of a message start tag into
 * fields, since SAX may reuse the Attributes object after the callback returns; an absent
 * attribute stays null.
 */
package com.ibm.se.rtal.client.model.xml;

import org.xml.sax.Attributes;

/**
 * The message element of the server's error reply.
 */
public class Message {
	private final String explanation;

	private final String id;

	private final String response;

	private final String severity;

	private final String text;

	public Message(final Attributes attributes) {
		explanation = attributes.getValue("explanation");
		id = attributes.getValue("id");
		response = attributes.getValue("response");
		severity = attributes.getValue("severity");
		text = attributes.getValue("text");
	}

	public String getExplanation() {
		return explanation;
	}

	public String getId() {
		return id;
	}

	public String getResponse() {
		return response;
	}

	public String getSeverity() {
		return severity;
	}

	public String getText() {
		return text;
	}
}
