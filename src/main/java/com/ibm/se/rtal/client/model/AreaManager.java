package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.model.xml.Request;

import java.util.Collection;
import java.util.List;

/**
 * The server's areas; each call is one request.
 */
public class AreaManager
{
   public static void add(String server, int port, Area area) throws Exception
   {
      new Request(server, port).ok("addArea", Request.parameters(area, "id")); //$NON-NLS-1$ //$NON-NLS-2$
   }

   /**
    * The area with that id, or null when the server has none.
    */
   public static Area area(String server, int port, int id) throws Exception
   {
      return first(new Request(server, port).beans(Area.class, "area", "id", //$NON-NLS-1$ //$NON-NLS-2$
               String.valueOf(id)));
   }

   /**
    * The area with that name, or null when the server has none.
    */
   public static Area area(String server, int port, String name) throws Exception
   {
      return first(new Request(server, port).beans(Area.class, "area", "name", name)); //$NON-NLS-1$ //$NON-NLS-2$
   }

   public static Collection<Area> areas(String server, int port) throws Exception
   {
      return new Request(server, port).beans(Area.class, "areas"); //$NON-NLS-1$
   }

   public static void remove(String server, int port, Area area) throws Exception
   {
      new Request(server, port).ok("removeArea", "id", String.valueOf(area.getId())); //$NON-NLS-1$ //$NON-NLS-2$
   }

   public static void update(String server, int port, Area area) throws Exception
   {
      new Request(server, port).ok("updateArea", Request.parameters(area, null)); //$NON-NLS-1$
   }

   static <T> T first(List<T> list)
   {
      return list.isEmpty() ? null : list.get(0);
   }
}
