package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Area;
import com.ibm.se.rtal.client.model.Model;

import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.swing.IlvPopupMenuContext;
import ilog.views.swing.IlvSimplePopupMenu;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Popup menu of the map outside any zone or tag: switch to another area, or manage the areas.
 * </p>
 *
 * @see ilog.views.swing.IlvPopupMenuManager
 */
public class AreaPopupMenu extends IlvSimplePopupMenu implements ActionListener {

	/**
	 * The logger
	 */
	private static final Logger logger = LoggerManager.logger();

	/**
	 * The Area bean properties the manage dialog edits, each with its label; the id is read-only.
	 */
	private static final String[] FIELDS = { "id", Constants.ID, "name", Constants.NAME, "parent",
			Constants.PARENT, "imagePath", Constants.IMAGE_PATH, "imageWidth", Constants.IMAGE_WIDTH,
			"imageHeight", Constants.IMAGE_HEIGHT, "widthUnits", Constants.WIDTH_UNITS, "XOffset",
			Constants.X_OFFSET, "YOffset", Constants.Y_OFFSET, "scale", Constants.SCALE };

	/**
	 * The other areas, rebuilt before each display.
	 */
	private final JMenu areas = new JMenu(Constants.SWITCH_TO_AREA);

	private Model model;

	/**
	 * The header label (the current area's name) is component 0, as in TagPopupMenu.
	 */
	public AreaPopupMenu() {

		final JLabel label = new JLabel();
		label.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		add(label);
		addSeparator();
		add(areas);

		addActions(Constants.MANAGE_AREAS, '|', '{', '}', null, this);
	}

	@Override
	protected void beforeDisplay(final IlvPopupMenuContext context) {

		super.beforeDisplay(context);

		model = (Model) IlvDiagrammer.getCurrentDiagrammer(context.getComponent()).getEngine().getModel();
		final Area current = model.getArea();

		((JLabel) getComponent(0)).setText(Objects.toString(current, ""));

		areas.removeAll();
		try {
			for (final Area area : model.getAreas()) {
				if (current == null || area.getId() != current.getId()) {
					areas.add(area.getName()).addActionListener(e -> setArea(area));
				}
			}
		} catch (final Exception ex) {
			logger.error(this, ex);
		}
	}

	/**
	 * Opens the dialog managing the areas.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		logger.entry(this, "actionPerformed", e);

		final JList<Area> list = new JList<Area>();
		final JPanel panel = new JPanel(new GridLayout(0, 2, 5, 2));
		final JTextField[] fields = new JTextField[FIELDS.length / 2];
		for (int i = 0; i < fields.length; i++) {
			panel.add(new JLabel(FIELDS[2 * i + 1]));
			panel.add(fields[i] = new JTextField(12));
		}
		fields[0].setEditable(false);
		list.addListSelectionListener(ev -> show(list.getSelectedValue(), fields));
		try {
			reload(list, Objects.toString(model.getArea(), null));
		} catch (final Exception ex) {
			ZonePopupMenu.error(this, getInvoker(), ex);
			return;
		}

		final JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(getInvoker()), Constants.MANAGE_AREAS);
		final JPanel buttons = new JPanel();
		for (final String name : new String[] { Constants.NEW, Constants.SAVE, Constants.DELETE, Constants.CANCEL }) {
			final JButton button = new JButton(name);
			// Under the model's lock, so that no poll of the updater changes the model meanwhile.
			button.addActionListener(ev -> {
				synchronized (model) {
					manage(name, list, fields, dialog);
				}
			});
			buttons.add(button);
		}
		dialog.add(new JScrollPane(list), BorderLayout.WEST);
		dialog.add(panel);
		dialog.add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(getInvoker());
		dialog.setVisible(true);

		logger.exit(this, "actionPerformed");
	}

	/**
	 * Acts on the button named action of the manage dialog.
	 */
	private void manage(final String action, final JList<Area> list, final JTextField[] fields, final JDialog dialog) {
		try {
			if (action.equals(Constants.NEW)) {
				list.clearSelection();
				show(null, fields);
			} else if (action.equals(Constants.SAVE)) {
				final Area area = new Area();
				for (int i = 0; i < fields.length; i++) {
					if (fields[i].getText().length() > 0) {
						final PropertyDescriptor d = new PropertyDescriptor(FIELDS[2 * i], Area.class);
						final String text = fields[i].getText();
						d.getWriteMethod().invoke(area, d.getPropertyType() == int.class ? Integer.valueOf(text)
								: d.getPropertyType() == double.class ? Double.valueOf(text) : text);
					}
				}
				if (fields[0].getText().length() == 0) {
					model.addArea(area);
				} else {
					model.updateArea(area);
				}
				reload(list, area.getName());
			} else if (action.equals(Constants.DELETE) && list.getSelectedValue() != null) {
				// Model.removeArea leaves no area current: the current one stays, else the first.
				final Area current = model.getArea(), area = list.getSelectedValue();
				model.removeArea(area);
				final Collection<Area> rest = reload(list, null);
				setArea(current != null && current.getId() != area.getId() ? current
						: rest.isEmpty() ? null : rest.iterator().next());
			} else if (action.equals(Constants.CANCEL)) {
				dialog.dispose();
			}
		} catch (final Exception ex) {
			ZonePopupMenu.error(this, dialog, ex);
		}
	}

	/**
	 * Lists the server's areas again, selecting the one named selected.
	 */
	private Collection<Area> reload(final JList<Area> list, final String selected) throws Exception {
		final Collection<Area> all = model.getAreas();
		list.setListData(all.toArray(new Area[0]));
		for (int i = 0; i < all.size(); i++) {
			if (list.getModel().getElementAt(i).getName().equals(selected)) {
				list.setSelectedIndex(i);
			}
		}
		return all;
	}

	/**
	 * Shows the area in the fields; a null area clears them for a new one.
	 */
	private void show(final Area area, final JTextField[] fields) {
		try {
			for (int i = 0; i < fields.length; i++) {
				fields[i].setText(Objects.toString(new PropertyDescriptor(FIELDS[2 * i], Area.class).getReadMethod()
						.invoke(area == null ? new Area() : area), ""));
			}
			if (area == null) {
				fields[0].setText("");
			}
		} catch (final Exception ex) {
			logger.error(this, ex);
		}
	}

	/**
	 * Makes the area the model's current one: the map shows its zones, its tags come with the next
	 * poll.
	 */
	private void setArea(final Area area) {
		try {
			synchronized (model) {
				model.setArea(area);
			}
		} catch (final Exception ex) {
			ZonePopupMenu.error(this, getInvoker(), ex);
		}
	}
}
