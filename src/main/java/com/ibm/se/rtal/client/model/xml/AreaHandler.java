/*
 * Parses one area element: its entry time and name are read from the start tag's attributes when
 * the handler is created. When the matching end tag arrives, it builds an Area, passes it to the
 * observer and hands the reader back to the parent handler. Any other start or end tag reaches the
 * base Handler, which rejects everything except mySpaceDisplayData.
 */
package com.ibm.se.rtal.client.model.xml;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The <code>AreaHandler</code> class represents the handler that parses an Area
 * XML element.
 */
public class AreaHandler extends Handler {
	public interface Observer {
		public void updateArea(Area area);
	}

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

	private final long entryTime;

	private final String name;

	private final AreaHandler.Observer observer;

	private final Handler parentHandler;

	private final SAXParser parser;

	public AreaHandler(final AreaHandler.Observer observer,
			final SAXParser parser, final Attributes attributes,
			final Handler parentHandler) {
		super(parser);
		this.observer = observer;
		this.parser = parser;
		this.parentHandler = parentHandler;
		// A missing or empty entrytime becomes -1 through parseLong. A non-numeric value throws
		// NumberFormatException out of the constructor.
		entryTime = parseLong(attributes.getValue("entrytime"));
		name = attributes.getValue("name");
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		if ("area".equals(qName)) {
			final Area area = new Area(entryTime, name);
			// The observer is notified before the parent handler is restored, so the parent
			// already holds the area when it receives the next event.
			this.observer.updateArea(area);
			// Without this switch, the parent's later events would keep arriving here and be
			// rejected by the base handler.
			this.parser.getXMLReader().setContentHandler(parentHandler);
		} else {
			super.endElement(namespaceURI, localName, qName);
		}
	}
}
