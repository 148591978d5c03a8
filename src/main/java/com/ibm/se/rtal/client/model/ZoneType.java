package com.ibm.se.rtal.client.model;

/**
 * A kind of zone; a zone names its type in its function.
 */
public class ZoneType
{
   private int id;

   private String name;

   public int getId()
   {
      return id;
   }

   public String getName()
   {
      return name;
   }

   public void setId(int id)
   {
      this.id = id;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   @Override
   public String toString()
   {
      return name;
   }
}
