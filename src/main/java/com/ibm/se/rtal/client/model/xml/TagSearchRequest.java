/*
 * Builds a searchQuery XML body from a SearchQuery, POSTs it to search, and returns the
 * TagSearchResponse that a TagSearchHandler passes to its observer. The body holds an optional
 * class, group and tag element, in that order.
 */
package com.ibm.se.rtal.client.model.xml;

import com.ibm.se.rtal.client.model.Search;
import com.ibm.se.rtal.client.model.SearchQuery;

import java.util.Collection;

/**
 * Posts a search query and reads the matching tags per area and class.
 */
public class TagSearchRequest extends Request {
	private TagSearchResponse response;

	public TagSearchRequest(final String server, final int port)
			throws Exception {
		super(server, port);
	}

	/**
	 * Appends an element with the given attribute name and value pairs (a null value is left
	 * out) holding a property element per property.
	 */
	private static void append(final StringBuilder xml, final String name,
			final Collection<Search.Property> properties,
			final String... attributes) {
		xml.append('<').append(name);
		for (int i = 0; i < attributes.length; i += 2) {
			if (attributes[i + 1] != null) {
				// Ampersands are escaped first so the & of the later &lt; and &quot; is not
				// escaped again: a value a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
				xml.append(' ').append(attributes[i]).append("=\"").append(
						attributes[i + 1].replace("&", "&amp;").replace("<", "&lt;")
								.replace("\"", "&quot;")).append('"');
			}
		}
		xml.append('>');
		if (properties != null) {
			for (final Search.Property property : properties) {
				// Each property becomes an element with no content, e.g. <property name="n"
				// value="v"></property>; a null value drops only that attribute.
				append(xml, "property", null, "name", property.getName(), "value",
						property.getValue());
			}
		}
		xml.append("</").append(name).append('>');
	}

	public TagSearchResponse execute(final SearchQuery query) throws Exception {
		// Example with only a group whose id is g: <searchQuery><group
		// id="g"></group></searchQuery>.
		final StringBuilder xml = new StringBuilder("<searchQuery>");
		if (query.getClazz() != null) {
			append(xml, "class", query.getClazz().getProperties(), "id", query
					.getClazz().getId(), "link", query.getClazz().getLink());
		}
		if (query.getGroup() != null) {
			append(xml, "group", null, "id", query.getGroup().getId());
		}
		if (query.getTag() != null) {
			append(xml, "tag", query.getTag().getProperties(), "link", query
					.getTag().getLink());
		}
		post(new TagSearchHandler(new TagSearchHandler.Observer() {
			public void updateResponse(final TagSearchResponse tagSearchResponse) {
				response = tagSearchResponse;
			}
		}, parser), "search", xml.append("</searchQuery>").toString());
		return response;
	}
}
