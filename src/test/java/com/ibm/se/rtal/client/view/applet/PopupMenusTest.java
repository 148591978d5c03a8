/*
 * Drives the map's tag, zone and area popup menus through SMCAppFixture, which starts the program
 * and a stub server for each test. A test right-clicks an object's graphic, or the empty map, and
 * then clicks a menu item or button by its text. Both actions are posted to the event thread and
 * finish later. Each test then polls until the model, the map, the server or a window shows the
 * outcome. Local helpers walk Swing component trees to read labels, table columns and which
 * objects still have graphics.
 */
package com.ibm.se.rtal.client.view.applet;

import static com.ibm.se.rtal.client.view.applet.SMCAppFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.model.Area;
import com.ibm.se.rtal.client.model.ModelException;
import com.ibm.se.rtal.client.model.Tag;
import com.ibm.se.rtal.client.model.TagDetails;
import com.ibm.se.rtal.client.model.Zone;
import com.ibm.se.rtal.client.model.ZoneManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The tag, zone and area popup menus of the map, right-clicked and used as a user would. */
public class PopupMenusTest {

	/**
	 * A new program and server for each test; close stops the updater thread, disposes all windows
	 * and stops the server.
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

	/** The components of a type in c, c included, in order. */
	private static <T> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		// Components that are not containers have no children, so the recursion stops there.
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			found.addAll(all(child, type));
		}
		return found;
	}

	/** The texts of the labels in c. */
	private static String texts(Component c) {
		return all(c, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining(" "));
	}

	/** The values of a column of the window's table named name. */
	private static String column(Window window, String name, int column) {
		// The table must be showing and is found by its component name.
		JTable table = find(window, JTable.class, t -> name.equals(t.getName()));
		// Every column checked must be read-only, at least in row 0.
		assertFalse(table.isCellEditable(0, column));
		return IntStream.range(0, table.getRowCount()).mapToObj(r -> String.valueOf(table.getValueAt(r,
				column))).collect(Collectors.joining(" "));
	}

	/** Names of the objects the map shows. */
	private String shown(Collection<?> objects) {
		// Objects without a graphic in the engine are left out, so a deleted zone or a tag from
		// another area drops out of the string.
		return objects.stream().filter(o -> fx.diagrammer.getEngine().getGraphic(o, false) != null).map(
				String::valueOf).sorted().collect(Collectors.joining(" "));
	}

	/** Job 5: a tag's menu acknowledges its alerts and refreshes it on the server. */
	@Test
	public void tagPopupMenu_acknowledgesAndRefreshes() throws Exception {
		Tag t2 = (Tag) fx.model.getObject("T2"), t3 = (Tag) fx.model.getObject("T3");
		assertTrue(t2.isAlerted());
		// Right-click and then the menu item; the click is posted later, so the result is polled
		// for.
		click(fx.rightClick(t2), Constants.ACKNOWLEDGE_ALERTS);
		poll(() -> !t2.isAlerted());
		assertEquals("weak", t3.getSignal());
		click(fx.rightClick(t3), Constants.REFRESH_TAG);
		poll(() -> t3.getSignal().equals("strong"));
	}

	/** Job 5: tag details shows the server's details in five tables; acknowledging closes it. */
	@Test
	public void tagPopupMenu_showsDetails() throws Exception {
		// A fresh alert gives the alerts table a row with a known type and text that has not been
		// acknowledged.
		fx.server.command("alert T1 Panic Help me");
		Tag t1 = (Tag) fx.model.getObject("T1");
		poll(t1::isAlerted);
		click(fx.rightClick(t1), Constants.TAG_DETAILS);
		Window window = window(Constants.TAG_DETAILS);
		// The date and time values vary from run to run, so those four tokens are matched by
		// pattern.
		assertTrue(column(window, Constants.TAG, 1).matches(
				"T1 Forklift 1 12.5 8.0 0.0 0 false [-\\d]+ [:\\d]+ [-\\d]+ [:\\d]+ Forklift yellow Acme 2.5t Day shift Dock"));
		assertEquals("J. Smith Logistics", column(window, Constants.OWNER, 1));
		assertEquals("Warehouse", column(window, Constants.AREAS, 0));
		assertEquals("Racks Dock Storage Loading", column(window, Constants.ZONES, 0) + " " + column(window,
				Constants.ZONES, 1));
		assertEquals("Panic Help me false", column(window, Constants.ALERTS, 1) + " " + column(window,
				Constants.ALERTS, 2) + " " + column(window, Constants.ALERTS, 4));
		// The alert time is parsed with the program's own format and must be within a minute of
		// now.
		assertTrue(Math.abs(System.currentTimeMillis() - new SimpleDateFormat(Constants.DATE_TIME_FORMAT).parse(
				column(window, Constants.ALERTS, 3)).getTime()) < 60000);
		// Acknowledging from the details window also closes it.
		click(window, Constants.ACKNOWLEDGE_ALERTS);
		poll(() -> !window.isShowing());
		assertTrue(fx.model.getTagDetails(t1).getAlerts().stream().allMatch(TagDetails.Alert::isAcknowledged));
	}

	/** Job 5: with the server gone, tag details fails: logged, no window. */
	@Test
	public void tagPopupMenu_detailsFailureIsLogged() throws Exception {
		// CopyOnWriteArrayList, because records may be logged from threads other than the test
		// thread.
		List<LogRecord> errors = new CopyOnWriteArrayList<>();
		Logger logger = Logger.getLogger("com.ibm.se.rtal.client");
		// errors::add returns true, so every record is captured and still logged.
		logger.setFilter(errors::add);
		// With the server gone, the details request fails to connect.
		fx.server.stop();
		click(fx.rightClick(fx.model.getObject("T1")), Constants.TAG_DETAILS);
		LogRecord error = poll(() -> errors.stream().filter(r -> TagPopupMenu.class.getName().equals(r
				.getSourceClassName())).findFirst().orElse(null));
		// Removed once the record is found, because the logger is shared with other tests in the
		// JVM.
		logger.setFilter(null);
		assertTrue(error.getThrown() instanceof ConnectException);
		// No dialog of any title and no tag details frame may be showing.
		assertTrue(poll(() -> find(null, Dialog.class, d -> true) == null
				&& find(null, Frame.class, f -> f.getTitle().equals(Constants.TAG_DETAILS)) == null));
	}

	/** Job 6: a zone's menu shows its fields, and deletes it from the server and the map. */
	@Test
	public void zonePopupMenu_showsDetailsAndDeletes() throws Exception {
		Zone dock = (Zone) fx.model.getObject("1");
		click(fx.rightClick(dock), Constants.ZONE_DETAILS);
		Window dialog = window(Constants.ZONE_DETAILS);
		// The labels may fill after the dialog appears, so their text is polled.
		assertEquals("ID 1 Name Dock Type Loading X 5.0 Y 5.0 Width 20.0 Height 10.0 Min Z 0.0 Max Z 3.0",
				poll(() -> texts(dialog)));
		// A null text clicks the first showing button found, which closes the dialog.
		click(dialog, null);
		click(fx.rightClick(dock), Constants.DELETE_ZONE);
		poll(() -> shown(fx.model.getZones()).equals("Cage Racks"));
		// Asks the server directly, bypassing the map, that Dock is gone.
		assertNull(ZoneManager.zone("Dock", fx.model.getArea(), "localhost", fx.server.getPort()));
	}

	/** Job 6: deleting a zone the server no longer has shows the server's warning; the map keeps it. */
	@Test
	public void zonePopupMenu_deleteOfGoneZoneWarns() throws Exception {
		Zone cage = (Zone) fx.model.getObject("3");
		// Removes Cage on the server behind the program's back; a second removal captures the
		// exact warning the menu should show.
		ZoneManager.remove(cage, "localhost", fx.server.getPort());
		ModelException e = assertThrows(ModelException.class, () -> ZoneManager.remove(cage, "localhost",
				fx.server.getPort()));
		click(fx.rightClick(cage), Constants.DELETE_ZONE);
		// The warning's title is the error text; its labels hold the explanation and the response.
		Window warning = window(e.getText());
		assertTrue(poll(() -> texts(warning)).contains(e.getExplanation() + " " + e.getResponse()));
		click(warning, null);
		assertEquals("Cage Dock Racks", shown(fx.model.getZones()));
	}

	/** Job 7: the map's menu switches to another area: the map shows its zones, then its tags. */
	@Test
	public void areaPopupMenu_switchesArea() throws Exception {
		// A null object right-clicks the empty map near its origin, giving the area menu.
		JPopupMenu menu = fx.rightClick(null);
		assertEquals("Warehouse", ((JLabel) menu.getComponent(0)).getText());
		// The submenu at index 2 lists the other areas; its one entry switches to the Yard.
		JMenu areas = (JMenu) menu.getComponent(2);
		assertEquals(1, areas.getItemCount());
		// doClick is posted to the event thread, where Swing expects it to run.
		SwingUtilities.invokeLater(areas.getItem(0)::doClick);
		poll(() -> shown(fx.model.getZones()).equals("Gate Stacks")
				&& shown(fx.model.getTags()).equals("Forklift 3 Pallet 22 Truck 3"));
	}

	/** Job 7: the manage dialog adds a new area, updates it, deletes it; the map goes back. */
	@Test
	public void areaPopupMenu_managesAreas() throws Exception {
		click(fx.rightClick(null), Constants.MANAGE_AREAS);
		Window dialog = window(Constants.MANAGE_AREAS);
		List<JTextField> f = all(dialog, JTextField.class);
		// Field order runs id, name, parent, image path, sizes, units, offsets and scale, as read
		// for Warehouse.
		assertEquals("1 Warehouse -1 images/warehouse.png 800 600 m 0.0 0.0 10.0", poll(() -> f.stream().map(
				JTextField::getText).collect(Collectors.joining(" "))));
		click(dialog, Constants.NEW);
		// setText runs on the event thread through poll and is retried until New has cleared the
		// id.
		poll(() -> {
			f.get(1).setText("Annex");
			return f.get(9).getText().equals("0.0") && f.get(0).getText().isEmpty();
		});
		click(dialog, Constants.SAVE);
		Area annex = poll(() -> fx.model.getAreas().stream().filter(a -> a.getName().equals("Annex")).findFirst()
				.orElse(null));
		// A new area gets parent -1, the same as Warehouse.
		assertEquals(-1, annex.getParent());
		poll(() -> {
			f.get(1).setText("Annex 2");
			// The saved area's id appears in the form, so the next Save updates it instead of
			// adding another.
			return f.get(0).getText().equals(String.valueOf(annex.getId()));
		});
		click(dialog, Constants.SAVE);
		poll(() -> fx.model.getArea(annex.getId()).getName().equals("Annex 2"));
		// The saved area becomes the current one.
		poll(() -> fx.model.getArea().getId() == annex.getId());
		click(dialog, Constants.DELETE);
		// Deleting the current area makes area 1 current again.
		poll(() -> fx.model.getArea(annex.getId()) == null && fx.model.getArea().getId() == 1);
		click(dialog, Constants.CANCEL);
		poll(() -> !dialog.isShowing());
	}
}
