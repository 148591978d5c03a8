/*
 * Builds a search form from the model's criteria, turns the user's choices into a SearchQuery and
 * shows the model's answer as tables. The constructor fills the class, group and tag combos from
 * getSearchCriteria. Picking another class or tag rebuilds a property sub-panel, with one text
 * field or choice box per property, and stores those widgets in the clazz/tag collections. The
 * Search button calls actionPerformed, which reads the combos, the radio groups and the stored
 * widgets, asks the model for results and hands them to insertResults. Each listener ends by
 * packing the enclosing window, so the panel must already sit in a window before any of them
 * fires.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.Search;
import com.ibm.se.rtal.client.model.SearchCriteria;
import com.ibm.se.rtal.client.model.SearchQuery;
import com.ibm.se.rtal.client.model.SearchResults;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * <p>
 * Search panel
 * </p>
 *
 */
public class SearchPanel extends JPanel implements ActionListener {

	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = -898383601912882115L;

	/** Container for the class search options */
	protected JPanel classPanel = new JPanel(new GridBagLayout());

	/** Container for the tag search options */
	protected JPanel tagsPanel = new JPanel(new GridBagLayout());

	/** Container for the query results */
	protected JPanel resultsPanel = new JPanel(new GridBagLayout());

	/**
	 * Section containers of the class options, the group, the tags, the buttons and the results.
	 * Only the first three get a border.
	 */
	protected JPanel classLayout = new JPanel(new GridBagLayout());
	protected JPanel groupLayout = new JPanel(new GridBagLayout());
	protected JPanel tagLayout = new JPanel(new GridBagLayout());
	protected JPanel buttonLayout = new JPanel(new GridBagLayout());
	protected JPanel resultsLayout = new JPanel(new GridBagLayout());

	/** Panel with a radio button for specified class match criteria (AND/OR) */
	protected JPanel classRadioPanel = new JPanel(new GridBagLayout());
	/** Panel with a radio button for specified tag match criteria (AND/OR) */
	protected JPanel tagRadioPanel = new JPanel(new GridBagLayout());
	/** Panel containing Search/Reset buttons */
	protected JPanel buttonPanel = new JPanel(new GridBagLayout());

	/** Drop-down combo box for class selection */
	protected JComboBox classesCombo;
	/** Drop-down combo box for group selection */
	protected JComboBox groupsCombo;
	/** Drop-down combo box for tag selection */
	protected JComboBox tagsCombo;

	/** Selection button group for class match criteria */
	protected ButtonGroup clsGrp;
	/** Selection button group for tag match criteria */
	protected ButtonGroup tagGrp;

	/** Collection of class property text fields */
	protected Collection<JTextField> clazzproptxt = null;
	/** Collection of class property combo boxes */
	protected Collection<JComboBox> clazzpropsel = null;
	/** Collection of tag property text fields */
	protected Collection<JTextField> tagproptxt = null;
	/** Collection of tag property combo boxes */
	protected Collection<JComboBox> tagpropsel = null;

	/**
	 * Gives the criteria once in the constructor and the results on each search.
	 */
	private final Model model;

	/**
	 * Constructs the search panel which is responsible for the GUI and accessing
	 * data to fill the search criteria dropdown lists
	 */
	public SearchPanel(final Model model) {

		super(new GridBagLayout());

		this.model = model;

		// One constraints object is changed step by step and reused for every add in the
		// constructor. GridBagLayout copies the constraints on each add, so later changes do not
		// move components that were already added.
		final GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.LINE_START;
		c.weightx = 1.0;
		c.weighty = 0.0;

		classLayout.setBorder(BorderFactory.createLineBorder(Color.black));
		groupLayout.setBorder(BorderFactory.createLineBorder(Color.black));
		tagLayout.setBorder(BorderFactory.createLineBorder(Color.black));

		try {

			// Any failure here, including from the model, goes to the catch below, which shows it
			// and aborts construction.
			final SearchCriteria criteria = model.getSearchCriteria();

			// The combos hold the model's Search objects themselves, and the default renderer
			// shows their toString text.
			classesCombo = new JComboBox();
			for (final Search.Class sc : criteria.getClasses()) {
				classesCombo.addItem(sc);
			}

			// This is registered after the items are added, so filling the combo fires nothing
			// here. No class property widgets exist until the user changes the selection.
			classesCombo.addActionListener(new ActionListener() {

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void actionPerformed(final ActionEvent e) {

					// Old widgets are removed on every change. The collections are replaced only
					// for a class other than ALL, so after picking ALL they still hold the
					// previous class's widgets.
					classPanel.removeAll();

					final GridBagConstraints c = new GridBagConstraints();
					c.insets = new Insets(3, 3, 3, 3);
					c.anchor = GridBagConstraints.LINE_START;
					// With REMAINDER, each label and each widget ends its row, so every property
					// takes two rows: its name, then its input.
					c.gridwidth = GridBagConstraints.REMAINDER;
					c.weightx = 1.0;
					c.weighty = 0.0;

					final JComboBox combo = (JComboBox) e.getSource();
					final Search.Class selectedClass = (Search.Class) combo.getSelectedItem();

					if (!selectedClass.equals(Search.Class.ALL)) {

						final Collection<Search.Property> searchprop = selectedClass.getProperties();

						// These are fresh lists on each change, and each property lands in exactly
						// one of them, depending on its type.
						clazzproptxt = new ArrayList<JTextField>(searchprop.size());
						clazzpropsel = new ArrayList<JComboBox>(searchprop.size());

						for (final Search.Property sp : searchprop) {

							c.fill = GridBagConstraints.BOTH;

							classPanel.add(new JLabel(sp.getName()), c);
							// For a "selection" property the list is split on ';' into choices, so
							// "red;green" gives a box with two entries. Any other type uses the
							// whole list string as the field's starting text.
							if ("selection".equals(sp.getType())) {
								c.fill = GridBagConstraints.NONE;
								final JComboBox box = new JComboBox(sp.getList().split(";"));
								// The widget name is later sent as the property name in the query,
								// so it must stay equal to the property's name.
								box.setName(sp.getName());
								clazzpropsel.add(box);
								classPanel.add(box, c);
							} else {
								c.fill = GridBagConstraints.HORIZONTAL;
								final JTextField fld = new JTextField(sp.getList());
								fld.setName(sp.getName());
								clazzproptxt.add(fld);
								classPanel.add(fld, c);
							}
						}
					}
					// The window is resized to the new preferred size after the rows change.
					SwingUtilities.getWindowAncestor(classPanel).pack();
				}
			});

			groupsCombo = new JComboBox();
			for (final Search.Group sg : criteria.getGroups()) {
				groupsCombo.addItem(sg);
			}

			tagsCombo = new JComboBox();
			for (final Search.Tag searchTag : criteria.getTags()) {
				tagsCombo.addItem(searchTag);
			}

			// This mirrors the class listener, but for the tag sub-panel and the tag widget lists.
			tagsCombo.addActionListener(new ActionListener() {

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void actionPerformed(final ActionEvent e) {

					tagsPanel.removeAll();

					final GridBagConstraints c = new GridBagConstraints();
					c.insets = new Insets(3, 3, 3, 3);
					c.anchor = GridBagConstraints.LINE_START;
					c.gridwidth = GridBagConstraints.REMAINDER;
					c.weightx = 1.0;
					c.weighty = 0.0;

					final JComboBox combo = (JComboBox) e.getSource();
					final Search.Tag selectedTag = (Search.Tag) combo.getSelectedItem();

					// This uses Search.Tag.ALL by equality, while actionPerformed detects the tag
					// ALL case by the name "ALL".
					if (!selectedTag.equals(Search.Tag.ALL)) {

						final Collection<Search.Property> searchprop = selectedTag.getProperties();

						tagproptxt = new ArrayList<JTextField>(searchprop.size());
						tagpropsel = new ArrayList<JComboBox>(searchprop.size());

						for (final Search.Property sp : searchprop) {

							c.fill = GridBagConstraints.BOTH;

							tagsPanel.add(new JLabel(sp.getName()), c);
							if ("selection".equals(sp.getType())) {
								c.fill = GridBagConstraints.NONE;
								final JComboBox box = new JComboBox(sp.getList().split(";"));
								box.setName(sp.getName());
								tagpropsel.add(box);
								tagsPanel.add(box, c);
							} else {
								c.fill = GridBagConstraints.HORIZONTAL;
								final JTextField fld = new JTextField(sp.getList());
								fld.setName(sp.getName());
								tagproptxt.add(fld);
								tagsPanel.add(fld, c);
							}
						}
					}
					SwingUtilities.getWindowAncestor(tagsPanel).pack();
				}
			});
		} catch (final Exception e) {
			// Shown, then rethrown: without the criteria the combos are missing and no panel is built.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.toString(), "Search", JOptionPane.ERROR_MESSAGE);
			throw new RuntimeException(e);
		}

		// The action command is what actionPerformed sends as the link. Preselecting AND means
		// getSelection on the group is never null at search time.
		final JRadioButton clsAndRadio = new JRadioButton("AND");
		clsAndRadio.setActionCommand("AND");

		clsAndRadio.setSelected(true);
		final JRadioButton clsOrRadio = new JRadioButton("OR");
		clsOrRadio.setActionCommand("OR");

		clsGrp = new ButtonGroup();
		clsGrp.add(clsAndRadio);
		clsGrp.add(clsOrRadio);

		// At this point c still has the default width of 1, so AND and OR share one row.
		classRadioPanel.add(clsAndRadio, c);
		classRadioPanel.add(clsOrRadio, c);

		final JRadioButton tagAndRadio = new JRadioButton("AND");
		tagAndRadio.setActionCommand("AND");
		tagAndRadio.setSelected(true);

		final JRadioButton tagOrRadio = new JRadioButton("OR");
		tagOrRadio.setActionCommand("OR");

		tagGrp = new ButtonGroup();
		tagGrp.add(tagAndRadio);
		tagGrp.add(tagOrRadio);

		tagRadioPanel.add(tagAndRadio, c);
		tagRadioPanel.add(tagOrRadio, c);

		final JButton searchButton = new JButton("Search");
		// Search runs this panel's own actionPerformed.
		searchButton.addActionListener(this);
		buttonPanel.add(searchButton, c);

		final JButton resetButton = new JButton("Reset");
		resetButton.addActionListener(new ActionListener() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void actionPerformed(final ActionEvent e) {

				// The selection goes back to each combo's first entry and AND. setSelectedIndex(0)
				// needs every combo to have received at least one item from the criteria.
				classesCombo.setSelectedIndex(0);
				clsAndRadio.setSelected(true);

				tagsCombo.setSelectedIndex(0);
				tagAndRadio.setSelected(true);

				groupsCombo.setSelectedIndex(0);

				// Shown results are dropped. The pack below goes through tagsPanel, which sits in
				// the same window as this panel.
				resultsPanel.removeAll();

				SwingUtilities.getWindowAncestor(tagsPanel).pack();

			}
		});
		buttonPanel.add(resetButton, c);

		// The class section is a heading row, then a row of three labels, then a row with the
		// class combo, the sub class combo and the radios, and finally the property panel on its
		// own row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		classLayout.add(new JLabel("Class Properties:"), c);

		c.gridwidth = 1;
		classLayout.add(new JLabel("Classes:"), c);
		classLayout.add(new JLabel("Sub Classes:"), c);

		c.gridwidth = GridBagConstraints.REMAINDER;
		classLayout.add(new JLabel("Relationship:"), c);

		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		classLayout.add(classesCombo, c);
		classLayout.add(new JComboBox(new String[] { "All" }), c);

		c.gridwidth = GridBagConstraints.REMAINDER;
		// The radios already carry 3-pixel insets inside classRadioPanel, so the wrapper gets
		// none. The next line restores 3 for later adds.
		c.insets = new Insets(0, 0, 0, 0);
		classLayout.add(classRadioPanel, c);
		c.insets = new Insets(3, 3, 3, 3);

		c.fill = GridBagConstraints.BOTH;
		classLayout.add(classPanel, c);

		// Width is still REMAINDER here, so the heading, the "Groups:" label and the combo each
		// take their own row.
		groupLayout.add(new JLabel("Group Properties:"), c);

		groupLayout.add(new JLabel("Groups:"), c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		groupLayout.add(groupsCombo, c);
		c.fill = GridBagConstraints.BOTH;

		// The tag section follows the class section's pattern: heading, a row of labels, then the
		// combo beside the radios, then the property panel.
		tagLayout.add(new JLabel("Tag Properties:"), c);

		c.gridwidth = 1;
		tagLayout.add(new JLabel("Tags:"), c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		tagLayout.add(new JLabel("Relationship:"), c);
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		tagLayout.add(tagsCombo, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(0, 0, 0, 0);
		tagLayout.add(tagRadioPanel, c);
		c.insets = new Insets(3, 3, 3, 3);
		c.fill = GridBagConstraints.BOTH;

		tagLayout.add(tagsPanel, c);

		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 0, 0, 0);
		buttonLayout.add(buttonPanel, c);
		c.insets = new Insets(3, 3, 3, 3);
		c.fill = GridBagConstraints.BOTH;

		c.gridwidth = GridBagConstraints.REMAINDER;
		resultsLayout.add(resultsPanel, c);

		// classLayout has width 1, so tagLayout sits beside it. groupLayout, buttonLayout and
		// resultsLayout each take a full row below.
		c.weighty = 1.0;
		c.gridwidth = 1;
		c.insets = new Insets(5, 5, 5, 5);
		add(classLayout, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(tagLayout, c);
		add(groupLayout, c);
		add(buttonLayout, c);
		add(resultsLayout, c);

	}

	/*
	 * Inserts the search results into a table for display
	 *
	 * @param results the results of the search query
	 */
	private void insertResults(final SearchResults results) {

		// Each search replaces all previous results.
		resultsPanel.removeAll();

		final GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.LINE_START;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;

		// Each area gets a name label, followed by one table per class. The columns come from the
		// class headers. Each row is the tag data followed by its values, so tag "T1" with values
		// [3, 4] becomes the row T1, 3, 4.
		for (final SearchResults.SearchResult sr : results.getSearchResults()) {

			resultsPanel.add(new JLabel(sr.getAreaName()), c);

			for (final SearchResults.Class src : sr.getClasses()) {

				final DefaultTableModel tableData = new DefaultTableModel();

				tableData.setColumnIdentifiers(src.getHeaders().toArray());

				for (final SearchResults.Tag tg : src.getTags()) {

					final Collection<String> values = tg.getValues();
					final Collection<String> rowval = new ArrayList<String>(values.size() + 1);
					rowval.add(tg.getTagData());
					rowval.addAll(values);

					tableData.addRow(rowval.toArray());
				}

				final JTable table = new JTable(tableData);
				// The table is disabled, so the user can neither edit nor select cells.
				table.setEnabled(false);

				final JPanel pane = new JPanel();
				pane.setLayout(new BorderLayout());
				pane.add(table, BorderLayout.CENTER);
				// The table is not inside a JScrollPane, so its header would not show by itself
				// and is placed above it here.
				pane.add(table.getTableHeader(), BorderLayout.NORTH);

				resultsPanel.add(pane, c);
			}
		}

		SwingUtilities.getWindowAncestor(resultsPanel).pack();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {

		try {

			Search.Class clazz;

			// A class id of "ALL" means no class criterion, sent as null. Otherwise the link is
			// the selected radio's command, "AND" or "OR".
			if ("ALL".equals(((Search.Class) classesCombo.getSelectedItem()).getId())) {
				clazz = null;
			} else {

				final Search.Class.Builder clazzB = new Search.Class.Builder();
				clazzB.id(((Search.Class) classesCombo.getSelectedItem()).getId());
				clazzB.link(clsGrp.getSelection().getActionCommand());
				clazzB.name("Class Properties");

				// This is null until a class other than ALL has been chosen through the combo. In
				// that case the class part carries no properties.
				if (clazzproptxt != null) {

					final Collection<Search.Property> clazzresult = new ArrayList<Search.Property>(clazzproptxt.size());

					for (final JTextField tf : clazzproptxt) {

						final String txt = tf.getText();

						// Blank text fields are skipped, but every choice box adds its selected
						// entry. For example, one filled field, one blank field and one box give
						// two properties.
						if (txt != null && txt.length() > 0) {
							final Search.Property.Builder clazzPropB = new Search.Property.Builder();
							clazzPropB.name(tf.getName());
							clazzPropB.value(txt);
							clazzresult.add(clazzPropB.build());
						}
					}

					// clazzpropsel is assigned together with clazzproptxt, so it is not null
					// whenever this branch runs.
					for (final JComboBox cb : clazzpropsel) {
						final Search.Property.Builder clazzPropB = new Search.Property.Builder();
						clazzPropB.name(cb.getName());
						clazzPropB.value(cb.getSelectedItem().toString());
						clazzresult.add(clazzPropB.build());
					}
					clazzB.properties(clazzresult);
				}

				clazz = clazzB.build();
			}

			Search.Group group;

			// A group id of "ALL" means no group criterion. Otherwise only the id and a fixed name
			// are sent.
			if ("ALL".equals(((Search.Group) groupsCombo.getSelectedItem()).getId())) {
				group = null;
			} else {
				group = new Search.Group(((Search.Group) groupsCombo.getSelectedItem()).getId(), "Group Properties");
			}

			Search.Tag tag;

			// The tag ALL case is detected by name, whereas the class and group cases use the id.
			if ("ALL".equals(((Search.Tag) tagsCombo.getSelectedItem()).getName())) {
				tag = null;
			} else {
				final Search.Tag.Builder tagB = new Search.Tag.Builder();
				tagB.link(tagGrp.getSelection().getActionCommand());
				tagB.name("Tag Properties");

				if (tagproptxt != null) {
					final Collection<Search.Property> tagresult = new ArrayList<Search.Property>(tagproptxt.size());

					for (final JTextField tf : tagproptxt) {
						final String txt = tf.getText();

						if (txt != null && txt.length() > 0) {
							final Search.Property.Builder tagPropB = new Search.Property.Builder();
							tagPropB.name(tf.getName());
							tagPropB.value(txt);
							tagresult.add(tagPropB.build());
						}
					}

					for (final JComboBox cb : tagpropsel) {
						final Search.Property.Builder tagPropB = new Search.Property.Builder();
						tagPropB.name(cb.getName());
						tagPropB.value(cb.getSelectedItem().toString());
						tagresult.add(tagPropB.build());
					}

					tagB.properties(tagresult);
				}

				tag = tagB.build();
			}

			// Any of the three parts may be null.
			final SearchQuery query = new SearchQuery(clazz, group, tag);

			insertResults(model.getSearchResults(query));

		} catch (final Exception ex) {
			// Failures are printed and shown, and the previous results are dropped.
			ex.printStackTrace();
			resultsPanel.removeAll();
			SwingUtilities.getWindowAncestor(resultsPanel).pack();
			JOptionPane.showMessageDialog(this, ex.toString(), "Search", JOptionPane.ERROR_MESSAGE);
		}

	}
}
