package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.model.TagDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

/**
 * <p>
 * The tag's own details, a label and a value a row: where it is, its status and its other properties.
 * </p>
 */
public class TagDetailsTable extends JTable {

	public TagDetailsTable(final TagDetails details) {
		super(rows(details), new Object[] { Constants.NAME, "" });
		setName(Constants.TAG);
	}

	/**
	 * A time in epoch milliseconds as DATE_TIME_FORMAT gives it.
	 */
	static String time(final long time) {
		return new SimpleDateFormat(Constants.DATE_TIME_FORMAT).format(time);
	}

	private static Object[][] rows(final TagDetails d) {
		final List<Object[]> rows = new ArrayList<Object[]>(Arrays.asList(new Object[][] {
				{ Constants.ID, d.getId() }, { Constants.NAME, d.getLabel() }, { Constants.X, d.getX() },
				{ Constants.Y, d.getY() }, { Constants.Z, d.getZ() }, { Constants.BATTERY, d.getBatteryStatus() },
				{ Constants.INACTIVE, !d.isActive() }, { Constants.LAST_MOVED, time(d.getLastMoved()) },
				{ Constants.LAST_SEEN, time(d.getLastSeen()) } }));
		d.getProperties().forEach((name, value) -> rows.add(new Object[] { name, value }));
		return rows.toArray(new Object[0][]);
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		return false;
	}
}
