package ilog.views.sdm.model;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the JViews Diagrammer JavaBean model: each object of the model is a JavaBean whose
 * properties are read and written by introspection. Subclasses store the objects; this class
 * reads and writes their properties and tells the listeners of every change.
 */
public abstract class IlvJavaBeanSDMModel implements IlvSDMModel
{
   private final List<SDMModelListener> listeners = new CopyOnWriteArrayList<SDMModelListener>();

   private final List<SDMPropertyChangeListener> propertyListeners = new CopyOnWriteArrayList<SDMPropertyChangeListener>();

   private String idProperty;

   public void addObject(Object object, Object parent, Object before)
   {
      addObjectImpl(object, parent, before);
   }

   public void addSDMModelListener(SDMModelListener listener)
   {
      listeners.add(listener);
   }

   public void addSDMPropertyChangeListener(SDMPropertyChangeListener listener)
   {
      propertyListeners.add(listener);
   }

   /**
    * contains always gives false in this stub, while a JViews model answers true for an object it
    * holds.
    */
   public boolean contains(Object object)
   {
      return false;
   }

   public String getID(Object object)
   {
      final Object id = getObjectProperty(object, idProperty);
      return id == null ? null : id.toString();
   }

   public String getIDProperty()
   {
      return idProperty;
   }

   /**
    * Always null in this stub, whereas a JViews model returns the object that has this ID.
    */
   public Object getObject(String id)
   {
      return null;
   }

   /**
    * The value of the bean property, or null where the object has no such readable property.
    */
   public Object getObjectProperty(Object object, String property)
   {
      final PropertyDescriptor descriptor = descriptor(object, property);
      if (descriptor == null || descriptor.getReadMethod() == null)
      {
         return null;
      }
      return invoke(descriptor.getReadMethod(), object);
   }

   public String getTag(Object object)
   {
      return object.getClass().getSimpleName();
   }

   public boolean isEditable()
   {
      return false;
   }

   /**
    * Always false in this stub, whereas a JViews model answers true for the objects that are
    * links.
    */
   public boolean isLink(Object object)
   {
      return false;
   }

   /**
    * An empty body in this stub, so the object stays, while a JViews model takes it out.
    */
   public void removeObject(Object object)
   {
   }

   public void removeSDMModelListener(SDMModelListener listener)
   {
      listeners.remove(listener);
   }

   public void removeSDMPropertyChangeListener(SDMPropertyChangeListener listener)
   {
      propertyListeners.remove(listener);
   }

   public void setIDProperty(String idProperty)
   {
      this.idProperty = idProperty;
   }

   /**
    * Writes the bean property and tells the property listeners. A property that the object has
    * not, or cannot write, throws IllegalArgumentException.
    */
   public void setObjectProperty(Object object, String property, Object value)
   {
      final PropertyDescriptor descriptor = descriptor(object, property);
      if (descriptor == null || descriptor.getWriteMethod() == null)
      {
         throw new IllegalArgumentException(object.getClass().getName() + " has no property "
                  + property);
      }
      final Object oldValue = getObjectProperty(object, property);
      invoke(descriptor.getWriteMethod(), object, value);
      final SDMPropertyChangeEvent event = new SDMPropertyChangeEvent(this, object, property,
               oldValue, value);
      for (final SDMPropertyChangeListener listener : propertyListeners)
      {
         listener.propertyChanged(event);
      }
   }

   protected void addObjectImpl(Object object, Object parent, Object before)
   {
   }

   protected void fireDataChanged(Object object)
   {
      final SDMModelEvent event = new SDMModelEvent(this, object);
      for (final SDMModelListener listener : listeners)
      {
         listener.dataChanged(event);
      }
   }

   protected void fireObjectAdded(Object object)
   {
      final SDMModelEvent event = new SDMModelEvent(this, object);
      for (final SDMModelListener listener : listeners)
      {
         listener.objectAdded(event);
      }
   }

   protected void fireObjectRemoved(Object object)
   {
      final SDMModelEvent event = new SDMModelEvent(this, object);
      for (final SDMModelListener listener : listeners)
      {
         listener.objectRemoved(event);
      }
   }

   private static PropertyDescriptor descriptor(Object object, String property)
   {
      try
      {
         for (final PropertyDescriptor descriptor : Introspector.getBeanInfo(object.getClass())
                  .getPropertyDescriptors())
         {
            if (descriptor.getName().equals(property))
            {
               return descriptor;
            }
         }
         return null;
      }
      catch (final IntrospectionException e)
      {
         throw new IllegalStateException(e);
      }
   }

   private static Object invoke(Method method, Object object, Object... args)
   {
      try
      {
         return method.invoke(object, args);
      }
      catch (final Exception e)
      {
         throw new IllegalStateException(e);
      }
   }
}
