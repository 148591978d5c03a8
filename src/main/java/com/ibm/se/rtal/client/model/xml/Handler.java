package com.ibm.se.rtal.client.model.xml;

import com.ibm.se.rtal.client.model.ModelException;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The <code>Handler</code> class represents the base SAX handler for the Xml
 * elements.
 */
public class Handler extends DefaultHandler {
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

	/**
	 * The SAX parser used to switch content handlers.
	 */
	protected final SAXParser parser;

	/**
	 * The <code>MySpaceDisplayData</code> Xml element.
	 */
	private MySpaceDisplayData mySpaceDisplayData;

	/**
	 * Initializes a SAX parser handler without a parser.
	 */
	public Handler() {
		this(null);
	}

	/**
	 * Initializes a SAX parser handler with the given parser.
	 * 
	 * @param parser
	 *            The SAX Parser.
	 */
	public Handler(final SAXParser parser) {
		super();
		this.parser = parser;
	}

	/**
	 * Receives the characters passed to {@link #characters(char[], int, int)}.
	 * 
	 * @param value
	 *            The char sequence of characters between the Xml element tags.
	 * @throws SAXException
	 *             Thrown if an error occurs during parsing.
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	public void characters(final String value) throws SAXException {
		// Do nothing.
	}

	/**
	 * Default implementation of
	 * {@link org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)}.
	 * 
	 * @throws SAXException
	 *             Thrown if an error occurs during parsing.
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(final char[] chars, final int start, final int length)
			throws SAXException {
		// Only the given range is copied because the parser may reuse the buffer. The text of one
		// element can arrive over several calls, so characters(String) may receive fragments.
		final char[] value = new char[length];
		System.arraycopy(chars, start, value, 0, length);
		characters(String.valueOf(value));
	}

	/**
	 * Default implementation of
	 * {@link org.xml.sax.helpers.DefaultHandler#endDocument()}.
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	@Override
	public void endDocument() {
		// Do nothing.
	}

	/**
	 * Default implementation of
	 * {@link org.xml.sax.helpers.DefaultHandler#endElement(String, String, String)}
	 * .
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(String, String,
	 *      String)
	 */
	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		// A mySpaceDisplayData element is the server's error reply. Its message becomes a
		// ModelException wrapped in a SAXException, which aborts the parse. Any other unhandled
		// end element also aborts it.
		if ("mySpaceDisplayData".equals(qName)) {
			final Message message = this.mySpaceDisplayData.getErrorData()
					.getMessage();
			throw new SAXException(new ModelException.Builder().explanation(
					message.getExplanation()).id(message.getId()).response(
					message.getResponse()).severity(message.getSeverity())
					.text(message.getText()).build());
		} else {
			throw new SAXException("Unrecognized end element: " + qName);
		}
	}

	/**
	 * Default implementation of
	 * {@link org.xml.sax.helpers.DefaultHandler#error(org.xml.sax.SAXParseException)}
	 * .
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#error(org.xml.sax.SAXParseException)
	 */
	@Override
	public void error(final SAXParseException exception) throws SAXException {
		// Recoverable parse errors stop parsing just like fatal ones; warnings are ignored.
		throw exception;
	}

	/**
	 * Default implementation of
	 * {@link org.xml.sax.helpers.DefaultHandler#fatalError(org.xml.sax.SAXParseException)}
	 * .
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	@Override
	public void fatalError(final SAXParseException exception)
			throws SAXException {
		throw exception;
	}

	/**
	 * Default implementation of
	 * {@link org.xml.sax.helpers.DefaultHandler#startDocument()}.
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public void startDocument() {
		// Do nothing.
	}

	/**
	 * Default implementation of
	 * {@link org.xml.sax.helpers.DefaultHandler#startElement(String, String,
	 * String, Attributes)} that parses any child Xml elements.
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(String, String,
	 *      String, Attributes)
	 */
	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes attributes)
			throws SAXException {
		// The child handler takes all events until its element closes, then reinstalls this
		// handler. This step needs a parser, so the no-argument constructor suits only handlers
		// that never reach it.
		if ("mySpaceDisplayData".equals(qName)) {
			this.parser.getXMLReader().setContentHandler(
					new MySpaceDisplayDataHandler(
							new MySpaceDisplayDataHandler.Observer() {
								public void updateMySpaceDisplayData(
										final MySpaceDisplayData mySpaceDisplayData) {
									// Stored so that endElement can build the error from it.
									Handler.this.mySpaceDisplayData = mySpaceDisplayData;
								}
							}, parser, this));
		} else {
			throw new SAXException("Unrecognized start element: " + qName);
		}
	}

	/**
	 * Default implementation of
	 * {@link org.xml.sax.helpers.DefaultHandler#warning(org.xml.sax.SAXParseException)}
	 * .
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#warning(org.xml.sax.SAXParseException)
	 */
	@Override
	public void warning(final SAXParseException exception) throws SAXException {
		// Do nothing.
	}

	/**
	 * Gets the attribute value of the specified mixed case name.
	 * 
	 * @param attributes
	 *            The attribute list.
	 * @param name1
	 *            The mixed case name.
	 * @param name2
	 *            The alternate mixed case name.
	 * @return A <code>String</code> representing the attribute value or
	 *         <code>null</code> if the attribute does not exist.
	 */
	protected String getMixedCaseAttributeValue(final String name1,
			final String name2, final Attributes attributes) {
		// name1 wins whenever present; name2 is only consulted when name1 is absent.
		final String result = attributes.getValue(name1);
		return (result == null ? attributes.getValue(name2) : result);
	}

	/**
	 * Parses a <code>String</code> representation of a boolean.
	 * 
	 * @param string
	 *            The <code>String</code> representation of a boolean.
	 * @return The <code>boolean</code> representation of the
	 *         <code>String</code>.
	 */
	protected boolean parseBoolean(final String string) {
		// Exactly "1", or "true", "y" or "yes" in any case, gives true. Everything else, including
		// null and "0", gives false.
		return ("1".equals(string) || "true".equalsIgnoreCase(string)
				|| "Y".equalsIgnoreCase(string) || "yes"
				.equalsIgnoreCase(string));
	}

	/**
	 * Parses a <code>String</code> representation of a double.
	 * 
	 * @param string
	 *            The <code>String</code> representation of a double.
	 * @return The <code>double</code> representation of the <code>String</code>.
	 */
	protected double parseDouble(final String string) {
		// Null or empty gives -1, which cannot be told apart from an explicit -1. Malformed text
		// throws NumberFormatException.
		return (string == null || string.length() == 0 ? -1 : Double
				.parseDouble(string));
	}

	/**
	 * Parses a <code>String</code> representation of an int.
	 * 
	 * @param string
	 *            The <code>String</code> representation of an int.
	 * @return The <code>int</code> representation of the <code>String</code>.
	 */
	protected int parseInt(final String string) {
		// Null or empty gives -1. Malformed or out-of-range text throws NumberFormatException.
		return (string == null || string.length() == 0 ? -1 : Integer
				.parseInt(string));
	}

	/**
	 * Parses a <code>String</code> representation of a long.
	 * 
	 * @param string
	 *            The <code>String</code> representation of a long.
	 * @return The <code>long</code> representation of the <code>String</code>.
	 */
	protected long parseLong(final String string) {
		// Null or empty gives -1. Malformed or out-of-range text throws NumberFormatException.
		return (string == null || string.length() == 0 ? -1 : Long
				.parseLong(string));
	}
}
