/*
 * Tests the program's window end to end. SMCAppFixture starts the app against a stub server with a
 * 200 ms polling interval and a status icon scale of 2. Each test acts through the view, panels,
 * tool bar and dialogs, then polls on the event thread for the result. Whether an object counts as
 * visible depends on its graphic in the view manager, so filtered-out tags and zones stay in the
 * model but are hidden.
 */
package com.ibm.se.rtal.client.view.applet;

import static com.ibm.se.rtal.client.view.applet.SMCAppFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.model.Tag;
import com.ibm.se.rtal.client.model.TagFilter;
import com.ibm.se.rtal.client.model.Zone;
import com.ibm.se.rtal.client.nls.Messages;

import ilog.views.IlvRect;
import ilog.views.graphic.IlvIcon;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The program's window, its panels and zone creation, used as a user would. */
public class SMCAppTest {

	/**
	 * A new program and server for each test, closed afterwards by the fixture.
	 */
	private SMCAppFixture fx;

	@Before
	public void start() throws Exception {
		fx = new SMCAppFixture();
	}

	@After
	public void stop() throws Exception {
		fx.close();
	}

	private IlvRect box(Object object) {
		return fx.diagrammer.getEngine().getGraphic(object, false).boundingBox();
	}

	/** Ids of the objects whose graphics are visible. */
	private String visible(Collection<?> objects) {
		// Reports model ids, not labels, for each object whose graphic the view manager reports as
		// visible.
		return objects.stream().filter(o -> fx.view.getManager().isVisible(fx.diagrammer
				.getEngine().getGraphic(o, false))).map(fx.model::getID).sorted().collect(
				Collectors.joining(" "));
	}

	/** Job 1: the first area with its zones and tag icons, the tool bar, filters and buttons. */
	@Test
	public void start_showsFirstArea() throws Exception {
		// The checks run once on the event thread through poll; an assertion error is not caught
		// there, so it fails the test rather than being retried.
		poll(() -> {
			assertEquals("1 2 3", visible(fx.model.getZones()));
			assertEquals("T1 T2 T3 T4", visible(fx.model.getTags()));
			Object t1 = fx.model.getObject("T1");
			// T1 sits at 12.5, 8 and its 2 × 2 box starts one unit back, at 11.5, 7.
			assertEquals(new IlvRect(11.5f, 7, 2, 2), box(t1));
			assertEquals("TagPopupMenu", fx.diagrammer.getEngine().getGraphic(t1, false)
					.getPopupMenuName());
			// A point just inside the 80 × 60 map hits the background icon.
			IlvIcon map = (IlvIcon) fx.view.getManager().getObject(fx.point(79, 59), fx.view);
			assertEquals(new IlvRect(0, 0, 80, 60), map.boundingBox());
			assertTrue(Arrays.stream(fx.app.getViewToolBar().getActions()).anyMatch(
					a -> a instanceof ZoneCreator));
			BorderLayout layout = (BorderLayout) fx.diagrammer.getRootPane().getContentPane()
					.getLayout();
			assertTrue(layout.getLayoutComponent(BorderLayout.NORTH) instanceof FiltersPanel);
			return layout.getLayoutComponent(BorderLayout.SOUTH) instanceof ButtonsPanel;
		});
	}

	/** Job 2: the updater moves a tag the server moved, past failed polls, until SMCApp.stop. */
	@Test
	public void modelUpdater_movesTagsUntilStopped() throws Exception {
		// An unknown filter name keeps the updater's polls failing for half a second, and it must
		// keep running through them.
		TagFilter unknown = new TagFilter();
		unknown.setName("Unknown");
		fx.model.setTagFilter(unknown);
		Thread.sleep(500);
		fx.model.setTagFilter(TagFilter.NONE);
		fx.server.command("move T1 60 50");
		// Moving T1 to 60, 50 gives a box starting at 59, 49.
		poll(() -> box(fx.model.getObject("T1")).equals(new IlvRect(59, 49, 2, 2)));
		// Captured before stop, because updater() finds the thread only while it runs.
		Thread updater = updater();
		fx.app.stop();
		poll(() -> !updater.isAlive());
	}

	/** Job 3: the server's tag filter; the tags and zones shown, kept as the tags change. */
	@Test
	public void filtersPanel_filtersTagsAndZones() throws Exception {
		Container panel = find(null, FiltersPanel.class, p -> true);
		JComboBox<?> filter = (JComboBox<?>) panel.getComponent(1);
		poll(() -> {
			// Index 1 is the filter that leaves only T2, the alerted tag.
			filter.setSelectedIndex(1);
			assertEquals("T2", visible(fx.model.getTags()));
			((JComboBox<?>) panel.getComponent(3)).setSelectedItem(Constants.ALERTS);
			((JComboBox<?>) panel.getComponent(5)).setSelectedItem("Storage");
			filter.setSelectedIndex(0);
			return true;
		});
		// All four tags stay in the model, but only T2 is shown, and only zone 2 is shown.
		poll(() -> fx.model.getTags().size() == 4 && visible(fx.model.getTags()).equals("T2")
				&& visible(fx.model.getZones()).equals("2"));
		fx.server.command("alert T1 Panic");
		// A new alert on T1 shows it without any change to the panel.
		poll(() -> visible(fx.model.getTags()).equals("T1 T2"));
	}

	/** Job 4: pointer position, acknowledging the area's alerts, the search window. */
	@Test
	public void buttonsPanel_showsPointerAcknowledgesAndSearches() throws Exception {
		Container panel = find(null, ButtonsPanel.class, p -> true);
		fx.mouse(MouseEvent.MOUSE_MOVED, 30, 20, 0, false);
		// A move to area point 30, 20 shows Y as 20.0 in the panel's fourth component.
		poll(() -> ((JLabel) panel.getComponent(3)).getText().equals(String.format("%s: %.1f",
				Constants.Y, 20.0)));
		click(panel, Constants.ACKNOWLEDGE_ALL_ALERTS);
		poll(() -> !((Tag) fx.model.getObject("T2")).isAlerted());
		click(panel, "Search");
		Window window = window("Search");
		SearchPanel search = find(window, SearchPanel.class, p -> true);
		assertEquals("Night shift", search.groupsCombo.getItemAt(2).toString());
		click(window, "Search");
		poll(() -> search.resultsPanel.getComponentCount() > 0);
		assertEquals("Warehouse", ((JLabel) search.resultsPanel.getComponent(0)).getText());
	}

	private void drawZone(String name) throws Exception {
		click(null, Constants.CREATE_ZONE);
		// A changed cursor shows that the view is in zone-drawing mode.
		poll(() -> fx.view.getCursor().getType() != 0);
		// Press, drag and release draw the zone from 50, 42 to 70, 52.
		fx.mouse(MouseEvent.MOUSE_PRESSED, 50, 42, MouseEvent.BUTTON1, false);
		fx.mouse(MouseEvent.MOUSE_DRAGGED, 55, 45, MouseEvent.BUTTON1, false);
		fx.mouse(MouseEvent.MOUSE_RELEASED, 70, 52, MouseEvent.BUTTON1, false);
		Window dialog = window(Constants.CREATE_ZONE);
		poll(() -> {
			find(dialog, JTextField.class, f -> true).setText(name);
			return true;
		});
		click(dialog, Constants.OK);
	}

	/** Job 8: a drag and the dialog add a zone to the map; a taken name is refused. */
	@Test
	public void zoneCreator_addsDrawnZone() throws Exception {
		drawZone("Bay");
		Zone bay = poll(() -> fx.model.getZones().stream().filter(z -> z.getName().equals("Bay"))
				.findFirst().orElse(null));
		// The box must lie within 49, 41 to 71, 53 and cover 51, 43 to 69, 51, one unit of slack
		// either way for the drawn 50, 42 to 70, 52.
		assertTrue(new IlvRect(49, 41, 22, 12).contains(box(bay))
				&& box(bay).contains(51, 43, 18, 8));
		// The dialog gave the zone the Loading function without the test setting it.
		assertEquals("Loading", bay.getFunction());
		drawZone("Dock");
		// Dock is taken, so the warning's title is message Model.7 plus the name and a period; any
		// button closes it.
		click(window(Messages.getString("Model.7") + "Dock" + Constants.PERIOD), null);
		poll(() -> find(null, JTextField.class, f -> true) == null);
		// Bay was added and Dock refused, so the map shows four zones.
		assertEquals("1 2 3 6", visible(fx.model.getZones()));
	}
}
