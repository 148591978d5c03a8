/*
 * Parses a searchCriteriaList element by handing each classes, groups or tag child to its own
 * handler. Each child handler gets this handler as its parent and an observer that stores its
 * result in a field here. When the list's end tag arrives, the three fields are packed into a
 * SearchCriteriaList, passed to the observer, and the reader returns to the parent handler. A
 * child that never appears leaves its field null, and a repeated child overwrites the earlier one.
 */
package com.ibm.se.rtal.client.model.xml;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchCriteriaListHandler extends Handler {
	public interface Observer {
		public void updateSearchCriteriaList(
				SearchCriteriaList searchCriteriaList);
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

	private final Observer observer;

	private final Handler parentHandler;

	private final SAXParser parser;

	private Classes classes;

	private Groups groups;

	private Tag tag;

	public SearchCriteriaListHandler(
			final SearchCriteriaListHandler.Observer observer,
			final SAXParser parser, final Handler parentHandler) {
		super(parser);
		this.observer = observer;
		this.parser = parser;
		this.parentHandler = parentHandler;
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		if ("searchCriteriaList".equals(qName)) {
			this.observer.updateSearchCriteriaList(new SearchCriteriaList(
					classes, groups, tag));
			// Must follow the observer call, so the parent holds the list before it resumes
			// receiving events.
			this.parser.getXMLReader().setContentHandler(parentHandler);
		} else {
			super.endElement(namespaceURI, localName, qName);
		}
	}

	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes attributes)
			throws SAXException {
		// After this switch, events go to the child handler until it restores this handler as the
		// content handler.
		if ("classes".equals(qName)) {
			this.parser.getXMLReader().setContentHandler(
					new ClassesHandler(new ClassesHandler.Observer() {
						public void updateClasses(final Classes classes) {
							SearchCriteriaListHandler.this.classes = classes;
						}
					}, this.parser, this));
		} else if ("groups".equals(qName)) {
			this.parser.getXMLReader().setContentHandler(
					new GroupsHandler(new GroupsHandler.Observer() {
						public void updateGroups(final Groups groups) {
							SearchCriteriaListHandler.this.groups = groups;
						}
					}, this.parser, this));
		} else if ("tag".equals(qName)) {
			this.parser.getXMLReader().setContentHandler(
					new TagHandler(new TagHandler.Observer() {
						// Unlike the classes and groups handlers, the tag handler is also given
						// the start tag's attributes.
						public void updateTag(final Tag tag) {
							SearchCriteriaListHandler.this.tag = tag;
						}
					}, this.parser, attributes, this));
		} else {
			// Anything else is left to the base handler, which accepts only mySpaceDisplayData and
			// throws for every other name.
			super.startElement(namespaceURI, localName, qName, attributes);
		}
	}
}
