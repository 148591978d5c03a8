package ilog.views;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** Stand-in for the JViews manager: graphics in layers (0 lowest) that its views show. */
public class IlvManager
{
   final List<IlvManagerView> views = new CopyOnWriteArrayList<>();

   private final List<IlvGraphic> objects = new ArrayList<>();

   public synchronized void addObject(IlvGraphic obj, int layer, boolean redraw)
   {
      obj.layer = layer;
      objects.add(obj);
      redraw(redraw);
   }

   public synchronized void deSelectAll(boolean redraw)
   {
      objects.forEach(g -> g.selected = false);
      redraw(redraw);
   }

   /** The topmost visible graphic at p (view coordinates), or null. */
   public IlvGraphic getObject(IlvPoint p, IlvManagerView view)
   {
      IlvPoint mp = new IlvPoint(p.x, p.y);
      view.getTransformer().inverse(mp);
      return objects().stream().filter(g -> g.contains(mp, p, view.getTransformer()))
               .reduce((a, b) -> b).orElse(null);
   }

   public boolean isSelected(IlvGraphic obj)
   {
      return obj != null && obj.selected;
   }

   public synchronized boolean isVisible(IlvGraphic obj)
   {
      return obj.visible && objects.contains(obj);
   }

   public synchronized void removeObject(IlvGraphic obj, boolean redraw)
   {
      objects.remove(obj);
      obj.selected = false;
      redraw(redraw);
   }

   public synchronized void reshapeObject(IlvGraphic obj, IlvRect newrect, boolean redraw)
   {
      obj.moveResize(newrect);
      redraw(redraw);
   }

   /**
    * Selection here is only a flag on the graphic, which the views never draw, whereas JViews
    * draws selection handles over a selected graphic.
    */
   public void setSelected(IlvGraphic obj, boolean select, boolean redraw)
   {
      obj.selected = select;
      redraw(redraw);
   }

   public void setVisible(IlvGraphic obj, boolean visible, boolean redraw)
   {
      obj.visible = visible;
      redraw(redraw);
   }

   /** The visible graphics in drawing order. */
   synchronized List<IlvGraphic> objects()
   {
      return objects.stream().filter(g -> g.visible).sorted(Comparator.comparingInt(g -> g.layer))
               .collect(Collectors.toList());
   }

   private void redraw(boolean redraw)
   {
      if (redraw)
      {
         views.forEach(IlvManagerView::repaint);
      }
   }
}
