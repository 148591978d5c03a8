package ilog.views.sdm.event;

import java.util.EventObject;

/**
 * Stand-in for the JViews Diagrammer model event: names the model and the object concerned, null
 * for a change of the whole model.
 */
public class SDMModelEvent extends EventObject
{
   private static final long serialVersionUID = 1L;

   private final Object object;

   public SDMModelEvent(Object source, Object object)
   {
      super(source);
      this.object = object;
   }

   public Object getObject()
   {
      return object;
   }
}
