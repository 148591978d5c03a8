/*
 * Builds the control row under the map. The acknowledge button asks the model to acknowledge
 * alerts, and the search button opens a SearchPanel on the same model in a frame of its own. The
 * mouse motion callbacks keep the two labels showing the pointer's position in map units.
 */
package com.ibm.se.rtal.client.view.applet;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.model.Model;

import ilog.views.IlvPoint;

import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The bar below the map: the pointer's position in area units, acknowledging the area's alerts
 * and the tag search.
 */
public class ButtonsPanel extends JPanel implements MouseMotionListener {

	private static final long serialVersionUID = 1L;

	private final SMCApp app;

	private final JLabel x = new JLabel(Constants.X + ":");

	private final JLabel y = new JLabel(Constants.Y + ":");

	public ButtonsPanel(SMCApp app, final Model model) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.app = app;

		final JButton acknowledge = new JButton(Constants.ACKNOWLEDGE_ALL_ALERTS);
		// A failure is logged, and a ModelException is also shown as a warning over this panel.
		acknowledge.addActionListener(e -> {
			try {
				model.acknowledgeAlerts();
			} catch (Exception ex) {
				ZonePopupMenu.error(this, this, ex);
			}
		});
		final JButton search = new JButton("Search");
		search.addActionListener(e -> {
			JFrame frame = new JFrame("Search");
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.add(new SearchPanel(model));
			frame.pack();
			frame.setVisible(true);
		});

		add(acknowledge);
		add(search);
		add(x);
		add(y);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// The event gives view pixels, and inverting the view's transformer turns them into area
		// coordinates. These are printed with one decimal, so 12.34 shows as "X: 12.3".
		IlvPoint p = new IlvPoint(e.getX(), e.getY());
		app.getDiagrammer().getView().getTransformer().inverse(p);
		x.setText(String.format("%s: %.1f", Constants.X, p.x));
		y.setText(String.format("%s: %.1f", Constants.Y, p.y));
	}
}
