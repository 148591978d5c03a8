package ilog.views.swing;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPopupMenu;

/** Stand-in for the JViews popup menu manager: shows the menu named by the graphic clicked. */
public class IlvPopupMenuManager
{
   public static final String JCOMPONENT_POPUP_MENU_KEY = "IlvPopupMenu";

   public static final String JCOMPONENT_POPUP_MENU_CONTEXT_KEY = "IlvPopupMenuContext";

   private static final Map<Object, JPopupMenu> menus = new HashMap<>();

   /** The context of the popup menu that is or holds c. */
   public static IlvPopupMenuContext getPopupMenuContext(Component c)
   {
      return c instanceof JPopupMenu ? (IlvPopupMenuContext) ((JPopupMenu) c)
               .getClientProperty(JCOMPONENT_POPUP_MENU_CONTEXT_KEY) : c == null ? null
               : getPopupMenuContext(c.getParent());
   }

   public static void registerMenu(String name, JPopupMenu menu)
   {
      menus.put(name, menu);
   }

   public static void registerView(IlvManagerView view)
   {
      view.addMouseListener(new MouseAdapter()
      {
         public void mousePressed(MouseEvent e)
         {
            mouseReleased(e);
         }

         public void mouseReleased(MouseEvent e)
         {
            IlvPoint p = new IlvPoint(e.getX(), e.getY());
            IlvGraphic g = view.getManager().getObject(p, view);
            g = g == null || g.getPopupMenuName() == null ? null : g;
            JPopupMenu menu = menus.get(g == null ? view.getClientProperty(JCOMPONENT_POPUP_MENU_KEY)
                     : g.getPopupMenuName());
            if (e.isPopupTrigger() && menu != null)
            {
               IlvPopupMenuContext context = new IlvPopupMenuContext(p, view, g, view
                        .getTransformer(), view);
               menu.putClientProperty(JCOMPONENT_POPUP_MENU_CONTEXT_KEY, context);
               if (menu instanceof IlvSimplePopupMenu)
               {
                  ((IlvSimplePopupMenu) menu).beforeDisplay(context);
               }
               menu.show(view, e.getX(), e.getY());
            }
         }
      });
   }
}
