package com.ibm.se.rtal.client.model.xml;

/**
 * Asks the server to refresh the current entries of all tags, or of one tag.
 */
public class UpdateTagRequest extends Request {
	public UpdateTagRequest(final String server, final int port)
			throws Exception {
		super(server, port);
	}

	public void execute() throws Exception {
		ok("updateTag");
	}

	public void execute(final String tagId) throws Exception {
		ok("updateTag", "tagId", tagId);
	}
}
