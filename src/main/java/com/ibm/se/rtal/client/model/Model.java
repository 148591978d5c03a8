package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;
import com.ibm.se.rtal.client.model.xml.AcknowledgeAlertsRequest;
import com.ibm.se.rtal.client.model.xml.Message;
import com.ibm.se.rtal.client.model.xml.MySpaceDisplayData;
import com.ibm.se.rtal.client.model.xml.SearchCriteriaRequest;
import com.ibm.se.rtal.client.model.xml.SearchCriteriaResponse;
import com.ibm.se.rtal.client.model.xml.TagDetailsRequest;
import com.ibm.se.rtal.client.model.xml.TagDetailsResponse;
import com.ibm.se.rtal.client.model.xml.TagSearchRequest;
import com.ibm.se.rtal.client.model.xml.TagSearchResponse;
import com.ibm.se.rtal.client.model.xml.UpdateTagRequest;
import com.ibm.se.rtal.client.nls.Messages;

import ilog.views.sdm.model.IlvJavaBeanSDMModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the tags and zones of the current area for the SDM view. Zones are keyed by String.valueOf
 * of their id, tags by their id as returned. Every service request goes to the one server and port
 * fixed at construction.
 */
public class Model extends IlvJavaBeanSDMModel
{
   public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   private static final long serialVersionUID = 6515817857313901604L;

   private static final transient Logger logger = LoggerManager.logger();

   private final int port;

   private final String server;

   private final Map<String, Tag> tags;

   private final Map<String, Zone> zones;

   private Area area;

   /**
    * Starts as TagFilter.NONE. It is read and written under the model's lock through getTagFilter
    * and setTagFilter.
    */
   private TagFilter filter = TagFilter.NONE;

   public Model()
   {
      this("localhost", 9080); //$NON-NLS-1$
   }

   public Model(String server, int port)
   {
      // Set the Id property of objects in the model
      setIDProperty("id"); //$NON-NLS-1$
      this.server = server;
      this.port = port;

      tags = new HashMap<String, Tag>();
      zones = new HashMap<String, Zone>();

   }

   /**
    * Acknowledge all alerts for the current area of the model by sending an
    * acknowledge alerts request to the service.
    */
   public void acknowledgeAlerts() throws Exception
   {
      logger.entry(this, "acknowledgeAlerts"); //$NON-NLS-1$

      final AcknowledgeAlertsRequest request = new AcknowledgeAlertsRequest(
               server, port);
      // Requires a current area: area stays null until setArea runs.
      request.execute(area.getId());

      logger.exit(this, "acknowledgeAlerts"); //$NON-NLS-1$
   }

   /**
    * Acknowledge all alerts for the specified Tag ID by sending an acknowledge
    * alerts request to the service.
    */
   public void acknowledgeAlerts(String tagId) throws Exception
   {
      logger.entry(this, "acknowledgeAlerts", tagId); //$NON-NLS-1$

      final AcknowledgeAlertsRequest request = new AcknowledgeAlertsRequest(
               server, port);
      request.execute(tagId);

      logger.exit(this, "acknowledgeAlerts"); //$NON-NLS-1$
   }

   /**
    * Acknowledge all alerts for a Tag.
    */
   public void acknowledgeAlerts(Tag tag) throws Exception
   {
      acknowledgeAlerts(tag.getId());
   }

   /**
    * Add the specified area to the service and model.
    */
   public void addArea(Area area) throws Exception
   {
      AreaManager.add(server, port, area);
      // The area is read back by name so listeners get the object as the service stored it. Areas
      // are not kept in the model's maps; only the event is fired.
      fireObjectAdded(AreaManager.area(server, port, area.getName()));
   }

   /**
    * Add the specified zone to the service and model.
    */
   public void addZone(Zone zone) throws Exception
   {
      logger.entry(this, "addZone", zone); //$NON-NLS-1$

      // A zone is rejected if its id key or its name is already present. Both checks run before
      // any service call.
      if (!zones.containsKey(String.valueOf(zone.getId()))
               && !containsZone(zone.getName()))
      {
         ZoneManager.add(zone, server, port);

         // The zone is read back by name within the current area. If it cannot be found after the
         // add, a ModelException is thrown and the local map is left untouched.
         Zone newZone = ZoneManager.zone(zone.getName(), area, server, port);
         if (newZone == null)
         {
            throw new ModelException.Builder().text(
                     Messages.getString("Model.11") + zone.getName() //$NON-NLS-1$
                              + Constants.PERIOD).explanation(
                     Messages.getString("Model.13")) //$NON-NLS-1$
                     .response(Messages.getString("Model.14")).build(); //$NON-NLS-1$
         }

         // The zone is stored under the id the service returned, not the id of the argument.
         zones.put(String.valueOf(newZone.getId()), newZone);
         fireObjectAdded(newZone);

         logger.exit(this, "addZone"); //$NON-NLS-1$

         return;
      }

      // Reached only when the zone duplicates an existing id or name.
      throw new ModelException.Builder().text(
               Messages.getString("Model.7") + zone.getName() //$NON-NLS-1$
                        + Constants.PERIOD).explanation(Messages.getString("Model.9")) //$NON-NLS-1$
               .response(Messages.getString("Model.10")).build(); //$NON-NLS-1$
   }

   /**
    * Conditionally apply a Collection of Tags received from the specified
    * service to the objects in the model; add, update or remove as necessary.
    */
   public void applyTagFilter(long previousRequestTime) throws Exception
   {
      logger.entry(this, "applyTagFilter", previousRequestTime); //$NON-NLS-1$

      // With no area there is nothing to filter. This returns without the exit log entry.
      if (area == null)
      {
         return;
      }

      final Collection<Tag> tags = TagManager.tags(server, port, area.getId(),
               filter, previousRequestTime);

      // retainAll on the values view drops map entries whose Tag is not equal to one in the new
      // collection, and tells whether it dropped any.
      if (this.tags.values().retainAll(tags))
      {
         // Removal through the values view bypasses removeObject, so no per-tag remove events
         // fire; this single data-changed event covers them.
         fireDataChanged(null);
      }

      for (final Tag tag : tags)
      {
         final Tag modelTag = this.tags.get(tag.getId());
         if (modelTag == null)
         {
            // addObject ends in addObjectImpl, which stores the tag and fires the add event.
            addObject(tag, null, null);
         }
         else
         {
            // Each property is written only when it differs, so updates are limited to real
            // changes.
            if (modelTag.isActive() != tag.isActive())
            {
               setObjectProperty(modelTag, "active", tag.isActive()); //$NON-NLS-1$
            }

            if (modelTag.isAlerted() != tag.isAlerted())
            {
               setObjectProperty(modelTag, "alerted", tag.isAlerted()); //$NON-NLS-1$
            }

            if (modelTag.getBatteryStatus() != tag.getBatteryStatus())
            {
               setObjectProperty(modelTag, "batteryStatus", tag //$NON-NLS-1$
                        .getBatteryStatus());
            }

            // Signal is compared by value, so the model tag's signal must not be null.
            if (!modelTag.getSignal().equals(tag.getSignal()))
            {
               setObjectProperty(modelTag, "signal", tag //$NON-NLS-1$
                        .getSignal());
            }

            if (modelTag.getX() != tag.getX())
            {
               setObjectProperty(modelTag, "x", tag.getX()); //$NON-NLS-1$
            }

            if (modelTag.getY() != tag.getY())
            {
               setObjectProperty(modelTag, "y", tag.getY()); //$NON-NLS-1$
            }

            if (modelTag.getIcon() != tag.getIcon())
            {
               setObjectProperty(modelTag, "icon", tag.getIcon()); //$NON-NLS-1$
            }

            if (modelTag.getLabel() != tag.getLabel())
            {
               setObjectProperty(modelTag, "label", tag.getLabel()); //$NON-NLS-1$
            }
         }
      }

      logger.exit(this, "applyTagFilter"); //$NON-NLS-1$
   }

   public void clear()
   {
   }

   public boolean contains(Object object)
   {
      if (object instanceof Tag)
      {
         return tags.containsKey(((Tag) object).getId());
      }

      if (object instanceof Zone)
      {
         return zones.containsKey(String.valueOf(((Zone) object).getId()));
      }

      return false;
   }

   /**
    * Return true if the model contains the zone specified by name
    */
   public boolean containsZone(String name)
   {
      // Linear scan with a case-sensitive name match. Every stored zone must have a non-null name.
      for (final Zone zone : zones.values())
      {
         if (zone.getName().equals(name))
         {
            return true;
         }
      }

      return false;
   }

   public Area getArea()
   {
      return area;
   }

   /**
    * Get the area specified by id from the service
    */
   public Area getArea(int id) throws Exception
   {
      // Only fetches the area; the model's current area does not change.
      return AreaManager.area(server, port, id);
   }

   /**
    * Get the areas from the service to which the model is mapped.
    */
   public Collection<Area> getAreas() throws Exception
   {
      return AreaManager.areas(server, port);
   }

   public Object getObject(String id)
   {
      // Zones are looked up first, so if a zone and a tag share an id string, the zone is
      // returned.
      Object result = zones.get(id);
      if (result == null)
      {
         result = tags.get(id);
      }

      return result;
   }

   public Enumeration getObjects()
   {
      logger.entry(this, "getObjects"); //$NON-NLS-1$

      // Builds a snapshot with zones first, then tags. Later map changes do not affect the
      // returned enumeration.
      final Collection<Object> objects = new ArrayList<Object>(tags.size()
               + zones.size());

      objects.addAll(zones.values());
      objects.addAll(tags.values());

      final Enumeration result = Collections.enumeration(objects);

      logger.exit(this, "getObjects", result); //$NON-NLS-1$

      return result;
   }

   public SearchCriteria getSearchCriteria() throws Exception
   {
      logger.entry(this, "getSearchCriteria"); //$NON-NLS-1$

      final SearchCriteriaRequest request = new SearchCriteriaRequest(server,
               port);
      final SearchCriteriaResponse response = request.execute();
      final SearchCriteria result = SearchConverter
               .toSearchCriteria(response.getSearchCriteriaList());

      logger.exit(this, "getSearchCriteria", result); //$NON-NLS-1$

      return result;
   }

   public SearchResults getSearchResults(SearchQuery query) throws Exception
   {
      logger.entry(this, "getSearchResults", query); //$NON-NLS-1$

      final TagSearchRequest request = new TagSearchRequest(server, port);
      final TagSearchResponse response = request.execute(query);
      final SearchResults result = SearchConverter
               .toSearchResults(response.getSearchResponse());

      logger.exit(this, "getSearchResults", result); //$NON-NLS-1$

      return result;
   }

   /**
    * The SDM tag of each object is its simple class name, e.g. "Tag" for a Tag and "Zone" for a
    * Zone.
    */
   public String getTag(Object obj)
   {
      return obj.getClass().getSimpleName();
   }

   /**
    * Get the TagDetails for the specified TagId from the service.
    */
   public TagDetails getTagDetails(String tagId) throws Exception
   {
      logger.entry(this, "getTagDetails", tagId); //$NON-NLS-1$

      final TagDetailsRequest request = new TagDetailsRequest(server, port);
      final TagDetailsResponse response = request.execute(tagId);
      final MySpaceDisplayData data = response.getMySpaceDisplayData();

      // A service error arrives inside the response data rather than as an exception. It is
      // rethrown with all of its message fields.
      if (data.hasError())
      {
         final Message message = data.getErrorData().getMessage();
         throw new ModelException.Builder().id(message.getId()).severity(
                  message.getSeverity()).text(message.getText()).explanation(
                  message.getExplanation()).response(message.getResponse())
                  .build();
      }

      // Only the first returned tag is used. An empty tag collection makes next() throw
      // NoSuchElementException.
      final TagDetails result = TagDetailsConverter
               .convert(data.getRequestData().getTags().iterator().next());

      logger.exit(this, "getTagDetails", result); //$NON-NLS-1$

      return result;
   }

   /**
    * Get the TagDetails for the specified given Tag from the service.
    */
   public TagDetails getTagDetails(Tag tag) throws Exception
   {
      return getTagDetails(tag.getId());
   }

   public synchronized TagFilter getTagFilter()
   {
      return filter;
   }

   public Collection<TagFilter> getTagFilters() throws Exception
   {
      return TagFilterManager.tagFilters(server, port);
   }

   /**
    * Return a collection view of the Tags maintained by the model.
    */
   public Collection<Tag> getTags()
   {
      // A live view: map changes show through it, and removals through it bypass remove events.
      return tags.values();
   }

   /**
    * Return a collection view of the Zones maintained by the model
    */
   public Collection<Zone> getZones()
   {
      return zones.values();
   }

   /**
    * Get the ZoneTypes from the service.
    */
   public Collection<ZoneType> getZoneTypes() throws Exception
   {
      return ZoneTypeManager.zoneTypes(server, port);
   }

   public boolean isEditable()
   {
      return true;
   }

   public boolean isLink(Object obj)
   {
      return false;
   }

   /**
    * Remove the area specified by its id from the service and model.
    */
   public void removeArea(int id) throws Exception
   {
      logger.entry(this, "removeArea", id); //$NON-NLS-1$

      final Area area = AreaManager.area(server, port, id);
      removeArea(area);

      logger.exit(this, "removeArea"); //$NON-NLS-1$
   }

   /**
    * Remove the specified area from the service and model.
    */
   public void removeArea(Area area) throws Exception
   {
      logger.entry(this, "removeArea", area); //$NON-NLS-1$

      AreaManager.remove(server, port, area);
      // Reset the current area of the model
      setArea(-1);
      // The removed event fires after setArea has already cleared the zones and tags and fired its
      // own data-changed event.
      fireObjectRemoved(area);

      logger.exit(this, "removeArea"); //$NON-NLS-1$
   }

   /**
    * Objects the model does not hold, or of other types, are ignored without an event.
    */
   public void removeObject(Object object)
   {
      if (object instanceof Tag)
      {
         final Tag tag = tags.remove(((Tag) object).getId());
         if (tag == null)
         {
            return;
         }

         fireObjectRemoved(tag);
      }
      else if (object instanceof Zone)
      {
         final Zone zone = zones.remove(String.valueOf(((Zone) object).getId()));
         if (zone == null)
         {
            return;
         }

         fireObjectRemoved(zone);
      }
   }

   /**
    * Remove the zone specified by id from the service and model.
    */
   public void removeZone(int id) throws Exception
   {
      logger.entry(this, "removeZone", id); //$NON-NLS-1$

      final Zone zone = (Zone) getObject(String.valueOf(id));
      // An unknown id fails here, before any service call.
      if (zone == null)
      {
         throw new ModelException.Builder().text(
                  Messages.getString("Model.37") + id //$NON-NLS-1$
                           + Constants.PERIOD).explanation(Messages.getString("Model.39")) //$NON-NLS-1$
                  .response(Messages.getString("Model.40")).build(); //$NON-NLS-1$
      }

      // The service removal comes first, so if it throws, the model still holds the zone.
      ZoneManager.remove(zone, server, port);
      removeObject(zone);

      logger.exit(this, "removeZone"); //$NON-NLS-1$
   }

   /**
    * Set the current area for the Model.
    */
   public void setArea(int id) throws Exception
   {
      setArea(AreaManager.area(server, port, id));
   }

   /**
    * Set the current area for the Model.
    */
   public void setArea(Area area) throws Exception
   {
      // Zones are fetched before anything is cleared. If the fetch throws, the old area, zones and
      // tags remain.
      final Collection<Zone> zones = ZoneManager.zones(area, server, port);
      this.zones.clear();

      for (final Zone zone : zones)
      {
         this.zones.put(String.valueOf(zone.getId()), zone);
      }

      // Tags from the previous area are dropped; they come back only through applyTagFilter.
      tags.clear();

      this.area = area;
      fireDataChanged(null);
   }

   public void setTagFilter(String name) throws Exception
   {
      logger.entry(this, "setTagFilter", name); //$NON-NLS-1$

      final TagFilter filter = TagFilterManager
               .tagFilter(server, port, name);
      setTagFilter(filter);

      logger.exit(this, "setTagFilter"); //$NON-NLS-1$
   }

   /**
    * Set the specified TagFilter
    * 
    * @param filter
    */
   public synchronized void setTagFilter(TagFilter filter)
   {
      // Runs under the model's lock, so getTagFilter blocks until the new filter has been applied.
      // Errors are logged, not thrown, and notifyAll wakes waiting threads whether or not the
      // apply succeeded.
      this.filter = filter;
      try
      {
         applyTagFilter(0);
      }
      catch (final Exception e)
      {
         logger.error(this, e);
      }
      notifyAll();
   }

   /**
    * Update the specified area in the service and model.
    */
   public void updateArea(Area area) throws Exception
   {
      logger.entry(this, "updateArea", area); //$NON-NLS-1$

      // The update is sent first, and the reload through setArea then also clears the tags.
      AreaManager.update(server, port, area);

      // Reload the area from the service.
      setArea(area.getId());

      logger.exit(this, "updateArea"); //$NON-NLS-1$
   }

   /**
    * Refresh the status of all Tags in the Model.
    */
   public void updateTag() throws Exception
   {
      logger.entry(this, "updateTag"); //$NON-NLS-1$

      final UpdateTagRequest request = new UpdateTagRequest(server, port);
      request.execute();

      logger.exit(this, "updateTag"); //$NON-NLS-1$
   }

   public void updateTag(String tagId) throws Exception
   {
      logger.entry(this, "updateTag", tagId); //$NON-NLS-1$

      final UpdateTagRequest request = new UpdateTagRequest(server, port);
      request.execute(tagId);

      logger.exit(this, "updateTag"); //$NON-NLS-1$
   }

   /**
    * Refresh the status of the given Tag using the service.
    */
   public void updateTag(Tag tag) throws Exception
   {
      updateTag(tag.getId());
   }

   /**
    * Tags are keyed by getId, zones by String.valueOf of their id. Duplicates and other types
    * return silently, with no event and no exit log entry.
    */
   @Override
   protected void addObjectImpl(Object object, Object parent, Object before)
   {
      logger.entry(this, "addObjectImpl", object, parent, before); //$NON-NLS-1$

      if (object instanceof Tag)
      {
         final Tag tag = (Tag) object;
         if (tags.containsKey(tag.getId()))
         {
            return;
         }

         tags.put(tag.getId(), tag);
      }
      else if (object instanceof Zone)
      {
         final Zone zone = (Zone) object;
         if (zones.containsKey(String.valueOf(zone.getId())))
         {
            return;
         }

         zones.put(String.valueOf(zone.getId()), zone);
      }
      else
      {
         return;
      }

      fireObjectAdded(object);

      logger.exit(this, "addObjectImpl"); //$NON-NLS-1$
   }

}
