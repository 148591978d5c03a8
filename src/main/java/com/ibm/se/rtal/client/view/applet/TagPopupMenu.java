/*
 * Provides a popup menu for a tag graphic in an ILOG diagrammer. Before it shows, it selects that
 * tag alone and writes the tag's label into a header. On a menu choice it gets the tag and the
 * model from the diagrammer engine. It then acknowledges alerts, refreshes the tag, or opens a
 * frame holding a TagDetailsPanel, matching items by their text against Constants.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.ModelException;
import com.ibm.se.rtal.client.model.Tag;

import ilog.views.IlvGraphic;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.swing.IlvPopupMenuContext;
import ilog.views.swing.IlvPopupMenuManager;
import ilog.views.swing.IlvSimplePopupMenu;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * <p>
 * Context-sensitive popup menu for a tag, offering to acknowledge its alerts, refresh it or show its details.
 * </p>
 *
 * @see ilog.views.swing.IlvPopupMenuManager
 */
public class TagPopupMenu extends IlvSimplePopupMenu implements ActionListener {

	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 5799812872269132126L;

	/**
	 * The logger
	 */
	private static final Logger logger = LoggerManager.logger();

	public TagPopupMenu() {

		// The header label must stay the first component, because beforeDisplay reads it with
		// getComponent(0).
		final JLabel label = new JLabel();
		label.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		add(label);

		// Items are separated by '|', and this object listens to all of them. Their texts are
		// Constants values, and actionPerformed matches on the same constants.
		addActions("- | " + Constants.ACKNOWLEDGE_ALERTS + " | " + Constants.REFRESH_TAG + " | "
				+ Constants.TAG_DETAILS, '|', '{', '}', null, this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void beforeDisplay(final IlvPopupMenuContext context) {

		super.beforeDisplay(context);

		final IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer(context.getComponent());

		// The engine maps the graphic under the menu back to its model object, which must be a
		// Tag.
		final Tag tag = (Tag) diagrammer.getEngine().getObject(context.getGraphic());

		// Deselecting first leaves only this tag selected.
		diagrammer.deselectAll();
		diagrammer.setSelected(tag, true);

		final JLabel label = (JLabel) getComponent(0);

		label.setText(tag.getLabel());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		logger.entry(this, "actionPerformed", e);

		final JMenuItem menuItem = (JMenuItem) e.getSource();

		final IlvPopupMenuContext context = IlvPopupMenuManager.getPopupMenuContext(menuItem);

		final IlvGraphic graphic = context.getGraphic();

		final IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer(menuItem);

		final Model model = (Model) diagrammer.getEngine().getModel();

		final Tag tag = (Tag) diagrammer.getEngine().getObject(graphic);

		// Matching is by item text, which works because the menu and this method use the same
		// constants.
		if (menuItem.getText().equals(Constants.ACKNOWLEDGE_ALERTS)) {

			try {

				model.acknowledgeAlerts(tag);

				logger.fine(this, "Successfully acknowledged alert");

			} catch (final Exception ex) {
				logger.error(this, ex);
			}
		} else if (menuItem.getText().equals(Constants.REFRESH_TAG)) {

			try {
				model.updateTag(tag);

				logger.fine(this, "Successfully refreshed CurrentTags entry");

			} catch (final Exception ex) {
				logger.error(this, ex);
			}

		} else if (menuItem.getText().equals(Constants.TAG_DETAILS)) {

			// Show tag details
			final Point pos = diagrammer.getLocationOnScreen();

			final JFrame frame = new JFrame(Constants.TAG_DETAILS);
			frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			// The frame opens at the diagrammer's screen origin plus the graphic's bounding box
			// corner. For example, a diagrammer at (100, 50) and a box at (20, 30) put the frame
			// at (120, 80).
			frame.setLocation(pos.x + (int) graphic.boundingBox().x, pos.y + (int) graphic.boundingBox().y);

			try {

				// getTagDetails may throw. A ModelException shows a warning dialog with its
				// explanation and response, while any other error is only logged. In both cases
				// the frame is never made visible.
				frame.add(new TagDetailsPanel(tag, model.getTagDetails(tag), model));
				frame.pack();
				frame.setVisible(true);

			} catch (final ModelException me) {
				logger.error(this, me);
				JOptionPane.showMessageDialog(this, new Object[] { me.getExplanation(), me.getResponse() },
						me.getText(), JOptionPane.WARNING_MESSAGE);
			} catch (final Exception ex) {
				logger.error(this, ex);
			}
		}

		logger.exit(this, "actionPerformed");
	}
}
