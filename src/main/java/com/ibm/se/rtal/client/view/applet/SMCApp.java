/*
 * Runs an ILOG diagrammer application in which a zone and tag model is shown, configured and kept
 * up to date. The init method queues setup work on the event-dispatching thread: it reads the
 * applet parameters, removes some toolbar and menu actions, and builds a DiagrammerManager aimed
 * at a server taken from the base URL or from parameters. It then adds the filter panel, the
 * buttons panel and the popup menus. The start method queues a task that launches a daemon
 * ModelUpdater thread, and stop queues its interruption. Since invokeLater runs tasks in the order
 * they are posted, each queued task sees the state left by the tasks posted before it.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.SystemProperties;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.Tag;
import com.ibm.se.rtal.client.model.Zone;
import com.ibm.se.rtal.client.view.DiagrammerManager;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.diagrammer.application.IlvDiagrammerAction;
import ilog.views.diagrammer.application.IlvDiagrammerApplication;
import ilog.views.diagrammer.application.IlvDiagrammerMenu;
import ilog.views.diagrammer.application.IlvDiagrammerToolBar;
import ilog.views.swing.IlvPopupMenuManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class SMCApp extends IlvDiagrammerApplication {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. All rights reserved."; 

	private static final Logger logger = LoggerManager.logger();

	private static final long serialVersionUID = -52171597251551740L;

	/**
	 * Assigned only inside the task that init queues, so getDiagrammerManager returns null until
	 * that task has run.
	 */
	private DiagrammerManager manager;

	/**
	 * Set by the task that start queues and cleared by the task that stop queues; both run on the
	 * event-dispatching thread, so access to it never overlaps.
	 */
	private Thread thread;

	public static void main(final String[] args) {
		// Run this on the event-dispatching thread
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				(new SMCApp()).init(args);
			}
		});
	}

	/**
	 * Package-visible accessor for the current diagrammer, whose engine model is cast to Model
	 * elsewhere in this class.
	 */
	IlvDiagrammer getDiagrammer() {
		return getCurrentDiagrammer();
	}

	DiagrammerManager getDiagrammerManager() {
		return this.manager;
	}

	public SMCApp() {
		super(new String[] { "-simple" });
	}

	@Override
	public void destroy() {
		logger.entry(this, "destroy");
		super.destroy();
		logger.exit(this, "destroy");
	}

	@Override
	public void init(final Container contentPane) {
		logger.entry(this, "init", contentPane);
		super.init(contentPane);
		try {
			// The setup runs later, on the event-dispatching thread, so init logs its exit before
			// the setup has run. The outer catch only sees exceptions thrown by invokeLater
			// itself, not exceptions thrown inside the task.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {

					// Boolean.valueOf returns false for null or any text other than "true" in any
					// case, so a missing parameter stores false.
					SystemProperties.getInstance().addProperty(Constants.PARAMETER_USE_HTTPS,
							Boolean.valueOf(getParameter(Constants.PARAMETER_USE_HTTPS)));

					String logLevel = getParameter("logLevel");
					// Names match without regard to case, so "INFO" selects INFO. A missing or
					// unknown value leaves the logger level as it was.
					if (logLevel != null) {
						if ("error".equalsIgnoreCase(logLevel)) {
							logger.setLevel(Logger.Level.ERROR);
						} else if ("warning".equalsIgnoreCase(logLevel)) {
							logger.setLevel(Logger.Level.WARNING);
						} else if ("info".equalsIgnoreCase(logLevel)) {
							logger.setLevel(Logger.Level.INFO);
						} else if ("fine".equalsIgnoreCase(logLevel)) {
							logger.setLevel(Logger.Level.FINE);
						} else if ("finer".equalsIgnoreCase(logLevel)) {
							logger.setLevel(Logger.Level.FINER);
						} else if ("finest".equalsIgnoreCase(logLevel)) {
							logger.setLevel(Logger.Level.FINEST);
						} else if ("entryExit".equalsIgnoreCase(logLevel)) {
							logger.setLevel(Logger.Level.ENTRY_EXIT);
						}
					}

					String server = getParameter("server");
					String server_port = getParameter("port");
					String httpServerUrl = getParameter("baseUrl");
					String scale = getParameter("statusIconScale");

					IlvDiagrammer diagrammer = getCurrentDiagrammer();
					IlvDiagrammerToolBar tb = getViewToolBar();
					tb.removeAction(IlvDiagrammerAction.resetZoom);
					Action[] actions = tb.getActions();
					// Actions are matched by their "Name" value, so "Properties" and "Tree" are
					// removed wherever they appear in the toolbar.
					for (int i = 0; i < actions.length; i++) {
						if ("Properties".equals(actions[i].getValue("Name"))) {
							tb.removeAction(actions[i]);
						} else if ("Tree".equals(actions[i].getValue("Name"))) {
							tb.removeAction(actions[i]);
						}
					}
					IlvDiagrammerMenu vm = getMenuBar().getViewMenu();
					actions = vm.getActions();
					for (int i = 0; i < actions.length; i++) {
						// Entries of the view menu's action array may be null, and those entries
						// are skipped.
						if (actions[i] != null) {
							if ("Properties".equals(actions[i]
									.getValue("Name"))) {
								vm.removeAction(actions[i]);
							} else if ("Tree".equals(actions[i]
									.getValue("Name"))) {
								vm.removeAction(actions[i]);
							}
						}
					}
					vm.removeAction(IlvDiagrammerAction.resetZoom);
					getMenuBar().getFileMenu().removeAction(
							IlvDiagrammerAction.refresh);
					try {
						// NOTE: Below we prefer the parameter over the actual
						// location.
						URL baseUrl = getBaseURL();
						// A baseUrl parameter replaces the applet's own base URL for every server
						// setting derived below.
						if (httpServerUrl != null) {
							baseUrl = new URL(httpServerUrl);
						}
						int port = baseUrl.getPort();
						if (port == -1) {
							port = baseUrl.getDefaultPort();
						}
						// The server parameter overrides the URL host, and the port parameter
						// overrides the derived port. A port that is not a number makes parseInt
						// throw, and that error is rethrown as a RuntimeException.
						manager = new DiagrammerManager(baseUrl,
								server == null ? baseUrl.getHost() : server,
								server_port == null ? port : Integer
										.parseInt(server_port), scale);
						manager.initialize(diagrammer);
						getViewToolBar().addAction(
								new ZoneCreator(diagrammer, baseUrl));
					} catch (MalformedURLException ex) {
						throw new RuntimeException(ex);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					// The panels are added after the manager has initialized the diagrammer, so
					// ButtonsPanel receives the populated model and mouse-motion events from the
					// view.
					contentPane.add(new FiltersPanel(SMCApp.this),
							BorderLayout.NORTH);
					ButtonsPanel buttonsPanel = new ButtonsPanel(SMCApp.this,
							(Model) diagrammer.getEngine().getModel());
					diagrammer.getView().addMouseMotionListener(buttonsPanel);
					contentPane.add(buttonsPanel, BorderLayout.SOUTH);

					initPopupMenus(diagrammer);
					diagrammer.fitToContents(true);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		logger.exit(this, "init");
	}

	public void setPropertySheetVisible(boolean visible) {
	}

	@Override
	public void start() {
		logger.entry(this, "start");
		super.start();
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				Model model = (Model) getCurrentDiagrammer().getEngine()
						.getModel();
				String pollingIntervalStr = getParameter("pollingInterval");
				// The default of 1000 is kept when the parameter is missing, empty or not
				// parseable. For example, "abc" logs the parse error and keeps 1000.
				long pollingInterval = 1000;
				if (pollingIntervalStr != null && pollingIntervalStr.length() > 0) {
					try {
						pollingInterval = Long.parseLong(pollingIntervalStr);
					} catch (Exception e) {
						logger.error(this, e);
					}
				}
				thread = new Thread(new ModelUpdater(model, pollingInterval),
						"Model Updater");
				// As a daemon thread, the updater does not keep the JVM alive on its own.
				thread.setDaemon(true);
				thread.start();
			}
		});
		logger.exit(this, "start");
	}

	public void stop() {
		logger.entry(this, "stop");
		super.stop();
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// This relies on start's task having set thread earlier on the same queue.
				thread.interrupt();
				thread = null;
			}
		});
		logger.exit(this, "stop");
	}

	/**
	 * Hides each zone whose function differs from filterValue unless filterValue is Constants.ALL.
	 * filterValue must not be null, because equals is called on it.
	 */
	protected void filterZones(String filterValue) {
		IlvDiagrammer diagrammer = getCurrentDiagrammer();
		IlvManager manager = diagrammer.getView().getManager();
		Model model = (Model) diagrammer.getEngine().getModel();
		try {
			// Visibility changes are made inside an adjusting block, and the finally clause ends
			// that block even if a change throws.
			diagrammer.setAdjusting(true);
			for (Zone z : model.getZones()) {
				IlvGraphic graphic = diagrammer.getEngine().getGraphic(z, false);
				if (!filterValue.equals(z.getFunction())
						&& !filterValue.equals(Constants.ALL)) {
					manager.setVisible(graphic, false, true);
				} else {
					manager.setVisible(graphic, true, true);
				}
			}
		} finally {
			diagrammer.setAdjusting(false);
		}
	}

	/**
	 * Shows a tag when its filterProperty value, as a string, is in filterValues, or when
	 * filterValues contains Constants.ALL. A tag whose property value is null stays hidden unless
	 * ALL is present.
	 */
	protected void filterTags(String filterProperty,
			Collection<String> filterValues) {
		IlvDiagrammer diagrammer = getCurrentDiagrammer();
		IlvManager manager = diagrammer.getView().getManager();
		Model model = (Model) diagrammer.getEngine().getModel();
		try {
			diagrammer.setAdjusting(true);
			for (Tag t : model.getTags()) {
				Object oProp = diagrammer.getEngine().getModel().getObjectProperty(t, filterProperty);
				IlvGraphic graphic = diagrammer.getEngine().getGraphic(t, false);
				if ((oProp != null && filterValues.contains(oProp.toString())) || filterValues.contains(Constants.ALL)) {
					manager.setVisible(graphic, true, true);
				} else {
					manager.setVisible(graphic, false, true);
				}
			}
		} finally {
			diagrammer.setAdjusting(false);
		}
	}

	private void initPopupMenus(IlvDiagrammer diagrammer) {
		// The view is registered first, so the three named menus registered next can be shown on
		// it.
		IlvPopupMenuManager.registerView(diagrammer.getView());
		// Register PopupMenu for tags
		IlvPopupMenuManager.registerMenu("TagPopupMenu", new TagPopupMenu());
		// Register PopupMenu for zones
		IlvPopupMenuManager.registerMenu("ZonePopupMenu", new ZonePopupMenu());
		// Register PopupMenu for area
		IlvPopupMenuManager.registerMenu("AreaPopupMenu", new AreaPopupMenu());
	}

}
