/*
 * Popup menu of a zone graphic. Before display it resolves the zone from the clicked graphic,
 * makes that zone the only selection and puts its name in the header label. A chosen item is
 * matched by its text: the details item shows the zone's fields in a dialog, and the delete item
 * asks the model to remove the zone by id. The static error method is the shared error report for
 * the other map classes in this package.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.ModelException;
import com.ibm.se.rtal.client.model.Zone;

import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.swing.IlvPopupMenuContext;
import ilog.views.swing.IlvPopupMenuManager;
import ilog.views.swing.IlvSimplePopupMenu;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p>
 * Context-sensitive popup menu for a zone, offering to show its details or delete it.
 * </p>
 *
 * @see ilog.views.swing.IlvPopupMenuManager
 */
public class ZonePopupMenu extends IlvSimplePopupMenu implements ActionListener {

	/**
	 * The logger
	 */
	private static final Logger logger = LoggerManager.logger();

	/**
	 * The header label is component 0, as in TagPopupMenu.
	 */
	public ZonePopupMenu() {

		final JLabel label = new JLabel();
		label.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		add(label);

		// The item texts in this action string are the ones actionPerformed compares against, so
		// renaming either constant changes both sides together.
		addActions("- | " + Constants.ZONE_DETAILS + " | " + Constants.DELETE_ZONE, '|', '{', '}', null, this);
	}

	/**
	 * Logs the error; a ModelException is also shown as a warning with its explanation and response,
	 * as TagPopupMenu shows one.
	 */
	static void error(final Object source, final Component parent, final Exception e) {
		logger.error(source, e);
		// Any other exception is only logged, so the user sees nothing for it.
		if (e instanceof ModelException) {
			final ModelException me = (ModelException) e;
			JOptionPane.showMessageDialog(parent, new Object[] { me.getExplanation(), me.getResponse() },
					me.getText(), JOptionPane.WARNING_MESSAGE);
		}
	}

	@Override
	protected void beforeDisplay(final IlvPopupMenuContext context) {

		super.beforeDisplay(context);

		final IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer(context.getComponent());

		final Zone zone = (Zone) diagrammer.getEngine().getObject(context.getGraphic());

		// Deselecting first ensures that, while the menu is open, the zone under the pointer is
		// the one selected object.
		diagrammer.deselectAll();
		diagrammer.setSelected(zone, true);

		((JLabel) getComponent(0)).setText(zone.getName());
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		logger.entry(this, "actionPerformed", e);

		final JMenuItem menuItem = (JMenuItem) e.getSource();

		final IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer(menuItem);

		// The menu item carries no zone itself, so the zone is found again from the graphic stored
		// in the popup menu context.
		final Zone zone = (Zone) diagrammer.getEngine().getObject(
				IlvPopupMenuManager.getPopupMenuContext(menuItem).getGraphic());

		if (menuItem.getText().equals(Constants.ZONE_DETAILS)) {

			final JPanel panel = new JPanel(new GridLayout(0, 2, 10, 2));
			// The grid has two columns and the array alternates label and value, so each pair
			// forms one row. String.valueOf shows a null value as "null".
			for (final Object field : new Object[] { Constants.ID, zone.getId(), Constants.NAME, zone.getName(),
					Constants.TYPE, zone.getFunction(), Constants.X, zone.getX(), Constants.Y, zone.getY(),
					"Width", zone.getWidth(), "Height", zone.getHeight(), Constants.MIN_Z, zone.getMinZ(),
					Constants.MAX_Z, zone.getMaxZ() }) {
				panel.add(new JLabel(String.valueOf(field)));
			}
			JOptionPane.showMessageDialog(diagrammer, panel, Constants.ZONE_DETAILS, JOptionPane.PLAIN_MESSAGE);

		} else if (menuItem.getText().equals(Constants.DELETE_ZONE)) {

			// A failed removal is reported through error, with the diagrammer as the parent of any
			// warning.
			try {
				((Model) diagrammer.getEngine().getModel()).removeZone(zone.getId());

				logger.fine(this, "Successfully deleted zone");

			} catch (final Exception ex) {
				error(this, diagrammer, ex);
			}
		}

		logger.exit(this, "actionPerformed");
	}
}
