package ilog.views.diagrammer;

import ilog.views.IlvManager;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/** Stand-in for the JViews diagram component: a view its engine fills, zoom to fit, selection. */
public class IlvDiagrammer extends JComponent
{
   private static IlvDiagrammer last;

   private final IlvSDMView view = new IlvSDMView();

   private final IlvManager manager = view.getManager();

   private final IlvSDMEngine engine = new IlvSDMEngine(manager);

   private boolean fitted;

   public IlvDiagrammer()
   {
      last = this;
      setLayout(new BorderLayout());
      add(view);
      view.addComponentListener(new ComponentAdapter()
      {
         public void componentResized(ComponentEvent e)
         {
            if (fitted)
            {
               view.fitTransformerToContent();
            }
         }
      });
   }

   /** The diagrammer holding c (from a popup menu on to its invoker), else the last one made. */
   public static IlvDiagrammer getCurrentDiagrammer(Component c)
   {
      for (; c != null; c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent())
      {
         if (c instanceof IlvDiagrammer)
         {
            return (IlvDiagrammer) c;
         }
      }
      return last;
   }

   public void deselectAll()
   {
      manager.deSelectAll(true);
   }

   /** Fits the view to the visible graphics, again on each resize; b is ignored. */
   public void fitToContents(boolean b)
   {
      fitted = true;
      view.fitTransformerToContent();
   }

   public IlvSDMEngine getEngine()
   {
      return engine;
   }

   public IlvSDMView getView()
   {
      return view;
   }

   public boolean isSelected(Object object)
   {
      return manager.isSelected(engine.getGraphic(object, false));
   }

   public void setAdjusting(boolean adjusting)
   {
      view.repaint();
   }

   public void setSelected(Object object, boolean selected)
   {
      manager.setSelected(engine.getGraphic(object, false), selected, true);
   }
}
