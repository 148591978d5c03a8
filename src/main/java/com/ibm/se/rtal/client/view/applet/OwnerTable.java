package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;

import java.util.Map;

import javax.swing.JTable;

/**
 * <p>
 * The owner of a tag, a property name and its value a row.
 * </p>
 */
public class OwnerTable extends JTable {

	public OwnerTable(final Map<String, String> owner) {
		super(owner.entrySet().stream().map(e -> new Object[] { e.getKey(), e.getValue() })
				.toArray(Object[][]::new), new Object[] { Constants.NAME, "" });
		setName(Constants.OWNER);
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		return false;
	}
}
