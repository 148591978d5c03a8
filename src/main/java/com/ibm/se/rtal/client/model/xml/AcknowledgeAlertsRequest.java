package com.ibm.se.rtal.client.model.xml;

/**
 * Acknowledges the unacknowledged alerts of the tags now in an area, or of one tag.
 */
public class AcknowledgeAlertsRequest extends Request {
	public AcknowledgeAlertsRequest(final String server, final int port)
			throws Exception {
		super(server, port);
	}

	public void execute(final int areaId) throws Exception {
		ok("acknowledgeAlerts", "areaId", String.valueOf(areaId));
	}

	public void execute(final String tagId) throws Exception {
		ok("acknowledgeAlerts", "tagId", tagId);
	}
}
