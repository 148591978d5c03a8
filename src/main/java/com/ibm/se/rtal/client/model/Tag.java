/*
 * Holds one tag's last reported position (x, y, z), status flags, battery status, signal and icon
 * as a JavaBean whose setters BeansHandler can fill from element attributes. Identity rests on id
 * alone, so two snapshots of the same tag from successive tag requests are equal and hash alike,
 * and one can replace the other in a set or map.
 */
package com.ibm.se.rtal.client.model;

import java.util.Objects;

/**
 * A tracked tag where the server last saw it. Its icon is the status icon name the server gives.
 * Tags are equal when their ids are.
 */
public class Tag
{
   private boolean active;

   private boolean alerted;

   private int batteryStatus;

   private String icon;

   private String id;

   private String label;

   /**
    * Stays "none" unless a value is set, e.g. when the element carries no signal attribute.
    */
   private String signal = "none"; //$NON-NLS-1$

   private double x;

   private double y;

   private double z;

   @Override
   public boolean equals(Object object)
   {
      // Two tags with null ids are equal, since Objects.equals treats two nulls as equal.
      return object instanceof Tag && Objects.equals(id, ((Tag) object).id);
   }

   public int getBatteryStatus()
   {
      return batteryStatus;
   }

   public String getIcon()
   {
      return icon;
   }

   public String getId()
   {
      return id;
   }

   public String getLabel()
   {
      return label;
   }

   public String getSignal()
   {
      return signal;
   }

   public double getX()
   {
      return x;
   }

   public double getY()
   {
      return y;
   }

   public double getZ()
   {
      return z;
   }

   @Override
   public int hashCode()
   {
      // Follows equals by hashing only the id; changing the id of a tag already held in a hash set
      // or map leaves it under its old hash.
      return Objects.hashCode(id);
   }

   public boolean isActive()
   {
      return active;
   }

   public boolean isAlerted()
   {
      return alerted;
   }

   public void setActive(boolean active)
   {
      this.active = active;
   }

   public void setAlerted(boolean alerted)
   {
      this.alerted = alerted;
   }

   public void setBatteryStatus(int batteryStatus)
   {
      this.batteryStatus = batteryStatus;
   }

   public void setIcon(String icon)
   {
      this.icon = icon;
   }

   public void setId(String id)
   {
      this.id = id;
   }

   public void setLabel(String label)
   {
      this.label = label;
   }

   public void setSignal(String signal)
   {
      this.signal = signal;
   }

   public void setX(double x)
   {
      this.x = x;
   }

   public void setY(double y)
   {
      this.y = y;
   }

   public void setZ(double z)
   {
      this.z = z;
   }

   @Override
   public String toString()
   {
      return label;
   }
}
