package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * The searchResponse element: its timestamp as sent and one report entry per area.
 */
public class SearchResponse {
	private final Collection<ReportEntry> reportEntries;

	private final String timestamp;

	public SearchResponse(final String timestamp,
			final Collection<ReportEntry> reportEntries) {
		this.timestamp = timestamp;
		this.reportEntries = reportEntries;
	}

	public Collection<ReportEntry> getReportEntries() {
		return reportEntries;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
