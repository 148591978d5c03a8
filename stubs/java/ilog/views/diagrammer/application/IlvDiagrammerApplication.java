package ilog.views.diagrammer.application;

import ilog.views.diagrammer.IlvDiagrammer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Stand-in for the JViews diagram application: a window with a diagrammer; -name value args. */
public class IlvDiagrammerApplication
{
   private final IlvDiagrammer diagrammer = new IlvDiagrammer();

   private final IlvDiagrammerMenuBar menuBar = new IlvDiagrammerMenuBar();

   private final IlvDiagrammerToolBar viewToolBar = new IlvDiagrammerToolBar();

   private String[] args = {};

   public IlvDiagrammerApplication(String[] options)
   {
      viewToolBar.addAction(IlvDiagrammerAction.resetZoom);
   }

   public void destroy()
   {
   }

   public URL getBaseURL() throws MalformedURLException
   {
      return new File("").getAbsoluteFile().toURI().toURL();
   }

   public IlvDiagrammer getCurrentDiagrammer()
   {
      return diagrammer;
   }

   public IlvDiagrammerMenuBar getMenuBar()
   {
      return menuBar;
   }

   public String getParameter(String name)
   {
      int i = Arrays.asList(args).indexOf("-" + name) + 1;
      return i > 0 && i < args.length ? args[i] : null;
   }

   public IlvDiagrammerToolBar getViewToolBar()
   {
      return viewToolBar;
   }

   /** Opens a window for the application; closing it stops and destroys it. */
   public void init(String[] args)
   {
      this.args = args;
      JFrame frame = new JFrame();
      frame.setSize(1000, 750);
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame.addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            stop();
            destroy();
         }
      });
      init(frame.getContentPane());
      frame.setVisible(true);
      start();
   }

   /** Puts the tool bar and the diagrammer in the centre: north and south stay free. */
   public void init(Container contentPane)
   {
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(viewToolBar, BorderLayout.NORTH);
      panel.add(diagrammer);
      contentPane.setLayout(new BorderLayout());
      contentPane.add(panel);
      SwingUtilities.getRootPane(contentPane).setJMenuBar(menuBar);
   }

   public void start()
   {
   }

   public void stop()
   {
   }
}
