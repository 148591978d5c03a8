package com.ibm.se.rtal.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of the running client that any class may read, such as Constants.PARAMETER_USE_HTTPS.
 */
public class SystemProperties
{
   private static final SystemProperties INSTANCE = new SystemProperties();

   private final Map<String, Object> properties = new ConcurrentHashMap<String, Object>();

   public static SystemProperties getInstance()
   {
      return INSTANCE;
   }

   public void addProperty(String name, Object value)
   {
      properties.put(name, value);
   }

   public Object getProperty(String name)
   {
      return properties.get(name);
   }
}
