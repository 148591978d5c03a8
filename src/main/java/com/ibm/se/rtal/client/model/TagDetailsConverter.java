/*
 * Copies one parsed tag element of the xml model into a new TagDetails: first the scalar fields,
 * then the properties and owner as name-value maps, then the areas, zones and alerts rebuilt as
 * TagDetails' own immutable types, each in the order the xml tag returns them.
 */
package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.model.xml.Alert;
import com.ibm.se.rtal.client.model.xml.Property;

/**
 * Converts the tag element of a tag details reply to TagDetails.
 */
public class TagDetailsConverter
{
   public static TagDetails convert(com.ibm.se.rtal.client.model.xml.Tag tag)
   {
      // A fresh details object per call, so results of separate calls share nothing; a null tag
      // fails at the first getter.
      final TagDetails details = new TagDetails();
      details.id = tag.getId();
      details.label = tag.getLabel();
      details.x = tag.getX();
      details.y = tag.getY();
      details.z = tag.getZ();
      details.batteryStatus = tag.getBatteryStatus();
      details.active = tag.isActive();
      details.alerted = tag.isAlerted();
      details.lastMoved = tag.getLastMoved();
      details.lastSeen = tag.getLastSeen();
      for (final Property property : tag.getProperties())
      {
         // A repeated property name keeps only its last value.
         details.properties.put(property.getName(), property.getValue());
      }
      for (final Property property : tag.getOwner())
      {
         details.owner.put(property.getName(), property.getValue());
      }
      for (final com.ibm.se.rtal.client.model.xml.Area area : tag.getAreas())
      {
         details.areas.add(new TagDetails.Area(area.getName(), area.getEntryTime()));
      }
      for (final com.ibm.se.rtal.client.model.xml.Zone zone : tag.getZones())
      {
         details.zones.add(new TagDetails.Zone(zone.getName(), zone.getType(), zone
                  .getEntryTime()));
      }
      for (final Alert alert : tag.getAlerts())
      {
         details.alerts.add(new TagDetails.Alert(alert.getId(), alert.getType(), alert.getText(),
                  alert.getTime(), alert.isAcknowledged()));
      }
      return details;
   }
}
