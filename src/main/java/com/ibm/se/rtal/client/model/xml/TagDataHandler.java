/*
 * Reads one tagData element. The TagData is made from the start tag given to the constructor, each
 * property element inside adds a Property to its list, and at the tagData end tag the observer
 * gets it and the parent handler is restored.
 */
package com.ibm.se.rtal.client.model.xml;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses a tagData element of a search response.
 */
public class TagDataHandler extends Handler {
	public interface Observer {
		public void updateTagData(TagData tagData);
	}

	private final Observer observer;

	private final Handler parentHandler;

	/**
	 * Shared with tagData, so properties added after construction show up in it.
	 */
	private final Collection<Property> properties = new ArrayList<Property>();

	/**
	 * Made from the start tag's attributes while they are valid; its properties follow.
	 */
	private final TagData tagData;

	public TagDataHandler(final Observer observer, final SAXParser parser,
			final Attributes attributes, final Handler parentHandler) {
		super(parser);
		this.observer = observer;
		this.parentHandler = parentHandler;
		tagData = new TagData(attributes, properties);
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		if ("tagData".equals(qName)) {
			observer.updateTagData(tagData);
			parser.getXMLReader().setContentHandler(parentHandler);
		} else if (!"property".equals(qName)) {
			super.endElement(namespaceURI, localName, qName);
		}
	}

	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes attributes)
			throws SAXException {
		if ("property".equals(qName)) {
			properties.add(new Property(attributes));
		} else {
			super.startElement(namespaceURI, localName, qName, attributes);
		}
	}
}
