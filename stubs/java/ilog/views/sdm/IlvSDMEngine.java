package ilog.views.sdm;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the JViews SDM engine: a graphic per model object. An object with a width (zone)
 * is a box at x, y (top left) with its name, layer 1; others (tags) a dot centred on x, y, 1 unit
 * across until reshaped, with their label, layer 2. Events may come from any thread.
 */
public class IlvSDMEngine
{
   private final Map<Object, Node> graphics = new ConcurrentHashMap<>();

   private final IlvManager manager;

   private IlvSDMModel model;

   public IlvSDMEngine(IlvManager manager)
   {
      this.manager = manager;
   }

   /** The graphic of object, or null; all graphics exist already. */
   public IlvGraphic getGraphic(Object object, boolean createIfNeeded)
   {
      return graphics.get(object);
   }

   public IlvSDMModel getModel()
   {
      return model;
   }

   public Object getObject(IlvGraphic graphic)
   {
      return graphic instanceof Node ? ((Node) graphic).object : null;
   }

   /** Set once; the engine listens to the model before listeners added later. */
   public void setModel(IlvSDMModel model)
   {
      Listener listener = new Listener();
      this.model = model;
      model.addSDMModelListener(listener);
      model.addSDMPropertyChangeListener(listener);
      listener.dataChanged(null);
   }

   private float get(Node node, String property)
   {
      Object value = model.getObjectProperty(node.object, property);
      return value instanceof Number ? ((Number) value).floatValue() : 0;
   }

   /** Moves the graphic to x, y, keeping its size unless resize. */
   private void update(Node node, boolean resize)
   {
      IlvRect r = node.boundingBox();
      float d = node.zone ? 0 : 0.5f, w = resize ? get(node, "width") : r.width;
      float h = resize ? get(node, "height") : r.height;
      node.text = Objects.toString(model.getObjectProperty(node.object, node.zone ? "name"
               : "label"), "");
      manager.reshapeObject(node, new IlvRect(get(node, "x") - w * d, get(node, "y") - h * d, w, h),
               true);
   }

   private class Listener implements SDMModelListener, SDMPropertyChangeListener
   {
      public void dataChanged(SDMModelEvent event)
      {
         graphics.keySet().forEach(o -> objectRemoved(new SDMModelEvent(model, o)));
         Collections.list(model.getObjects()).forEach(o -> objectAdded(new SDMModelEvent(model, o)));
      }

      public void objectAdded(SDMModelEvent event)
      {
         Object o = event.getObject();
         Node node = new Node(o, model.getObjectProperty(o, "width") != null);
         if (model.contains(o) && graphics.putIfAbsent(o, node) == null)
         {
            update(node, node.zone);
            manager.addObject(node, node.zone ? 1 : 2, true);
         }
      }

      public void objectRemoved(SDMModelEvent event)
      {
         Node node = graphics.remove(event.getObject());
         if (node != null)
         {
            manager.removeObject(node, true);
         }
      }

      public void propertyChanged(SDMPropertyChangeEvent event)
      {
         Node node = graphics.get(event.getObject());
         if (node != null)
         {
            update(node, node.zone && event.getPropertyName().matches("width|height"));
         }
      }
   }

   private static class Node extends IlvGraphic
   {
      final Object object;

      final boolean zone;

      String text;

      Node(Object object, boolean zone)
      {
         this.object = object;
         this.zone = zone;
         moveResize(new IlvRect(0, 0, 1, 1));
      }

      public void draw(Graphics dst, IlvTransformer t)
      {
         IlvRect r = boundingBox();
         t.apply(r);
         int x = (int) r.x, y = (int) r.y, w = (int) r.width, h = (int) r.height;
         dst.setColor(Color.BLUE);
         if (zone)
         {
            dst.drawRect(x, y, w, h);
         }
         else
         {
            dst.fillOval(x, y, w, h);
         }
         dst.drawString(text, zone ? x + 4 : x + w + 3, zone ? y + 14 : y + h / 2 + 5);
      }
   }
}
