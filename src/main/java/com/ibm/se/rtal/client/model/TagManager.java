package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.model.xml.Request;

import java.util.Collection;

/**
 * The tags now in an area.
 */
public class TagManager
{
   /**
    * The tags now in the area that pass the filter (TagFilter.NONE: all). since is the time of
    * the previous request.
    */
   public static Collection<Tag> tags(String server, int port, int areaId, TagFilter filter,
            long since) throws Exception
   {
      return new Request(server, port).beans(Tag.class, "tags", "areaId", String.valueOf(areaId), //$NON-NLS-1$ //$NON-NLS-2$
               "filter", filter == TagFilter.NONE ? null : filter.getName(), "since", //$NON-NLS-1$ //$NON-NLS-2$
               String.valueOf(since));
   }
}
