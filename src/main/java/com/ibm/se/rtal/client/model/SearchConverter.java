/*
 * Converts parsed XML objects into the client model, in two directions of use: a criteria list
 * becomes a SearchCriteria of selectable classes, groups and tags, and a search response becomes
 * SearchResults grouped by area, class and tag. Nested converter classes each handle one element
 * type and call one another, so a class converts its own properties and nested classes through the
 * same code. Top-level selection lists get the matching ALL entry prepended, while nested lists do
 * not. Every method is static and keeps no state, and none checks for null, so a null argument
 * fails with a NullPointerException.
 */
package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.model.xml.Classes;
import com.ibm.se.rtal.client.model.xml.Group;
import com.ibm.se.rtal.client.model.xml.Groups;
import com.ibm.se.rtal.client.model.xml.Header;
import com.ibm.se.rtal.client.model.xml.Property;
import com.ibm.se.rtal.client.model.xml.ReportEntry;
import com.ibm.se.rtal.client.model.xml.SearchCriteriaList;
import com.ibm.se.rtal.client.model.xml.SearchResponse;
import com.ibm.se.rtal.client.model.xml.TagData;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class converts from the <code>xml</code> representation to the model
 * representation.
 */
public class SearchConverter {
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

	/**
	 * This class converts from the <code>xml</code> representation to the model
	 * representation for search classes.
	 */
	public static class ClassesConverter {

		/**
		 * This class converts from the <code>xml</code> representation to the
		 * model representation for search classes.
		 */
		public static class ClassConverter {

			/**
			 * Nested classes go through the collection overload, so they get no ALL entry. The id
			 * is turned into its string form whatever its type, so a numeric 7 becomes "7".
			 */
			public static Search.Class convert(
					final com.ibm.se.rtal.client.model.xml.Class clazz) {
				return new Search.Class.Builder()
						.classes(ClassesConverter.convert(clazz.getClasses()))
						.id(String.valueOf(clazz.getId()))
						.name(clazz.getName())
						.properties(
								PropertiesConverter.convert(clazz
										.getProperties())).build();
			}
		}

		/**
		 * Used for nested classes. It yields exactly one model class per input, in iteration
		 * order, with no ALL entry.
		 */
		public static Collection<Search.Class> convert(
				final Collection<com.ibm.se.rtal.client.model.xml.Class> classes) {
			final Collection<Search.Class> converteds = new ArrayList<Search.Class>(
					classes.size());
			for (final com.ibm.se.rtal.client.model.xml.Class clazz : classes) {
				converteds.add(ClassConverter.convert(clazz));
			}
			return converteds;
		}

		/**
		 * Used for the top-level classes element. ALL is always first, so three classes give four
		 * entries with ALL at index 0. The capacity is one more than the class count to make room
		 * for it.
		 */
		public static Collection<Search.Class> convert(
				final Classes classes) {
			final Collection<Search.Class> converteds = new ArrayList<Search.Class>(
					classes.getClasses().size() + 1);
			converteds.add(Search.Class.ALL);
			for (final com.ibm.se.rtal.client.model.xml.Class clazz : classes
					.getClasses()) {
				converteds.add(ClassConverter.convert(clazz));
			}
			return converteds;
		}
	}

	/**
	 * This class converts from the <code>xml</code> representation to the model
	 * representation for search groups.
	 */
	public static class GroupsConverter {

		/**
		 * This class converts from the <code>xml</code> representation to the
		 * model representation for search groups.
		 */
		public static class GroupConverter {

			/**
			 * Only the id and the name are carried over.
			 */
			public static Search.Group convert(
					final com.ibm.se.rtal.client.model.xml.Group group) {
				return new Search.Group(group.getId(), group.getName());
			}
		}

		/**
		 * As with classes, ALL is added before the converted groups, so an empty groups element
		 * still yields a one-entry list.
		 */
		public static Collection<Search.Group> convert(
				final com.ibm.se.rtal.client.model.xml.Groups groups) {
			final Collection<Search.Group> converteds = new ArrayList<Search.Group>(
					groups.getGroups().size());
			converteds.add(Search.Group.ALL);
			for (final Group group : groups.getGroups()) {
				converteds.add(GroupConverter.convert(group));
			}
			return converteds;
		}
	}

	/**
	 * This class converts from the <code>xml</code> representation to the model
	 * representation for search properties.
	 */
	public static class PropertiesConverter {

		/**
		 * This class converts from the <code>xml</code> representation to the
		 * model representation for search properties.
		 */
		public static class PropertyConverter {

			/**
			 * Name, type and list are copied across unchanged, with no parsing of the type.
			 */
			public static Search.Property convert(
					final com.ibm.se.rtal.client.model.xml.Property property) {
				return new Search.Property.Builder().name(property.getName())
						.type(property.getType()).list(property.getList())
						.build();
			}
		}

		/**
		 * Keeps input order, and an empty input gives an empty list.
		 */
		public static Collection<Search.Property> convert(
				final Collection<com.ibm.se.rtal.client.model.xml.Property> properties) {
			final Collection<Search.Property> converteds = new ArrayList<Search.Property>(
					properties.size());
			for (final com.ibm.se.rtal.client.model.xml.Property property : properties) {
				converteds.add(PropertyConverter.convert(property));
			}
			return converteds;
		}
	}

	/**
	 * This class converts from the <code>xml</code> representation to the model
	 * representation for search tags.
	 */
	public static class TagsConverter {

		/**
		 * This class converts from the <code>xml</code> representation to the
		 * model representation for search tags.
		 */
		public static class TagConverter {

			/**
			 * A search tag is defined only by its properties.
			 */
			public static Search.Tag convert(
					final com.ibm.se.rtal.client.model.xml.Tag tag) {
				return new Search.Tag.Builder().properties(
						PropertiesConverter.convert(tag.getProperties()))
						.build();
			}
		}

		/**
		 * Takes a single tag element, not a collection, and always returns two entries: ALL first,
		 * then the converted tag.
		 */
		public static Collection<Search.Tag> convert(
				final com.ibm.se.rtal.client.model.xml.Tag tag) {
			final Collection<Search.Tag> converteds = new ArrayList<Search.Tag>(
					2);
			converteds.add(Search.Tag.ALL);
			converteds.add(TagConverter.convert(tag));
			return converteds;
		}
	}

	/**
	 * A null class name is later replaced by "None" in the SearchResults.Class constructor.
	 */
	public static SearchResults.Class toClass(
			final com.ibm.se.rtal.client.model.xml.Class clazz) {
		return new SearchResults.Class(clazz.getName(), toHeaders(clazz
				.getHeader()), toTags(clazz.getTagDatas()));
	}

	public static Collection<SearchResults.Class> toClasses(
			final Collection<com.ibm.se.rtal.client.model.xml.Class> classes) {
		final Collection<SearchResults.Class> converteds = new ArrayList<SearchResults.Class>(
				classes.size());
		for (final com.ibm.se.rtal.client.model.xml.Class clazz : classes) {
			converteds.add(toClass(clazz));
		}
		return converteds;
	}

	/**
	 * Passes the header's value collection through with no conversion of its own.
	 */
	public static Collection<String> toHeaders(final Header header) {
		return header.getValues();
	}

	/**
	 * SearchCriteria copies each of the three lists again into unmodifiable lists, so the lists
	 * built here are not shared with it.
	 */
	public static SearchCriteria toSearchCriteria(
			final SearchCriteriaList searchCriteriaList) {
		return new SearchCriteria(ClassesConverter.convert(searchCriteriaList
				.getClasses()), GroupsConverter.convert(searchCriteriaList
				.getGroups()), TagsConverter.convert(searchCriteriaList
				.getTag()));
	}

	/**
	 * Each report entry becomes one result, keyed by its area name, holding its converted classes.
	 */
	public static SearchResults.SearchResult toSearchResult(
			final ReportEntry reportEntry) {
		return new SearchResults.SearchResult(reportEntry.getAreaName(),
				toClasses(reportEntry.getClasses()));
	}

	/**
	 * The timestamp is passed through as given, and only the report entries are converted.
	 */
	public static SearchResults toSearchResults(
			final SearchResponse searchResponse) {
		return new SearchResults(searchResponse.getTimestamp(),
				toSearchResults(searchResponse.getReportEntries()));
	}

	/**
	 * Overload chosen by parameter type. Output order follows the input, one result per report
	 * entry.
	 */
	public static Collection<SearchResults.SearchResult> toSearchResults(
			final Collection<ReportEntry> reportEntries) {
		final Collection<SearchResults.SearchResult> converteds = new ArrayList<SearchResults.SearchResult>(
				reportEntries.size());
		for (final ReportEntry reportEntry : reportEntries) {
			converteds.add(toSearchResult(reportEntry));
		}
		return converteds;
	}

	/**
	 * The tag id feeds the builder's id, and the properties are reduced to their values alone,
	 * with names dropped. The remaining fields end up in the Tag's single formatted string.
	 */
	public static SearchResults.Tag toTag(final TagData tagData) {
		return new SearchResults.Tag.Builder().alert(tagData.getAlert())
				.battery(tagData.getBattery()).iconLabel(tagData.getIconLabel())
				.id(tagData.getTagId()).values(toValues(tagData.getProperties()))
				.x(tagData.getX()).y(tagData.getY())
				.z(tagData.getZ()).build();
	}

	public static Collection<SearchResults.Tag> toTags(
			final Collection<TagData> tagDatas) {
		final Collection<SearchResults.Tag> converteds = new ArrayList<SearchResults.Tag>(
				tagDatas.size());
		for (final TagData tagData : tagDatas) {
			converteds.add(toTag(tagData));
		}
		return converteds;
	}

	/**
	 * Returns only the value, so the property name is lost.
	 */
	public static String toValue(final Property property) {
		return property.getValue();
	}

	/**
	 * Values come out in the same order as the properties, one each, including any null values.
	 */
	public static Collection<String> toValues(
			final Collection<Property> properties) {
		final Collection<String> converteds = new ArrayList<String>(
				properties.size());
		for (final Property property : properties) {
			converteds.add(toValue(property));
		}
		return converteds;
	}
}
