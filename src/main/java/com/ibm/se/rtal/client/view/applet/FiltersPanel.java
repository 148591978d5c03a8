package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.TagFilter;
import com.ibm.se.rtal.client.model.ZoneType;

import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;

import java.awt.FlowLayout;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The filters above the map: the server's tag filter, which tags and which zones are visible.
 */
public class FiltersPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerManager.logger();

	/** Tag property and value shown by each TAGS choice. */
	private static final String[][] TAG_CHOICES = { { null, Constants.ALL },
			{ "alerted", "true" }, { "active", "false" }, { "batteryStatus", "1" } };

	public FiltersPanel(final SMCApp app) {
		super(new FlowLayout(FlowLayout.LEFT));
		final Model model = (Model) app.getDiagrammer().getEngine().getModel();

		final JComboBox<TagFilter> filters = new JComboBox<TagFilter>();
		filters.addItem(TagFilter.NONE);
		final JComboBox<String> zones = new JComboBox<String>();
		zones.addItem(Constants.ALL);
		try {
			for (TagFilter filter : model.getTagFilters()) {
				filters.addItem(filter);
			}
			for (ZoneType type : model.getZoneTypes()) {
				zones.addItem(type.getName());
			}
		} catch (Exception e) {
			logger.error(this, e);
		}
		filters.addActionListener(e -> model.setTagFilter((TagFilter) filters.getSelectedItem()));
		final JComboBox<String> tags = new JComboBox<String>(new String[] { Constants.ALL,
				Constants.ALERTS, Constants.INACTIVE, Constants.BATTERY });
		// Under the model's lock, so the updater changes no tags meanwhile.
		final Runnable visibility = () -> {
			synchronized (model) {
				String[] choice = TAG_CHOICES[tags.getSelectedIndex()];
				app.filterTags(choice[0], Collections.singleton(choice[1]));
				app.filterZones((String) zones.getSelectedItem());
			}
		};
		tags.addActionListener(e -> visibility.run());
		zones.addActionListener(e -> visibility.run());
		// New graphics (new tags, or all anew after a change of the model) and tags whose chosen
		// property changes keep the choices; other changes leave the graphics' visibility as is.
		model.addSDMPropertyChangeListener(e -> {
			if (e.getPropertyName().equals(TAG_CHOICES[tags.getSelectedIndex()][0])) {
				visibility.run();
			}
		});
		model.addSDMModelListener(new SDMModelListener() {
			@Override
			public void dataChanged(SDMModelEvent event) {
				visibility.run();
			}

			@Override
			public void objectAdded(SDMModelEvent event) {
				visibility.run();
			}

			@Override
			public void objectRemoved(SDMModelEvent event) {
			}
		});

		add(new JLabel(Constants.TAG_FILTER));
		add(filters);
		add(new JLabel(Constants.TAGS));
		add(tags);
		add(new JLabel(Constants.ZONES_VISIBLE));
		add(zones);
	}
}
