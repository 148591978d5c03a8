package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.model.TagDetails;

import java.util.List;

import javax.swing.JTable;

/**
 * <p>
 * The zones a tag entered, oldest first: the zone's name, its type and the time it entered.
 * </p>
 */
public class ZonesTable extends JTable {

	public ZonesTable(final List<TagDetails.Zone> zones) {
		super(zones.stream().map(z -> new Object[] { z.getName(), z.getType(),
				TagDetailsTable.time(z.getEntryTime()) }).toArray(Object[][]::new), new Object[] {
				Constants.NAME, Constants.TYPE, "" });
		setName(Constants.ZONES);
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		return false;
	}
}
