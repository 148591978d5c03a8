package com.ibm.se.rtal.client.model.xml;

/**
 * The reply to a TagDetailsRequest: the tag's details, or the server's error.
 */
public class TagDetailsResponse {
	private final MySpaceDisplayData mySpaceDisplayData;

	public TagDetailsResponse(final MySpaceDisplayData mySpaceDisplayData) {
		this.mySpaceDisplayData = mySpaceDisplayData;
	}

	public MySpaceDisplayData getMySpaceDisplayData() {
		return mySpaceDisplayData;
	}
}
