package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.model.TagDetails;

import java.util.List;

import javax.swing.JTable;

/**
 * <p>
 * The areas a tag entered, oldest first: the area's name and the time it entered.
 * </p>
 */
public class AreasTable extends JTable {

	public AreasTable(final List<TagDetails.Area> areas) {
		super(areas.stream().map(a -> new Object[] { a.getName(), TagDetailsTable.time(a.getEntryTime()) })
				.toArray(Object[][]::new), new Object[] { Constants.NAME, "" });
		setName(Constants.AREAS);
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		return false;
	}
}
