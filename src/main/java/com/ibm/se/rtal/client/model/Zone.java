/*
 * Holds one zone as a JavaBean: its id, name, owning area id, function, a box given by x, y, width
 * and height, and a vertical range minZ to maxZ. Its setters let BeansHandler build zones from
 * element attributes, and ZoneManager passes whole zones to Request when adding.
 */
package com.ibm.se.rtal.client.model;

/**
 * A zone of an area: a box in area units (x, y its top-left corner) from minZ to maxZ. Its
 * function is the name of its ZoneType.
 */
public class Zone
{
   /**
    * Matches the owning Area's id; ZoneManager queries zones by area.getId().
    */
   private int areaId;

   private String function;

   /**
    * With x and y the top-left corner, a zone at x 2, y 3, width 4, height 5 spans 2 to 6 in x and
    * 3 to 8 in y.
    */
   private double height;

   private int id;

   private double maxZ;

   private double minZ;

   private String name;

   private double width;

   private double x;

   private double y;

   public int getAreaId()
   {
      return areaId;
   }

   public String getFunction()
   {
      return function;
   }

   public double getHeight()
   {
      return height;
   }

   public int getId()
   {
      return id;
   }

   public double getMaxZ()
   {
      return maxZ;
   }

   public double getMinZ()
   {
      return minZ;
   }

   public String getName()
   {
      return name;
   }

   public double getWidth()
   {
      return width;
   }

   public double getX()
   {
      return x;
   }

   public double getY()
   {
      return y;
   }

   public void setAreaId(int areaId)
   {
      this.areaId = areaId;
   }

   public void setFunction(String function)
   {
      this.function = function;
   }

   public void setHeight(double height)
   {
      this.height = height;
   }

   public void setId(int id)
   {
      this.id = id;
   }

   public void setMaxZ(double maxZ)
   {
      this.maxZ = maxZ;
   }

   public void setMinZ(double minZ)
   {
      this.minZ = minZ;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public void setWidth(double width)
   {
      this.width = width;
   }

   public void setX(double x)
   {
      this.x = x;
   }

   public void setY(double y)
   {
      this.y = y;
   }

   @Override
   public String toString()
   {
      return name;
   }
}
