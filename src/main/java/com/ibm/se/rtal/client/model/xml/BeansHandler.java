/*
 * Turns a flat reply into a list of beans while the SAX parser runs: each element named after the
 * bean type yields one new bean, filled from its attributes and appended in document order to the
 * list getBeans returns. That element and its plural wrapper are swallowed in start and end
 * events; every other element goes to Handler.
 */
package com.ibm.se.rtal.client.model.xml;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Root handler of a reply that lists simple elements, such as &lt;areas&gt;&lt;area
 * .../&gt;&lt;/areas&gt;: each element named after the bean type becomes a bean whose properties
 * are read from its attributes. With no type it accepts the &lt;ok/&gt; reply.
 */
public class BeansHandler<T> extends Handler {
	private final List<T> beans = new ArrayList<T>();

	private final String name;

	private final java.lang.Class<T> type;

	public BeansHandler(final SAXParser parser, final java.lang.Class<T> type) {
		super(parser);
		this.type = type;
		// Area gives "area" with wrapper "areas", TagFilter gives "tagFilter"; a null type gives
		// "ok", which never builds a bean.
		name = type == null ? "ok" : Introspector.decapitalize(type.getSimpleName());
	}

	@Override
	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		if (!qName.equals(name) && !qName.equals(name + "s")) {
			super.endElement(namespaceURI, localName, qName);
		}
	}

	public List<T> getBeans() {
		return beans;
	}

	@Override
	public void startElement(final String namespaceURI, final String localName,
			final String qName, final Attributes attributes)
			throws SAXException {
		if (qName.equals(name) && type != null) {
			try {
				final T bean = type.getConstructor().newInstance();
				for (final PropertyDescriptor descriptor : Introspector
						.getBeanInfo(type).getPropertyDescriptors()) {
					final String value = attributes.getValue(Request.name(descriptor));
					// A missing attribute leaves the constructor's default, such as Area's parent
					// -1; read-only properties such as class are skipped. The editor turns text
					// into the property type, e.g. "12" into int 12.
					if (value != null && descriptor.getWriteMethod() != null) {
						final PropertyEditor editor = PropertyEditorManager
								.findEditor(descriptor.getPropertyType());
						editor.setAsText(value);
						descriptor.getWriteMethod().invoke(bean, editor.getValue());
					}
				}
				beans.add(bean);
			} catch (final Exception e) {
				// Any failure, such as text the editor cannot parse, stops the parse as a
				// SAXException.
				throw new SAXException(e);
			}
		} else if (!qName.equals(name) && !qName.equals(name + "s")) {
			super.startElement(namespaceURI, localName, qName, attributes);
		}
	}
}
