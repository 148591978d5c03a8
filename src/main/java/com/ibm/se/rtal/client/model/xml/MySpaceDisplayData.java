package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * The mySpaceDisplayData element: the server's error (errorData) or the data asked for
 * (requestData). A part that did not appear is null.
 */
public class MySpaceDisplayData {
	public static class ErrorData {
		private final Message message;

		public ErrorData(final Message message) {
			this.message = message;
		}

		public Message getMessage() {
			return message;
		}
	}

	public static class RequestData {
		private final Collection<Tag> tags;

		public RequestData(final Collection<Tag> tags) {
			this.tags = tags;
		}

		public Collection<Tag> getTags() {
			return tags;
		}
	}

	private final ErrorData errorData;

	private final RequestData requestData;

	public MySpaceDisplayData(final ErrorData errorData,
			final RequestData requestData) {
		this.errorData = errorData;
		this.requestData = requestData;
	}

	public ErrorData getErrorData() {
		return errorData;
	}

	public RequestData getRequestData() {
		return requestData;
	}

	public boolean hasError() {
		return errorData != null;
	}
}
