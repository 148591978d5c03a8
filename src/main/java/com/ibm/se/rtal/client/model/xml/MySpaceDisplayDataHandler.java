/*
 * Reads one mySpaceDisplayData element into a MySpaceDisplayData. A message start tag records the
 * error, requestData opens a tag list, and each tag inside it is read by a TagHandler whose
 * observer adds it to that list. At the closing tag the observer receives the result, and the
 * parent handler becomes the content handler again and also gets that end tag.
 */
package com.ibm.se.rtal.client.model.xml;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses a mySpaceDisplayData element: the server's error message, or the tags asked for.
 */
public class MySpaceDisplayDataHandler extends Handler {
	public interface Observer {
		public void updateMySpaceDisplayData(MySpaceDisplayData mySpaceDisplayData);
	}

	private MySpaceDisplayData.ErrorData errorData;

	private final Observer observer;

	private final Handler parentHandler;

	/**
	 * Null until a requestData start tag, so a reply without one gives a null RequestData rather
	 * than an empty list.
	 */
	private Collection<Tag> tags;

	public MySpaceDisplayDataHandler(final Observer observer,
			final SAXParser parser, final Handler parentHandler) {
		super(parser);
		this.observer = observer;
		this.parentHandler = parentHandler;
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		// The parent gets this end element too: Handler turns an error into its ModelException,
		// a parent that wants the data keeps it.
		if ("mySpaceDisplayData".equals(qName)) {
			// The observer runs before the end tag is forwarded, so the result is delivered even
			// if the parent then throws for an error.
			observer.updateMySpaceDisplayData(new MySpaceDisplayData(errorData,
					tags == null ? null : new MySpaceDisplayData.RequestData(tags)));
			parser.getXMLReader().setContentHandler(parentHandler);
			parentHandler.endElement(namespaceURI, localName, qName);
		} else if (!"errorData".equals(qName) && !"message".equals(qName)
				&& !"requestData".equals(qName)) {
			super.endElement(namespaceURI, localName, qName);
		}
	}

	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes attributes)
			throws SAXException {
		if ("message".equals(qName)) {
			errorData = new MySpaceDisplayData.ErrorData(new Message(attributes));
		} else if ("requestData".equals(qName)) {
			tags = new ArrayList<Tag>();
		} else if ("tag".equals(qName)) {
			parser.getXMLReader().setContentHandler(
					new TagHandler(new TagHandler.Observer() {
						public void updateTag(final Tag tag) {
							tags.add(tag);
						}
					}, parser, attributes, this));
		} else if (!"errorData".equals(qName)) {
			super.startElement(namespaceURI, localName, qName, attributes);
		}
	}
}
