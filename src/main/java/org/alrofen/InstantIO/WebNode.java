/*
 * Runs an embedded HTTP server as a data-flow node and serves a browser interface for inspecting
 * and editing the graph of namespaces, nodes, routes and slots below the root. The constructor
 * maps each URL to a handler method of this class by its name. initialize opens the server and
 * shutdown closes it, following the node lifecycle. Each handler reads the request's query
 * parameters, resolves a namespace path through Root.the(), and then either builds an HTML page in
 * a StringBuffer or changes the graph and answers with a 303 redirect. Every page that shows a
 * namespace starts with createHeader, which links back to the index, the namespace breadcrumb and
 * the child namespaces. The namespace path travels from page to page as the "namespace" query
 * parameter or as a hidden form field.
 */
package org.alrofen.InstantIO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.alrofen.Config.ParamBag;
import org.alrofen.Hermes.MultipartMessage;
import org.alrofen.Hermes.ProtocolHTTP;
import org.alrofen.Hermes.ThreadedWebServer;
import org.alrofen.Hermes.WebServer;
import org.alrofen.Hermes.alrofen16x16_ico;

/**
 * A final Node subtype whose configurable properties are the five entries of the fields table.
 * Each entry names its setter and getter as strings, so renaming one of those methods breaks the
 * binding.
 */
public final class WebNode extends Node {
  // This array of Field objects provides the Field interface of this
  // class.
  public static final Field fields[] =
  {
    new Field("Address", "Address of the network interface the server listens for clients. When you do not specify this parameter, the server listens at the default network interface.", "", WebNode.class, InetAddress.class, "setAddress", "getAddress"),
    new Field("Port", "Port the server listens for clients. When you do not specify this parameter, the server automatically chooses an available port.", "0", WebNode.class, int.class, "setPort", "getPort"),
    new Field("UserId", "User id you have to enter before you are allowed to access the web interface.", "", WebNode.class, String.class, "setUserId", "getUserId"),
    new Field("Password", "Password you have to enter before you are allowed to access the web interface.", "", WebNode.class, String.class, "setPassword", "getPassword"),
    new Field("LogSize", "Number of events that get logged by the web server.", "0", WebNode.class, int.class, "setLogSize", "getLogSize")
  };

  
  /**
   * These page kinds tell createHeader which parts to link. PAGE_INDEX leaves out the namespace
   * block and does not link the title. PAGE_NAMESPACE prints the current breadcrumb segment or
   * [Root] as plain text. PAGE_OTHER turns every header element into a link.
   */
  private static final int PAGE_INDEX     = 1;
  private static final int PAGE_NAMESPACE = 2;
  private static final int PAGE_OTHER     = 3;

  /**
   * Served as /Style.css. The class names here must match the markup the handlers emit:
   * noderunning, nodesleeping and nodeerror come from state2String, odd and even from the table
   * rows, and the header classes from createHeader.
   */
  private static final String stylePage_ =
    "body { color: black; background-color: white; font-family: sans-serif }\n" +
    "div.lHeader { font-weight: bold; font-style: italic; text-align: left }\n" +
    "div.rHeader { font-weight: bold; font-style: italic; text-align: right }\n" +
    "div.namespace { font-style: italic }\n" +
    "span.nodesleeping { color: black }\n" +
    "span.noderunning { color: #003399 }\n" +
    "span.nodeerror { color: red }\n" +
    "hr { }\n" +
    "ul { list-style-type: square }\n" +
    "h1 { color: #999999 }\n" +
    "h2 { color: #999999 }\n" +
    "table.header { background-color: #003399 }\n" +
    "tr.header { color: white }\n" +
    "td.header { color: white }\n" +
    "a.header:link { color: white }\n" +
    "a.header:visited { color: white }\n" +
    "a.header:hover { color: white }\n" +
    "a.header:active { color: white }\n" +
    "th { color: white; background-color: #003399 }\n" +
    "tr { text-align: justify; vertical-align: top }\n" +
    "tr.even { background-color: PapayaWhip }\n" +
    "tr.odd { background-color: PapayaWhip }\n";

  /**
   * Created once in the constructor and never replaced. Every property setter writes straight
   * through to it, so address and port settings only affect listening if they are made before
   * initialize calls open.
   */
  private ThreadedWebServer webServer_ = null;
  /**
   * Holds the configured port, not the bound one. After configuring 0, getPort keeps returning 0
   * even once the server has picked a port. initialize reports webServer_.port() for that reason.
   */
  private int port_ = 0;

/**
 * Each PageObject names its handler method as a string, which is why NoSuchMethodException has to
 * be caught. Renaming any create* method means changing the matching string here too, or that page
 * is never served.
 */
public WebNode() {
  webServer_ = new ThreadedWebServer();
  webServer_.setRealm("InstantIO");

  // Create all pages
  webServer_.addPage("/", new WebServer.PageRedirection("/index.html"));
  try {
    webServer_.addPage("/index.html", new WebServer.PageObject(this, "createMainPage"));
    webServer_.addPage("/Namespace.html", new WebServer.PageObject(this, "createNamespacePage"));
    webServer_.addPage("/SubNamespaces.html", new WebServer.PageObject(this, "createSubNamespacesPage"));
    webServer_.addPage("/CreateNamespace.html", new WebServer.PageObject(this, "createCreateNamespacePage"));
    webServer_.addPage("/RemoveNamespace.html", new WebServer.PageObject(this, "createRemoveNamespacePage"));
    webServer_.addPage("/Nodes.html", new WebServer.PageObject(this, "createNodePage"));
    webServer_.addPage("/NodeTypes.html", new WebServer.PageObject(this, "createNodeTypePage"));
    webServer_.addPage("/CreateNode.html", new WebServer.PageObject(this, "createCreateNodePage"));
    // Node removal shares the namespace-removal handler because nodes sit among a namespace's
    // children and are removed by label. That handler reads request.uri() to choose between
    // redirecting to the Subnamespaces page and the Nodes page.
    webServer_.addPage("/RemoveNode.html", new WebServer.PageObject(this, "createRemoveNamespacePage"));
    webServer_.addPage("/Routes.html", new WebServer.PageObject(this, "createRoutePage"));
    webServer_.addPage("/AddRoute.html", new WebServer.PageObject(this, "createAddRoutePage"));
    webServer_.addPage("/RemoveRoute.html", new WebServer.PageObject(this, "createRemoveRoutePage"));
    webServer_.addPage("/ExternalRoutes.html", new WebServer.PageObject(this, "createExternalRoutePage"));
    webServer_.addPage("/AddExternalRoute.html", new WebServer.PageObject(this, "createAddExternalRoutePage"));
    webServer_.addPage("/RemoveExternalRoute.html", new WebServer.PageObject(this, "createRemoveExternalRoutePage"));
    webServer_.addPage("/OutSlots.html", new WebServer.PageObject(this, "createOutSlotPage"));
    webServer_.addPage("/InSlots.html", new WebServer.PageObject(this, "createInSlotPage"));
    webServer_.addPage("/Codecs.html", new WebServer.PageObject(this, "createCodecPage"));
    webServer_.addPage("/Load", new WebServer.PageObject(this, "createLoadPage"));
    webServer_.addPage("/Save", new WebServer.PageObject(this, "createSavePage"));
    // The log page is produced by the server object itself, not by this node. createMainPage only
    // links to it when logSize() is positive.
    webServer_.addPage("/log.html", new WebServer.PageObject(webServer_, "createLogPage"));
  }
  catch(NoSuchMethodException e) {
    // What? This cannot be!
  }
  
  // If a method lookup above threw, the registrations after it inside the try would be skipped.
  // These two static pages are still registered either way.
  webServer_.addPage("/Style.css", new WebServer.PageStatic(stylePage_, "text/css"));
  // The icon bytes are served unchanged with the x-icon content type. Every generated page links
  // to them from its head.
  webServer_.addPage("/favicon.ico", new WebServer.PageStatic(alrofen16x16_ico.data, "image/x-icon"));
}

/**
 * Bound by name from the Address field. The value is handed straight to the server and read back
 * from it, so no copy is kept here.
 */
public void setAddress(InetAddress address) {
  webServer_.setAddress(address);
}

public InetAddress getAddress() {
  return webServer_.address();
}

/**
 * Stored locally for getPort and also forwarded to the server. According to the field description,
 * 0 lets the server choose a free port.
 */
public void setPort(int port) {
  port_ = port;
  webServer_.setPort(port_);
}

public int getPort() {
  return port_;
}

/**
 * The Web interface's UserId field maps onto the server's login, which is checked together with
 * the password under the realm set in the constructor.
 */
public void setUserId(String userId) {
  webServer_.setLogin(userId);
}

public String getUserId() {
  return webServer_.login();
}

public void setPassword(String password) {
  webServer_.setPassword(password);
}

public String getPassword() {
  return webServer_.password();
}

/**
 * The server keeps this many log events. A value of 0 or less also hides the Log link on the main
 * page.
 */
public void setLogSize(int logSize) {
  webServer_.setLogSize(logSize);
}

public int getLogSize() {
  return webServer_.logSize();
}

/**
 * super.initialize runs first, then the server is opened. On success the node state records the
 * port actually bound, which may differ from port_ when port_ is 0. If open throws IOException,
 * the node goes to NODE_ERROR and stays in the graph without a listening server.
 */
protected void initialize() {
  super.initialize();
  try {
    webServer_.open();
    System.out.println("WebNode listening on port " + webServer_.port());
    setState(NODE_RUNNING, "Webserver listening on port " + webServer_.port());
  }
  catch(IOException e) {
    setState(NODE_ERROR, "Cannot open web server");
    System.err.println("ERROR: Cannot open web server");
  }
}

/**
 * A failing close is swallowed so that super.shutdown always runs. The server is stopped before
 * the node's own shutdown work.
 */
protected void shutdown() {
  try {webServer_.close();} catch(IOException e) {}
  super.shutdown();
}

/**
 * createNodePage and the node-type pages read the name, author, description and fields from the
 * NodeType returned here.
 */
public NodeType type() {
  return NodeType.type_Web_;
}

/**
 * Writes everything from the HTML head down to the page's H1: the title bar, then the breadcrumb
 * and child links unless pageType is PAGE_INDEX. Callers append their body and close BODY and HTML
 * themselves. A null title comes back from escapeHtml as null, and StringBuffer then appends the
 * text "null".
 */
private void createHeader(String title, String namespacePath, int pageType, StringBuffer buffer) {
  // Create start of document
  buffer.append(
    "<HTML>\n" +
    "  <HEAD>\n" +
    "    <TITLE>InstantIO ");
  buffer.append(escapeHtml(title));
  buffer.append(
    "</TITLE>\n" +
    "    <LINK REL=\"stylesheet\" TYPE=\"text/css\" HREF=\"/Style.css\">\n" +
    "    <LINK REL=\"ICON\" HREF=\"/favicon.ico\">\n" +
    "    <LINK REL=\"SHORTCUT ICON\" HREF=\"/favicon.ico\">\n" +
    "  </HEAD>\n" +
    "  <BODY>\n" +
    "    <TABLE CLASS=\"header\" CELLSPACING=0 CELLPADDING=3 BORDER=0 WIDTH=100%><TR CLASS=\"header\">\n" +
    "    <TD CLASS=\"header\"><DIV CLASS=lHeader>");
    
  // Only the index page shows the product title as plain text, because linking to itself would be
  // pointless.
  if(pageType != PAGE_INDEX) {
    // Not main page, create as link
    buffer.append("<A CLASS=\"header\" HREF=\"/index.html\">InstantIO Web Interface</A>");
  }
  else {
    // Main page, do not create as link
    buffer.append("InstantIO Web Interface");
  }
  
  buffer.append(
    "</DIV></TD>\n" +
    "    <TD CLASS=\"header\"><DIV CLASS=rHeader>&copy; 2008 <A CLASS=\"header\" HREF=\"http://www.sample-institute.example/\">Sample Institute</A></DIV></TD>\n" +
    "    </TR></TABLE>\n");
    
  // The namespace block needs the graph, so it is skipped on the index page, which passes an empty
  // path.
  if(pageType != PAGE_INDEX) {
    // Not main page, add current namespace and subnamespaces
    buffer.append(
      "    <P><DIV CLASS=\"namespace\">\n" +
      "    Current namespace: ");
    // Each breadcrumb link carries the full path up to its own segment. For "a/b/c", the first
    // pass finds '/' at index 1 and emits label "a" with path "a". The next start is 2, so the
    // second pass finds '/' at 3 and emits "b" with path "a/b". The next start is 4; indexOf
    // returns -1, so the third pass emits "c" with path "a/b/c" and leaves the loop.
    if(namespacePath.length() != 0) {
      buffer.append(
        "[<A HREF=\"/Namespace.html\">Root</A>] ");
      // Split namespace in namespace segments
      for(int nOldPos = 0; true; ) {
        // Get next '/'
        int nPos = namespacePath.indexOf('/', nOldPos);
        // Create path down to next '/' or end of string
        String path = nPos < 0 ? namespacePath : namespacePath.substring(0, nPos);
        // Create label down to next '/' or end of string
        String label = nPos < 0 ? namespacePath.substring(nOldPos) : namespacePath.substring(nOldPos, nPos);
        // Create URL for this segment
        ParamBag bag = new ParamBag();
        // A new bag is made for each segment, so each query holds only this segment's namespace
        // path.
        bag.setParam("namespace", path);
        String namespace = ProtocolHTTP.createQuery(bag.getParams());
        // The last segment is the current namespace. On the namespace page it is plain text,
        // because that is the page already being shown.
        if(nPos < 0) {
          if(pageType != PAGE_NAMESPACE) {
            buffer.append("<A HREF = \"/Namespace.html?" + namespace + "\">" + escapeHtml(label) + "</A>");
          }
          else {
            buffer.append(escapeHtml(label));
          }
          break;
        }
        buffer.append("<A HREF = \"/Namespace.html?" + namespace + "\">" + escapeHtml(label) + "</A>/");
        nOldPos = nPos + 1;
      }
    }
    else {
      // An empty path means the root namespace, which the breadcrumb shows as [Root].
      if(pageType != PAGE_NAMESPACE) {
        buffer.append("[<A HREF = \"/Namespace.html\">Root</A>]");
      }
      else {
        buffer.append("[Root]");
      }
    }
    buffer.append("<BR>\n");
    buffer.append("    Subnamespaces: ");
    // The children listed here are LabeledNamespace entries. createNodePage finds nodes in this
    // same vector, so node children show up among the subnamespaces as well.
    Vector namespaces = Root.the().getNamespaceFromPath(namespacePath).getNamespaces();
    if(namespaces.isEmpty())
      buffer.append("[none]");
    else {
      // The flag puts ", " before every link except the first, so there is no leading separator.
      boolean bFirst = true;
      Enumeration enumeration = namespaces.elements();
      ParamBag bag = new ParamBag();
      while(enumeration.hasMoreElements()) {
        if(bFirst)
          bFirst = false;
        else
          buffer.append(", ");
        Namespace.LabeledNamespace namespace = (Namespace.LabeledNamespace)enumeration.nextElement();
        // A child's path is its label alone at the root and parent + "/" + label below it. Under
        // "a", child "b" becomes "a/b".
        bag.setParam("namespace", namespacePath.length() == 0 ? namespace.label : namespacePath + "/" + namespace.label);
        String s = ProtocolHTTP.createQuery(bag.getParams());
        // Clearing after each query stops one child's path from leaking into the next link when
        // the bag is reused.
        bag.clear();
        buffer.append("<A HREF=\"/Namespace.html?" + s + "\">" + escapeHtml(namespace.label) + "</A>");
      }
    }
    buffer.append(
      "\n" +
      "    </DIV></P>\n");
  }
  
  // The title is escaped once more here, because it goes into both the TITLE element and the
  // visible H1.
  buffer.append("    <H1>" + escapeHtml(title) + "</H1>\n");
}

/**
 * Uses PAGE_INDEX with an empty path, so createHeader never touches the namespace graph for this
 * page. The user, host and system rows come from JVM system properties and the local host lookup.
 */
private boolean createMainPage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  reply.setCode(200);
  reply.header().setParam("Content-Type", "text/html");
  StringBuffer buffer = new StringBuffer();
  createHeader("Web Interface", "", PAGE_INDEX, buffer);
  
  // Create remaining part of document
  buffer.append(
    "    <P><TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0><TR><TD>User:</TD><TD>");
  buffer.append(System.getProperty("user.name"));
  buffer.append(
    "<TD></TR>\n" +
    "    <TR><TD>Host:</TD><TD>");
  // If the local host name cannot be resolved, the row shows [NA] and the page still renders.
  try {buffer.append(InetAddress.getLocalHost().getHostName());}
  catch(UnknownHostException e) {buffer.append("[NA]");}
  buffer.append(
    "</TD></TR>\n" +
    "    <TR><TD>System:</TD><TD>");
  buffer.append(System.getProperty("os.name"));
  buffer.append(
    "</TD></TR>\n" +
    "    <TR><TD>Language Binding:&nbsp;</TD><TD>Java</TD></TR></TABLE></P>\n" +
    "    <P><UL>\n" +
    "      <LI><A HREF=Namespace.html>Root Namespace</A><BR>\n" +
    "          Click here to get to the root namespace of the data flow graph.</LI>\n" +
    "      <LI><A HREF=Codecs.html>Codecs</A><BR>\n" +
    "          Click here to get the list of currently installed Codecs.</LI>\n");
          
  // Only the link is conditional. /log.html stays registered whatever the log size is.
  if(webServer_.logSize() > 0) {
    // Add log page link
    buffer.append(
      "      <LI><A HREF=log.html>Log</A><BR>\n" +
      "          Click here to see the log file of the webserver.</LI>\n");
  }
  
  buffer.append(
    "    </UL></P>\n" +
    "  </BODY>\n" +
    "</HTML>\n");

  reply.setBody(buffer.toString());
  return true;
}

/**
 * Shows the index of actions for one namespace. Every link carries the same namespace query, so
 * the target pages open on this namespace.
 */
private boolean createNamespacePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();
  
  // s is the query suffix, including the "?", shared by all eight links. At the root it is empty,
  // so the links carry no query at all.
  String s;
  if(namespacePath.length() > 0) {
    ParamBag bag = new ParamBag();
    bag.setParam("namespace", namespacePath);
    s = "?" + ProtocolHTTP.createQuery(bag.getParams());
  }
  else
    s = "";

  reply.setCode(200);
  reply.header().setParam("Content-Type", "text/html");
  StringBuffer buffer = new StringBuffer();
  String title;
  if(namespacePath.length() == 0)
    title = "Namespace [Root]";
  else {
    // The title uses the last path segment. For "a/b", lastIndexOf returns 1 and the title becomes
    // "Namespace b". A path with no '/' is used whole.
    int nPos = namespacePath.lastIndexOf('/');
    title = "Namespace " + (nPos < 0 ? namespacePath : namespacePath.substring(nPos + 1));
  }
  createHeader(title, namespacePath, PAGE_NAMESPACE, buffer);
  
  // Create remaining part of document
  buffer.append(
    "    <P><UL>\n" +
    "      <LI><A HREF=\"/SubNamespaces.html" + s + "\">Subnamespaces</A><BR>\n" +
    "          Click here to add namespaces to or remove namespaces from this namespace</LI>\n" +
    "      <LI><A HREF=\"/Nodes.html" + s + "\">Nodes</A><BR>\n" +
    "          Click here to add nodes to or remove nodes from this namespace</LI>\n" +
    "      <LI><A HREF=\"/Routes.html" + s + "\">Routes</A><BR>\n" +
    "          Click here to add routes to or remove routes from this namespace</LI>\n" +
    "      <LI><A HREF=\"/ExternalRoutes.html" + s + "\">External routes</A><BR>\n" +
    "          Click here to add external routes to or remove external routes from this namespace</LI>\n" +
    "      <LI><A HREF=\"/OutSlots.html" + s + "\">OutSlots</A><BR>\n" +
    "          Click here to see the outslots that are part of this namespace</LI>\n" +
    "      <LI><A HREF=\"/InSlots.html" + s + "\">InSlots</A><BR>\n" +
    "          Click here to see the inslots that are part of this namespace</LI>\n" +
    "      <LI><A HREF=\"/Save" + s + "\">Save</A><BR>\n" +
    "          Click here to save the contents of this namespace to a file</LI>\n" +
    "      <LI><A HREF=\"/Load" + s + "\">Load</A><BR>\n" +
    "          Click here to load the contents of this namespace from a file</LI>\n" +
    "    </UL></P>\n");

  buffer.append(
    "  </BODY>\n" +
    "</HTML>\n");

  reply.setBody(buffer.toString());
  return true;
}

/**
 * Maps a node's state to markup styled by the span classes in stylePage_. Disabled has no style,
 * and any state not listed gives "[NA]".
 */
private String state2String(Node node) {
  switch(node.getState()) {
    case NODE_RUNNING: return "<span class=noderunning>Running</span>";
    case NODE_SLEEPING: return "<span class=nodesleeping>Sleeping</span>";
    case NODE_ERROR: return "<span class=nodeerror>Error</span>";
    case NODE_DISABLED: return "Disabled";
  }
  return "[NA]";
}

/**
 * Works in two modes. A non-empty "node" parameter shows that node's status, type, fields,
 * detailed info and log. Without it, the page lists the nodes of the namespace given by
 * "namespace" and adds a form for creating one.
 */
private boolean createNodePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  reply.setCode(200);
  reply.header().setParam("Content-Type", "text/html");
  StringBuffer buffer = new StringBuffer();

  // Get node parameter
  String nodePath = request.query().getParam("node", "").trim();
  // The node's full path is passed to createHeader as the namespace, so the breadcrumb ends at the
  // node itself.
  if(nodePath.length() > 0) {
    // A special node has been selected.
    // Get the node path and display the node's state
    // Create header for page
    createHeader("Node " + nodePath, nodePath, PAGE_OTHER, buffer);
    buffer.append("    <P>\n");
    // The path must name a node, not a plain namespace. Otherwise this cast throws
    // ClassCastException.
    Node node = (Node)Root.the().getNamespaceFromPath(nodePath);
    NodeType type = node.type();
    buffer.append(
      "    <p>\n" +
      "    Status: " + state2String(node) + " - " + node.getShortInfo() + "\n" +
      "    <h2>Type Information</h2>\n" +
      "    Type: " + type.getName() + "<br>\n" +
      "    Author: " + type.getAuthor() + "<br>\n" +
      "    " + type.getShortDescription() + "\n" +
      "    <h2>Fields</h2>\n");
    // getFields may return null, and the loop guard treats that the same as an empty array.
    Field fields[] = type.getFields();
    for(int i = 0; fields != null && i < fields.length; ++i) {
      buffer.append(
        "    <p>\n" +
        "    " + fields[i].getName() + ": " + escapeHtml(fields[i].get(node)) + "<br>\n" +
        "    " + fields[i].getDescription() + '\n' +
        "    </p>\n");
    }
    buffer.append(
      "    <h2>Detailed Information</h2>\n");
    buffer.append(node.getDetailedInfo());
    buffer.append(
      "    <h2>Log</h2>\n");
    // getLog fills the supplied vector. An empty vector produces the "No log entries available."
    // line.
    Vector log = new Vector();
    node.getLog(log);
    if(log.isEmpty())
      buffer.append("No log entries available.<p>\n");
    else {
      Enumeration enumeration = log.elements();
      while(enumeration.hasMoreElements()) {
        String s = (String)enumeration.nextElement();
        buffer.append("    " + s + "<br>\n");
      }
    }
  }
  else {
    // No node selected, create node list
    
    // Get namespace parameter (the path to the current namespace)
    String namespacePath = request.query().getParam("namespace", "").trim();
  
    // Create header for page
    createHeader("Nodes", namespacePath, PAGE_OTHER, buffer);

    // Create remaining part of document
    buffer.append(
    "    <P>\n" +
    "    <TABLE CELLSPACING=1 CELLPADDING=3 BORDER=0>\n" +
    "      <TR><TH>Nr</TH><TH>Name</TH><TH>Type</TH><TH>State</TH><TH>Info</TH><TH>&nbsp;</TH></TR>");
  
    // Get list of nodes in current namespace
    Vector namespaces = Root.the().getNamespaceFromPath(namespacePath).getNamespaces();
    // nNr only increases for children that are nodes. If no child is a node, it is still 1 after
    // the loop, which triggers the "No nodes defined." row.
    int nNr = 1; // Current node number
    ParamBag bag = new ParamBag(); // For building parameter lists
    Enumeration enumeration = namespaces.elements();
    while(enumeration.hasMoreElements()) {
      Namespace.LabeledNamespace namespace = (Namespace.LabeledNamespace)enumeration.nextElement();
      // Check if the current namespace is really a node
      Node node;
      // Plain namespaces among the children fail the cast and are skipped, leaving only nodes in
      // the table.
      try {node = (Node)namespace.namespace;}
      catch(ClassCastException e) {continue;}
      String type;
      if(node.type() != null)
        type = node.type().getName();
      else
        type = "NA";
      String shortInfo = node.getShortInfo();
      // An empty info string is replaced by a non-breaking space so that the table cell still
      // renders.
      if(shortInfo.length() <= 0)
        shortInfo = "&nbsp;";
      
      // Create query
      bag.clear();
      if(namespacePath.length() > 0)
        bag.setParam("namespace", namespacePath);
      bag.setParam("label", node.getLabel());
      String filter = ProtocolHTTP.createQuery(bag.getParams());
      bag.clear();
      String s;
      if(namespacePath.length() > 0)
        s = namespacePath + '/' + node.getLabel();
      else
        s = node.getLabel();
      bag.setParam("node", s);
      s = ProtocolHTTP.createQuery(bag.getParams());
      // Display node information
      buffer.append("      <TR CLASS=\"" + ((nNr & 1) != 0 ? "odd" : "even") + "\"><TD ALIGN=right>" + nNr + "</TD><TD>" +
                    "<A HREF=\"Nodes.html?" + s + "\">" + escapeHtml(node.getLabel()) + "</A></TD>" +
                    "<TD>" + type + "</TD><TD>" + state2String(node) + "</TD><TD>" +
                    shortInfo + "</TD>" +
                    "<TD><A HREF=\"RemoveNode.html?" + filter + "\">stop</A></TD></TR>\n");
      ++nNr;
    }
    if(nNr == 1) {
      // No nodes found, say so
      buffer.append("      <TR CLASS=odd><TD COLSPAN=6>No nodes defined.</TD></TR>\n");
    }
    buffer.append(
    "    </TABLE>\n" +
    "    </P>\n" +
    "    <HR>\n" +
    "    <H2>Create new node</H2>" +
    "    <FORM ACTION=/NodeTypes.html>\n" +
    "      <P>\n" +
    "      Select the type of Node you wish to create from the\n" +
    "      list below, or <A HREF=\"/NodeTypes.html");
    // The link to the detailed type list keeps the current namespace, so a node created from there
    // lands in the same namespace.
    if(namespacePath.length() > 0) {
      // Pass the current namespace
      ParamBag namespaceBag = new ParamBag();
      namespaceBag.setParam("namespace", namespacePath);
      String s = ProtocolHTTP.createQuery(namespaceBag.getParams());
      buffer.append("?" + s);
    }
    buffer.append("\">click here to\n" +
    "      get a more detailed list of available Node types</A>.\n" +
    "      <P>\n" +
    "      <LABEL FOR=name>Type</LABEL>\n" +
    "      <SELECT NAME=name ID=name>\n");
    // The select submits the type name as "name" to /NodeTypes.html. That handler then shows the
    // creation form for the chosen type instead of the list.
    Enumeration types = NodeType.getTypes();
    while(types.hasMoreElements()) {
      NodeType type = (NodeType)types.nextElement();
      buffer.append("       <OPTION>" + type.getName() + "</OPTION>\n");
    }
    buffer.append("      </SELECT>\n" +
    "      </P>\n");
    // At the root, the hidden namespace field is left out, and the handlers read the missing
    // parameter as an empty path.
    if(namespacePath.length() > 0)
      buffer.append("      <INPUT TYPE=hidden NAME=namespace VALUE=\"" + escapeHtml(namespacePath) + "\">\n");
    buffer.append("      <INPUT TYPE=submit VALUE=Create>\n" +
    "    </FORM>\n");
  }
  
  buffer.append(
    "  </BODY>\n" +
    "</HTML>\n");

  reply.setBody(buffer.toString());
  return true;
}

/**
 * Here "name" is a node type name, not a node label. When it is empty the page lists all types;
 * otherwise it shows a creation form for that type.
 */
private boolean createNodeTypePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();

  // Get type parameter
  String type = request.query().getParam("name", "").trim();
  
  reply.setCode(200);
  reply.header().setParam("Content-Type", "text/html");
  StringBuffer buffer = new StringBuffer();

  if(type.length() <= 0) {
    // No type selected, create node type list
  
    // Create header for page
    createHeader("Node Types", namespacePath, PAGE_OTHER, buffer);

    // Create remaining part of document
    buffer.append(
    "    <P>\n" +
    "    <TABLE CELLSPACING=1 CELLPADDING=3 BORDER=0>\n" +
    "      <TR><TH>Nr</TH><TH>Name</TH><TH>Description</TH></TR>");
  
    int nNr = 1; // Current node type number
    // The bag is not cleared between types. The namespace entry set once goes into every link, and
    // the name entry is set again for each type.
    ParamBag bag = new ParamBag();
    if(namespacePath.length() > 0)
      bag.setParam("namespace", namespacePath);
    Enumeration enumeration = NodeType.getTypes();
    while(enumeration.hasMoreElements()) {
      NodeType nodeType = (NodeType)enumeration.nextElement();
      bag.setParam("name", nodeType.getName());
      String filter = ProtocolHTTP.createQuery(bag.getParams());
      buffer.append("      <TR CLASS=\"" + ((nNr & 1) != 0 ? "odd" : "even") + "\"><TD ALIGN=right>" + nNr + "</TD>" +
        "<TD><A HREF=/NodeTypes.html?" + filter + ">" + nodeType.getName() + "</A></TD>" +
        "<TD>" + nodeType.getShortDescription() + "</TD></TR>\n");
      ++nNr;
    }

    buffer.append(
      "    </TABLE>\n" +
      "    </P>\n" +
      "  </BODY>\n" +
      "</HTML>\n");
  }
  else {
    // A special node type has been selected.
    // Get the type and display the node type's properties
    NodeType nodeType = NodeType.findType(type);
    createHeader("Node Type " + nodeType.getName(), namespacePath, PAGE_OTHER, buffer);
    buffer.append(
      "    <DL>\n" +
      "      <DT>Description</DT>\n" +
      "      <DD>" + nodeType.getShortDescription() + "</DD>\n" +
      "      <DT>Author</DT>\n" +
      "      <DD>" + nodeType.getAuthor() + "</DD>\n" +
      "    </DL>\n" +
      "    <HR>\n" +
      "    <H2>Create new node</H2>\n" +
      "    <FORM ACTION=/CreateNode.html METHOD=get>\n" +
      "      <INPUT TYPE=HIDDEN NAME=_type VALUE=\"" + nodeType.getName() + "\">\n");
    if(namespacePath.length() > 0)
      buffer.append("      <INPUT TYPE=HIDDEN NAME=_namespace VALUE=\"" + escapeHtml(namespacePath) + "\">\n");
    buffer.append(
      "      <P>\n" +
      "      <LABEL FOR=name>Name</LABEL>\n" +
      "      <INPUT TYPE=text NAME=_name ID=name><BR>\n" +
      "      A unique name that is used to identify the node.\n" +
      "      When you do not enter a name here, the system automatically\n" +
      "      creates a unique name.\n" +
      "      </P>\n");
    // A type without fields gives no parameter inputs, only the name box.
    Field fields[] = nodeType.getFields();
    if(fields != null)
      for(int i = 0; i < fields.length; ++i) {
        // Each input is prefilled with the field's default value, and its id p0, p1 and so on ties
        // it to its label by index.
        buffer.append(
          "      <P>\n" +
          "      <LABEL FOR=p" + i + ">" + fields[i].getName() + "</LABEL>\n" +
          "      <INPUT TYPE=text NAME=\"" + fields[i].getName() + "\" ID=p" + i + " VALUE=\"" + fields[i].getDefaultValue() + "\"><BR>\n" +
          "      " + fields[i].getDescription() + "\n" +
          "      </P>\n");
      }
    buffer.append(
      "      <INPUT TYPE=submit VALUE=Start>\n" +
      "      <INPUT TYPE=reset>\n" +
      "    </FORM>\n" +
      "  </BODY>\n" +
      "</HTML>\n");
  }

  reply.setBody(buffer.toString());
  return true;
}

/**
 * Handles the node form. It resolves the target namespace, creates a node of the requested type,
 * copies every other query parameter into the node's fields, adds the node to the namespace and
 * redirects to the node list.
 */
private boolean createCreateNodePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("_namespace", "").trim();

  // Get type parameter
  String type = request.query().getParam("_type", "").trim();
  
  // Get name parameter
  String name = request.query().getParam("_name", "").trim();

  // Get current namespace
  Namespace namespace = Root.the().getNamespaceFromPath(namespacePath);

  // Create Node object
  Node node = NodeType.newInstance(type);
  
  // Set node paramters
  Hashtable hash = request.query().getParams();
  // Every key except the three underscore control names is handed to setFieldValue as a field
  // name. The node therefore receives all the form's field inputs.
  Enumeration enumeration = hash.keys();
  while(enumeration.hasMoreElements()) {
    String key = (String)enumeration.nextElement();
    if(key.equals("_type") || key.equals("_name") || key.equals("_namespace"))
      continue;
    String value = (String)hash.get(key);
    // The fields are set before the node is added to the namespace, so the node is fully
    // configured when it joins the graph.
    node.setFieldValue(key, value);
  }

  // Now add Node object to namespace
  if(name.length() <= 0)
    namespace.addNamespace(node);
  else
    namespace.addNamespace(name, node);
  
  // Send redirect to nodes page
  String s;
  // Redirecting with 303 after the graph changes means a reload of the resulting Nodes page does
  // not repeat the creation.
  reply.setCode(303);
  if(namespacePath.length() > 0) {
    ParamBag bag = new ParamBag();
    bag.setParam("namespace", namespacePath);
    s = ProtocolHTTP.createQuery(bag.getParams());
    reply.header().setParam("Location", "/Nodes.html?" + s);
  }
  else
    reply.header().setParam("Location", "/Nodes.html");
  return true;
}

/**
 * Lists the children of a namespace with remove links and offers a form for creating a new child.
 * This is the only handler that checks the looked-up namespace for null before using it.
 */
private boolean createSubNamespacesPage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();
  
  reply.setCode(200);
  reply.header().setParam("Content-Type", "text/html");
  StringBuffer buffer = new StringBuffer();

  // Create header for page
  createHeader("Subnamespaces", namespacePath, PAGE_OTHER, buffer);

  buffer.append(
    "    <P>\n" +
    "    The current namespace contains the following subnamespaces:\n" +
    "    </P>\n" +
    "    <P>\n" +
    "    <TABLE CELLSPACING=1 CELLPADDING=3 BORDER=0>\n" +
    "      <TR><TH>Nr</TH><TH>Name</TH><TH>&nbsp;</TH></TR>");

  // Get subnamespaces of current namespace
  Namespace namespace = Root.the().getNamespaceFromPath(namespacePath);
  if(namespace != null) {
    Vector namespaces = namespace.getNamespaces();
    if(namespaces.isEmpty()) {
      // namespaces is empty, say so
      buffer.append("      <TR CLASS=odd><TD COLSPAN=3>No namespaces defined.</TD></TR>\n");
    }
    else {
      int nNr = 1; // Current subnamespace number
      ParamBag bag = new ParamBag();
      Enumeration enumeration = namespaces.elements();
      while(enumeration.hasMoreElements()) {
        Namespace.LabeledNamespace ns = (Namespace.LabeledNamespace)enumeration.nextElement();
        bag.clear();
        // Builds two queries per child. s holds the child's full path, for navigation. filter
        // holds the parent path plus the child's label, for RemoveNamespace, which removes by
        // label from the parent.
        bag.setParam("namespace", namespacePath.length() <= 0 ? ns.label : namespacePath + '/' + ns.label);
        String s = ProtocolHTTP.createQuery(bag.getParams());
        bag.clear();
        if(namespacePath.length() > 0)
          bag.setParam("namespace", namespacePath);
        bag.setParam("label", ns.label);
        String filter = ProtocolHTTP.createQuery(bag.getParams());
        buffer.append("      <TR CLASS=\"" + ((nNr & 1) == 0 ? "even" : "odd") + "\"><TD ALIGN=right>" + nNr + "</TD><TD>" +
                      "<A HREF=\"/Namespace.html?" + s + "\">" + escapeHtml(ns.label) + "</A></TD>" +
                      "<TD><A HREF=\"RemoveNamespace.html?" + filter + "\">remove</A></TD></TR>\n");
        ++nNr;
      }
    }
  }

  buffer.append(
    "      </TABLE>\n" +
    "    </P>\n" +
    "    <P>\n" +
    "    Click on the name of a subnamespace to make this namespace\n" +
    "    the current namespace. Click on \"remove\" to remove the respective\n" +
    "    subnamespace from the current namespace.\n" +
    "    </P>\n" +
    "    <HR>\n" +
    "    <H2>Create a new namespace</H2>" +
    "    <FORM ACTION=CreateNamespace.html>\n" +
    "      <P>\n" +
    "      <LABEL FOR=label>Label</LABEL>\n" +
    "      <INPUT TYPE=text NAME=label ID=label><BR>\n" +
    "      A unique name that is used to identify the namespace.\n" +
    "      When you do not enter a name here, the system automatically\n" +
    "      creates a unique name.\n" +
    "      </P>\n");
  if(namespacePath.length() > 0)
    buffer.append("      <INPUT TYPE=hidden NAME=namespace VALUE=\"" + escapeHtml(namespacePath) + "\">\n");
  buffer.append("      <INPUT TYPE=submit VALUE=Create>\n" +
    "    </FORM>\n" +
    "  </BODY>\n" +
    "</HTML>\n");

  reply.setBody(buffer.toString());
  return true;
}

/**
 * Creates an empty Namespace under the current one and redirects to the Subnamespaces page of that
 * parent. A blank label leaves naming to the no-label addNamespace overload.
 */
private boolean createCreateNamespacePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();

  // Get label parameter (the label of the new namespace)
  String label = request.query().getParam("label", "").trim();
  
  // Get current namespace
  Namespace namespace = Root.the().getNamespaceFromPath(namespacePath);

  // Create namespace object
  Namespace subNamespace = new Namespace();
  
  // Now add namespace object to namespace
  if(label.length() <= 0)
    namespace.addNamespace(subNamespace);
  else
    namespace.addNamespace(label, subNamespace);
  
  // Send redirect to subnamespaces page
  String s;
  reply.setCode(303);
  if(namespacePath.length() > 0) {
    ParamBag bag = new ParamBag();
    bag.setParam("namespace", namespacePath);
    s = ProtocolHTTP.createQuery(bag.getParams());
    reply.header().setParam("Location", "/SubNamespaces.html?" + s);
  }
  else
    reply.header().setParam("Location", "/SubNamespaces.html");
  return true;
}

/**
 * Serves both /RemoveNamespace.html and /RemoveNode.html. It removes the child with the given
 * label from the namespace named by the "namespace" parameter.
 */
private boolean createRemoveNamespacePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();

  // Get label parameter (the label of the namespace to be removed)
  String label = request.query().getParam("label", "").trim();
  
  // Remove namespace
  Namespace oldNamespace = Root.the().getNamespaceFromPath(namespacePath);
  oldNamespace.removeNamespace(label); // No check if label is empty

  // Send redirect to subnamespaces page or to node page
  String s;
  reply.setCode(303);
  // Destination page depends on which 'remove' page called this function
  String page = request.uri().equals("/RemoveNamespace.html") ? "/SubNamespaces.html" : "/Nodes.html";
  if(namespacePath.length() > 0) {
    ParamBag bag = new ParamBag();
    bag.setParam("namespace", namespacePath);
    s = ProtocolHTTP.createQuery(bag.getParams());
    reply.header().setParam("Location", page + "?" + s);
  }
  else
    reply.header().setParam("Location", page);
  return true;
}

/**
 * Lists the namespace's routes and offers a form for adding one. The from and to parameters only
 * prefill the form; createAddRoutePage sends them back when one side was missing.
 */
private boolean createRoutePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();

  // Get from parameter (initial value of the from field)
  String from = request.query().getParam("from", "").trim();

  // Get to parameter (initial value of the to field)
  String to = request.query().getParam("to", "").trim();
  
  reply.setCode(200);
  reply.header().setParam("Content-Type", "text/html");
  StringBuffer buffer = new StringBuffer();
    
  // Create header for page
  createHeader("Routes", namespacePath, PAGE_OTHER, buffer);

  buffer.append(
    "    <P>\n" +
    "      <TABLE CELLSPACING=1 CELLPADDING=3 BORDER=0>\n" +
    "        <TR><TH>Nr</TH><TH>From (OutSlot)</TH><TH>To (InSlot)</TH><TH>&nbsp;</TH></TR>\n");
  
  // Get current namespace to get the routes
  Namespace namespace = Root.the().getNamespaceFromPath(namespacePath);
  // Get all routes of this namespace
  Vector routes = namespace.getRoutes();

  // An empty route vector gives a single placeholder row spanning all four columns.
  if(routes.isEmpty()) {
    // No routes, say so
    buffer.append("        <TR CLASS=odd><TD COLSPAN=4>No Routes defined.</TD></TR>\n");
  }
  else {
    int nNr = 1; // Current route number
    ParamBag bag = new ParamBag();
    Enumeration enumeration = routes.elements();
    while(enumeration.hasMoreElements()) {
      Namespace.Route route = (Namespace.Route)enumeration.nextElement();
      buffer.append("        <TR CLASS=\"" + ((nNr & 1) != 0 ? "odd" : "even") + "\"><TD ALIGN=right>" + nNr + "</TD>");
        
      // Create link to outslot page
      if(namespacePath.length() > 0)
        bag.setParam("namespace", namespacePath);
      // The route's outslot label becomes the filter of the OutSlots page, so the link shows just
      // the slots that match it.
      bag.setParam("filter", route.from);
      String s = ProtocolHTTP.createQuery(bag.getParams());
      bag.clear();
      buffer.append("<td><a href=\"OutSlots.html?" + s + "\">" + escapeHtml(route.from) + "</a></td>");
      
      // Create link to inslot page
      if(namespacePath.length() > 0)
        bag.setParam("namespace", namespacePath);
      bag.setParam("filter", route.to);
      s = ProtocolHTTP.createQuery(bag.getParams());
      bag.clear();
      buffer.append("<td><a href=\"InSlots.html?" + s + "\">" + escapeHtml(route.to) + "</a></td>");
      
      // Create remove link
      if(namespacePath.length() > 0)
        bag.setParam("namespace", namespacePath);
      bag.setParam("from", route.from);
      bag.setParam("to", route.to);
      s = ProtocolHTTP.createQuery(bag.getParams());
      buffer.append("<TD><A HREF=\"RemoveRoute.html?" + s + "\">remove</A></TD></TR>\n");
      ++nNr;
    }
  }

  // The inline script copies the chosen menu entry into the text box and resets the menu. Indexes
  // 0 (the prompt) and 1 (the separator line) are skipped by the selectedIndex > 1 test, so only
  // real slot labels are copied.
  buffer.append(
    "      </TABLE>\n" +
    "    </P>\n" +
    "    <HR>\n" +
    "    <H2>Create new route</H2>\n" +
    "    <SCRIPT TYPE=\"text/javascript\">\n" +
    "      <!--\n" +
    "      function fromMenu_changed()\n" +
    "      {\n" +
    "        with (document.form)\n" +
    "        {\n" +
    "          if (fromMenu.selectedIndex > 1)\n" +
    "            from.value = fromMenu.options[fromMenu.selectedIndex].text;\n" +
    "          fromMenu.selectedIndex = 0;\n" +
    "        }\n" +
    "      }\n" +
    "      function toMenu_changed()\n" +
    "      {\n" +
    "        with (document.form)\n" +
    "        {\n" +
    "          if (toMenu.selectedIndex > 1)\n" +
    "            to.value = toMenu.options[toMenu.selectedIndex].text;\n" +
    "          toMenu.selectedIndex = 0;\n" +
    "        }\n" +
    "      }\n" +
    "      //-->\n" +
    "    </SCRIPT>\n" +
    "    <FORM ACTION=AddRoute.html NAME=form>\n" +
    "      <P>\n" +
    "      <LABEL FOR=from>From (OutSlot)</LABEL>\n" +
    "      <INPUT TYPE=text NAME=from ID=from VALUE=\"" + escapeHtml(from) + "\">\n");
  
  // Create menu from all outslots
  Vector slots = new Vector();
  namespace.getOutSlots("*", slots);
  // The "*" filter lists every outslot. The menu is left out when there are none, and the text box
  // still accepts typed labels.
  if(!slots.isEmpty()) {
    buffer.append("      <SELECT ID=fromMenu Onchange=\"fromMenu_changed()\">\n" +
                  "        <OPTION>Select OutSlot...</OPTION>\n" +
                  "        <OPTION>-----------------------------</OPTION>\n");
    Enumeration enumeration = slots.elements();
    while(enumeration.hasMoreElements()) {
      Namespace.LabeledOutSlot slot = (Namespace.LabeledOutSlot)enumeration.nextElement();
      buffer.append("        <OPTION>" + escapeHtml(slot.label) + "</OPTION>\n");
    }
    buffer.append("      </SELECT>\n");
  }
  buffer.append(
    "      <P>\n" +
    "      <LABEL FOR=to>To (InSlot)</LABEL>\n" +
    "      <INPUT TYPE=text NAME=to ID=to VALUE=\"" + escapeHtml(to) + "\">\n");
  // Create menu from all inslots
  slots.removeAllElements();
  namespace.getInSlots("*", slots);
  if(!slots.isEmpty()) {
    buffer.append("      <SELECT ID=toMenu Onchange=\"toMenu_changed()\">\n" +
                  "        <OPTION>Select InSlot...</OPTION>\n" +
                  "        <OPTION>-----------------------------</OPTION>\n");
    Enumeration enumeration = slots.elements();
    while(enumeration.hasMoreElements()) {
      Namespace.LabeledInSlot slot = (Namespace.LabeledInSlot)enumeration.nextElement();
      buffer.append("        <OPTION>" + escapeHtml(slot.label) + "</OPTION>\n");
    }
    buffer.append("      </SELECT>\n");
  }
  buffer.append("      <BR>\n");
  if(namespacePath.length() > 0)
    buffer.append("      <INPUT TYPE=hidden NAME=namespace VALUE=\"" + escapeHtml(namespacePath) + "\">\n");
  buffer.append(
    "      </P>\n" +
    "      <INPUT TYPE=submit VALUE=Create>\n" +
    "    </FORM>\n" +
    "  </BODY>\n" +
    "</HTML>\n");

  reply.setBody(buffer.toString());
  return true;
}

/**
 * A route is added only when both from and to are non-empty. Otherwise the redirect carries back
 * whichever side was given, so the form reappears prefilled; for example, from "x" with an empty
 * to returns to /Routes.html with from "x".
 */
private boolean createAddRoutePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();

  // Get parameters
  String from = request.query().getParam("from", "").trim();
  String to = request.query().getParam("to", "").trim();
  
  // Add the route
  ParamBag bag = new ParamBag();
  if(namespacePath.length() > 0)
    bag.setParam("namespace", namespacePath);
  if(from.length() > 0 && to.length() > 0)
    // Create the route
    Root.the().getNamespaceFromPath(namespacePath).addRoute(from, to);
  else {
    // No valid route; do not create the route, but restore the 'from' and/or 'to' parameters
    if(from.length() > 0)
      bag.setParam("from", from);
    if(to.length() > 0)
      bag.setParam("to", to);
  }
  
  // Send redirect to routes page
  String s;
  reply.setCode(303);
  // The bag is empty only at the root with nothing to restore, and then the redirect has no query.
  if(bag.isEmpty())
    reply.header().setParam("Location", "/Routes.html");
  else {
    s = ProtocolHTTP.createQuery(bag.getParams());
    reply.header().setParam("Location", "/Routes.html?" + s);
  }
  return true;
}

/**
 * Removes the route that matches this exact from/to pair in the namespace, then redirects back to
 * the routes list.
 */
private boolean createRemoveRoutePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();

  // Get parameters
  String from = request.query().getParam("from", "").trim();
  String to = request.query().getParam("to", "").trim();
  
  // Get current namespace and remove route
  Root.the().getNamespaceFromPath(namespacePath).removeRoute(from, to);
  
  // Send redirect to routes page
  String s;
  reply.setCode(303);
  if(namespacePath.length() > 0) {
    ParamBag bag = new ParamBag();
    bag.setParam("namespace", namespacePath);
    s = ProtocolHTTP.createQuery(bag.getParams());
    reply.header().setParam("Location", "/Routes.html?" + s);
  }
  else
    reply.header().setParam("Location", "/Routes.html");
  return true;
}

/**
 * Works like the routes page for external routes. The Internal menu lists the inslots first, then
 * the outslots, and the external side is always typed by hand.
 */
private boolean createExternalRoutePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();

  // Get internal parameter (initial value of the internal field)
  String internal = request.query().getParam("internal", "").trim();

  // Get external parameter (initial value of the external field)
  String external = request.query().getParam("external", "").trim();
  
  reply.setCode(200);
  reply.header().setParam("Content-Type", "text/html");
  StringBuffer buffer = new StringBuffer();
    
  // Create header for page
  createHeader("External Routes", namespacePath, PAGE_OTHER, buffer);
  
  // Create remaining part of document
  buffer.append(
    "    <P>\n" +
    "      <TABLE CELLSPACING=1 CELLPADDING=3 BORDER=0>\n" +
    "        <TR><TH>Nr</TH><TH>Internal</TH><TH>External</TH><TH>&nbsp;</TH></TR>\n");
  
  // Get current namespace to get the external routes
  Namespace namespace = Root.the().getNamespaceFromPath(namespacePath);
  // Get all external routes of this namespace
  Vector routes = namespace.getExternalRoutes();

  if(routes.isEmpty()) {
    // No routes, say so
    buffer.append("        <TR CLASS=odd><TD COLSPAN=4>No Routes defined.</TD></TR>\n");
  }
  else {
    int nNr = 1; // Current route number
    Enumeration enumeration = routes.elements();
    while(enumeration.hasMoreElements()) {
      Namespace.ExternalRoute route = (Namespace.ExternalRoute)enumeration.nextElement();
      // A new bag for each row keeps each remove link's query limited to its own internal/external
      // pair.
      ParamBag bag = new ParamBag();
      if(namespacePath.length() > 0)
        bag.setParam("namespace", namespacePath);
      bag.setParam("internal", route.internal);
      bag.setParam("external", route.external);
      String s = ProtocolHTTP.createQuery(bag.getParams());
      buffer.append("        <TR CLASS=\"" + ((nNr & 1) != 0 ? "odd" : "even") + "\"><TD ALIGN=right>" + nNr + "</TD>" +
                    "<TD>" + escapeHtml(route.internal) + "</TD><TD>" + escapeHtml(route.external) + "</TD>" +
                    "<TD><A HREF=\"RemoveExternalRoute.html?" + s + "\">remove</A></TD></TR>\n");
      ++nNr;
    }
  }

  buffer.append(
    "      </TABLE>\n" +
    "    </P>\n" +
    "    <HR>\n" +
    "    <H2>Create new route</H2>" +
    "    <SCRIPT TYPE=\"text/javascript\">\n" +
    "      <!--\n" +
    "      function internalMenu_changed()\n" +
    "      {\n" +
    "        with (document.form)\n" +
    "        {\n" +
    "          if (internalMenu.selectedIndex > 1)\n" +
    "            internal.value = internalMenu.options[internalMenu.selectedIndex].text;\n" +
    "          internalMenu.selectedIndex = 0;\n" +
    "        }\n" +
    "      }\n" +
    "      //-->\n" +
    "    </SCRIPT>\n" +
    "    <FORM ACTION=AddExternalRoute.html NAME=form>\n" +
    "      <P>\n" +
    "      <LABEL FOR=internal>Internal</LABEL>\n" +
    "      <INPUT TYPE=text NAME=internal ID=internal VALUE=\"" + escapeHtml(internal) + "\">\n");
  
  // Create menu from inslots and outslots
  Vector inslots = new Vector();
  namespace.getInSlots("*", inslots);
  Vector outslots = new Vector();
  namespace.getOutSlots("*", outslots);
  // The menu is shown when either slot list has entries, so it can offer a single kind of slot.
  if(!inslots.isEmpty() || !outslots.isEmpty()) {
    buffer.append("      <SELECT ID=internalMenu Onchange=\"internalMenu_changed()\">\n" +
                  "        <OPTION>Select Slot...</OPTION>\n" +
                  "        <OPTION>-----------------------------</OPTION>\n");
    Enumeration enumeration = inslots.elements();
    while(enumeration.hasMoreElements()) {
      Namespace.LabeledInSlot slot = (Namespace.LabeledInSlot)enumeration.nextElement();
      buffer.append("        <OPTION>" + escapeHtml(slot.label) + "</OPTION>\n");
    }
    enumeration = outslots.elements();
    while(enumeration.hasMoreElements()) {
      Namespace.LabeledOutSlot slot = (Namespace.LabeledOutSlot)enumeration.nextElement();
      buffer.append("        <OPTION>" + escapeHtml(slot.label) + "</OPTION>\n");
    }
    buffer.append("      </SELECT>\n");
  }
  buffer.append(
    "    </P>\n" +
    "      <LABEL FOR=external>External</LABEL>\n" +
    "      <INPUT TYPE=text NAME=external ID=external VALUE=\"" + escapeHtml(external) + "\">\n");
  if(namespacePath.length() > 0)
    buffer.append("      <INPUT TYPE=hidden NAME=namespace VALUE=\"" + escapeHtml(namespacePath) + "\">\n");
  buffer.append(
    "      </P>\n" +
    "      <INPUT TYPE=submit VALUE=Create>\n" +
    "    </FORM>\n" +
    "  </BODY>\n" +
    "</HTML>\n");

  reply.setBody(buffer.toString());
  return true;
}

/**
 * Works like createAddRoutePage. Both internal and external must be non-empty for a route to be
 * added; otherwise the given values are sent back for prefilling.
 */
private boolean createAddExternalRoutePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();

  // Get parameters
  String internal = request.query().getParam("internal", "").trim();
  String external = request.query().getParam("external", "").trim();
  
  // Get namespace from path and add external route
  ParamBag bag = new ParamBag();
  if(namespacePath.length() > 0)
    bag.setParam("namespace", namespacePath);
  if(internal.length() > 0 && external.length() > 0)
    // Create the route
    Root.the().getNamespaceFromPath(namespacePath).addExternalRoute(internal, external);
  else {
    // No valid route; do not create the route, but restore the 'internal' and/or 'external' parameters
    if(internal.length() > 0)
      bag.setParam("internal", internal);
    if(external.length() > 0)
      bag.setParam("external", external);
  }
  
  // Send redirect to routes page
  String s;
  reply.setCode(303);
  if(bag.isEmpty())
    reply.header().setParam("Location", "/ExternalRoutes.html");
  else {
    s = ProtocolHTTP.createQuery(bag.getParams());
    reply.header().setParam("Location", "/ExternalRoutes.html?" + s);
  }
  return true;
}

/**
 * Removes the external route that matches the exact internal/external pair, then redirects to the
 * external routes list.
 */
private boolean createRemoveExternalRoutePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();

  // Get parameters
  String internal = request.query().getParam("internal", "").trim();
  String external = request.query().getParam("external", "").trim();
  
  // Get current namespace and remove external route
  Root.the().getNamespaceFromPath(namespacePath).removeExternalRoute(internal, external);
  
  // Send redirect to routes page
  String s;
  reply.setCode(303);
  if(namespacePath.length() > 0) {
    ParamBag bag = new ParamBag();
    bag.setParam("namespace", namespacePath);
    s = ProtocolHTTP.createQuery(bag.getParams());
    reply.header().setParam("Location", "/ExternalRoutes.html?" + s);
  }
  else
    reply.header().setParam("Location", "/ExternalRoutes.html");
  return true;
}

/**
 * Lists the outslots whose labels match the filter, which defaults to "*". For any other filter
 * the page states the filter and adds a "Show all" link that keeps the namespace but drops the
 * filter.
 */
private boolean createOutSlotPage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();

  // Get filter parameter (the filter used to filter the outslots)
  String filter = request.query().getParam("filter", "*").trim();
  
  reply.setCode(200);
  reply.header().setParam("Content-Type", "text/html");
  StringBuffer buffer = new StringBuffer();
  
  // Create header for page
  createHeader("OutSlots", namespacePath, PAGE_OTHER, buffer);
  
  // Create remaining part of document
  buffer.append(
    "    <p>The following table shows all OutSlots currently defined in this Namespace");
  if(filter.equals("*"))
    buffer.append(".</p>\n");
  else {
    buffer.append(" that match the filter \"" + escapeHtml(filter) + "\".</p>\n");
    buffer.append("    <p><a href=\"OutSlots.html");
    if(namespacePath.length() > 0) {
      ParamBag bag = new ParamBag();
      bag.setParam("namespace", namespacePath);
      String s = ProtocolHTTP.createQuery(bag.getParams());
      buffer.append("?" + s);
    }
    buffer.append("\">Show all OutSlots.</a></p>\n");
  }
  buffer.append(
    "    <P>\n" +
    "    <TABLE CELLSPACING=1 CELLPADDING=3 BORDER=0>\n" +
    "      <TR><TH>Nr</TH><TH>Label</TH><TH>Type</TH><TH>Description</TH></TR>");
  
  // Get current namespace to get the outslots
  Namespace namespace = Root.the().getNamespaceFromPath(namespacePath);
  // Get all outslots of this namespace that match the filter
  Vector slots = new Vector();
  namespace.getOutSlots(filter, slots);
  
  if(!slots.isEmpty()) {
    int nNr = 1;
    Enumeration enumeration = slots.elements();
    while(enumeration.hasMoreElements()) {
      Namespace.LabeledOutSlot slot = (Namespace.LabeledOutSlot)enumeration.nextElement();
      // A slot without a description shows [NA], so the cell is never empty.
      String s = slot.outSlot.getDescription();
      if(s == null)
        s = "[NA]";
      buffer.append("      <TR CLASS=\"" + ((nNr & 1) != 0 ? "odd" : "even") + "\"><TD ALIGN=right>" + nNr + "</TD>" +
                    "<TD>" + escapeHtml(slot.label) + "</TD><TD>" + slot.outSlot.getType().getName() + "</TD>" +
                    "<TD>" + s + "</TD></TR>\n");
      ++nNr;
    }
  }
  else {
    // No outslots, say so
    buffer.append("      <TR CLASS=odd><TD COLSPAN=4>No outslots defined.</TD></TR>\n");
  }
  
  buffer.append(
    "    </TABLE>\n" +
    "    </P>\n" +
    "  </BODY>\n" +
    "</HTML>\n");

  reply.setBody(buffer.toString());
  return true;
}

/**
 * Works like createOutSlotPage, with getInSlots as the source.
 */
private boolean createInSlotPage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();

  // Get filter parameter (the filter used to filter the inslots)
  String filter = request.query().getParam("filter", "*").trim();
  
  reply.setCode(200);
  reply.header().setParam("Content-Type", "text/html");
  StringBuffer buffer = new StringBuffer();
  
  // Create header for page
  createHeader("InSlots", namespacePath, PAGE_OTHER, buffer);
  
  // Create remaining part of document
  buffer.append(
    "    <p>The following table shows all InSlots currently defined in this Namespace");
  if(filter.equals("*"))
    buffer.append(".</p>\n");
  else {
    buffer.append(" that match the filter \"" + escapeHtml(filter) + "\".</p>\n");
    buffer.append("    <p><a href=\"InSlots.html");
    if(namespacePath.length() > 0) {
      ParamBag bag = new ParamBag();
      bag.setParam("namespace", namespacePath);
      String s = ProtocolHTTP.createQuery(bag.getParams());
      buffer.append("?" + s);
    }
    buffer.append("\">Show all InSlots.</a></p>\n");
  }
  buffer.append(
    "    <P>\n" +
    "    <TABLE CELLSPACING=1 CELLPADDING=3 BORDER=0>\n" +
    "      <TR><TH>Nr</TH><TH>Label</TH><TH>Type</TH><TH>Description</TH></TR>");
  
  // Get current namespace to get the inslots
  Namespace namespace = Root.the().getNamespaceFromPath(namespacePath);
  // Get all inslots of this namespace that match the filter
  Vector slots = new Vector();
  namespace.getInSlots(filter, slots);
  
  if(!slots.isEmpty()) {
    int nNr = 1;
    Enumeration enumeration = slots.elements();
    while(enumeration.hasMoreElements()) {
      Namespace.LabeledInSlot slot = (Namespace.LabeledInSlot)enumeration.nextElement();
      // A slot without a description shows [NA], so the cell is never empty.
      String s = slot.inSlot.getDescription();
      if(s == null)
        s = "[NA]";
      buffer.append("      <TR CLASS=\"" + ((nNr & 1) != 0 ? "odd" : "even") + "\"><TD ALIGN=right>" + nNr + "</TD>" +
                    "<TD>" + escapeHtml(slot.label) + "</TD><TD>" + slot.inSlot.getType().getName() + "</TD>" +
                    "<TD>" + s + "</TD></TR>\n");
      ++nNr;
    }
  }
  else {
    // No inslots, say so
    buffer.append("      <TR CLASS=odd><TD COLSPAN=4>No inslots defined.</TD></TR>\n");
  }
  
  buffer.append(
    "    </TABLE>\n" +
    "    </P>\n" +
    "  </BODY>\n" +
    "</HTML>\n");

  reply.setBody(buffer.toString());
  return true;
}

/**
 * Builds its own header instead of calling createHeader, so this page has no namespace block and
 * its title is not linked. The codecs come from Codec.getCodecs in the order that enumeration
 * yields them.
 */
private boolean createCodecPage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  reply.setCode(200);
  reply.header().setParam("Content-Type", "text/html");
  StringBuffer buffer = new StringBuffer();

  // Create start of document
  buffer.append(
    "<HTML>\n" +
    "  <HEAD>\n" +
    "    <TITLE>Codecs</TITLE>\n" +
    "    <LINK REL=\"stylesheet\" TYPE=\"text/css\" HREF=\"/Style.css\">\n" +
    "    <LINK REL=\"ICON\" HREF=\"/favicon.ico\">\n" +
    "    <LINK REL=\"SHORTCUT ICON\" HREF=\"/favicon.ico\">\n" +
    "  </HEAD>\n" +
    "  <BODY>\n" +
    "    <TABLE CLASS=\"header\" CELLSPACING=0 CELLPADDING=3 BORDER=0 WIDTH=100%><TR CLASS=\"header\">\n" +
    "    <TD CLASS=\"header\"><DIV CLASS=lHeader>InstantIO Web Interface</DIV></TD>\n" +
    "    <TD CLASS=\"header\"><DIV CLASS=rHeader>&copy; 2008 <A CLASS=\"header\" HREF=\"http://www.sample-institute.example/\">Sample Institute</A></DIV></TD>\n" +
    "    </TR></TABLE>\n" +
    "    <H1>Codecs</H1>\n" +
    "    <P>\n" +
    "    <TABLE CELLSPACING=1 CELLPADDING=3 BORDER=0>\n" +
    "      <TR><TH>Nr</TH><TH>Label</TH><TH>Type</TH><TH>Author</TH></TR>");
  
  int nNr = 1;
  Enumeration enumeration = Codec.getCodecs();
  while(enumeration.hasMoreElements()) {
    Codec codec = (Codec)enumeration.nextElement();
    buffer.append("      <TR CLASS=\"" + ((nNr & 1) != 0 ? "odd" : "even") + "\"><TD ALIGN=right>" + nNr + "</TD>" +
                  "<TD>" + codec.getLabel() + "</TD>" +
                  "<TD>" + codec.getType().getName() + "</TD>" +
                  "<TD>" + codec.getAuthor() + "</TD></TR>\n");
    ++nNr;
  }

  buffer.append(
    "    </TABLE>\n" +
    "    </P>\n" +
    "  </BODY>\n" +
    "</HTML>\n");

  reply.setBody(buffer.toString());
  return true;
}

/**
 * A GET request renders an upload form for the namespace given by the query. A POST request reads
 * the uploaded file from the multipart body and loads it into the namespace named by the hidden
 * field, then reports the outcome on a page with status 200.
 */
private boolean createLoadPage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  reply.setCode(200);
  reply.header().setParam("Content-Type", "text/html");
  
  StringBuffer buffer = new StringBuffer();
  
  if(request.method().equals("POST")) {
    // Load page submitted, get content; a failure is reported on the page
    String error = null;
    try {
      StringBuffer token = new StringBuffer();
      Hashtable params = new Hashtable();
      // Get mime type of body, must be Content-Type: multipart/form-data; boundary = ...
      String s = request.header().getParam("Content-Type", "");
      // Splits the Content-Type header into its main token, which should be multipart/form-data,
      // and its parameters, which include the boundary.
      ProtocolHTTP.parseTokenAndParameters(s, token, params);
      // A mismatch only prints a message, and parsing continues anyway.
      if(!token.toString().equalsIgnoreCase("multipart/form-data"))
        System.out.println("Falscher content-type");
      // Extract boundary
      String boundary = (String)params.get("boundary");
      if(boundary == null)
        System.out.println("keine boundary");
      // Create Stream
      ByteArrayInputStream bais = new ByteArrayInputStream(request.body());
      MultipartMessage mpm = new MultipartMessage(bais, boundary);
      // Extract all contents
      StringBuffer disposition = new StringBuffer();
      String namespacePath = null;
      String attachment = null;
      // The body runs before the first next() call, so it handles the part the MultipartMessage is
      // positioned on after construction, and then every following part until next() returns
      // false.
      do {
        // Get Content-Disposition
        ProtocolHTTP.parseTokenAndParameters(mpm.getHeader().getParam("Content-Disposition", ""), disposition, params);
        if(disposition.toString().equalsIgnoreCase("form-data")) {
          s = (String)params.get("name");
          // The file input sends a part named filename, and the hidden field sends one named
          // namespace. Parts with other names are ignored.
          if(s.equals("filename"))
            // File body
            attachment = mpm.getBodyAsString();
          else if(s.equals("namespace"))
            // Namespace attached?
            namespacePath = mpm.getBodyAsString();
        }
      }
      while(mpm.next());
      // Get namespace
      Namespace namespace = Root.the().getNamespaceFromPath(namespacePath);
      // Create stream
      ByteArrayInputStream arr = new ByteArrayInputStream(attachment.getBytes("UTF8"));
      // Now try to load the file
      try {StateKeeperXML.load(namespace, arr);}
      catch(IOException e) {System.out.println("ERROR: ParseException: " + e.getMessage()); error = String.valueOf(e.getMessage());}
    }
    catch(IOException e) {e.printStackTrace(); error = e.toString();}
    catch(Throwable t) {t.printStackTrace(); error = t.toString();}
    
    // Create dummy reply
    buffer.append(
      "<HTML>\n" +
      "  <HEAD>\n" +
      "    <TITLE>Load page</TITLE>\n" +
      "    <LINK REL=\"stylesheet\" TYPE=\"text/css\" HREF=\"/Style.css\">\n" +
      "    <LINK REL=\"ICON\" HREF=\"/favicon.ico\">\n" +
      "    <LINK REL=\"SHORTCUT ICON\" HREF=\"/favicon.ico\">\n" +
      "  </HEAD>\n" +
      "  <BODY>\n" +
      "    <TABLE CLASS=\"header\" CELLSPACING=0 CELLPADDING=3 BORDER=0 WIDTH=100%><TR CLASS=\"header\">\n" +
      "    <TD CLASS=\"header\"><DIV CLASS=lHeader>InstantIO Web Interface</DIV></TD>\n" +
      "    <TD CLASS=\"header\"><DIV CLASS=rHeader>&copy; 2008 <A CLASS=\"header\" HREF=\"http://www.sample-institute.example/\">Sample Institute</A></DIV></TD>\n" +
      "    </TR></TABLE>\n" +
      "    <H1>Load state</H1>\n" +
      "    <P>\n" +
      "      " + (error == null ? "State successfully loaded!" : "State not loaded: " + escapeHtml(error)) + "\n" +
      "    </P>\n" +
      "  </BODY>\n" +
      "</HTML>\n");
  }
  else {
    // Load page requested, create form
    // Get namespace parameter (the path to the current namespace)
    String namespacePath = request.query().getParam("namespace", "").trim();
    // Create header for page
    createHeader("Load state", namespacePath, PAGE_OTHER, buffer);

    // Add a FORM with a file input to upload the file
    buffer.append(
      "    <FORM ACTION=/Load METHOD=post enctype=\"multipart/form-data\">\n" +
      "      <P>\n" +
      "        <LABEL FOR=filename>Filename</LABEL>\n" +
      "        <INPUT TYPE=file NAME=filename ID=filename>\n" +
      "      </P>\n");
    // At the root, the hidden field is left out, and the POST branch then passes a null path to
    // getNamespaceFromPath.
    if(namespacePath.length() > 0)
      buffer.append("      <INPUT TYPE=hidden NAME=namespace VALUE=\"" + escapeHtml(namespacePath) + "\">\n");
    buffer.append(
      "      <INPUT TYPE=submit VALUE=Load>\n" +
      "      <INPUT TYPE=reset>\n" +
      "    </FORM>\n" +
      "  </BODY>\n" +
      "</HTML>\n");
  }
  reply.setBody(buffer.toString());
  return true;
}

/**
 * Writes the namespace to XML in memory and sends it as a download with a fixed file name. An
 * IOException during saving is ignored, so the reply holds whatever was written before the
 * failure.
 */
private boolean createSavePage(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply) {
  // Get namespace parameter (the path to the current namespace)
  String namespacePath = request.query().getParam("namespace", "").trim();
  
  // Get namespace object of current namespace
  Namespace namespace = Root.the().getNamespaceFromPath(namespacePath);
  // Save to ByteArrayOutputStream
  ByteArrayOutputStream baos = new ByteArrayOutputStream();
  try {StateKeeperXML.save(namespace, baos);}
  catch(IOException e) {
    // Ignore exception here
  }
  // Create reply (no formatted HTML, since we want to offer the user a file to download)
  reply.setCode(200);
  reply.header().setParam("Content-Type", "text/xml");
  // The attachment disposition makes the browser offer the XML as a file named
  // instantio-config.xml instead of showing it.
  reply.header().setParam("Content-Disposition", "attachment;filename=instantio-config.xml");
  reply.setBody(baos.toByteArray());
  return true;
}

  // Encodes plain text for inclusion in HTML content and attribute values
  private static String escapeHtml(String s) {
    // Null is passed through as null. Note that StringBuffer.append then writes the text "null".
    if(s == null)
      return null;
    StringBuffer sb = new StringBuffer(s.length());
    for(int i = 0; i < s.length(); ++i) {
      char c = s.charAt(i);
      // Both quote characters are escaped, so the result can go inside single- or double-quoted
      // attributes. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
      switch(c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
