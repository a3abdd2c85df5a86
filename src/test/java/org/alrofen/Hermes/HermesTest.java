/*
 * Tests the Hermes networking classes end to end: command-line mains with captured output, HTTP
 * request parsing, a whiteboard client announcing a URL over multicast, event transfer over TCP
 * and multicast, and fan-out through a MultiCommunicator. Helpers open listeners, wait for and
 * decode one event, and describe an event by reflection so that a sent event and a received one
 * can be compared as strings. Network tests use the loopback address or one multicast group and
 * close their endpoints in finally blocks.
 */
package org.alrofen.Hermes;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import org.junit.Test;

public class HermesTest
{
    /**
     * address() turns the checked lookup exception into a RuntimeException so that it can
     * initialize this static field.
     */
    static final InetAddress GROUP = address("224.21.12.68");

    static InetAddress address(String name)
    {
        try { return InetAddress.getByName(name); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    /** Runs a program's main and returns what it printed. */
    static String run(Runnable main, String input)
    {
        // The original streams are restored in finally, so later tests print to the console even
        // when main throws; the input bytes use the platform default charset.
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        try { main.run(); }
        finally { System.setOut(out); System.setIn(in); }
        return buffer.toString();
    }

    static Multicast listen(int port) throws Exception
    {
        // The Multicast is set to GROUP and the given port and opened before it is returned, so it
        // is ready to receive.
        Multicast m = new Multicast();
        m.setAddress(GROUP);
        m.setPort(port);
        m.open();
        return m;
    }

    static Event receive(Receiver r) throws Exception
    {
        // Fails with "no data" when waitForData(5000) returns false, else decodes exactly one
        // event from the receiver's stream.
        assertTrue("no data", r.waitForData(5000));
        return Event.receive(r.getInputStream());
    }

    @Test
    public void programsPrintWhatTheyParse()
    {
        // The expected output shows a space left as is, '&' as %26, '/' as %2F and 'ä' as the
        // single byte %E4; carriage returns are stripped so that the check holds for any line
        // separator.
        assertEquals("Encoded string: \"a b%26c%2F%E4\"\nDecoded string: \"x y&z\"\n",
            run(() -> URLCodec.main(new String[] { "a b&c/\u00e4", "x%20y%26z" }), "")
                .replace("\r", ""));
        String header = run(() -> MessageHeader.main(new String[0]), "");
        assertTrue(header, header.contains("name1: value1a,value1b"));
        // No replace here, so the CRLF line ends are part of the expected request and reply text.
        assertEquals("\"GET /index.html HTTP/134.45\r\nhost: www.sample-host.example\r\n\r\n\""
            + "\"HTTP/134.45 789 hallo welt\r\n\"", run(() -> ProtocolHTTP.main(new String[0]), ""));
        assertTrue(run(() -> URLCodec.main(new String[0]), "").startsWith("Usage"));
    }

    @Test
    public void requestSplitsTheQueryAndDecodesEachPartOnce() throws Exception
    {
        ProtocolHTTP.Request request = new ProtocolHTTP.Request();
        // The checks expect the path decoded once to "/a b", "%2526" decoded once to "%26", an
        // escaped '=' and '&' kept inside one value, '+' turned into a space, header names matched
        // in any case and header bytes read as UTF-8.
        request.read(new ByteArrayInputStream(
            "GET /a%20b?v=%2526&w=x%3Dy%26z&s=a+b HTTP/1.1\r\nHost: h\r\nX: caf\u00e9\r\n\r\n".getBytes("UTF8")));
        assertEquals("/a b", request.uri());
        assertEquals("%26", request.query().getParam("v", ""));
        assertEquals("x=y&z", request.query().getParam("w", ""));
        assertEquals("a b", request.query().getParam("s", ""));
        assertEquals("h", request.header().getParam("host", ""));
        assertEquals("caf\u00e9", request.header().getParam("x", ""));
        try {
            // A name given twice in one query makes parseQuery throw IOException.
            ProtocolHTTP.parseQuery("a=1&a=2", new org.alrofen.Config.ParamBag());
            fail("repeated name");
        } catch (java.io.IOException e) {}
    }

    @Test(timeout = 20000)
    public void whiteboardClientAnnouncesAndRemovesAUrl() throws Exception
    {
        // The board is opened before main runs, so that it already listens when main sends its
        // messages.
        Multicast board = listen(4712);
        try {
            assertTrue(run(() -> WhiteboardClient.main(new String[] { "app" }), "").startsWith("Usage"));
            // With a newline as input, the board expects an addServer message followed by a
            // removeServer message for the same URL.
            run(() -> WhiteboardClient.main(new String[] { "app", "http://h:1/" }), "\n");
            MessageEvent add = (MessageEvent)receive(board);
            assertTrue(add.messageText(), add.messageText().startsWith("addServer?"));
            ProtocolHTTP.Request query = new ProtocolHTTP.Request();
            // Wrapping the message text in a request line lets ProtocolHTTP.Request decode its
            // query and check both parameters.
            query.read(new ByteArrayInputStream(("GET /" + add.messageText() + " HTTP/1.0\r\n\r\n").getBytes()));
            assertEquals("app", query.query().getParam("application", ""));
            assertEquals("http://h:1/", query.query().getParam("url", ""));
            MessageEvent remove = (MessageEvent)receive(board);
            // The remove message carries only the url, with ':' and '/' percent-escaped.
            assertEquals("removeServer?url=http%3A%2F%2Fh%3A1%2F", remove.messageText());

            // a ping thread pinging all the time still stops on removal and on close
            WhiteboardClient client = new WhiteboardClient();
            // A refresh time of 0 with 51 adds, of which the last is never removed, checks that
            // both removeServer() and close() return; the test timeout fails it if either hangs.
            client.setRefreshTime(0);
            client.open();
            for (int i = 0; i <= 50; ++i) {
                client.addServer("app", "http://h:2/");
                Thread.sleep(1);
                if (i < 50)
                    client.removeServer("http://h:2/");
            }
            client.close();
        } finally {
            board.close();
        }
    }

    /** Every built-in event type, with fields set, as sent by the tests below. */
    static Event[] sampleEvents()
    {
        HelloEvent hello = new HelloEvent("Proto", "client", (short)2, (short)1);
        hello.setSenderID((short)7);
        MessageEvent message = new MessageEvent((short)3, "hi");
        HandleEvent handle = new HandleEvent("h");
        handle.setStatus(-5);
        StatusEvent status = new StatusEvent("s");
        status.setState(0x11);
        TransformEvent transform = new TransformEvent("t", false, true);
        TranslationEvent translation = new TranslationEvent("tr", true, false);
        translation.set(1, 2, 3);
        RotationEvent rotation = new RotationEvent("r");
        rotation.set(0.1f, 0.2f, 0.3f, 0.4f);
        TranslationRotationEvent both = new TranslationRotationEvent("tr2");
        both.set(1, 2, 3, 4, 5, 6, 7);
        ServerInfoEvent info = new ServerInfoEvent();
        info.setCommand((short)1);
        info.setServerID((short)9);
        info.setService(8);
        info.setAddress("127.0.0.1");
        info.setHost("host");
        info.setPort(65000);
        ServerInfoQueryEvent query = new ServerInfoQueryEvent();
        query.setService(8);
        query.setClientID((short)4);
        return new Event[] { hello, message, handle, status, transform, translation, rotation, both, info, query };
    }

    static String describe(Event e)
    {
        // Produces "ClassName senderID name=value ..." from each public, non-static, no-argument
        // method not declared by Object, leaving out type(); float arrays are printed element by
        // element, so equal fields give equal strings.
        StringBuilder b = new StringBuilder(e.getClass().getSimpleName() + " " + e.senderID());
        for (java.lang.reflect.Method m : e.getClass().getMethods())
            if (m.getParameterCount() == 0 && m.getDeclaringClass() != Object.class
                && !m.getName().equals("type") && !java.lang.reflect.Modifier.isStatic(m.getModifiers()))
                try {
                    Object v = m.invoke(e);
                    b.append(' ').append(m.getName()).append('=')
                        .append(v instanceof float[] ? java.util.Arrays.toString((float[])v) : v);
                } catch (Exception x) { throw new RuntimeException(x); }
        return b.toString();
    }

    @Test
    public void everyEventTypeCrossesATcpConnection() throws Exception
    {
        Server server = new Server();
        server.setAddress(address("127.0.0.1"));
        server.open();
        Client client = new Client();
        client.setAddress(address("127.0.0.1"));
        client.setPort(server.port());
        // No client has connected yet, so waitForClient(50) returns false.
        assertFalse(server.waitForClient(50));
        // The client connects after 200 ms on another thread while this thread blocks in
        // getClient(), which shows that getClient() waits for a connection.
        Thread late = new Thread(() -> {
            try { Thread.sleep(200); client.open(); } catch (Exception e) {}
        });
        late.start();
        Server.Client peer = server.getClient();
        late.join();
        try {
            for (Event e : sampleEvents()) {
                e.send(client.getOutputStream());
                // Each event is written on the client side and decoded from the server's peer;
                // both descriptions must match field for field.
                assertEquals(describe(e), describe(receive(peer)));
            }
            new MessageEvent((short)1, "back").send(peer.getOutputStream());
            assertEquals("back", ((MessageEvent)receive(client)).messageText());

            // These ten bytes are not an event, so receive() must throw IOException with the
            // message "Not a Hermes Event".
            client.getOutputStream().write("XXXX\0\0\0\n\0\0".getBytes());
            try {
                Event.receive(peer.getInputStream());
                fail("not an event");
            } catch (java.io.IOException e) {
                assertEquals("Not a Hermes Event", e.getMessage());
            }
            client.close();
            // Once the client is closed, reading from the peer fails or ends, which
            // receiveOrNull() reports as null.
            assertNull(receiveOrNull(peer));
        } finally {
            peer.close();
            server.close();
        }
    }

    static Event receiveOrNull(Receiver r)
    {
        // Any exception, including end of stream, becomes null.
        try { return Event.receive(r.getInputStream()); }
        catch (Exception e) { return null; }
    }

    @Test
    public void multicastCarriesOneEventADatagram() throws Exception
    {
        Multicast a = listen(4790);
        Multicast b = new Multicast();
        b.setAddress(GROUP);
        b.setPort(4790);
        b.setInterfaceAddress(null);
        b.open();
        try {
            new MessageEvent((short)1, "one").send(a.getOutputStream());
            new HandleEvent("two").send(a.getOutputStream());
            // Two sends give two receives in order, and the third wait returns false, so each
            // datagram holds one event and none arrives twice.
            assertEquals("one", ((MessageEvent)receive(b)).messageText());
            assertEquals("two", ((HandleEvent)receive(b)).handle());
            assertEquals(address("127.0.0.1"), b.senderAddress());
            assertFalse(b.waitForData(200));
        } finally {
            a.close();
            b.close();
        }
    }

    @Test
    public void multiCommunicatorFansOutAndIn() throws Exception
    {
        Server server = new Server();
        server.setAddress(address("127.0.0.1"));
        server.open();
        // Each client's waitForClient() comes before getClient(), so peers[i] is the connection
        // that clients[i] just opened.
        Client[] clients = new Client[2];
        Server.Client[] peers = new Server.Client[2];
        MultiCommunicator multi = new MultiCommunicator();
        for (int i = 0; i < 2; ++i) {
            clients[i] = new Client();
            clients[i].setAddress(address("127.0.0.1"));
            clients[i].setPort(server.port());
            clients[i].open();
            assertTrue(server.waitForClient(5000));
            peers[i] = server.getClient();
            multi.addCommunicator(peers[i]);
        }
        try {
            new MessageEvent((short)0, "all").send(multi.getOutputStream());
            for (Client c : clients)
                assertEquals("all", ((MessageEvent)receive(c)).messageText());

            new MessageEvent((short)0, "from 1").send(clients[1].getOutputStream());
            // receiveCommunicator() is expected to return peers[1], the only member with data
            // waiting, and the event is then read from its stream.
            Communicator ready = multi.receiveCommunicator();
            assertSame(peers[1], ready);
            assertEquals("from 1", ((MessageEvent)Event.receive(ready.getInputStream())).messageText());

            // After removal, a send reaches clients[1] only and clients[0] sees no data within
            // 200; its connection stays open until finally.
            multi.removeCommunicator(peers[0]);
            assertEquals(1, multi.numCommunicators());
            new MessageEvent((short)0, "rest").send(multi.getOutputStream());
            assertEquals("rest", ((MessageEvent)receive(clients[1])).messageText());
            assertFalse(clients[0].waitForData(200));
        } finally {
            multi.close();
            for (int i = 0; i < 2; ++i) { clients[i].close(); peers[i].close(); }
            server.close();
        }
    }
}
