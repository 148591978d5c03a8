package ilog.views;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/** Stand-in for the JViews manager view: paints the manager, selected graphics framed in red. */
public class IlvManagerView extends JComponent
{
   private final IlvManager manager;

   private IlvTransformer transformer = new IlvTransformer();

   public IlvManagerView(IlvManager manager)
   {
      this.manager = manager;
      manager.views.add(this);
   }

   /** Fits the visible graphics in the view, 10 pixels from its sides. */
   public void fitTransformerToContent()
   {
      int w = getWidth(), h = getHeight();
      manager.objects().stream().<Rectangle2D> map(IlvGraphic::boundingBox).reduce(
               Rectangle2D::createUnion).filter(r -> !r.isEmpty()).ifPresent(r ->
      {
         double s = Math.min((w - 20) / r.getWidth(), (h - 20) / r.getHeight());
         setTransformer(new IlvTransformer(s, 0, 0, s, (w - s * r.getWidth()) / 2 - s * r.getX(),
                  (h - s * r.getHeight()) / 2 - s * r.getY()));
      });
   }

   public IlvManager getManager()
   {
      return manager;
   }

   public IlvTransformer getTransformer()
   {
      return transformer;
   }

   public void setTransformer(IlvTransformer t)
   {
      transformer = t;
      repaint();
   }

   protected void paintComponent(Graphics g)
   {
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, getWidth(), getHeight());
      ((Graphics2D) g).setStroke(new BasicStroke(2));
      synchronized (manager)
      {
         for (IlvGraphic graphic : manager.objects())
         {
            graphic.draw(g, transformer);
            // Selection shows as a red frame in this stub; JViews draws selection objects with
            // handles instead.
            if (graphic.selected)
            {
               IlvRect r = graphic.boundingBox();
               transformer.apply(r);
               g.setColor(Color.RED);
               g.drawRect((int) r.x - 3, (int) r.y - 3, (int) r.width + 6, (int) r.height + 6);
            }
         }
      }
   }
}
