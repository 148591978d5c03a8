package com.ibm.se.rtal.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.se.rtal.client.Constants;
import com.ibm.se.rtal.client.SystemProperties;
import com.ibm.se.rtal.client.nls.Messages;

import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import locationserver.StubLocationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Every job of Model against the stub location server on a free loopback port, with the seed's
 * Warehouse (area 1) as the current area.
 */
public class ModelTest
{
   private Model model;

   private StubLocationServer server;

   @Before
   public void start() throws Exception
   {
      server = StubLocationServer.start(0, new File("stubs/seed.xml"));
      model = new Model("127.0.0.1", server.getPort());
      model.setArea(1);
   }

   @After
   public void stop()
   {
      server.stop();
   }

   private static String names(Collection<?> objects)
   {
      return objects.stream().map(String::valueOf).sorted().collect(Collectors.joining(" "));
   }

   private String tags()
   {
      return model.getTags().stream().map(Tag::getId).sorted().collect(Collectors.joining(" "));
   }

   private Tag tag(String id)
   {
      return (Tag) model.getObject(id);
   }

   private static Zone zone(int id, String name, int areaId)
   {
      final Zone zone = new Zone();
      zone.setId(id);
      zone.setName(name);
      zone.setAreaId(areaId);
      zone.setFunction("Storage");
      zone.setWidth(5);
      zone.setHeight(5);
      zone.setMaxZ(2);
      return zone;
   }

   @Test
   public void areas() throws Exception
   {
      assertEquals("Warehouse Yard", names(model.getAreas()));
      final Area yard = model.getArea(2);
      assertEquals("Yard 1000x750 m 12.5", yard + " " + yard.getImageWidth() + "x"
               + yard.getImageHeight() + " " + yard.getWidthUnits() + " " + yard.getScale());
      assertNull(model.getArea(9));
      assertEquals("Warehouse", model.getArea().getName());
      assertEquals("Cage Dock Racks", names(model.getZones()));
      model.applyTagFilter(0);
      model.setArea(yard);
      assertSame(yard, model.getArea());
      assertEquals("Gate Stacks", names(model.getZones()));
      assertTrue(model.getTags().isEmpty());
   }

   @Test
   public void addUpdateAndRemoveAreas() throws Exception
   {
      final List<Object> events = new ArrayList<Object>();
      model.addSDMModelListener(new SDMModelListener()
      {
         public void dataChanged(SDMModelEvent event)
         {
         }

         public void objectAdded(SDMModelEvent event)
         {
            events.add(event.getObject());
         }

         public void objectRemoved(SDMModelEvent event)
         {
            events.add(event.getObject());
         }
      });
      final Area area = new Area();
      area.setName("Office");
      area.setImagePath("images/office.png");
      area.setImageWidth(400);
      area.setScale(20);
      model.addArea(area);
      final Area office = (Area) events.get(0);
      assertEquals("Office 3 images/office.png 400 20.0 ", office + " " + office.getId() + " "
               + office.getImagePath() + " " + office.getImageWidth() + " " + office.getScale() + " "
               + office.getWidthUnits());
      office.setName("Front office");
      office.setXOffset(2.5);
      model.updateArea(office);
      assertEquals("Front office", model.getArea().getName());
      assertEquals(2.5, model.getArea(3).getXOffset(), 0);
      model.removeArea(3);
      assertNull(model.getArea());
      assertTrue(model.getZones().isEmpty());
      assertEquals(3, ((Area) events.get(1)).getId());
      model.removeArea(model.getArea(2));
      assertEquals("Warehouse", names(model.getAreas()));
   }

   @Test
   public void addAndRemoveZones() throws Exception
   {
      assertEquals("Loading Restricted Storage", names(model.getZoneTypes()));
      model.addZone(zone(0, "Office", 1));
      final Zone office = (Zone) model.getObject("6");
      assertEquals("Office 1 Storage 5.0", office + " " + office.getAreaId() + " "
               + office.getFunction() + " " + office.getWidth());
      model.removeZone(6);
      assertFalse(model.containsZone("Office"));
      model.setArea(1);
      assertEquals("Cage Dock Racks", names(model.getZones()));
   }

   @Test
   public void zoneErrors() throws Exception
   {
      for (final Zone zone : new Zone[] {zone(0, "Dock", 1), zone(1, "New", 1)})
      {
         assertTrue(assertThrows(ModelException.class, () -> model.addZone(zone)).getText()
                  .startsWith(Messages.getString("Model.7")));
      }
      // Added to the Yard, so not found in the current area.
      assertEquals(Messages.getString("Model.13"), assertThrows(ModelException.class,
               () -> model.addZone(zone(0, "Elsewhere", 2))).getExplanation());
      assertEquals(Messages.getString("Model.37") + 42 + Constants.PERIOD, assertThrows(
               ModelException.class, () -> model.removeZone(42)).getText());
      assertEquals("Cage Dock Racks", names(model.getZones()));
   }

   @Test
   public void applyTagFilter() throws Exception
   {
      model.applyTagFilter(0);
      assertEquals("T1 T2 T3 T4", tags());
      final Tag t1 = tag("T1");
      server.command("move T1 20 25");
      server.command("battery T1 1");
      model.applyTagFilter(0);
      assertSame(t1, tag("T1"));
      assertEquals("20.0 25.0 1 battery", t1.getX() + " " + t1.getY() + " " + t1.getBatteryStatus()
               + " " + t1.getIcon());
      server.command("move T3 50 30 0 2");
      model.applyTagFilter(0);
      assertEquals("T1 T2 T4", tags());
      server.command("move T5 10 10 0 1");
      model.applyTagFilter(0);
      assertEquals("T1 T2 T4 T5", tags());
   }

   @Test
   public void tagFilters() throws Exception
   {
      assertEquals("Active Alerted", names(model.getTagFilters()));
      model.setTagFilter("Alerted");
      assertEquals("Alerted", model.getTagFilter().getName());
      assertEquals("T2", tags());
      model.setTagFilter(TagFilter.NONE);
      assertEquals("T1 T2 T3 T4", tags());
      for (final TagFilter filter : model.getTagFilters())
      {
         if (filter.getName().equals("Active"))
         {
            model.setTagFilter(filter);
         }
      }
      assertEquals("T1 T2 T3", tags());
   }

   @Test
   public void acknowledgeAlertsAndUpdateTags() throws Exception
   {
      model.applyTagFilter(0);
      assertTrue(tag("T2").isAlerted());
      model.acknowledgeAlerts();
      model.applyTagFilter(0);
      assertFalse(tag("T2").isAlerted());
      assertTrue(model.getTagDetails("T2").getAlerts().get(0).isAcknowledged());
      model.acknowledgeAlerts("T5");
      model.setArea(2);
      model.applyTagFilter(0);
      assertEquals("false true", tag("T5").isAlerted() + " " + tag("T7").isAlerted());
      model.acknowledgeAlerts(tag("T7"));
      model.applyTagFilter(0);
      assertEquals("normal", tag("T7").getIcon());

      final long start = System.currentTimeMillis();
      model.setArea(1);
      model.applyTagFilter(0);
      assertEquals("weak", tag("T3").getSignal());
      model.updateTag(tag("T3"));
      model.updateTag("T4");
      model.applyTagFilter(0);
      assertEquals("strong", tag("T3").getSignal());
      assertTrue(model.getTagDetails("T4").getLastSeen() >= start);
      assertTrue(model.getTagDetails("T6").getLastSeen() < start);
      model.updateTag();
      assertTrue(model.getTagDetails("T6").getLastSeen() >= start);
   }

   @Test
   public void tagDetails() throws Exception
   {
      final long now = System.currentTimeMillis();
      final TagDetails details = model.getTagDetails("T2");
      assertEquals("T2 Forklift 2 1.5 true", details.getId() + " " + details.getLabel() + " "
               + details.getZ() + " " + details.isAlerted());
      assertEquals("Forklift red", details.getProperties().get("Class") + " "
               + details.getProperties().get("Colour"));
      assertEquals("{Name=A. Jones, Department=Logistics}", details.getOwner()
               .toString());
      final TagDetails.Area yard = details.getAreas().get(0);
      assertEquals("Yard Warehouse", yard.getName() + " " + details.getAreas().get(1).getName());
      assertEquals(now - 200 * 60000, yard.getEntryTime(), 60000);
      assertEquals("Racks Storage", details.getZones().get(0).getName() + " "
               + details.getZones().get(0).getType());
      final TagDetails.Alert alert = details.getAlerts().get(0);
      assertEquals("A1 Collision false", alert.getId() + " " + alert.getType() + " "
               + alert.isAcknowledged());
      model.applyTagFilter(0);
      assertEquals("Acme", model.getTagDetails(tag("T1")).getProperties().get("Maker"));

      final ModelException e = assertThrows(ModelException.class, () -> model.getTagDetails("T9"));
      assertEquals("RTAL0001E error", e.getId() + " " + e.getSeverity());
      // Text, explanation and response each arrive, in their own fields.
      assertEquals(3, Set.of(e.getMessage(), e.getExplanation(), e.getResponse()).size());
      assertTrue(e.getText().contains("T9"));
   }

   @Test
   public void search() throws Exception
   {
      final SearchCriteria criteria = model.getSearchCriteria();
      assertEquals("ALL Asset Vehicle", names(criteria.getClasses()));
      final Search.Class vehicle = new ArrayList<Search.Class>(criteria.getClasses()).get(1);
      assertEquals("Forklift", names(vehicle.getClasses()));
      final Search.Property colour = vehicle.getProperties().iterator().next();
      assertEquals("Colour selection red;yellow;blue", colour.getName() + " " + colour.getType()
               + " " + colour.getList());
      assertEquals("ALL Day shift Night shift", names(criteria.getGroups()));
      final List<Search.Tag> tags = new ArrayList<Search.Tag>(criteria.getTags());
      assertEquals(Search.Tag.ALL, tags.get(0));
      assertEquals(3, tags.get(1).getProperties().size());

      final List<Search.Property> yellow = List.of(new Search.Property.Builder().name("Colour")
               .value("yellow").build());
      SearchResults results = model.getSearchResults(new SearchQuery(new Search.Class.Builder().id(
               "1").link("AND").properties(yellow).build(), null, null));
      final StringBuilder found = new StringBuilder();
      for (final SearchResults.SearchResult result : results.getSearchResults())
      {
         for (final SearchResults.Class clazz : result.getClasses())
         {
            found.append(result.getAreaName() + ": " + clazz.getName() + " " + clazz.getHeaders());
            for (final SearchResults.Tag tag : clazz.getTags())
            {
               found.append(" | " + tag.getTagData() + " " + tag.getValues());
            }
            found.append('\n');
         }
      }
      assertEquals("Warehouse: Forklift [Tag, Colour, Maker, Capacity] | TagID=T1 Battery=0 X=12.5 "
               + "Y=8.0 Z=0.0 Alert=false IconLabel=Forklift 1 [yellow, Acme, 2.5t]\nYard: Forklift "
               + "[Tag, Colour, Maker, Capacity] | TagID=T7 Battery=0 X=60.0 Y=10.0 Z=0.0 Alert=true "
               + "IconLabel=Forklift 3 [yellow, Acme, 1.5t]\n", found.toString());

      results = model.getSearchResults(new SearchQuery(null, new Search.Group("G1", "Day shift"),
               new Search.Tag.Builder().link("OR").properties(List.of(new Search.Property.Builder()
                        .name("label").value("Truck 3").build())).build()));
      final SearchResults.SearchResult result = results.getSearchResults().iterator().next();
      assertEquals("Yard Vehicle", result.getAreaName() + " " + names(result.getClasses().stream()
               .map(SearchResults.Class::getName).toList()));
   }

   @Test
   public void serverErrors() throws Exception
   {
      final Area yard = model.getArea(2);
      assertEquals("RTAL0003E", assertThrows(ModelException.class, () -> model.addArea(yard))
               .getId());
      assertEquals("RTAL0001E", assertThrows(ModelException.class, () -> model.updateTag("T9"))
               .getId());
      assertThrows(ModelException.class, () -> model.setTagFilter("Nope"));
   }

   @Test
   public void httpsWhereSystemPropertiesSaySo() throws Exception
   {
      try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
      {
         SystemProperties.getInstance().addProperty(Constants.PARAMETER_USE_HTTPS, Boolean.TRUE);
         final Model https = new Model("127.0.0.1", socket.getLocalPort());
         new Thread(() -> assertThrows(Exception.class, https::getAreas)).start();
         try (Socket connection = socket.accept())
         {
            // The first byte of a TLS handshake record.
            assertEquals(0x16, connection.getInputStream().read());
         }
      }
      finally
      {
         SystemProperties.getInstance().addProperty(Constants.PARAMETER_USE_HTTPS, Boolean.FALSE);
      }
   }
}
