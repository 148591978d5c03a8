/*
 * Gathers everything one tag-details reply says about a tag into a form callers only read. Its
 * fields are package-private and have no setters, so TagDetailsConverter, in the same package,
 * writes them directly and callers read through the getters. The nested Alert, Area and Zone types
 * are immutable value holders, and Zone extends Area, so a zone also answers getName and
 * getEntryTime.
 */
package com.ibm.se.rtal.client.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All the server knows of one tag: where it is, its other properties, its owner, the areas and
 * zones it entered (oldest first) and its alerts. Times are epoch milliseconds.
 */
public class TagDetails
{
   /**
    * An alert raised on the tag.
    */
   public static class Alert
   {
      private final boolean acknowledged;

      private final String id;

      private final String text;

      private final long time;

      private final String type;

      /**
       * All fields are final, so an alert's acknowledged state is fixed as it was when the
       * converter built it.
       */
      public Alert(String id, String type, String text, long time, boolean acknowledged)
      {
         this.id = id;
         this.type = type;
         this.text = text;
         this.time = time;
         this.acknowledged = acknowledged;
      }

      public String getId()
      {
         return id;
      }

      public String getText()
      {
         return text;
      }

      public long getTime()
      {
         return time;
      }

      public String getType()
      {
         return type;
      }

      public boolean isAcknowledged()
      {
         return acknowledged;
      }
   }

   /**
    * An area the tag entered, and when.
    */
   public static class Area
   {
      private final long entryTime;

      private final String name;

      public Area(String name, long entryTime)
      {
         this.name = name;
         this.entryTime = entryTime;
      }

      public long getEntryTime()
      {
         return entryTime;
      }

      public String getName()
      {
         return name;
      }
   }

   /**
    * A zone the tag entered, its type, and when.
    */
   public static class Zone extends Area
   {
      /**
       * Only the type is added here; name and entry time live in Area.
       */
      private final String type;

      public Zone(String name, String type, long entryTime)
      {
         super(name, entryTime);
         this.type = type;
      }

      public String getType()
      {
         return type;
      }
   }

   /**
    * Primitive fields keep their Java defaults (false, 0) until the converter copies the reply's
    * values in.
    */
   boolean active;

   /**
    * The lists and maps are made once and never reassigned; the converter adds to them, and the
    * getters return these same objects, so a caller's change to them shows in this instance.
    */
   final List<Alert> alerts = new ArrayList<Alert>();

   boolean alerted;

   final List<Area> areas = new ArrayList<Area>();

   int batteryStatus;

   String id;

   String label;

   long lastMoved;

   long lastSeen;

   /**
    * LinkedHashMap keeps names in the order the converter inserted them; a repeated name
    * overwrites the value but keeps its first place.
    */
   final Map<String, String> owner = new LinkedHashMap<String, String>();

   final Map<String, String> properties = new LinkedHashMap<String, String>();

   double x;

   double y;

   double z;

   final List<Zone> zones = new ArrayList<Zone>();

   public List<Alert> getAlerts()
   {
      return alerts;
   }

   public List<Area> getAreas()
   {
      return areas;
   }

   public int getBatteryStatus()
   {
      return batteryStatus;
   }

   public String getId()
   {
      return id;
   }

   public String getLabel()
   {
      return label;
   }

   public long getLastMoved()
   {
      return lastMoved;
   }

   public long getLastSeen()
   {
      return lastSeen;
   }

   public Map<String, String> getOwner()
   {
      return owner;
   }

   public Map<String, String> getProperties()
   {
      return properties;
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

   public List<Zone> getZones()
   {
      return zones;
   }

   public boolean isActive()
   {
      return active;
   }

   public boolean isAlerted()
   {
      return alerted;
   }
}
