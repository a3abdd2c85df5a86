package org.alrofen.InstantIO;

import static org.junit.Assert.*;

import java.net.Socket;
import java.net.URLEncoder;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WebNodeTest
{
    Node web;
    int port;
    /**
     * An extra header line, with its trailing CRLF, inserted into every request. Empty means no
     * Authorization header is sent.
     */
    String auth = "";

    @Before
    public void start()
    {
        // An empty user and password. basicAuthGuardsThePages shows that non-empty values turn on
        // a 401 challenge.
        start("", "");
    }

    void start(String user, String password)
    {
        web = NodeType.newInstance("Web");
        web.setFieldValue("Address", "127.0.0.1");
        web.setFieldValue("UserId", user);
        web.setFieldValue("Password", password);
        web.setFieldValue("LogSize", "10");
        Root.the().addNamespace("admin", web);
        String info = web.getShortInfo();
        // The port is the last space-separated word of the short info; an info ending in " 8080"
        // gives 8080.
        port = Integer.parseInt(info.substring(info.lastIndexOf(' ') + 1));
    }

    @After
    public void stop()
    {
        // All three names are removed after every test, so the next test starts from the same
        // Root.
        Root.the().removeNamespace("admin");
        Root.the().removeNamespace("site");
        Root.the().removeNamespace("copy");
    }

    String request(String head, byte[] body) throws Exception
    {
        // Uses one connection per request. "Connection: close" lets readAllBytes return the whole
        // reply once the server closes the connection. The 10 s socket timeout turns a stalled
        // reply into a failure instead of a hang.
        try (Socket s = new Socket("127.0.0.1", port)) {
            s.setSoTimeout(10000);
            // The head is encoded as ISO-8859-1, and auth lands just before the Connection line.
            // The blank line ends the head, and any body follows as raw bytes.
            s.getOutputStream().write((head + auth + "Connection: close\r\n\r\n").getBytes("ISO-8859-1"));
            if (body != null)
                s.getOutputStream().write(body);
            // The whole reply, status line and headers included, is decoded as UTF-8.
            return new String(s.getInputStream().readAllBytes(), "UTF-8");
        }
    }

    String get(String path) throws Exception
    {
        return request("GET " + path + " HTTP/1.1\r\nHost: h\r\n", null);
    }

    /** Gets a page and checks that it answered 200. */
    String page(String path) throws Exception
    {
        String reply = get(path);
        // On failure, the message shows the path and the status line.
        assertTrue(path + ": " + reply.split("\r\n")[0], reply.startsWith("HTTP/1.1 200"));
        return reply;
    }

    static String q(String s) throws Exception
    {
        // Form-encodes a value, so "sub & space" travels as "sub+%26+space" and the '&' cannot
        // split the parameters.
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void everyPageAnswersAndShowsWhatExists() throws Exception
    {
        // Builds a namespace with slots, a wildcard route, an external route and a Clock node, so
        // each page has something to list.
        Namespace site = new Namespace();
        Root.the().addNamespace("site", site);
        site.addOutSlot("Out1", new OutSlot(Vec3f.class));
        site.addInSlot("In", new InSlot(Vec3f.class));
        site.addRoute("Out*", "In");
        site.addExternalRoute("*", "ext/{SlotLabel}");
        site.addNamespace("clock", NodeType.newInstance("Clock"));

        // The bare root path answers with a 302 redirect rather than a page.
        assertTrue(get("/").startsWith("HTTP/1.1 302"));
        assertTrue(page("/index.html").contains("Root Namespace"));
        assertTrue(page("/Namespace.html").contains("site"));
        assertTrue(page("/Namespace.html?namespace=site").contains("clock"));
        assertTrue(page("/SubNamespaces.html").contains("site"));
        assertTrue(page("/Nodes.html?namespace=site").contains("clock"));
        // A node page shows its type's description.
        assertTrue(page("/Nodes.html?node=site/clock").contains("Reads the system time"));
        assertTrue(page("/Nodes.html?node=admin").contains("LogSize"));
        assertTrue(page("/NodeTypes.html").contains("Inline"));
        assertTrue(page("/NodeTypes.html?name=Network").contains("MulticastAddress"));
        assertTrue(page("/Routes.html?namespace=site").contains("Out*"));
        assertTrue(page("/ExternalRoutes.html?namespace=site").contains("ext/{SlotLabel}"));
        assertTrue(page("/OutSlots.html?namespace=site").contains(">Out1<"));
        assertTrue(page("/OutSlots.html?namespace=site").contains("org.alrofen.InstantIO.Vec3f"));
        assertTrue(page("/OutSlots.html?namespace=site/clock").contains("Time"));
        assertTrue(page("/InSlots.html?namespace=site").contains(">In<"));
        assertTrue(page("/Codecs.html").contains("SFMatrix4d"));
        assertTrue(page("/Style.css").contains("body"));
        // The favicon reply is checked for its content type.
        assertTrue(page("/favicon.ico").contains("image/x-icon"));
        assertTrue(page("/log.html").contains("/favicon.ico"));
        assertTrue(get("/nothing.html").startsWith("HTTP/1.1 404"));
    }

    @Test
    public void formsCreateAndRemoveWhatTheySay() throws Exception
    {
        get("/CreateNamespace.html?namespace=&label=site");
        // An empty namespace parameter puts the new namespace directly under Root.
        Namespace site = Root.the().getNamespace("site");
        assertNotNull(site);
        site.addOutSlot("Out", new OutSlot(String.class));
        site.addInSlot("In", new InSlot(String.class));
        get("/CreateNamespace.html?namespace=site&label=" + q("sub & space"));
        // A label containing '&' must appear as &amp; in the HTML.
        assertTrue(page("/SubNamespaces.html?namespace=site").contains(">sub &amp; space<"));
        // Web and Network nodes get extra fields: Web gets Address, to bind loopback, and a UserId
        // containing '&'; Network gets an ID.
        for (String type : new String[] { "Clock", "Network", "Web", "Inline" })
            get("/CreateNode.html?_namespace=site&_type=" + type + "&_name=my" + type
                + (type.equals("Web") ? "&Address=127.0.0.1&UserId=" + q("Tom & Jerry") : type.equals("Network") ? "&ID=41" : ""));
        String nodes = page("/Nodes.html?namespace=site");
        for (String type : new String[] { "Clock", "Network", "Web", "Inline" }) {
            assertTrue(type, nodes.contains("my" + type));
            // Each created namespace must be a Node of the requested type.
            assertEquals(type, ((Node)site.getNamespace("my" + type)).type().getName());
        }
        assertEquals("41", site.getNamespace("myNetwork").getFieldValue("ID"));
        assertTrue(page("/Nodes.html?node=site/myWeb").contains("UserId: Tom &amp; Jerry<br>"));
        get("/CreateNode.html?_namespace=site&_type=Clock&_name=" + q("R&D"));
        assertTrue(page("/Nodes.html?namespace=site").contains(">R&amp;D</A>"));
        get("/AddExternalRoute.html?namespace=" + q("site/R&D") + "&internal=*&external=" + q("R&D/{SlotLabel}"));
        assertTrue(page("/ExternalRoutes.html?namespace=" + q("site/R&D")).contains("<TD>R&amp;D/{SlotLabel}</TD>"));
        assertTrue(page("/OutSlots.html?namespace=site").contains("<TD>R&amp;D/Time</TD>"));
        assertTrue(page("/Routes.html?namespace=site").contains("<OPTION>R&amp;D/Time</OPTION>"));

        get("/AddRoute.html?namespace=site&from=Out&to=In");
        assertTrue(page("/Routes.html?namespace=site").contains("RemoveRoute.html"));
        // The first route makes the count 1. The route added next from R&D/Time makes it 2, which
        // is why removing Out to In later leaves 1.
        assertEquals(1, site.getRoutes().size());
        get("/AddRoute.html?namespace=site&from=" + q("R&D/Time") + "&to=In");
        assertTrue(page("/Routes.html?namespace=site").contains(">R&amp;D/Time</a>"));
        get("/AddExternalRoute.html?namespace=site&internal=" + q("O*") + "&external=" + q("x/{SlotLabel}"));
        assertTrue(page("/ExternalRoutes.html?namespace=site").contains("x/{SlotLabel}"));

        // "O*" matches Out but not In, so exactly one slot is exported to Root, as "x/Out".
        assertEquals("[x/Out]", InstantIOTest.labels(Root.the(), true, "x/*").toString());

        get("/RemoveRoute.html?namespace=site&from=Out&to=In");
        assertEquals(1, site.getRoutes().size());
        get("/RemoveExternalRoute.html?namespace=site&internal=" + q("O*") + "&external=" + q("x/{SlotLabel}"));
        assertTrue(site.getExternalRoutes().isEmpty());
        // Removes every node created above by its label, including the Web node.
        for (String type : new String[] { "Clock", "Network", "Web", "Inline" })
            get("/RemoveNode.html?namespace=site&label=my" + type);
        assertFalse(page("/Nodes.html?namespace=site").contains("myClock"));
        assertNull(site.getNamespace("myWeb"));
        get("/RemoveNamespace.html?namespace=site&label=" + q("sub & space"));
        assertNull(site.getNamespace("sub & space"));
    }

    @Test
    public void basicAuthGuardsThePages() throws Exception
    {
        // Replaces the open Web node under "admin" with one that requires these credentials.
        stop();
        start("admin", "s3cret");
        assertTrue(get("/index.html").startsWith("HTTP/1.1 401"));
        assertTrue(get("/index.html").contains("realm=\"InstantIO\""));
        // The header carries Base64 of "user:password"; a wrong password must still get 401.
        auth = "Authorization: Basic " + Base64.getEncoder().encodeToString("admin:wrong".getBytes()) + "\r\n";
        assertTrue(get("/index.html").startsWith("HTTP/1.1 401"));
        auth = "Authorization: Basic " + Base64.getEncoder().encodeToString("admin:s3cret".getBytes()) + "\r\n";
        page("/index.html");
    }

    String upload(String file, String namespace) throws Exception
    {
        // Builds a multipart body by hand. One part holds the file under the name "filename" and
        // another names the target namespace. Every part begins with "--" and the boundary, and
        // the body ends with the boundary followed by "--".
        String boundary = "----boundary42";
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"filename\"; filename=\"state.xml\"\r\n"
            + "Content-Type: text/xml\r\n\r\n" + file + "\r\n--" + boundary
            + "\r\nContent-Disposition: form-data; name=\"namespace\"\r\n\r\n" + namespace + "\r\n--" + boundary + "--\r\n";
        // Content-Length counts the UTF-8 bytes, not the characters, so a non-ASCII file would
        // still be sized correctly.
        byte[] bytes = body.getBytes("UTF-8");
        return request("POST /Load HTTP/1.1\r\nHost: h\r\nContent-Type: multipart/form-data; boundary=" + boundary
            + "\r\nContent-Length: " + bytes.length + "\r\n", bytes);
    }

    @Test
    public void saveAndLoadTheState() throws Exception
    {
        Namespace site = new Namespace();
        Root.the().addNamespace("site", site);
        site.addNamespace("inner", new Namespace());
        Node clock = NodeType.newInstance("Clock");
        site.addNamespace("clock", clock);
        site.addRoute("a", "b");
        site.addExternalRoute("*", "{SlotLabel}");
        // Save returns headers and then XML; the XML is taken from after the first blank line.
        String saved = page("/Save?namespace=site");
        assertTrue(saved, saved.contains("content-type: text/xml"));
        String xml = saved.substring(saved.indexOf("\r\n\r\n") + 4);
        assertTrue(xml, xml.contains("<Node type=\"Clock\" label=\"clock\">"));

        Namespace copy = new Namespace();
        Root.the().addNamespace("copy", copy);
        assertTrue(upload(xml, "copy").startsWith("HTTP/1.1 200"));
        assertNotNull(copy.getNamespace("inner"));
        assertEquals("Clock", ((Node)copy.getNamespace("clock")).type().getName());
        assertEquals(1, copy.getRoutes().size());
        String again = page("/Save?namespace=copy");
        // Saving the loaded copy must give identical XML, so save, load and save reach a fixed
        // point.
        assertEquals(xml, again.substring(again.indexOf("\r\n\r\n") + 4));

        // System.out is swapped to capture what the failed loads print, and the finally block
        // restores it even if an assertion fails.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream console = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(console, true));
        try {
            assertTrue(upload("this is no state file", "site").contains("State not loaded"));
            String rate = "<InstantIO><Node type='Clock' label='c'><Field name='Rate' value='5'/></Node></InstantIO>";
            assertTrue(upload(rate, "site").contains("State not loaded: Field Rate: Unknown field Rate"));
        } finally {
            System.setOut(out);
        }
        // The console must show a ParseException from the unparseable upload.
        assertTrue(console.toString(), console.toString().contains("ParseException"));
        // Counts are unchanged, still inner and clock with one route, so neither failed load added
        // its node to site.
        assertEquals(2, site.getNamespaces().size());
        assertEquals(1, site.getRoutes().size());
    }
}
