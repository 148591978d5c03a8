package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Model;

/**
 * Polls the server for the tags of the model's area until interrupted. Polls and waits hold the
 * model's lock, so a new tag filter (Model.setTagFilter) never overlaps a poll and wakes the wait.
 */
public class ModelUpdater implements Runnable {

	private static final Logger logger = LoggerManager.logger();

	private final Model model;

	private final long pollingInterval;

	public ModelUpdater(Model model, long pollingInterval) {
		this.model = model;
		this.pollingInterval = pollingInterval;
	}

	@Override
	public void run() {
		logger.entry(this, "run");
		long previousRequestTime = 0;
		try {
			synchronized (model) {
				while (true) {
					long now = System.currentTimeMillis();
					try {
						model.applyTagFilter(previousRequestTime);
						previousRequestTime = now;
					} catch (Exception e) {
						logger.error(this, e);
					}
					model.wait(pollingInterval);
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
		logger.exit(this, "run");
	}
}
