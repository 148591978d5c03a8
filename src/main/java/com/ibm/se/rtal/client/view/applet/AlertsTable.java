package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.model.TagDetails;

import java.util.List;

import javax.swing.JTable;

/**
 * <p>
 * The alerts of a tag: id, type, text, time and whether it was acknowledged.
 * </p>
 */
public class AlertsTable extends JTable {

	public AlertsTable(final List<TagDetails.Alert> alerts) {
		super(alerts.stream().map(a -> new Object[] { a.getId(), a.getType(), a.getText(),
				TagDetailsTable.time(a.getTime()), a.isAcknowledged() }).toArray(Object[][]::new),
				new Object[] { Constants.ID, Constants.TYPE, "", "", "" });
		setName(Constants.ALERTS);
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		return false;
	}
}
