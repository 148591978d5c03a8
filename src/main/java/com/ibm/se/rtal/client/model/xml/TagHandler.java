/*
 * Reads one tag element into a Tag, filling its package fields directly. The constructor takes the
 * id, label, position, battery, state and times from the start tag. Inside, property elements go
 * to the owner list or the tag's own list depending on whether an owner element is open, zone and
 * alert elements are built from their attributes, and each area is read by an AreaHandler whose
 * observer adds it. At the tag end tag the observer gets the tag and the parent handler is
 * restored.
 */
package com.ibm.se.rtal.client.model.xml;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses a tag element: its attributes, properties, owner properties, and the areas, zones and
 * alerts of tag details.
 */
public class TagHandler extends Handler {
	public interface Observer {
		public void updateTag(Tag tag);
	}

	private final Observer observer;

	/**
	 * True while the owner element is open: its properties are the owner's.
	 */
	private boolean owner;

	private final Handler parentHandler;

	private final Tag tag = new Tag();

	public TagHandler(final Observer observer, final SAXParser parser,
			final Attributes attributes, final Handler parentHandler) {
		super(parser);
		this.observer = observer;
		this.parentHandler = parentHandler;
		// Read here because the start tag's attributes are only valid during that callback.
		tag.id = attributes.getValue("id");
		tag.label = attributes.getValue("label");
		tag.x = parseDouble(attributes.getValue("x"));
		tag.y = parseDouble(attributes.getValue("y"));
		tag.z = parseDouble(attributes.getValue("z"));
		tag.batteryStatus = parseInt(attributes.getValue("batteryStatus"));
		tag.active = parseBoolean(attributes.getValue("active"));
		tag.alerted = parseBoolean(attributes.getValue("alerted"));
		tag.lastMoved = parseLong(attributes.getValue("lastMoved"));
		tag.lastSeen = parseLong(attributes.getValue("lastSeen"));
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		if ("tag".equals(qName)) {
			observer.updateTag(tag);
			parser.getXMLReader().setContentHandler(parentHandler);
		} else if ("owner".equals(qName)) {
			owner = false;
		} else if (!"property".equals(qName) && !"zone".equals(qName)
				&& !"alert".equals(qName)) {
			// Property, zone and alert need no end handling, since each was read whole from its
			// start tag.
			super.endElement(namespaceURI, localName, qName);
		}
	}

	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes attributes)
			throws SAXException {
		// Example: in <owner><property name="a"/></owner><property name="b"/>, a lands in owner
		// and b in properties, because the owner end tag clears the flag.
		if ("property".equals(qName)) {
			(owner ? tag.owner : tag.properties).add(new Property(attributes));
		} else if ("owner".equals(qName)) {
			owner = true;
		} else if ("area".equals(qName)) {
			parser.getXMLReader().setContentHandler(
					new AreaHandler(new AreaHandler.Observer() {
						public void updateArea(final Area area) {
							tag.areas.add(area);
						}
					}, parser, attributes, this));
		} else if ("zone".equals(qName)) {
			tag.zones.add(new Zone(attributes.getValue("name"), attributes
					.getValue("type"), parseLong(attributes.getValue("entrytime"))));
		} else if ("alert".equals(qName)) {
			tag.alerts.add(new Alert(attributes.getValue("id"), attributes
					.getValue("type"), attributes.getValue("text"),
					parseLong(attributes.getValue("time")),
					parseBoolean(attributes.getValue("acknowledged"))));
		} else {
			super.startElement(namespaceURI, localName, qName, attributes);
		}
	}
}
