package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.model.xml.Request;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The zones of the server's areas; each call is one request, but zones of no area.
 */
public class ZoneManager
{
   /**
    * Adds the zone to its area; the server gives it the next free id.
    */
   public static void add(Zone zone, String server, int port) throws Exception
   {
      new Request(server, port).ok("addZone", Request.parameters(zone, "id")); //$NON-NLS-1$ //$NON-NLS-2$
   }

   public static void remove(Zone zone, String server, int port) throws Exception
   {
      new Request(server, port).ok("removeZone", "id", String.valueOf(zone.getId())); //$NON-NLS-1$ //$NON-NLS-2$
   }

   /**
    * The zone of that name in the area, or null when there is none.
    */
   public static Zone zone(String name, Area area, String server, int port) throws Exception
   {
      return AreaManager.first(new Request(server, port).beans(Zone.class, "zone", "areaId", //$NON-NLS-1$ //$NON-NLS-2$
               String.valueOf(area.getId()), "name", name)); //$NON-NLS-1$
   }

   /**
    * The zones of the area; none, without a request, for a null area.
    */
   public static Collection<Zone> zones(Area area, String server, int port) throws Exception
   {
      if (area == null)
      {
         return new ArrayList<Zone>(0);
      }
      return new Request(server, port).beans(Zone.class, "zones", "areaId", //$NON-NLS-1$ //$NON-NLS-2$
               String.valueOf(area.getId()));
   }
}
