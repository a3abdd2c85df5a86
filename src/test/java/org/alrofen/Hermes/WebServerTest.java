/*
 * Starts a ThreadedWebServer on the loopback address before each test, with a static page, a
 * redirect, a static callback, an instance-method callback and a log page, and closes it after.
 * Requests go over plain sockets as ISO-8859-1 text, and checks read the status line, headers and
 * body. The tests cover page kinds, file serving, HTML escaping in the log, error codes, basic
 * authentication, and keep-alive connections outnumbering the workers.
 */
package org.alrofen.Hermes;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WebServerTest
{
    ThreadedWebServer server;

    /** Sends one request on a fresh connection and returns the whole reply. */
    static String http(int port, String request) throws Exception
    {
        // The reply is read until the server closes the connection, so callers send "Connection:
        // close"; the 5000 ms read timeout makes a hung reply fail rather than block.
        try (Socket s = new Socket("127.0.0.1", port)) {
            s.setSoTimeout(5000);
            s.getOutputStream().write(request.getBytes("ISO-8859-1"));
            return new String(s.getInputStream().readAllBytes(), "ISO-8859-1");
        }
    }

    String get(String path, String... headers) throws Exception
    {
        return http(server.port(), "GET " + path + " HTTP/1.1\r\nHost: h\r\n"
            + String.join("", headers) + "Connection: close\r\n\r\n");
    }

    /**
     * Looked up by name through PageCallback; the body is uri, v and w joined by '|', with "" for
     * a missing parameter.
     */
    public static boolean echo(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply)
    {
        reply.setCode(200);
        reply.setBody(request.uri() + "|" + request.query().getParam("v", "")
            + "|" + request.query().getParam("w", ""));
        return true;
    }

    /**
     * Found by name through PageObject on this instance even though private; the body names the
     * request method so GET and POST can be told apart.
     */
    private boolean method(ProtocolHTTP.Request request, ProtocolHTTP.Reply reply)
    {
        reply.setCode(200);
        reply.setBody("object " + request.method());
        return true;
    }

    @Before
    public void open() throws Exception
    {
        server = new ThreadedWebServer();
        server.setAddress(InetAddress.getByName("127.0.0.1"));
        server.setLogSize(20);
        server.addPage("/static", new WebServer.PageStatic("hello", "text/plain"));
        // Patterns are matched against the path: the tests expect "/echo*" to take any suffix and
        // "/obj?" one more character, since "/objA" is served and "/objAB" gives 404.
        server.addPage("/", new WebServer.PageRedirection("/static"));
        server.addPage("/echo*", new WebServer.PageCallback(WebServerTest.class, "echo"));
        server.addPage("/obj?", new WebServer.PageObject(this, "method"));
        server.addPage("/log.html", new WebServer.PageObject(server, "createLogPage"));
        server.open();
    }

    @After
    public void close() throws Exception
    {
        server.close();
    }

    @Test
    public void servesEveryKindOfPage() throws Exception
    {
        File dir = Files.createTempDirectory("web").toFile();
        Files.writeString(new File(dir, "a.html").toPath(), "<p>file</p>");
        new File(dir, "R&D").mkdir();
        server.addPage("/files/*", new WebServer.PageFileSystem("/files/", dir.getPath() + "/"));
        server.addPage("/wrong/*", new WebServer.PageFileSystem("/files/", dir.getPath() + "/"));

        String reply = get("/static");
        assertTrue(reply, reply.startsWith("HTTP/1.1 200"));
        assertTrue(reply, reply.endsWith("\r\n\r\nhello"));
        assertTrue(get("/").contains("location: /static"));
        assertTrue(get("/").startsWith("HTTP/1.1 302"));
        // The uri handed to echo excludes the query, and w is absent, so the body ends
        // "/echo/x|1|".
        assertTrue(get("/echo/x?v=1").endsWith("/echo/x|1|"));
        assertTrue(get("/objA").endsWith("object GET"));
        assertTrue(get("/objAB").startsWith("HTTP/1.1 404"));
        reply = get("/files/a.html");
        assertTrue(reply, reply.contains("content-type: text/html") && reply.endsWith("<p>file</p>"));
        assertTrue(get("/files/").contains("a.html"));
        assertTrue(get("/files/none").startsWith("HTTP/1.1 404"));
        // An escaped ".." segment gets 404 instead of reaching outside the directory.
        assertTrue(get("/files/%2e%2e/x").startsWith("HTTP/1.1 404"));
        get("/echo?v=R%26D", "X: Tom & Jerry\r\n");
        // The request before this one only feeds the log: its query value and header both hold
        // '&', which the log page must show as "&amp;".
        String log = get("/log.html");
        assertTrue(log.contains("/files/a.html") && !log.contains("<P></P>"));
        assertTrue(log, log.contains("v: R&amp;D<BR>") && log.contains("x: Tom &amp; Jerry<BR>"));
        // The directory "R&D" is requested escaped, and its index heading shows the decoded name
        // HTML-escaped.
        assertTrue(get("/files/R%26D/").contains("<H1>Index of /files/R&amp;D/</H1>"));
        assertTrue(get("/wrong/a.html").startsWith("HTTP/1.1 500"));
        // An unsupported method gives 405, version 2.0 gives 505, and a POST whose body matches
        // Content-Length reaches the same method callback as GET.
        assertTrue(http(server.port(), "PUT /static HTTP/1.1\r\nConnection: close\r\n\r\n").startsWith("HTTP/1.1 405"));
        assertTrue(http(server.port(), "GET /static HTTP/2.0\r\nConnection: close\r\n\r\n").startsWith("HTTP/1.1 505"));
        reply = http(server.port(), "POST /obj1 HTTP/1.1\r\nContent-Length: 3\r\nConnection: close\r\n\r\nabc");
        assertTrue(reply, reply.endsWith("object POST"));
    }

    @Test
    public void basicAuthGuardsEveryPage() throws Exception
    {
        // Once realm, login and password are set, requests without credentials get 401 with a
        // Basic challenge naming the realm; only "user:secret" passes, and a wrong password or the
        // undecodable "!!!" gives 401.
        server.setRealm("Test");
        server.setLogin("user");
        server.setPassword("secret");
        String reply = get("/static");
        assertTrue(reply, reply.startsWith("HTTP/1.1 401"));
        assertTrue(reply, reply.contains("www-authenticate: Basic realm=\"Test\""));
        String good = java.util.Base64.getEncoder().encodeToString("user:secret".getBytes());
        assertTrue(get("/static", "Authorization: Basic " + good + "\r\n").startsWith("HTTP/1.1 200"));
        String bad = java.util.Base64.getEncoder().encodeToString("user:wrong".getBytes());
        assertTrue(get("/static", "Authorization: Basic " + bad + "\r\n").startsWith("HTTP/1.1 401"));
        assertTrue(get("/static", "Authorization: Basic !!!\r\n").startsWith("HTTP/1.1 401"));
    }

    @Test(timeout = 20000)
    public void moreKeepAliveConnectionsThanWorkersAreStillServed() throws Exception
    {
        // One connection more than maxNumClients() each gets a keep-alive reply and stays open;
        // the last request on a new connection must still be served, so idle connections can't
        // hold every worker.
        Socket[] open = new Socket[server.maxNumClients() + 1];
        try {
            for (int i = 0; i < open.length; ++i) {
                open[i] = new Socket("127.0.0.1", server.port());
                open[i].setSoTimeout(5000);
                OutputStream out = open[i].getOutputStream();
                out.write("GET /static HTTP/1.1\r\nHost: h\r\n\r\n".getBytes());
                InputStream in = open[i].getInputStream();
                ByteArrayOutputStream got = new ByteArrayOutputStream();
                // Reads byte by byte up to "hello" because the connection stays open and reading
                // to the end would block.
                while (!got.toString().endsWith("hello"))
                    got.write(in.read());
                assertTrue(got.toString().contains("connection: Keep-Alive"));
            }
            assertTrue(get("/static").endsWith("hello"));
        } finally {
            for (Socket s : open)
                if (s != null)
                    s.close();
        }
    }

    @Test(timeout = 20000)
    public void finishedConnectionsFreeTheirWorkers() throws Exception
    {
        try (Socket kept = new Socket("127.0.0.1", server.port())) {
            kept.setSoTimeout(5000);
            for (int round = 0; round < 2; ++round) {
                kept.getOutputStream().write("GET /static HTTP/1.1\r\nHost: h\r\n\r\n".getBytes());
                ByteArrayOutputStream got = new ByteArrayOutputStream();
                while (!got.toString().endsWith("hello"))
                    got.write(kept.getInputStream().read());
                // Only in round 0, twice maxNumClients() requests run on new connections 50 ms
                // apart; round 1 then expects the kept connection to still get a reply, so
                // finished connections free their workers.
                for (int i = 0; round == 0 && i < 2 * server.maxNumClients(); ++i) {
                    assertTrue(get("/static").endsWith("hello"));
                    Thread.sleep(50);
                }
            }
        }
    }
}
