package ilog.views.swing;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import javax.swing.JComponent;

/** Stand-in for the JViews popup menu context: where (view coordinates) a menu opened, on what. */
public class IlvPopupMenuContext
{
   private final IlvPoint point;

   private final JComponent component;

   private final IlvGraphic graphic;

   private final IlvManagerView view;

   public IlvPopupMenuContext(IlvPoint point, JComponent component, IlvGraphic graphic,
            IlvTransformer t, IlvManagerView view)
   {
      // This stub drops the transformer t, which the JViews context keeps and returns from
      // getTransformer.
      this.point = point;
      this.component = component;
      this.graphic = graphic;
      this.view = view;
   }

   public JComponent getComponent()
   {
      return component;
   }

   public IlvGraphic getGraphic()
   {
      return graphic;
   }

   public IlvManagerView getManagerView()
   {
      return view;
   }

   public IlvPoint getPoint()
   {
      return point;
   }
}
