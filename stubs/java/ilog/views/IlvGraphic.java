package ilog.views;

import java.awt.Graphics;

/** Stand-in for the JViews graphic: a box in manager coordinates and a popup menu name. */
public abstract class IlvGraphic
{
   private final IlvRect rect = new IlvRect();

   private String popupMenuName;

   int layer;

   boolean visible = true, selected;

   public IlvRect boundingBox()
   {
      return new IlvRect(rect.x, rect.y, rect.width, rect.height);
   }

   /** Whether p (tp in view coordinates) is in the box. */
   public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t)
   {
      return rect.contains(p);
   }

   public abstract void draw(Graphics dst, IlvTransformer t);

   public String getPopupMenuName()
   {
      return popupMenuName;
   }

   public void moveResize(IlvRect size)
   {
      rect.setRect(size);
   }

   public void setPopupMenuName(String name)
   {
      popupMenuName = name;
   }
}
