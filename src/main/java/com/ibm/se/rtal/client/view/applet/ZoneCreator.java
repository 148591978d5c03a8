/*
 * Turns one mouse drag on the map into a new zone. The action installs a single mouse adapter on
 * the view. The adapter records the press point and reshapes a red rubber-band graphic as the
 * mouse moves. On release it unhooks itself and passes the band's box to a modal dialog, and the
 * values entered there go into a Zone added to the model's current area. Every failure goes to
 * ZonePopupMenu.error.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.model.Model;
import com.ibm.se.rtal.client.model.Zone;
import com.ibm.se.rtal.client.model.ZoneType;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.sdm.IlvSDMView;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

/**
 * Tool bar action creating a zone: the next drag on the map gives its box, a dialog its name,
 * type and heights. The base URL is not used: the action shows its name only.
 */
public class ZoneCreator extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final IlvDiagrammer diagrammer;

	/** Where the drag began, in area units. */
	private IlvPoint start;

	/** The rubber band drawn over the map while dragging. */
	private final IlvGraphic band = new IlvGraphic() {
		// The band's bounding box is in manager coordinates, and applying the transformer maps it
		// to pixels before drawing.
		@Override
		public void draw(Graphics dst, IlvTransformer t) {
			IlvRect r = boundingBox();
			t.apply(r);
			dst.setColor(Color.RED);
			dst.drawRect((int) r.x, (int) r.y, (int) r.width, (int) r.height);
		}
	};

	private final MouseInputAdapter dragger = new MouseInputAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			// Giving the band a zero-size box at the press point before adding it to layer 3 keeps
			// it from appearing anywhere else first.
			start = point(e);
			mouseDragged(e);
			manager().addObject(band, 3, true);
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			IlvPoint p = point(e);
			// Taking the minimum corner and absolute sizes lets the drag go in any direction. For
			// example, start (10,20) and pointer (4,25) give x 4, y 20, width 6 and height 5.
			manager().reshapeObject(band, new IlvRect(Math.min(start.x, p.x),
					Math.min(start.y, p.y), Math.abs(p.x - start.x), Math.abs(p.y - start.y)), true);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Listeners are removed before the dialog opens, so each arming yields one zone. The
			// band is removed only after createZone returns, so it stays drawn while the modal
			// dialog is up.
			mouseDragged(e);
			IlvSDMView view = diagrammer.getView();
			view.removeMouseListener(this);
			view.removeMouseMotionListener(this);
			view.setCursor(null);
			createZone(band.boundingBox());
			manager().removeObject(band, true);
		}
	};

	public ZoneCreator(IlvDiagrammer diagrammer, URL baseUrl) {
		super(Constants.CREATE_ZONE);
		this.diagrammer = diagrammer;
	}

	/** Arms the map for one drag. */
	@Override
	public void actionPerformed(ActionEvent e) {
		IlvSDMView view = diagrammer.getView();
		// Removing before adding keeps a second click from registering the adapter twice, which
		// would handle every event twice. Removing an adapter that is not registered does nothing.
		view.removeMouseListener(dragger);
		view.removeMouseMotionListener(dragger);
		view.addMouseListener(dragger);
		view.addMouseMotionListener(dragger);
		view.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	private IlvManager manager() {
		return diagrammer.getView().getManager();
	}

	private IlvPoint point(MouseEvent e) {
		IlvPoint p = new IlvPoint(e.getX(), e.getY());
		diagrammer.getView().getTransformer().inverse(p);
		return p;
	}

	/** Asks for the zone's name, type and heights, then adds it to the model's area. */
	private void createZone(IlvRect r) {
		Model model = (Model) diagrammer.getEngine().getModel();
		try {
			JTextField name = new JTextField();
			JComboBox<Object> type = new JComboBox<Object>(model.getZoneTypes().toArray());
			JTextField minZ = new JTextField("0.0");
			JTextField maxZ = new JTextField("0.0");
			// showOptionDialog returns the index of the chosen option, and only 0, the OK button,
			// goes on. Cancel or closing the dialog (-1) returns without creating a zone.
			if (JOptionPane.showOptionDialog(diagrammer, new Object[] { Constants.NAME, name,
					Constants.TYPE, type, Constants.MIN_Z, minZ, Constants.MAX_Z, maxZ },
					Constants.CREATE_ZONE, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
					null, new Object[] { Constants.OK, Constants.CANCEL }, Constants.OK) != 0) {
				return;
			}
			Zone zone = new Zone();
			zone.setAreaId(model.getArea().getId());
			zone.setName(name.getText());
			zone.setFunction(((ZoneType) type.getSelectedItem()).getName());
			zone.setX(r.x);
			zone.setY(r.y);
			zone.setWidth(r.width);
			zone.setHeight(r.height);
			// Text that is not a number throws NumberFormatException, so no zone is added and the
			// exception is logged by error.
			zone.setMinZ(Double.parseDouble(minZ.getText()));
			zone.setMaxZ(Double.parseDouble(maxZ.getText()));
			model.addZone(zone);
		} catch (Exception e) {
			ZonePopupMenu.error(this, diagrammer, e);
		}
	}
}
