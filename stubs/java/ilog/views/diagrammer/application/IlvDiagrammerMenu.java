package ilog.views.diagrammer.application;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;

/** Stand-in for the JViews diagram menu: a menu of actions. */
public class IlvDiagrammerMenu extends JMenu
{
   public IlvDiagrammerMenu(String name)
   {
      super(name);
   }

   /** The actions of the items, null for a separator. */
   public Action[] getActions()
   {
      return actions(getMenuComponents());
   }

   public void removeAction(Action action)
   {
      removeAction(this, getMenuComponents(), action);
   }

   static Action[] actions(Component[] items)
   {
      return Arrays.stream(items).map(c -> c instanceof AbstractButton ? ((AbstractButton) c)
               .getAction() : null).toArray(Action[]::new);
   }

   static void removeAction(Container parent, Component[] items, Action action)
   {
      Action[] actions = actions(items);
      for (int i = 0; i < items.length; i++)
      {
         if (actions[i] == action)
         {
            parent.remove(items[i]);
         }
      }
      parent.revalidate();
   }
}
