package com.ibm.se.rtal.client.model.xml;

/**
 * The <code>Area</code> class represent an Area XML element.
 */
public class Area {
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
	 * AreaHandler passes -1 here when the entrytime attribute is missing or empty.
	 */
	private final long entryTime;

	private final String name;

	/**
	 * Immutable value built by AreaHandler when an area element closes.
	 */
	public Area(final long entryTime, final String name) {
		super();
		this.entryTime = entryTime;
		this.name = name;
	}

	/**
	 * Gets the <code>long</code> representing the time the Area XML element was
	 * entered.
	 * 
	 * @return A <code>long</code> representing the entry time.
	 */
	public long getEntryTime() {
		return entryTime;
	}

	/**
	 * Gets the <code>String</code> representing the Area XML element name.
	 * 
	 * @return A <code>String</code> representing the Area name.
	 */
	public String getName() {
		return name;
	}
}
