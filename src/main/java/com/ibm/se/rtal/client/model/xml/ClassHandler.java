/*
 * Handles the span of one class element by taking over the SAX parser's content handler until that
 * element closes. It gathers property children directly and, for nested class, header and tagData
 * children, installs a child handler with itself as parent and an observer that stores the child's
 * result here. On the closing tag it hands a Class built from what it gathered to its own observer
 * and gives the parser back to its parent handler.
 */
package com.ibm.se.rtal.client.model.xml;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses a class element: of the search criteria (properties and nested classes) or of a search
 * response (header and tagData).
 */
public class ClassHandler extends Handler {
	public interface Observer {
		public void updateClass(Class clazz);
	}

	private final Collection<Class> classes = new ArrayList<Class>();

	private Header header;

	private final int id;

	private final String name;

	private final Observer observer;

	private final Handler parentHandler;

	private final Collection<Property> properties = new ArrayList<Property>();

	private final Collection<TagData> tagDatas = new ArrayList<TagData>();

	public ClassHandler(final Observer observer, final SAXParser parser,
			final Attributes attributes, final Handler parentHandler) {
		super(parser);
		this.observer = observer;
		this.parentHandler = parentHandler;
		id = parseInt(attributes.getValue("id"));
		name = attributes.getValue("name");
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		// Nested class elements close in their own ClassHandler, so the class end tag that reaches
		// here is this element's own.
		if ("class".equals(qName)) {
			// The Class gets these collections themselves, not copies.
			observer.updateClass(new Class(id, name, properties, classes, header,
					tagDatas));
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
		} else if ("class".equals(qName)) {
			parser.getXMLReader().setContentHandler(
					new ClassHandler(new ClassHandler.Observer() {
						public void updateClass(final Class clazz) {
							classes.add(clazz);
						}
					}, parser, attributes, this));
		} else if ("header".equals(qName)) {
			parser.getXMLReader().setContentHandler(
					new HeaderHandler(new HeaderHandler.Observer() {
						public void updateHeader(final Header header) {
							// A later header element replaces an earlier one.
							ClassHandler.this.header = header;
						}
					}, parser, this));
		} else if ("tagData".equals(qName)) {
			parser.getXMLReader().setContentHandler(
					new TagDataHandler(new TagDataHandler.Observer() {
						public void updateTagData(final TagData tagData) {
							tagDatas.add(tagData);
						}
					}, parser, attributes, this));
		} else {
			super.startElement(namespaceURI, localName, qName, attributes);
		}
	}
}
