package com.ibm.se.rtal.client.model.xml;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A tag element: in tag details a tag with its attributes, properties, owner, areas, zones and
 * alerts; in search criteria only the tag properties one may search by. TagHandler fills it.
 */
public class Tag {
	boolean active;

	boolean alerted;

	final Collection<Alert> alerts = new ArrayList<Alert>();

	final Collection<Area> areas = new ArrayList<Area>();

	int batteryStatus;

	String id;

	String label;

	long lastMoved;

	long lastSeen;

	final Collection<Property> owner = new ArrayList<Property>();

	final Collection<Property> properties = new ArrayList<Property>();

	double x;

	double y;

	double z;

	final Collection<Zone> zones = new ArrayList<Zone>();

	public Collection<Alert> getAlerts() {
		return alerts;
	}

	public Collection<Area> getAreas() {
		return areas;
	}

	public int getBatteryStatus() {
		return batteryStatus;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public long getLastMoved() {
		return lastMoved;
	}

	public long getLastSeen() {
		return lastSeen;
	}

	public Collection<Property> getOwner() {
		return owner;
	}

	public Collection<Property> getProperties() {
		return properties;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Collection<Zone> getZones() {
		return zones;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isAlerted() {
		return alerted;
	}
}
