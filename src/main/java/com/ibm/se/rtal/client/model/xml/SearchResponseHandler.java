/*
 * Reads a searchResponse element into a SearchResponse. The timestamp comes from the start tag
 * passed to the constructor, and each reportEntry inside is read by a new ReportEntryHandler whose
 * observer appends it. At the searchResponse end tag the observer gets the response and the parent
 * handler becomes the parser's content handler again.
 */
package com.ibm.se.rtal.client.model.xml;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the searchResponse element: one report entry per area.
 */
public class SearchResponseHandler extends Handler {
	public interface Observer {
		public void updateSearchResponse(SearchResponse searchResponse);
	}

	private final Observer observer;

	private final Handler parentHandler;

	private final Collection<ReportEntry> reportEntries = new ArrayList<ReportEntry>();

	private final SearchResponse searchResponse;

	public SearchResponseHandler(final Observer observer, final SAXParser parser,
			final Attributes attributes, final Handler parentHandler) {
		super(parser);
		this.observer = observer;
		this.parentHandler = parentHandler;
		// Made now because the start tag's attributes are only valid during that callback; it
		// shares reportEntries, so entries read later appear in it, in document order.
		searchResponse = new SearchResponse(attributes.getValue("timestamp"),
				reportEntries);
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		if ("searchResponse".equals(qName)) {
			observer.updateSearchResponse(searchResponse);
			parser.getXMLReader().setContentHandler(parentHandler);
		} else {
			super.endElement(namespaceURI, localName, qName);
		}
	}

	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes attributes)
			throws SAXException {
		// The child gets this handler as its parent, and ReportEntryHandler restores it at the
		// reportEntry end tag, so control comes back here after each entry.
		if ("reportEntry".equals(qName)) {
			parser.getXMLReader().setContentHandler(
					new ReportEntryHandler(new ReportEntryHandler.Observer() {
						public void updateReportEntry(final ReportEntry reportEntry) {
							reportEntries.add(reportEntry);
						}
					}, parser, attributes, this));
		} else {
			super.startElement(namespaceURI, localName, qName, attributes);
		}
	}
}
