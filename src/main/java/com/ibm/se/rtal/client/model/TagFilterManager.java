package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.model.xml.Request;

import java.util.Collection;

/**
 * The tag filters the server offers.
 */
public class TagFilterManager
{
   /**
    * The filter of that name; an unknown name is the server's error.
    */
   public static TagFilter tagFilter(String server, int port, String name) throws Exception
   {
      return AreaManager.first(new Request(server, port).beans(TagFilter.class, "tagFilter", //$NON-NLS-1$
               "name", name)); //$NON-NLS-1$
   }

   public static Collection<TagFilter> tagFilters(String server, int port) throws Exception
   {
      return new Request(server, port).beans(TagFilter.class, "tagFilters"); //$NON-NLS-1$
   }
}
