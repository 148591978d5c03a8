package ilog.views;

/** Stand-in for the JViews transformer to view pixels: uniform scale x11 and translation. */
public final class IlvTransformer
{
   private final double x11, x0, y0;

   public IlvTransformer()
   {
      this(1, 0, 0, 1, 0, 0);
   }

   /**
    * Ignores x12, x21 and x22; JViews keeps all six affine terms.
    */
   public IlvTransformer(double x11, double x12, double x21, double x22, double x0, double y0)
   {
      this.x11 = x11;
      this.x0 = x0;
      this.y0 = y0;
   }

   public void apply(IlvPoint p)
   {
      p.setLocation(x11 * p.x + x0, x11 * p.y + y0);
   }

   public void apply(IlvRect rect)
   {
      rect.setRect(x11 * rect.x + x0, x11 * rect.y + y0, x11 * rect.width, x11 * rect.height);
   }

   public void inverse(IlvPoint p)
   {
      p.setLocation((p.x - x0) / x11, (p.y - y0) / x11);
   }
}
