/*
 * Carries the SearchCriteriaList that SearchCriteriaRequest.execute read from the reply to its
 * caller, unchanged.
 */
package com.ibm.se.rtal.client.model.xml;

/**
 * The reply to a SearchCriteriaRequest.
 */
public class SearchCriteriaResponse {
	private final SearchCriteriaList searchCriteriaList;

	public SearchCriteriaResponse(final SearchCriteriaList searchCriteriaList) {
		this.searchCriteriaList = searchCriteriaList;
	}

	public SearchCriteriaList getSearchCriteriaList() {
		return searchCriteriaList;
	}
}
