package ilog.views.diagrammer.application;

import javax.swing.Action;
import javax.swing.JToolBar;

/** Stand-in for the JViews diagram tool bar: a tool bar of actions. */
public class IlvDiagrammerToolBar extends JToolBar
{
   public void addAction(Action action)
   {
      add(action);
   }

   public Action[] getActions()
   {
      return IlvDiagrammerMenu.actions(getComponents());
   }

   public void removeAction(Action action)
   {
      IlvDiagrammerMenu.removeAction(this, getComponents(), action);
   }
}
