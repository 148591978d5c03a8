package ilog.views.swing;

import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** Stand-in for the JViews simple popup menu: items from a string, a hook before it shows. */
public class IlvSimplePopupMenu extends JPopupMenu
{
   /**
    * An item per name split on separator, "-" a separator line; bundle, if any, translates the
    * names, which are the action commands. No submenus.
    */
   public void addActions(String actions, char separator, char subMenuBegin, char subMenuEnd,
            ResourceBundle bundle, ActionListener actionListener)
   {
      for (String name : actions.split(Pattern.quote(String.valueOf(separator))))
      {
         name = name.trim();
         if (name.equals("-"))
         {
            addSeparator();
         }
         else if (!name.isEmpty())
         {
            JMenuItem item = add(bundle == null ? name : bundle.getString(name));
            item.setActionCommand(name);
            item.addActionListener(actionListener);
         }
      }
   }

   protected void beforeDisplay(IlvPopupMenuContext context)
   {
   }
}
