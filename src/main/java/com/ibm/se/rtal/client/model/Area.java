/*
 * Carries one area as a JavaBean: its map image (path and pixel size), name, scale, width units,
 * offsets and parent id. Each field has a getter and setter pair, which BeansHandler relies on
 * when it builds areas from element attributes by introspection, and AreaManager hands whole areas
 * to Request for add and update.
 */
package com.ibm.se.rtal.client.model;

/**
 * An area of the site: a map image and where it lies in area units. Parent -1 means none.
 */
public class Area
{
   private int id;

   private int imageHeight;

   private String imagePath;

   private int imageWidth;

   private String name;

   /**
    * Starts at -1 so an area built without a parent value, such as one from an element with no
    * parent attribute, counts as having none.
    */
   private int parent = -1;

   private double scale;

   private String widthUnits;

   private double xOffset;

   private double yOffset;

   public int getId()
   {
      return id;
   }

   public int getImageHeight()
   {
      return imageHeight;
   }

   public String getImagePath()
   {
      return imagePath;
   }

   public int getImageWidth()
   {
      return imageWidth;
   }

   public String getName()
   {
      return name;
   }

   public int getParent()
   {
      return parent;
   }

   public double getScale()
   {
      return scale;
   }

   public String getWidthUnits()
   {
      return widthUnits;
   }

   public double getXOffset()
   {
      return xOffset;
   }

   public double getYOffset()
   {
      return yOffset;
   }

   public void setId(int id)
   {
      this.id = id;
   }

   public void setImageHeight(int imageHeight)
   {
      this.imageHeight = imageHeight;
   }

   public void setImagePath(String imagePath)
   {
      this.imagePath = imagePath;
   }

   public void setImageWidth(int imageWidth)
   {
      this.imageWidth = imageWidth;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public void setParent(int parent)
   {
      this.parent = parent;
   }

   public void setScale(double scale)
   {
      this.scale = scale;
   }

   public void setWidthUnits(String widthUnits)
   {
      this.widthUnits = widthUnits;
   }

   public void setXOffset(double xOffset)
   {
      this.xOffset = xOffset;
   }

   public void setYOffset(double yOffset)
   {
      this.yOffset = yOffset;
   }

   /**
    * Lists and text views show the area by its name; an area whose name was never set yields null.
    */
   @Override
   public String toString()
   {
      return name;
   }
}
