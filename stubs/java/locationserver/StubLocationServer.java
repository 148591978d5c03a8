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
import java.util.stream.IntStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Stand-in for the real location server (a server that this project only talks to), started by
 * its own main. Its state is the DOM tree of the seed file, held in memory and changed by the
 * requests under /rtal/ and by simulated sensor readings (see command).
 */
public class StubLocationServer
{
   private final Document doc;

   private final HttpServer server;

   private StubLocationServer(int port, File seed) throws Exception
   {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(seed);
      // The seed gives times in minutes before the start.
      for (final Element e : all("*"))
      {
         for (final String name : "entrytime time lastMoved lastSeen".split(" "))
         {
            if (e.hasAttribute(name))
            {
               e.setAttribute(name, String.valueOf(System.currentTimeMillis()
                        - 60000 * Long.parseLong(e.getAttribute(name))));
            }
         }
      }
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      server.createContext("/rtal/", this::handle);
      server.start();
   }

   /**
    * Arguments: PORT [SEED]. Then reads commands from standard input until its end.
    */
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
    * Serves on the loopback port (0: a free one) from the state of the seed file.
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
    * One simulated sensor reading: move TAGID X Y [Z] [AREAID], alert TAGID TYPE [TEXT...],
    * battery TAGID 0|1 or active TAGID true|false.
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
         final String now = String.valueOf(System.currentTimeMillis());
         final boolean complete = w.length >= (w[0].equals("move") ? 4 : 3);
         final Element tag = complete ? tag(w[1]) : null;
         switch (complete ? w[0] : "")
         {
         case "move":
            final List<Element> before = zones(tag);
            final String areaId = w.length > 5 ? area(w[5]).getAttribute("id") : tag.getAttribute("areaId");
            tag.setAttribute("x", real(w[2]));
            tag.setAttribute("y", real(w[3]));
            tag.setAttribute("z", real(w.length > 4 ? w[4] : tag.getAttribute("z")));
            if (!areaId.equals(tag.getAttribute("areaId")))
            {
               tag.setAttribute("areaId", areaId);
               add(tag, "area", "name", area(areaId).getAttribute("name"), "entrytime", now);
            }
            for (final Element zone : zones(tag))
            {
               if (!before.contains(zone))
               {
                  add(tag, "zone", "name", zone.getAttribute("name"), "type", zone.getAttribute("function"),
                           "entrytime", now);
               }
            }
            tag.setAttribute("lastMoved", now);
            break;
         case "alert":
            add(tag, "alert", "id", "A" + (all("alert").size() + 1), "type", w[2], "text",
                     String.join(" ", Arrays.copyOfRange(w, w.length > 3 ? 3 : 2, w.length)), "time", now,
                     "acknowledged", "false");
            tag.setAttribute("alerted", "true");
            break;
         case "battery":
            tag.setAttribute("batteryStatus", number(w[2]));
            break;
         case "active":
            tag.setAttribute("active", String.valueOf(Boolean.parseBoolean(w[2])));
            break;
         default:
            throw new Fail("RTAL0011E", "Unknown or incomplete command: " + line.trim(),
                     "Commands: move TAGID X Y [Z] [AREAID], alert TAGID TYPE [TEXT], battery TAGID 0|1,"
                              + " active TAGID true|false.",
                     "Enter one of these.");
         }
         tag.setAttribute("lastSeen", now);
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
                  URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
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
      catch (final NumberFormatException | SAXException e)
      {
         final boolean number = e instanceof NumberFormatException;
         reply = new Fail(number ? "RTAL0008E" : "RTAL0009E", number ? "A number in the request is not valid."
                  : "The search query is not well-formed.", e.getMessage(), "Correct the request.").xml;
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
      final Element tags = top("tags");
      switch (request)
      {
      case "areas":
         return xml("areas", kids(areas, "area", null, null));
      case "area":
         return xml("areas", q.containsKey("id") ? kids(areas, "area", "id", number(q.get("id")))
                  : kids(areas, "area", "name", param(q, "name")));
      case "addArea":
      case "updateArea":
         final Element area = fill(doc.createElement("area"), q,
                  "name parent:i imagePath imageWidth:i imageHeight:i widthUnits xOffset:d yOffset:d scale:d");
         final Element old = request.equals("addArea") ? null : area(param(q, "id"));
         if (!kids(areas, "area", "name", area.getAttribute("name")).stream().allMatch(a -> a == old))
         {
            throw taken("RTAL0003E", "area", area.getAttribute("name"));
         }
         area.setAttribute("id", old == null ? next(areas) : old.getAttribute("id"));
         areas.insertBefore(area, old);
         if (old != null)
         {
            areas.removeChild(old);
         }
         return "<ok/>";
      case "removeArea":
         final String id = ((Element) areas.removeChild(area(param(q, "id")))).getAttribute("id");
         kids(zones, "zone", "areaId", id).forEach(zones::removeChild);
         kids(tags, "tag", "areaId", id).forEach(t -> t.setAttribute("areaId", "-1"));
         return "<ok/>";
      case "zones":
      case "zone":
         return xml("zones", kids(zones, "zone", "areaId", number(param(q, "areaId"))).stream()
                  .filter(z -> request.equals("zones") || z.getAttribute("name").equals(q.get("name"))).toList());
      case "addZone":
         final Element zone = fill(doc.createElement("zone"), q,
                  "name areaId:i function x:d y:d width:d height:d minZ:d maxZ:d");
         area(zone.getAttribute("areaId"));
         if (!kids(zones, "zone", "areaId", zone.getAttribute("areaId")).stream()
                  .noneMatch(z -> z.getAttribute("name").equals(zone.getAttribute("name"))))
         {
            throw taken("RTAL0005E", "zone of the area", zone.getAttribute("name"));
         }
         zone.setAttribute("id", next(zones));
         zones.appendChild(zone);
         return "<ok/>";
      case "removeZone":
         zones.removeChild(known(kids(zones, "zone", "id", number(param(q, "id"))), "RTAL0004E", "Zone", q.get("id")));
         return "<ok/>";
      case "tags":
         final Element filter = q.containsKey("filter") ? filter(q.get("filter")) : null;
         final StringBuilder b = new StringBuilder("<tags>");
         for (final Element tag : kids(tags, "tag", "areaId", number(param(q, "areaId"))))
         {
            if (filter == null || filter.getAttribute("value").equals(property(tag, filter.getAttribute("property"))))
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
      case "zoneTypes":
      case "searchCriteria":
         final Element list = top(request.equals("searchCriteria") ? "searchCriteriaList" : request);
         return xml(list.getNodeName(), kids(list, null, null, null));
      case "tagFilter":
         return xml("tagFilters", List.of(filter(param(q, "name"))));
      case "acknowledgeAlerts":
      case "updateTag":
         final String now = String.valueOf(System.currentTimeMillis());
         for (final Element tag : q.containsKey("tagId") ? List.of(tag(q.get("tagId")))
                  : kids(tags, "tag", "areaId", request.equals("updateTag") ? null : number(param(q, "areaId"))))
         {
            if (request.equals("updateTag"))
            {
               tag.setAttribute("lastSeen", now);
            }
            else
            {
               kids(tag, "alert", null, null).forEach(alert -> alert.setAttribute("acknowledged", "true"));
               tag.setAttribute("alerted", "false");
            }
         }
         return "<ok/>";
      case "tagDetails":
         return details(tag(param(q, "tagId")));
      case "search":
         final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
         builder.setErrorHandler(new DefaultHandler());
         return search(builder.parse(exchange.getRequestBody()).getDocumentElement());
      default:
         throw new Fail("RTAL0010E", "Unknown request: " + request, "The location server has no such request.",
                  "Check the request path.");
      }
   }

   private String details(Element tag)
   {
      final StringBuilder b = new StringBuilder("<mySpaceDisplayData><requestData><tag");
      attributes(b, tag, "id label x y z batteryStatus active alerted lastMoved lastSeen");
      b.append('>');
      property(b, "Class", clazz(tag).getAttribute("name"));
      kids(tag, "property", null, null).forEach(p -> write(b, p));
      final List<String> groups = Arrays.asList(tag.getAttribute("groups").split(" "));
      property(b, "Groups", all("group").stream().filter(g -> groups.contains(g.getAttribute("id")))
               .map(g -> g.getAttribute("name")).collect(Collectors.joining(", ")));
      property(b, "Zones", zones(tag).stream().map(z -> z.getAttribute("name")).collect(Collectors.joining(", ")));
      for (final String kind : "owner area zone alert".split(" "))
      {
         kids(tag, kind, null, null).forEach(e -> write(b, e));
      }
      return b.append("</tag></requestData></mySpaceDisplayData>").toString();
   }

   /**
    * Reports the tags that match every part of the query, by area and then by class.
    */
   private String search(Element query)
   {
      final Element clazz = first(kids(query, "class", null, null));
      final Element group = first(kids(query, "group", null, null));
      final Element tagPart = first(kids(query, "tag", null, null));
      final Map<String, Map<Element, List<Element>>> found = new LinkedHashMap<String, Map<Element, List<Element>>>();
      for (final Element tag : kids(top("tags"), "tag", null, null))
      {
         if ((clazz == null || under(clazz(tag), clazz.getAttribute("id")) && matches(clazz, name -> value(tag, name)))
                  && (group == null
                           || Arrays.asList(tag.getAttribute("groups").split(" ")).contains(group.getAttribute("id")))
                  && (tagPart == null || matches(tagPart, name -> property(tag, name))))
         {
            final Element area = first(kids(top("areas"), "area", "id", tag.getAttribute("areaId")));
            found.computeIfAbsent(area == null ? "" : area.getAttribute("name"),
                     k -> new LinkedHashMap<Element, List<Element>>())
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
            // The header: "Tag", then the class's properties, inherited ones first.
            final List<String> header = new ArrayList<String>();
            for (Node c = entry.getKey(); c.getNodeName().equals("class"); c = c.getParentNode())
            {
               header.addAll(0, kids(c, "property", null, null).stream().map(p -> p.getAttribute("name")).toList());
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
    * True when the tag's values match the part's non-empty property values joined by its link
    * (OR: any, else all), or when the part gives none.
    */
   private static boolean matches(Element part, Function<String, String> value)
   {
      final boolean or = "OR".equalsIgnoreCase(part.getAttribute("link"));
      boolean given = false, any = false, every = true;
      for (final Element p : kids(part, "property", null, null))
      {
         if (!p.getAttribute("value").isEmpty())
         {
            final boolean match = p.getAttribute("value").equalsIgnoreCase(value.apply(p.getAttribute("name")));
            given = true;
            any |= match;
            every &= match;
         }
      }
      return !given || (or ? any : every);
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
      return first(all("class").stream().filter(c -> c.getAttribute("id").equals(tag.getAttribute("class"))).toList());
   }

   /**
    * The value of one of the tag's class properties, or null.
    */
   private static String value(Element tag, String name)
   {
      final Element p = first(kids(tag, "property", "name", name));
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
         return !active ? "none" : System.currentTimeMillis() - Long.parseLong(tag.getAttribute("lastSeen")) > 300000
                  ? "weak" : "strong";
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
      final double x = d(tag, "x"), y = d(tag, "y"), z = d(tag, "z");
      return kids(top("zones"), "zone", "areaId", tag.getAttribute("areaId")).stream()
               .filter(e -> x >= d(e, "x") && x <= d(e, "x") + d(e, "width") && y >= d(e, "y")
                        && y <= d(e, "y") + d(e, "height") && z >= d(e, "minZ") && z <= d(e, "maxZ")).toList();
   }

   private static double d(Element e, String name)
   {
      return Double.parseDouble(e.getAttribute(name));
   }

   private Element tag(String id)
   {
      return known(kids(top("tags"), "tag", "id", id), "RTAL0001E", "Tag", id);
   }

   private Element area(String id)
   {
      return known(kids(top("areas"), "area", "id", number(id)), "RTAL0002E", "Area", id);
   }

   private Element filter(String name)
   {
      return known(kids(top("tagFilters"), "tagFilter", "name", name), "RTAL0006E", "Tag filter", name);
   }

   private static Element known(List<Element> found, String id, String what, String key)
   {
      if (found.isEmpty())
      {
         throw new Fail(id, what + " " + key + " was not found.", "The location server has no such "
                  + what.toLowerCase() + ".", "Choose one that the location server lists.");
      }
      return found.get(0);
   }

   private static Fail taken(String id, String what, String name)
   {
      return new Fail(id, "The name " + name + " is taken.", "Each " + what + " needs a name of its own.",
               "Choose another name.");
   }

   private static String param(Map<String, String> q, String name)
   {
      if (q.get(name) == null)
      {
         throw new Fail("RTAL0007E", "The parameter " + name + " is missing.", "This request needs it.",
                  "Send the request with it.");
      }
      return q.get(name);
   }

   private static String number(String value)
   {
      return String.valueOf(Integer.parseInt(value));
   }

   private static String real(String value)
   {
      return String.valueOf(Double.parseDouble(value));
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
         e.setAttribute(n[0], n.length == 1 ? v : n[1].equals("i") ? number(v) : real(v));
      }
      return e;
   }

   private static String next(Element list)
   {
      return String.valueOf(kids(list, null, null, null).stream()
               .mapToInt(e -> Integer.parseInt(e.getAttribute("id"))).max().orElse(0) + 1);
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

   private List<Element> all(String name)
   {
      final NodeList nodes = doc.getElementsByTagName(name);
      return IntStream.range(0, nodes.getLength()).mapToObj(i -> (Element) nodes.item(i)).toList();
   }

   private Element top(String name)
   {
      return first(kids(doc.getDocumentElement(), name, null, null));
   }

   private static Element first(List<Element> elements)
   {
      return elements.isEmpty() ? null : elements.get(0);
   }

   /**
    * The child elements of that name (null: any) whose attribute has that value (either null: any).
    */
   private static List<Element> kids(Node parent, String name, String attribute, String value)
   {
      final List<Element> kids = new ArrayList<Element>();
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      {
         if (n instanceof Element && (name == null || name.equals(n.getNodeName()))
                  && (attribute == null || value == null || ((Element) n).getAttribute(attribute).equals(value)))
         {
            kids.add((Element) n);
         }
      }
      return kids;
   }

   private static String xml(String name, List<Element> elements)
   {
      final StringBuilder b = new StringBuilder("<" + name + ">");
      elements.forEach(e -> write(b, e));
      return b.append("</" + name + ">").toString();
   }

   private static void write(StringBuilder b, Element e)
   {
      b.append('<').append(e.getNodeName());
      final NamedNodeMap attributes = e.getAttributes();
      for (int i = 0; i < attributes.getLength(); i++)
      {
         attribute(b, attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
      }
      final List<Element> kids = kids(e, null, null, null);
      b.append(kids.isEmpty() ? "/>" : ">");
      kids.forEach(k -> write(b, k));
      b.append(kids.isEmpty() ? "" : "</" + e.getNodeName() + ">");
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
         xml = String.format("<mySpaceDisplayData><errorData><message id=\"%s\" severity=\"error\" text=\"%s\""
                  + " explanation=\"%s\" response=\"%s\"/></errorData></mySpaceDisplayData>", id, escape(text),
                  escape(explanation), escape(response));
      }
   }
}
