/*
 * Sends a GET to searchCriteria with no parameters and returns what the reply's searchCriteriaList
 * element holds.
 */
package com.ibm.se.rtal.client.model.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Gets what one may search tags by: classes, groups and tag properties.
 */
public class SearchCriteriaRequest extends Request {
	private SearchCriteriaList searchCriteriaList;

	public SearchCriteriaRequest(final String server, final int port)
			throws Exception {
		super(server, port);
	}

	public SearchCriteriaResponse execute() throws Exception {
		get(new Handler(parser) {
			@Override
			public void startElement(final String namespaceURI,
					final String localName, final String qName,
					final Attributes attributes) throws SAXException {
				// The root handler only looks for searchCriteriaList; from there a
				// SearchCriteriaListHandler reads the element, with this root as its parent, and
				// stores it through its observer.
				if ("searchCriteriaList".equals(qName)) {
					parser.getXMLReader().setContentHandler(
							new SearchCriteriaListHandler(
									new SearchCriteriaListHandler.Observer() {
										public void updateSearchCriteriaList(
												final SearchCriteriaList list) {
											searchCriteriaList = list;
										}
									}, parser, this));
				} else {
					super.startElement(namespaceURI, localName, qName, attributes);
				}
			}
		}, "searchCriteria");
		// Holds whatever the observer stored; the field stays as it was when the reply has no
		// searchCriteriaList.
		return new SearchCriteriaResponse(searchCriteriaList);
	}
}
