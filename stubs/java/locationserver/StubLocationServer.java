package locationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stand-in for the real location server (a server that this project only talks to), started by
 * its own main. Its state is the DOM tree of the seed file, held in memory and changed by the
 * requests under /rtal/ and by simulated sensor readings, one per line on standard input:
 * move TAGID X Y [Z] [AREAID], alert TAGID TYPE [TEXT...], battery TAGID 0|1, active TAGID true|false.
 */
public class StubLocationServer
{
   private static final String AREA = "name parent:i imagePath imageWidth:i imageHeight:i widthUnits xOffset:d yOffset:d scale:d";

   private static final String ZONE = "name areaId:i function x:d y:d width:d height:d minZ:d maxZ:d";

   private final Document doc;

   private final HttpServer server;

   private StubLocationServer(int port, File seed) throws Exception
   {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(seed);
      final long now = System.currentTimeMillis();
      final NodeList all = doc.getElementsByTagName("*");
      for (int i = 0; i < all.getLength(); i++)
      {
         for (final String name : new String[] {"entrytime", "time", "lastMoved", "lastSeen"})
         {
            final Element e = (Element) all.item(i);
            if (e.hasAttribute(name))
            {
               e.setAttribute(name, String.valueOf(now - 60000 * Long.parseLong(e.getAttribute(name))));
            }
         }
      }
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      server.createContext("/rtal/", this::handle);
      server.start();
   }

   public static void main(String[] args) throws Exception
   {
      final StubLocationServer stub = start(Integer.parseInt(args[0]),
               new File(args.length > 1 ? args[1] : "stubs/seed.xml"));
      System.out.println("listening on " + stub.getPort());
      final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
      for (String line; (line = in.readLine()) != null;)
      {
         try
         {
            stub.command(line);
         }
         catch (final RuntimeException e)
         {
            System.err.println("error: " + e.getMessage());
         }
      }
   }

   /**
    * Starts a server on the loopback port (0: a free one) with the state of the seed file.
    */
   public static StubLocationServer start(int port, File seed) throws Exception
   {
      return new StubLocationServer(port, seed);
   }

   public int getPort()
   {
      return server.getAddress().getPort();
   }

   public void stop()
   {
      server.stop(0);
   }

   /**
    * Applies one simulated sensor reading, as read from standard input.
    */
   public void command(String line)
   {
      final String[] w = line.trim().split("\\s+");
      if (w[0].isEmpty())
      {
         return;
      }
      synchronized (doc)
      {
         final long now = System.currentTimeMillis();
         final boolean known = w.length >= (w[0].equals("move") ? 4 : 3);
         final Element tag = known ? tag(w[1]) : null;
         switch (known ? w[0] : "")
         {
         case "move":
            final List<Element> before = zones(tag);
            final String areaId = w.length > 5 ? area(w[5]).getAttribute("id") : tag.getAttribute("areaId");
            tag.setAttribute("x", String.valueOf(Double.parseDouble(w[2])));
            tag.setAttribute("y", String.valueOf(Double.parseDouble(w[3])));
            tag.setAttribute("z", w.length > 4 ? String.valueOf(Double.parseDouble(w[4])) : tag.getAttribute("z"));
            if (!areaId.equals(tag.getAttribute("areaId")))
            {
               tag.setAttribute("areaId", areaId);
               add(tag, "area", "name", area(areaId).getAttribute("name"), "entrytime", String.valueOf(now));
            }
            for (final Element zone : zones(tag))
            {
               if (!before.contains(zone))
               {
                  add(tag, "zone", "name", zone.getAttribute("name"), "type", zone.getAttribute("function"),
                           "entrytime", String.valueOf(now));
               }
            }
            tag.setAttribute("lastMoved", String.valueOf(now));
            break;
         case "alert":
            add(tag, "alert", "id", "A" + (doc.getElementsByTagName("alert").getLength() + 1), "type", w[2], "text",
                     w.length > 3 ? String.join(" ", Arrays.copyOfRange(w, 3, w.length)) : w[2] + " alert",
                     "time", String.valueOf(now), "acknowledged", "false");
            tag.setAttribute("alerted", "true");
            break;
         case "battery":
            tag.setAttribute("batteryStatus", String.valueOf(Integer.parseInt(w[2])));
            break;
         case "active":
            tag.setAttribute("active", String.valueOf(Boolean.parseBoolean(w[2])));
            break;
         default:
            throw new Fail("RTAL0011E", "The command '" + line.trim() + "' is not known.",
                     "Commands are: move TAGID X Y [Z] [AREAID], alert TAGID TYPE [TEXT...], battery TAGID 0|1, active TAGID true|false.",
                     "Enter one of these commands.");
         }
         tag.setAttribute("lastSeen", String.valueOf(now));
      }
   }

   private void handle(HttpExchange exchange) throws IOException
   {
      final Map<String, String> q = new HashMap<String, String>();
      final String query = exchange.getRequestURI().getRawQuery();
      for (final String pair : query == null ? new String[0] : query.split("&"))
      {
         final String[] kv = pair.split("=", 2);
         q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                  kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
      }
      String reply;
      try
      {
         synchronized (doc)
         {
            reply = reply(exchange.getRequestURI().getPath().substring(6), q, exchange);
         }
      }
      catch (final Fail e)
      {
         reply = e.xml;
      }
      catch (final NumberFormatException e)
      {
         reply = new Fail("RTAL0008E", "A number in the request is not valid.", e.getMessage() + ".",
                  "Send the number in decimal form.").xml;
      }
      catch (final SAXException e)
      {
         reply = new Fail("RTAL0009E", "The search query is not well-formed XML.", e.getMessage(),
                  "Send a searchQuery document.").xml;
      }
      catch (final Exception e)
      {
         throw new IOException(e);
      }
      final byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody())
      {
         out.write(bytes);
      }
   }

   private String reply(String request, Map<String, String> q, HttpExchange exchange) throws Exception
   {
      final Element areas = top("areas");
      final Element zones = top("zones");
      final List<Element> tags = kids(top("tags"), "tag");
      switch (request)
      {
      case "areas":
         return xml("areas", kids(areas, "area"));
      case "area":
         return xml("areas", q.containsKey("id") ? find(areas, "area", "id", number(param(q, "id")))
                  : find(areas, "area", "name", param(q, "name")));
      case "addArea":
      case "updateArea":
         final Element area = fill(doc.createElement("area"), q, AREA);
         final Element old = request.equals("addArea") ? null : area(param(q, "id"));
         final Element named = find(areas, "area", "name", area.getAttribute("name"));
         if (named != null && named != old)
         {
            throw new Fail("RTAL0003E", "An area named " + area.getAttribute("name") + " already exists.",
                     "Area names must be unique.", "Choose another name for the area.");
         }
         area.setAttribute("id", old == null ? next(areas) : old.getAttribute("id"));
         if (old == null)
         {
            areas.appendChild(area);
         }
         else
         {
            areas.replaceChild(area, old);
         }
         return "<ok/>";
      case "removeArea":
         final Element removed = area(param(q, "id"));
         final String id = removed.getAttribute("id");
         areas.removeChild(removed);
         for (final Element zone : kids(zones, "zone"))
         {
            if (zone.getAttribute("areaId").equals(id))
            {
               zones.removeChild(zone);
            }
         }
         for (final Element tag : tags)
         {
            if (tag.getAttribute("areaId").equals(id))
            {
               tag.setAttribute("areaId", "-1");
            }
         }
         return "<ok/>";
      case "zones":
      case "zone":
         final String areaId = number(param(q, "areaId"));
         return xml("zones", kids(zones, "zone").stream().filter(z -> z.getAttribute("areaId").equals(areaId)
                  && (request.equals("zones") || z.getAttribute("name").equals(q.get("name")))).toArray(Element[]::new));
      case "addZone":
         final Element zone = fill(doc.createElement("zone"), q, ZONE);
         area(zone.getAttribute("areaId"));
         if (kids(zones, "zone").stream().anyMatch(z -> z.getAttribute("areaId").equals(zone.getAttribute("areaId"))
                  && z.getAttribute("name").equals(zone.getAttribute("name"))))
         {
            throw new Fail("RTAL0005E", "The area already has a zone named " + zone.getAttribute("name") + ".",
                     "Zone names must be unique within an area.", "Choose another name for the zone.");
         }
         zone.setAttribute("id", next(zones));
         zones.appendChild(zone);
         return "<ok/>";
      case "removeZone":
         final Element gone = find(zones, "zone", "id", number(param(q, "id")));
         if (gone == null)
         {
            throw new Fail("RTAL0004E", "Zone " + q.get("id") + " was not found.", "No zone has this id.",
                     "Refresh the map to get the current zones.");
         }
         zones.removeChild(gone);
         return "<ok/>";
      case "tags":
         final String inArea = number(param(q, "areaId"));
         final Element filter = q.containsKey("filter") ? filter(q.get("filter")) : null;
         final StringBuilder b = new StringBuilder("<tags>");
         for (final Element tag : tags)
         {
            if (tag.getAttribute("areaId").equals(inArea) && (filter == null
                     || filter.getAttribute("value").equals(property(tag, filter.getAttribute("property")))))
            {
               b.append("<tag");
               attributes(b, tag, "id label x y z active alerted batteryStatus");
               attribute(b, "signal", property(tag, "signal"));
               attribute(b, "icon", property(tag, "icon"));
               b.append("/>");
            }
         }
         return b.append("</tags>").toString();
      case "tagFilters":
         return xml(top("tagFilters"));
      case "tagFilter":
         return xml("tagFilters", filter(param(q, "name")));
      case "zoneTypes":
         return xml(top("zoneTypes"));
      case "acknowledgeAlerts":
      case "updateTag":
         final String now = String.valueOf(System.currentTimeMillis());
         for (final Element tag : q.containsKey("tagId") ? List.of(tag(q.get("tagId"))) : tags)
         {
            if (request.equals("updateTag"))
            {
               tag.setAttribute("lastSeen", now);
            }
            else if (q.containsKey("tagId") || tag.getAttribute("areaId").equals(number(param(q, "areaId"))))
            {
               kids(tag, "alert").forEach(alert -> alert.setAttribute("acknowledged", "true"));
               tag.setAttribute("alerted", "false");
            }
         }
         return "<ok/>";
      case "tagDetails":
         return details(tag(param(q, "tagId")));
      case "searchCriteria":
         return xml(top("searchCriteriaList"));
      case "search":
         return search(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                  .parse(exchange.getRequestBody()).getDocumentElement());
      default:
         throw new Fail("RTAL0010E", "The request " + request + " is not known.",
                  "The location server has no such request.", "Check the request path.");
      }
   }

   private String details(Element tag)
   {
      final StringBuilder b = new StringBuilder("<mySpaceDisplayData><requestData><tag");
      attributes(b, tag, "id label x y z batteryStatus active alerted lastMoved lastSeen");
      b.append('>');
      property(b, "Class", clazz(tag).getAttribute("name"));
      kids(tag, "property").forEach(p -> write(b, p));
      final List<String> groups = Arrays.asList(tag.getAttribute("groups").split(" "));
      property(b, "Groups", kids(find(top("searchCriteriaList"), "groups", null, null), "group").stream()
               .filter(g -> groups.contains(g.getAttribute("id"))).map(g -> g.getAttribute("name"))
               .collect(Collectors.joining(", ")));
      property(b, "Zones", zones(tag).stream().map(z -> z.getAttribute("name")).collect(Collectors.joining(", ")));
      property(b, "Signal", property(tag, "signal"));
      for (final String kind : new String[] {"owner", "area", "zone", "alert"})
      {
         kids(tag, kind).forEach(e -> write(b, e));
      }
      return b.append("</tag></requestData></mySpaceDisplayData>").toString();
   }

   /**
    * Reports the tags that match every part of the query, by area and then by class.
    */
   private String search(Element query)
   {
      final Element clazz = find(query, "class", null, null);
      final Element group = find(query, "group", null, null);
      final Element tagPart = find(query, "tag", null, null);
      final Map<String, Map<Element, List<Element>>> found = new LinkedHashMap<String, Map<Element, List<Element>>>();
      for (final Element tag : kids(top("tags"), "tag"))
      {
         if ((clazz == null || under(clazz(tag), clazz.getAttribute("id"))
                  && matches(clazz, name -> value(tag, name)))
                  && (group == null || Arrays.asList(tag.getAttribute("groups").split(" ")).contains(group.getAttribute("id")))
                  && (tagPart == null || matches(tagPart, name -> property(tag, name))))
         {
            final Element area = find(top("areas"), "area", "id", tag.getAttribute("areaId"));
            found.computeIfAbsent(area == null ? "" : area.getAttribute("name"), k -> new LinkedHashMap<Element, List<Element>>())
                     .computeIfAbsent(clazz(tag), k -> new ArrayList<Element>()).add(tag);
         }
      }
      final StringBuilder b = new StringBuilder("<searchResponse timestamp=\"" + System.currentTimeMillis() + "\">");
      for (final Map.Entry<String, Map<Element, List<Element>>> area : found.entrySet())
      {
         b.append("<reportEntry");
         attribute(b, "areaName", area.getKey());
         b.append('>');
         for (final Map.Entry<Element, List<Element>> entry : area.getValue().entrySet())
         {
            final List<String> header = new ArrayList<String>();
            for (Node c = entry.getKey(); c.getNodeName().equals("class"); c = c.getParentNode())
            {
               header.addAll(0, kids((Element) c, "property").stream().map(p -> p.getAttribute("name")).toList());
            }
            b.append("<class");
            attribute(b, "name", entry.getKey().getAttribute("name"));
            b.append("><header><value>Tag</value>");
            header.forEach(h -> b.append("<value>").append(escape(h)).append("</value>"));
            b.append("</header>");
            for (final Element tag : entry.getValue())
            {
               b.append("<tagData");
               attribute(b, "tagId", tag.getAttribute("id"));
               attribute(b, "battery", tag.getAttribute("batteryStatus"));
               attributes(b, tag, "x y z");
               attribute(b, "alert", tag.getAttribute("alerted"));
               attribute(b, "iconLabel", tag.getAttribute("label"));
               b.append('>');
               header.forEach(h -> property(b, h, value(tag, h) == null ? "" : value(tag, h)));
               b.append("</tagData>");
            }
            b.append("</class>");
         }
         b.append("</reportEntry>");
      }
      return b.append("</searchResponse>").toString();
   }

   /**
    * True when the part gives no property values, or when the tag's values match the given ones
    * joined by the part's link (OR: any, else all). Empty values restrict nothing.
    */
   private static boolean matches(Element part, Function<String, String> value)
   {
      final boolean or = "OR".equalsIgnoreCase(part.getAttribute("link"));
      boolean given = false, any = false, all = true;
      for (final Element p : kids(part, "property"))
      {
         if (!p.getAttribute("value").isEmpty())
         {
            final boolean match = p.getAttribute("value").equalsIgnoreCase(value.apply(p.getAttribute("name")));
            given = true;
            any |= match;
            all &= match;
         }
      }
      return !given || (or ? any : all);
   }

   private static boolean under(Element clazz, String id)
   {
      for (Node c = clazz; c.getNodeName().equals("class"); c = c.getParentNode())
      {
         if (((Element) c).getAttribute("id").equals(id))
         {
            return true;
         }
      }
      return false;
   }

   private Element clazz(Element tag)
   {
      final NodeList classes = top("searchCriteriaList").getElementsByTagName("class");
      for (int i = 0; i < classes.getLength(); i++)
      {
         if (((Element) classes.item(i)).getAttribute("id").equals(tag.getAttribute("class")))
         {
            return (Element) classes.item(i);
         }
      }
      return null;
   }

   /**
    * The value of one of the tag's class properties, or null.
    */
   private static String value(Element tag, String name)
   {
      final Element p = find(tag, "property", "name", name);
      return p == null ? null : p.getAttribute("value");
   }

   /**
    * The string form of one of the tag's bean properties.
    */
   private static String property(Element tag, String name)
   {
      final boolean active = tag.getAttribute("active").equals("true");
      switch (name)
      {
      case "signal":
         return !active ? "none"
                  : System.currentTimeMillis() - Long.parseLong(tag.getAttribute("lastSeen")) > 300000 ? "weak" : "strong";
      case "icon":
         return tag.getAttribute("alerted").equals("true") ? "alert"
                  : !active ? "inactive" : tag.getAttribute("batteryStatus").equals("1") ? "battery" : "normal";
      default:
         return tag.getAttribute(name);
      }
   }

   /**
    * The zones of the tag's area that hold its position.
    */
   private List<Element> zones(Element tag)
   {
      final double[] at = {d(tag, "x"), d(tag, "y"), d(tag, "z")};
      return kids(top("zones"), "zone").stream().filter(z -> z.getAttribute("areaId").equals(tag.getAttribute("areaId"))
               && at[0] >= d(z, "x") && at[0] <= d(z, "x") + d(z, "width") && at[1] >= d(z, "y")
               && at[1] <= d(z, "y") + d(z, "height") && at[2] >= d(z, "minZ") && at[2] <= d(z, "maxZ")).toList();
   }

   private static double d(Element e, String name)
   {
      return Double.parseDouble(e.getAttribute(name));
   }

   private Element tag(String id)
   {
      final Element tag = find(top("tags"), "tag", "id", id);
      if (tag == null)
      {
         throw new Fail("RTAL0001E", "Tag " + id + " was not found.", "No tag known to the location server has this id.",
                  "Check the tag id, or refresh the map to get the current tags.");
      }
      return tag;
   }

   private Element area(String id)
   {
      final Element area = find(top("areas"), "area", "id", number(id));
      if (area == null)
      {
         throw new Fail("RTAL0002E", "Area " + id + " was not found.", "No area has this id.",
                  "Choose one of the areas that the location server lists.");
      }
      return area;
   }

   private Element filter(String name)
   {
      final Element filter = find(top("tagFilters"), "tagFilter", "name", name);
      if (filter == null)
      {
         throw new Fail("RTAL0006E", "Tag filter " + name + " was not found.", "No tag filter has this name.",
                  "Choose one of the tag filters that the location server lists.");
      }
      return filter;
   }

   private static String param(Map<String, String> q, String name)
   {
      if (q.get(name) == null)
      {
         throw new Fail("RTAL0007E", "The request lacks the parameter " + name + ".", "This request needs it.",
                  "Send the request with this parameter.");
      }
      return q.get(name);
   }

   private static String number(String value)
   {
      return String.valueOf(Integer.parseInt(value));
   }

   /**
    * Sets the attributes of the spec ("name", "name:i" for an int, "name:d" for a double) from the
    * request parameters.
    */
   private static Element fill(Element e, Map<String, String> q, String spec)
   {
      for (final String s : spec.split(" "))
      {
         final String[] n = s.split(":");
         final String v = param(q, n[0]);
         e.setAttribute(n[0], n.length == 1 ? v : n[1].equals("i") ? number(v) : String.valueOf(Double.parseDouble(v)));
      }
      return e;
   }

   private static String next(Element list)
   {
      return String.valueOf(kids(list, null).stream().mapToInt(e -> Integer.parseInt(e.getAttribute("id"))).max().orElse(0) + 1);
   }

   private void add(Element tag, String name, String... attributes)
   {
      final Element e = doc.createElement(name);
      for (int i = 0; i < attributes.length; i += 2)
      {
         e.setAttribute(attributes[i], attributes[i + 1]);
      }
      tag.appendChild(e);
   }

   private Element top(String name)
   {
      return find(doc.getDocumentElement(), name, null, null);
   }

   /**
    * The first child element of that name whose attribute has that value (attribute null: the first).
    */
   private static Element find(Element parent, String name, String attribute, String value)
   {
      return kids(parent, name).stream().filter(e -> attribute == null || e.getAttribute(attribute).equals(value))
               .findFirst().orElse(null);
   }

   private static List<Element> kids(Element parent, String name)
   {
      final List<Element> kids = new ArrayList<Element>();
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      {
         if (n instanceof Element && (name == null || name.equals(n.getNodeName())))
         {
            kids.add((Element) n);
         }
      }
      return kids;
   }

   private static String xml(String name, Element... elements)
   {
      final StringBuilder b = new StringBuilder("<" + name + ">");
      Arrays.stream(elements).filter(e -> e != null).forEach(e -> write(b, e));
      return b.append("</" + name + ">").toString();
   }

   private static String xml(String name, List<Element> elements)
   {
      return xml(name, elements.toArray(new Element[0]));
   }

   private static String xml(Element element)
   {
      return xml(element.getNodeName(), kids(element, null));
   }

   private static void write(StringBuilder b, Element e)
   {
      b.append('<').append(e.getNodeName());
      for (int i = 0; i < e.getAttributes().getLength(); i++)
      {
         attribute(b, e.getAttributes().item(i).getNodeName(), e.getAttributes().item(i).getNodeValue());
      }
      final List<Element> kids = kids(e, null);
      if (kids.isEmpty())
      {
         b.append("/>");
         return;
      }
      b.append('>');
      kids.forEach(k -> write(b, k));
      b.append("</").append(e.getNodeName()).append('>');
   }

   private static void attributes(StringBuilder b, Element e, String names)
   {
      for (final String name : names.split(" "))
      {
         attribute(b, name, e.getAttribute(name));
      }
   }

   private static void attribute(StringBuilder b, String name, String value)
   {
      b.append(' ').append(name).append("=\"").append(escape(value)).append('"');
   }

   private static void property(StringBuilder b, String name, String value)
   {
      b.append("<property");
      attribute(b, "name", name);
      attribute(b, "value", value);
      b.append("/>");
   }

   private static String escape(String s)
   {
      return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }

   /**
    * A failed request or command; xml is the server's error document for it.
    */
   private static class Fail extends RuntimeException
   {
      private static final long serialVersionUID = 1L;

      private final String xml;

      Fail(String id, String text, String explanation, String response)
      {
         super(text);
         final StringBuilder b = new StringBuilder("<mySpaceDisplayData><errorData><message");
         attribute(b, "id", id);
         attribute(b, "severity", "error");
         attribute(b, "text", text);
         attribute(b, "explanation", explanation);
         attribute(b, "response", response);
         xml = b.append("/></errorData></mySpaceDisplayData>").toString();
      }
   }
}
