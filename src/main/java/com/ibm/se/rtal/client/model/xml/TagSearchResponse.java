/*
 * Wraps the SearchResponse of a tag search reply, as returned by TagSearchRequest.execute.
 */
package com.ibm.se.rtal.client.model.xml;

/**
 * The reply to a TagSearchRequest.
 */
public class TagSearchResponse {
	private final SearchResponse searchResponse;

	public TagSearchResponse(final SearchResponse searchResponse) {
		this.searchResponse = searchResponse;
	}

	public SearchResponse getSearchResponse() {
		return searchResponse;
	}
}
