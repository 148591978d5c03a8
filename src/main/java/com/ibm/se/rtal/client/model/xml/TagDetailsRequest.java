/*
 * Sends a GET to tagDetails with the tagId parameter and returns the reply's mySpaceDisplayData,
 * which a MySpaceDisplayDataHandler reads into this object's field through its observer.
 */
package com.ibm.se.rtal.client.model.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Gets the details of one tag. The reply, the details or the server's error, is kept as it
 * came, not thrown.
 */
public class TagDetailsRequest extends Request {
	private MySpaceDisplayData mySpaceDisplayData;

	public TagDetailsRequest(final String server, final int port)
			throws Exception {
		super(server, port);
	}

	public TagDetailsResponse execute(final String tagId) throws Exception {
		get(new Handler(parser) {
			@Override
			public void endElement(final String namespaceURI,
					final String localName, final String qName)
					throws SAXException {
				// MySpaceDisplayDataHandler forwards its end tag here; skipping Handler's own
				// handling of it keeps a server error in the response instead of having it thrown.
				if (!"mySpaceDisplayData".equals(qName)) {
					super.endElement(namespaceURI, localName, qName);
				}
			}

			@Override
			public void startElement(final String namespaceURI,
					final String localName, final String qName,
					final Attributes attributes) throws SAXException {
				if ("mySpaceDisplayData".equals(qName)) {
					parser.getXMLReader().setContentHandler(
							new MySpaceDisplayDataHandler(
									new MySpaceDisplayDataHandler.Observer() {
										public void updateMySpaceDisplayData(
												final MySpaceDisplayData data) {
											mySpaceDisplayData = data;
										}
									}, parser, this));
				} else {
					super.startElement(namespaceURI, localName, qName, attributes);
				}
			}
		}, "tagDetails", "tagId", tagId);
		// A null tagId leaves the parameter out of the query, since get skips pairs with a null
		// value.
		return new TagDetailsResponse(mySpaceDisplayData);
	}
}
