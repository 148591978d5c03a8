package ilog.views.sdm;

import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.Enumeration;

/**
 * Stand-in for the JViews Diagrammer data model interface: the objects an SDM engine shows, their
 * properties, and the events that tell the engine of changes.
 */
public interface IlvSDMModel
{
   void addObject(Object object, Object parent, Object before);

   void addSDMModelListener(SDMModelListener listener);

   void addSDMPropertyChangeListener(SDMPropertyChangeListener listener);

   void clear();

   boolean contains(Object object);

   String getID(Object object);

   Object getObject(String id);

   Object getObjectProperty(Object object, String property);

   Enumeration getObjects();

   String getTag(Object object);

   boolean isEditable();

   boolean isLink(Object object);

   void removeObject(Object object);

   void removeSDMModelListener(SDMModelListener listener);

   void removeSDMPropertyChangeListener(SDMPropertyChangeListener listener);

   void setObjectProperty(Object object, String property, Object value);
}
