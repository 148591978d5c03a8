package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.model.Model;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.sdm.IlvSDMView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import locationserver.StubLocationServer;

/**
 * The program as a user starts it, against the stub location server on a free port, and ways to
 * drive it. Checks and searches run on the event thread.
 */
class SMCAppFixture {

	final StubLocationServer server;

	SMCApp app;

	IlvDiagrammer diagrammer;

	IlvSDMView view;

	Model model;

	/** Starts the server and the program; waits until the first area's tags are shown. */
	SMCAppFixture() throws Exception {
		server = StubLocationServer.start(0, new File("stubs/seed.xml"));
		String[] args = { "-server", "localhost", "-port", String.valueOf(server.getPort()),
				"-pollingInterval", "200", "-statusIconScale", "2" };
		poll(() -> {
			app = new SMCApp();
			app.init(args);
			diagrammer = app.getDiagrammer();
			return view = diagrammer.getView();
		});
		model = poll(() -> {
			Model m = (Model) diagrammer.getEngine().getModel();
			return m != null && !m.getTags().isEmpty() ? m : null;
		});
	}

	void close() throws Exception {
		if (updater() != null) {
			app.stop();
			poll(() -> updater() == null);
		}
		poll(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return true;
		});
		server.stop();
	}

	/** The polling thread, while it runs. */
	static Thread updater() {
		return Thread.getAllStackTraces().keySet().stream().filter(
				t -> t.getName().equals("Model Updater")).findFirst().orElse(null);
	}

	/** The first value of check neither null nor false, tried for 10 s. */
	@SuppressWarnings("unchecked")
	static <T> T poll(Callable<T> check) throws Exception {
		Object[] value = new Object[1];
		for (int i = 0; i < 200 && (value[0] == null || value[0].equals(false)); i++) {
			Thread.sleep(i == 0 ? 0 : 50);
			SwingUtilities.invokeAndWait(() -> {
				try {
					value[0] = check.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
		if (value[0] == null || value[0].equals(false)) {
			throw new AssertionError("timed out");
		}
		return (T) value[0];
	}

	/** The view point of an area point. */
	IlvPoint point(double x, double y) {
		IlvPoint p = new IlvPoint((float) x, (float) y);
		view.getTransformer().apply(p);
		return p;
	}

	/**
	 * Posts a mouse event at an area point to the view; the point becomes a view point on the event
	 * thread, so a view still fitting the map gets the point it shows.
	 */
	void mouse(int id, double x, double y, int button, boolean popupTrigger) {
		SwingUtilities.invokeLater(() -> {
			IlvPoint p = point(x, y);
			view.dispatchEvent(new MouseEvent(view, id, 0, 0, (int) p.x, (int) p.y, 1,
					popupTrigger, button));
		});
	}

	/** Right-clicks the object's graphic (null: the empty map); returns the menu shown. */
	JPopupMenu rightClick(Object object) throws Exception {
		IlvRect r = object == null ? new IlvRect(1, 1, 0, 0) : diagrammer.getEngine()
				.getGraphic(object, false).boundingBox();
		mouse(MouseEvent.MOUSE_PRESSED, r.getCenterX(), r.getCenterY(), MouseEvent.BUTTON3, true);
		return poll(() -> find(null, JPopupMenu.class, m -> true));
	}

	/** The showing frame or dialog with this title. */
	static Window window(String title) throws Exception {
		return poll(() -> find(null, Window.class, w -> title.equals(w instanceof Dialog
				? ((Dialog) w).getTitle() : ((Frame) w).getTitle())));
	}

	/** Clicks, later, the button with this text (null: any) in root (null: any window). */
	static void click(Container root, String text) throws Exception {
		AbstractButton b = poll(() -> find(root, AbstractButton.class, c -> text == null
				|| text.equals(c.getText())));
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The first showing component of a type passing test, in root (null: any window). */
	static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && root.isShowing() && test.test(type.cast(root))) {
			return type.cast(root);
		}
		for (Component c : root == null ? Window.getWindows() : root instanceof Container
				? ((Container) root).getComponents() : new Component[0]) {
			T found = find(c, type, test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
