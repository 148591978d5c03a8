package ilog.views;

/** Stand-in for the JViews rectangle, in manager or view coordinates. */
public class IlvRect extends java.awt.geom.Rectangle2D.Float
{
   public IlvRect()
   {
   }

   public IlvRect(float x, float y, float width, float height)
   {
      super(x, y, width, height);
   }
}
