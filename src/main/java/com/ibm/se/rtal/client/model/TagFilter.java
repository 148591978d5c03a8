package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.Constants;

/**
 * A filter the server applies to tags by name: a tag passes when the string form of its bean
 * property equals value. NONE passes every tag and is never sent.
 */
public class TagFilter
{
   public static final TagFilter NONE = new TagFilter();

   static
   {
      NONE.setName(Constants.NONE);
   }

   private String name;

   private String property;

   private String value;

   public String getName()
   {
      return name;
   }

   public String getProperty()
   {
      return property;
   }

   public String getValue()
   {
      return value;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public void setProperty(String property)
   {
      this.property = property;
   }

   public void setValue(String value)
   {
      this.value = value;
   }

   @Override
   public String toString()
   {
      return name;
   }
}
