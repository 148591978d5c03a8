package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.model.xml.Request;

import java.util.Collection;

/**
 * The types a zone may have.
 */
public class ZoneTypeManager
{
   public static Collection<ZoneType> zoneTypes(String server, int port) throws Exception
   {
      return new Request(server, port).beans(ZoneType.class, "zoneTypes"); //$NON-NLS-1$
   }
}
