/*
 * Collects the group elements inside a groups element into one Groups value and hands it to an
 * observer. A parent handler makes this one the parser's content handler; each group start tag
 * adds a Group built from its id and name attributes, and the groups end tag notifies the observer
 * and puts the parent back.
 */
package com.ibm.se.rtal.client.model.xml;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the groups element of the search criteria.
 */
public class GroupsHandler extends Handler {
	public interface Observer {
		public void updateGroups(Groups groups);
	}

	/**
	 * Passed to the Groups value by reference, so it holds every group read before the end tag.
	 */
	private final Collection<Group> groups = new ArrayList<Group>();

	private final Observer observer;

	private final Handler parentHandler;

	public GroupsHandler(final Observer observer, final SAXParser parser,
			final Handler parentHandler) {
		super(parser);
		this.observer = observer;
		this.parentHandler = parentHandler;
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		if ("groups".equals(qName)) {
			observer.updateGroups(new Groups(groups));
			// Giving control back to parentHandler is what lets the rest of the document reach it;
			// group end tags need no work.
			parser.getXMLReader().setContentHandler(parentHandler);
		} else if (!"group".equals(qName)) {
			super.endElement(namespaceURI, localName, qName);
		}
	}

	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes attributes)
			throws SAXException {
		if ("group".equals(qName)) {
			groups.add(new Group(attributes.getValue("id"), attributes
					.getValue("name")));
		} else {
			super.startElement(namespaceURI, localName, qName, attributes);
		}
	}
}
