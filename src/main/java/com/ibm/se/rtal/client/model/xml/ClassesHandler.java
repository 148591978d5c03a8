/*
 * Handles the span of one classes element: each class child is parsed by a ClassHandler that
 * reports back into this handler's list, and on the closing classes tag the list is wrapped in
 * Classes, given to the observer, and the parser's content handler returned to the parent.
 */
package com.ibm.se.rtal.client.model.xml;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the classes element of the search criteria.
 */
public class ClassesHandler extends Handler {
	public interface Observer {
		public void updateClasses(Classes classes);
	}

	private final Collection<Class> classes = new ArrayList<Class>();

	private final Observer observer;

	private final Handler parentHandler;

	public ClassesHandler(final Observer observer, final SAXParser parser,
			final Handler parentHandler) {
		super(parser);
		this.observer = observer;
		this.parentHandler = parentHandler;
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		if ("classes".equals(qName)) {
			// An element with no class children still yields a Classes with an empty list.
			observer.updateClasses(new Classes(classes));
			parser.getXMLReader().setContentHandler(parentHandler);
		} else {
			super.endElement(namespaceURI, localName, qName);
		}
	}

	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes attributes)
			throws SAXException {
		// The ClassHandler gets this as parent, so events return here after each class closes.
		if ("class".equals(qName)) {
			parser.getXMLReader().setContentHandler(
					new ClassHandler(new ClassHandler.Observer() {
						public void updateClass(final Class clazz) {
							classes.add(clazz);
						}
					}, parser, attributes, this));
		} else {
			super.startElement(namespaceURI, localName, qName, attributes);
		}
	}
}
