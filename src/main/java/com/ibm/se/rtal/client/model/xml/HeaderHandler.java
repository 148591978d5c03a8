/*
 * Reads a header element's column names: each value element's text becomes one entry, kept in
 * document order, and at the header end tag the observer gets a Header over them and the parent
 * handler becomes the parser's content handler again.
 */
package com.ibm.se.rtal.client.model.xml;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the header element of a search response class: the text of each value element.
 */
public class HeaderHandler extends Handler {
	public interface Observer {
		public void updateHeader(Header header);
	}

	private final Observer observer;

	private final Handler parentHandler;

	/**
	 * The text of the open value element, which may arrive in pieces; null outside one.
	 */
	private StringBuilder value;

	private final Collection<String> values = new ArrayList<String>();

	public HeaderHandler(final Observer observer, final SAXParser parser,
			final Handler parentHandler) {
		super(parser);
		this.observer = observer;
		this.parentHandler = parentHandler;
	}

	@Override
	public void characters(final String string) {
		// Text outside a value element, such as whitespace between value tags, is dropped.
		if (value != null) {
			value.append(string);
		}
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		if ("header".equals(qName)) {
			observer.updateHeader(new Header(values));
			parser.getXMLReader().setContentHandler(parentHandler);
		} else if ("value".equals(qName)) {
			// An empty value element adds an empty string, not null; clearing value afterwards
			// keeps later text out of this entry.
			values.add(value.toString());
			value = null;
		} else {
			super.endElement(namespaceURI, localName, qName);
		}
	}

	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes attributes)
			throws SAXException {
		if ("value".equals(qName)) {
			// A fresh builder for each value keeps each column's text apart.
			value = new StringBuilder();
		} else {
			super.startElement(namespaceURI, localName, qName, attributes);
		}
	}
}
