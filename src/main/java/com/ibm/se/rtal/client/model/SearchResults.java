/*
 * Holds a search response as a timestamp plus one result per area, each result listing classes
 * with their headers and tags. Tags are made through a chained Builder and keep only their values
 * and one formatted summary string. Collections passed to the constructors are stored as given,
 * not copied, so the caller must not change them afterwards.
 */
package com.ibm.se.rtal.client.model;

import java.util.Collection;

public class SearchResults {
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

	public static class Tag {
		public static class Builder {
			private String alert;

			private String battery;

			private String iconLabel;

			private String id;

			private Collection<String> values;

			private String x;

			private String y;

			private String z;

			public Builder() {
				super();
			}

			public Builder alert(final String alert) {
				this.alert = alert;
				return this;
			}

			public Builder battery(final String battery) {
				this.battery = battery;
				return this;
			}

			/**
			 * Each call creates a new Tag from the builder's current fields, so one builder can
			 * produce several tags. Unset fields print as "null" in the summary.
			 */
			public Tag build() {
				return new Tag(this);
			}

			public Builder iconLabel(final String iconLabel) {
				this.iconLabel = iconLabel;
				return this;
			}

			public Builder id(final String id) {
				this.id = id;
				return this;
			}

			public Builder values(final Collection<String> values) {
				this.values = values;
				return this;
			}

			public Builder x(final String x) {
				this.x = x;
				return this;
			}

			public Builder y(final String y) {
				this.y = y;
				return this;
			}

			public Builder z(final String z) {
				this.z = z;
				return this;
			}
		}

		private final String tagData;

		private final Collection<String> values;

		/**
		 * Of the builder's fields, only values is stored as is; the rest are flattened into one
		 * space-separated string. For id T1, battery 80, x 1, y 2, z 3, alert 0 and label L, the
		 * result is "TagID=T1 Battery=80 X=1 Y=2 Z=3 Alert=0 IconLabel=L".
		 */
		private Tag(final Builder builder) {
			super();
			this.values = builder.values;
			final StringBuilder string = new StringBuilder();
			string.append("TagID").append('=').append(builder.id).append(' ');
			string.append("Battery").append('=').append(builder.battery)
					.append(' ');
			string.append("X").append('=').append(builder.x).append(' ');
			string.append("Y").append('=').append(builder.y).append(' ');
			string.append("Z").append('=').append(builder.z).append(' ');
			string.append("Alert").append('=').append(builder.alert)
					.append(' ');
			// The last pair has no trailing space, unlike the others.
			string.append("IconLabel").append('=').append(builder.iconLabel);
			this.tagData = string.toString();
		}

		public String getTagData() {
			return tagData;
		}

		public Collection<String> getValues() {
			return values;
		}
	}

	public static class Class {
		private final Collection<String> headers;

		private final String name;

		private final Collection<Tag> tags;

		public Class(final String name, final Collection<String> headers,
				final Collection<Tag> tags) {
			super();
			// A missing class name becomes the literal "None", so getName never returns null.
			if (name == null) {
				this.name = "None";
			} else {
				this.name = name;
			}
			this.headers = headers;
			this.tags = tags;
		}

		public Collection<String> getHeaders() {
			return headers;
		}

		public String getName() {
			return name;
		}

		public Collection<Tag> getTags() {
			return tags;
		}
	}

	public static class SearchResult {
		private final String areaName;

		private final Collection<Class> classes;

		public SearchResult(final String areaName,
				final Collection<Class> classes) {
			super();
			this.areaName = areaName;
			this.classes = classes;
		}

		public String getAreaName() {
			return areaName;
		}

		public Collection<Class> getClasses() {
			return classes;
		}
	}

	private final Collection<SearchResult> searchResults;

	private final String timestamp;

	public SearchResults(final String timestamp,
			final Collection<SearchResult> searchResults) {
		super();
		this.timestamp = timestamp;
		this.searchResults = searchResults;
	}

	public Collection<SearchResult> getSearchResults() {
		return searchResults;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
