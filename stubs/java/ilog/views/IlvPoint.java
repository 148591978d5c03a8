package ilog.views;

/** Stand-in for the JViews point, in manager or view coordinates. */
public class IlvPoint extends java.awt.geom.Point2D.Float
{
   public IlvPoint()
   {
   }

   public IlvPoint(float x, float y)
   {
      super(x, y);
   }
}
