/*
 * Reads a reportEntry element into a ReportEntry. The area name comes from the start tag given to
 * the constructor, and each class element inside is handed to a new ClassHandler, with this
 * handler as its parent, whose observer adds the finished class. At the reportEntry end tag the
 * observer gets the entry and the parent handler is restored.
 */
package com.ibm.se.rtal.client.model.xml;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses a reportEntry element of a search response.
 */
public class ReportEntryHandler extends Handler {
	public interface Observer {
		public void updateReportEntry(ReportEntry reportEntry);
	}

	private final Collection<Class> classes = new ArrayList<Class>();

	private final Observer observer;

	private final Handler parentHandler;

	private final ReportEntry reportEntry;

	public ReportEntryHandler(final Observer observer, final SAXParser parser,
			final Attributes attributes, final Handler parentHandler) {
		super(parser);
		this.observer = observer;
		this.parentHandler = parentHandler;
		// Built here while the start tag's attributes are still valid; it shares the classes list,
		// which fills in as class elements are read.
		reportEntry = new ReportEntry(attributes.getValue("areaName"), classes);
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		if ("reportEntry".equals(qName)) {
			observer.updateReportEntry(reportEntry);
			parser.getXMLReader().setContentHandler(parentHandler);
		} else {
			super.endElement(namespaceURI, localName, qName);
		}
	}

	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes attributes)
			throws SAXException {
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
