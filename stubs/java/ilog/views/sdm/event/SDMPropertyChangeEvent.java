package ilog.views.sdm.event;

/**
 * Stand-in for the JViews Diagrammer property change event: one property of one object.
 */
public class SDMPropertyChangeEvent extends SDMModelEvent
{
   private static final long serialVersionUID = 1L;

   private final Object newValue;

   private final Object oldValue;

   private final String propertyName;

   public SDMPropertyChangeEvent(Object source, Object object, String propertyName,
            Object oldValue, Object newValue)
   {
      super(source, object);
      this.propertyName = propertyName;
      this.oldValue = oldValue;
      this.newValue = newValue;
   }

   public Object getNewValue()
   {
      return newValue;
   }

   public Object getOldValue()
   {
      return oldValue;
   }

   public String getPropertyName()
   {
      return propertyName;
   }
}
