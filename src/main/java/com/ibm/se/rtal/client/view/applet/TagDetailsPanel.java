/*
 * Shows one tag's details in a single column: the tag, owner, areas, zones and alerts tables, each
 * under a label taken from the table's name. It ends with a button that acknowledges the tag's
 * alerts through the model and closes the window. Only the owner and alerts tables sit in scroll
 * panes and take extra height.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.Tag;
import com.ibm.se.rtal.client.model.TagDetails;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * <p>
 * The tag details panel containing a set of tables loaded with data representing the entity details.
 * </p>
 *
 */
public class TagDetailsPanel extends JPanel implements ActionListener {

	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 97932467340989981L;

	/**
	 * The logger
	 */
	private static final Logger logger = LoggerManager.logger();

	/** The tag object */
	private Tag tag;

	/**
	 * This is used only by the acknowledge button.
	 */
	private final Model model;

	/**
	 * Constructs the tag details panel with the supplied entity details data
	 *
	 * @param tagobj
	 * @param details
	 * @param model
	 */
	public TagDetailsPanel(final Object tagobj, final TagDetails details, final Model model) {

		super(new GridBagLayout());

		this.model = model;

		final GridBagConstraints c = new GridBagConstraints();
		// Every component ends its row, so each one stacks vertically.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;

		// The caller must pass a Tag, because the acknowledge button sends it to the model.
		tag = (Tag) tagobj;

		c.fill = GridBagConstraints.HORIZONTAL;

		final TagDetailsTable tagDetailsTable = new TagDetailsTable(details);

		JLabel label = new JLabel(tagDetailsTable.getName());
		add(label, c);
		add(tagDetailsTable, c);

		// An empty table gets a blank label, so its section still takes up a line.
		if (tagDetailsTable.getRowCount() == 0) {
			add(new JLabel(" "), c);
		}

		final OwnerTable ownerTable = new OwnerTable(details.getOwner());

		label = new JLabel(ownerTable.getName());
		add(label, c);

		// BOTH and weight 1 apply only around the scroll panes, so those panes absorb extra
		// height. Both settings are reset right after.
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;
		add(new JScrollPane(ownerTable), c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weighty = 0.0;

		if (ownerTable.getRowCount() == 0) {
			add(new JLabel(" "), c);
		}

		final AreasTable areasTable = new AreasTable(details.getAreas());

		label = new JLabel(areasTable.getName());
		add(label, c);
		add(areasTable, c);

		if (areasTable.getRowCount() == 0) {
			add(new JLabel(" "), c);
		}

		final ZonesTable zonesTable = new ZonesTable(details.getZones());

		label = new JLabel(zonesTable.getName());
		add(label, c);
		add(zonesTable, c);

		if (zonesTable.getRowCount() == 0) {
			add(new JLabel(" "), c);
		}

		final AlertsTable alertsTable = new AlertsTable(details.getAlerts());

		label = new JLabel(alertsTable.getName());
		add(label, c);

		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;
		add(new JScrollPane(alertsTable), c);
		c.weighty = 0.0;

		final JButton ackButton = new JButton(Constants.ACKNOWLEDGE_ALERTS);
		ackButton.addActionListener(this);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.PAGE_END;
		add(ackButton, c);

		// This fixed size is what the frame's pack uses.
		setPreferredSize(new Dimension(350, 500));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		logger.entry(this, "actionPerformed", e);

		try {

			// The window is closed only after a successful acknowledge. On failure the error is
			// logged and the window stays open.
			model.acknowledgeAlerts(tag);

			setVisible(false);
			SwingUtilities.getWindowAncestor(this).dispose();

			logger.fine(this, "Successfully acknowledged alerts for the tag");

		} catch (final Exception ex) {
			logger.error(this, ex);
		}

		logger.exit(this, "actionPerformed");
	}
}
