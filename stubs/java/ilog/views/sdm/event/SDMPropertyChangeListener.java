package ilog.views.sdm.event;

import java.util.EventListener;

/**
 * Stand-in for the JViews Diagrammer listener of object property changes.
 */
public interface SDMPropertyChangeListener extends EventListener
{
   void propertyChanged(SDMPropertyChangeEvent event);
}
