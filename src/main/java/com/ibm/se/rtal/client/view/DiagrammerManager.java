package com.ibm.se.rtal.client.view;

import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.Area;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.Tag;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvRect;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.graphic.IlvIcon;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.swing.IlvPopupMenuManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * Shows the model of the location server in a diagrammer: the current area's image under its
 * zones and tags, the popup menu name of each graphic and the tag status icons at their size.
 */
public class DiagrammerManager implements SDMModelListener {

	private static final Logger logger = LoggerManager.logger();

	private final URL baseUrl;

	private final String server;

	private final int port;

	/** Width and height of a tag status icon in area units. */
	private final float iconSize;

	private IlvDiagrammer diagrammer;

	private Model model;

	/** The area whose image is shown, and that image. */
	private Area area;

	private IlvIcon image;

	public DiagrammerManager(URL baseUrl, String server, int port, String statusIconScale) {
		this.baseUrl = baseUrl;
		this.server = server;
		this.port = port;
		float size = 1;
		try {
			size = Float.parseFloat(statusIconScale);
		} catch (Exception e) {
			// null or not a number: 1
		}
		iconSize = size;
	}

	/**
	 * Puts a new model for the server in the diagrammer and shows the first area.
	 */
	public void initialize(IlvDiagrammer diagrammer) throws Exception {
		logger.entry(this, "initialize", diagrammer);
		this.diagrammer = diagrammer;
		model = new Model(server, port);
		diagrammer.getEngine().setModel(model);
		// Added after the engine's own listener, so the graphics exist when it is called.
		model.addSDMModelListener(this);
		diagrammer.getView().putClientProperty(IlvPopupMenuManager.JCOMPONENT_POPUP_MENU_KEY,
				"AreaPopupMenu");
		model.setArea(model.getAreas().iterator().next());
		logger.exit(this, "initialize");
	}

	/**
	 * The engine has made the graphics anew; the area's image changes with the area.
	 */
	@Override
	public void dataChanged(SDMModelEvent event) {
		for (Object object : Collections.list(model.getObjects())) {
			decorate(object);
		}
		if (model.getArea() != area) {
			showArea(model.getArea());
		}
	}

	@Override
	public void objectAdded(SDMModelEvent event) {
		decorate(event.getObject());
	}

	@Override
	public void objectRemoved(SDMModelEvent event) {
	}

	/** Names the popup menu of the object's graphic; a tag's is an icon centred on the tag. */
	private void decorate(Object object) {
		IlvGraphic graphic = diagrammer.getEngine().getGraphic(object, false);
		if (graphic == null) {
			return;
		}
		graphic.setPopupMenuName(model.getTag(object) + "PopupMenu");
		if (object instanceof Tag) {
			Tag tag = (Tag) object;
			diagrammer.getView().getManager().reshapeObject(graphic,
					new IlvRect((float) tag.getX() - iconSize / 2, (float) tag.getY() - iconSize / 2,
							iconSize, iconSize), true);
		}
	}

	/** Replaces the image of the previous area by the area's (a blank one where it has none). */
	private void showArea(Area area) {
		IlvManager manager = diagrammer.getView().getManager();
		if (image != null) {
			manager.removeObject(image, true);
			image = null;
		}
		this.area = area;
		if (area == null) {
			return;
		}
		Image picture = null;
		try {
			picture = ImageIO.read(new URL(baseUrl, area.getImagePath()));
		} catch (Exception e) {
			logger.fine(this, "No image for area " + area + ": " + e);
		}
		if (picture == null) {
			picture = new BufferedImage(Math.max(1, area.getImageWidth()),
					Math.max(1, area.getImageHeight()), BufferedImage.TYPE_INT_RGB);
			Graphics g = picture.getGraphics();
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(0, 0, area.getImageWidth(), area.getImageHeight());
			g.dispose();
		}
		image = new IlvIcon(picture, new IlvRect((float) area.getXOffset(),
				(float) area.getYOffset(), (float) (area.getImageWidth() / area.getScale()),
				(float) (area.getImageHeight() / area.getScale())));
		manager.addObject(image, 0, true);
		diagrammer.fitToContents(true);
	}
}
