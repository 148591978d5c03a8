package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.Image;

/** Stand-in for the JViews icon: an image stretched over its box (the area's map). */
public class IlvIcon extends IlvGraphic
{
   private final Image image;

   public IlvIcon(Image image, IlvRect rect)
   {
      this.image = image;
      moveResize(rect);
   }

   public void draw(Graphics dst, IlvTransformer t)
   {
      IlvRect r = boundingBox();
      t.apply(r);
      dst.drawImage(image, (int) r.x, (int) r.y, (int) r.width, (int) r.height, null);
   }
}
