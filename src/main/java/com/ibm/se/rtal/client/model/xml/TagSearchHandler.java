/*
 * Top-level handler for the response to a posted tag search. It expects a searchResponse element
 * and delegates it to SearchResponseHandler, with itself as the parent and an observer that stores
 * the parsed result. At the end of the document, the stored response is wrapped in a
 * TagSearchResponse and passed to this handler's observer. If no searchResponse element was seen,
 * the wrapped value is null.
 */
package com.ibm.se.rtal.client.model.xml;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Processes a search response to a search tag that is posted to the server.
 */
public class TagSearchHandler extends Handler {

	public interface Observer {
		public void updateResponse(TagSearchResponse tagSearchResponse);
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

	private final SAXParser parser;

	/**
	 * Set only by the child handler's observer, and stays null until then.
	 */
	private SearchResponse searchResponse;

	public TagSearchHandler(final TagSearchHandler.Observer observer,
			final SAXParser parser) {
		super(parser);
		this.observer = observer;
		this.parser = parser;
	}

	/**
	 * @see com.ibm.se.rtal.client.model.xml.Handler#endDocument()
	 */
	@Override
	public void endDocument() {
		// SAX delivers endDocument only to whichever content handler is registered at that moment,
		// so this runs only once control has returned here.
		this.observer.updateResponse(new TagSearchResponse(searchResponse));
	}

	/**
	 * @see com.ibm.se.rtal.client.model.xml.Handler#startElement(String,
	 *      String, String, Attributes)
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) throws SAXException {
		// Expected response: a single searchResponse element
		if ("searchResponse".equals(qName)) {
			this.parser.getXMLReader().setContentHandler(
					new SearchResponseHandler(
							new SearchResponseHandler.Observer() {
								public void updateSearchResponse(
										final SearchResponse searchResponse) {
									// A second searchResponse element would replace the first.
									TagSearchHandler.this.searchResponse = searchResponse;
								}
							}, this.parser, attrs, this));

		} else {
			super.startElement(namespaceURI, localName, qName, attrs);
		}
	}
}
