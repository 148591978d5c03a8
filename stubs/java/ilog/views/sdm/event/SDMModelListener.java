package ilog.views.sdm.event;

import java.util.EventListener;

/**
 * Stand-in for the JViews Diagrammer model listener: objects added or removed, or the whole model
 * changed.
 */
public interface SDMModelListener extends EventListener
{
   void dataChanged(SDMModelEvent event);

   void objectAdded(SDMModelEvent event);

   void objectRemoved(SDMModelEvent event);
}
