/*
 * Tests the Network node type, which shares slots between InstantIO namespaces across sockets.
 * Each test registers top-level namespaces under Root with top, puts a Network node into each one,
 * and polls with await, because delivery between the nodes is asynchronous. removeTops drops every
 * registered namespace after each test. The first test joins the nodes through an explicit server
 * address and the second through a shared ID with empty server lists. The third test runs the
 * handshake by hand with a Hermes Client to check that misbehaving peers are refused and that
 * later nodes still join.
 */
package org.alrofen.InstantIO;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.alrofen.Hermes.Client;
import org.alrofen.Hermes.Event;
import org.alrofen.Hermes.HelloEvent;
import org.alrofen.Hermes.ServerInfoEvent;
import org.junit.After;
import org.junit.Test;

public class NetworkNodeTest
{
    /**
     * Slots arrive in another namespace labelled "<host>/<label>", so routes and label queries are
     * built from this name.
     */
    final String host = hostname();
    /**
     * Names registered through top, kept so removeTops can drop each one after the test.
     */
    final Vector<String> tops = new Vector<>();

    static String hostname()
    {
        // The checked exception is wrapped so the field initializer can call this method.
        try { return InetAddress.getLocalHost().getHostName(); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * Registers ns in the process-wide Root and records its name. Without the record, the
     * namespace and any Network node inside it would outlive the test.
     */
    Namespace top(String name)
    {
        Namespace ns = new Namespace();
        Root.the().addNamespace(name, ns);
        tops.add(name);
        return ns;
    }

    @After
    public void removeTops()
    {
        // This runs after every test, including a failed one, because it is marked @After.
        for (String name : tops)
            Root.the().removeNamespace(name);
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException
    {
        // Polls up to 200 times at 50 ms, about 10 s, then checks once more. A late success still
        // passes, and a timeout fails with the message what.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(what, condition.getAsBoolean());
    }

    static Node network(String id, String servers)
    {
        // The node is created by its registered type name. ID and Servers are string fields; the
        // tests pass an empty Servers for a node that is given no peer address.
        Node node = NodeType.newInstance("Network");
        node.setFieldValue("ID", id);
        node.setFieldValue("Servers", servers);
        return node;
    }

    static int port(Node node)
    {
        // Takes the number after the fixed prefix, so "Server listening on 40123" gives 40123. Any
        // other info text fails the assertion.
        String info = node.getShortInfo();
        assertTrue(info, info.startsWith("Server listening on "));
        return Integer.parseInt(info.substring("Server listening on ".length()));
    }

    static Object value(InSlot in)
    {
        // Passes a null from pop on as null, so the equals checks inside await simply stay false
        // until data arrives.
        Data data = in.pop();
        return data == null ? null : data.getValue();
    }

    static Object[] samples()
    {
        // One buffer entry is set to a non-zero value, so comparing the image compares real
        // content.
        Image image = new Image();
        image.setParameters(1, 2, 2);
        image.getBuffer()[3] = 9;
        // One value per type the network must carry. The array order fixes the slot labels v0, v1
        // and so on, and each value's class becomes its slot type.
        return new Object[] { Boolean.TRUE, 42, 1.5f, 2.25, new Date(1500), "text", new Color(0.1f, 0.2f, 0.3f),
            new ColorRGBA(0.1f, 0.2f, 0.3f, 0.4f), new Rotation(0, 0, 1, 0.5f), image, new Vec2f(1, 2), new Vec2d(1, 2),
            new Vec3f(1, 2, 3), new Vec3d(1, 2, 3), new Vec4f(1, 2, 3, 4), new Vec4d(1, 2, 3, 4),
            Matrix3f.valueOf("1 2 3 4 5 6 7 8 9"), Matrix3d.IDENTITY, Matrix4f.IDENTITY, Matrix4d.IDENTITY };
    }

    /** Connects as a peer of id 31 does: exchanges server info, then reads the node's Hello. */
    static Client peer(Node node) throws Exception
    {
        // Connects over loopback to the port read from the node's short info.
        Client client = new Client();
        client.setAddress(InetAddress.getByName("127.0.0.1"));
        client.setPort(port(node));
        client.open();
        ServerInfoEvent info = new ServerInfoEvent();
        info.setServerID((short)31);
        info.setService(8);
        // The ServerInfoEvent carries the client's own local port.
        info.setPort(client.localPort());
        info.send(client.getOutputStream());
        // The node must answer with its own ServerInfoEvent and then a HelloEvent, in that order;
        // any other first event fails here.
        assertTrue(Event.receive(client.getInputStream()) instanceof ServerInfoEvent);
        assertTrue(Event.receive(client.getInputStream()) instanceof HelloEvent);
        return client;
    }

    @Test(timeout = 60000)
    public void nodesJoinedByServersShareSlotsOfEveryType() throws Exception
    {
        Namespace a = top("netA");
        Namespace b = top("netB");
        Object[] values = samples();
        OutSlot[] outs = new OutSlot[values.length];
        InSlot[] ins = new InSlot[values.length];
        // Each sample is exported by A as "v<i>" with its value already pushed. B gets an InSlot
        // of the same class, routed from the label that export has once it is imported.
        for (int i = 0; i < values.length; i++) {
            outs[i] = new OutSlot(values[i].getClass(), "value " + i);
            outs[i].push(values[i]);
            a.addOutSlot("v" + i, outs[i]);
            ins[i] = new InSlot(values[i].getClass());
            b.addInSlot("in" + i, ins[i]);
            b.addRoute(host + "/v" + i, "in" + i);
        }
        // Sink tests the opposite direction: an InSlot in A that an OutSlot in B will later feed.
        InSlot sink = new InSlot(String.class);
        a.addInSlot("Sink", sink);

        // Both nodes use ID 11. A has no server list; B is given A's port, so B dials A.
        Node nodeA = network("11", "");
        a.addNamespace("net", nodeA);
        Node nodeB = network("11", "127.0.0.1:" + port(nodeA));
        b.addNamespace("net", nodeB);

        for (int i = 0; i < values.length; i++) {
            // i is copied into k because the lambda needs an effectively final variable.
            int k = i;
            await("value " + i, () -> values[k].equals(value(ins[k])));
        }
        int[] received = { 0 };
        // Counts newData calls on the float slot. Because the listener is added after the first
        // value was read, only the 7.5 push should count.
        ins[2].addListener(new InSlot.Listener() {
            public void startInSlot(InSlot s) {}
            public void stopInSlot(InSlot s) {}
            public void newData(InSlot s) { received[0]++; }
        });
        outs[2].push(7.5f);
        await("pushed later", () -> Float.valueOf(7.5f).equals(value(ins[2])));
        // The pause gives any duplicate delivery time to arrive before the count is checked.
        Thread.sleep(500);
        assertEquals("delivered once", 1, received[0]);

        OutSlot source = new OutSlot(String.class);
        b.addOutSlot("Source", source);
        // The route to A's Sink is added only once labels finds that InSlot visible from B.
        await("imported InSlot", () -> InstantIOTest.labels(b, false, host + "/Sink").size() == 1);
        b.addRoute("Source", host + "/Sink");
        source.push("to A");
        await("exported InSlot", () -> "to A".equals(value(sink)));

        // Withdrawing one export must remove only that label from B; v1 staying behind proves the
        // removal is per slot.
        a.removeOutSlot("v0", outs[0]);
        await("removed", () -> InstantIOTest.labels(b, true, host + "/v0").isEmpty());
        assertEquals(1, InstantIOTest.labels(b, true, host + "/v1").size());
        assertTrue(nodeA.getDetailedInfo().contains("Java NetworkNode"));
    }

    @Test(timeout = 60000)
    public void nodesOfTheSameIdFindEachOtherByMulticast() throws Exception
    {
        Namespace c = top("netC");
        Namespace d = top("netD");
        OutSlot out = new OutSlot(String.class);
        out.push("found");
        c.addOutSlot("Found", out);
        InSlot in = new InSlot(String.class);
        d.addInSlot("In", in);
        d.addRoute(host + "/Found", "In");
        // C and D share ID 21 and have no server list, so no address is given to either of them.
        // E, with ID 22, must see nothing, and that is checked once D has received.
        c.addNamespace("net", network("21", ""));
        d.addNamespace("net", network("21", ""));
        Namespace e = top("netE");
        e.addNamespace("net", network("22", ""));
        await("discovered", () -> "found".equals(value(in)));
        assertTrue(InstantIOTest.labels(e, true, "*").isEmpty());
    }

    @Test(timeout = 60000)
    public void peersThatBreakTheHandshakeAreRefusedAndLaterOnesJoin() throws Exception
    {
        Namespace f = top("netF");
        Node node = network("31", "");
        f.addNamespace("net", node);
        // "other" completes the server-info exchange, then sends a Hello naming "Other". The node
        // is expected to log that name.
        Client other = peer(node);
        new HelloEvent("Other", "test", (short)2, (short)0).send(other.getOutputStream());
        Vector log = new Vector();
        // getLog fills the given Vector, which is polled until the message appears.
        await("logged", () -> { node.getLog(log); return log.toString().contains("it is using Other"); });
        Client early = peer(node);
        // "early" sends a second ServerInfoEvent at the point where a Hello follows in the
        // exchange.
        new ServerInfoEvent().send(early.getOutputStream());
        // Both refused connections must be closed, so receive throws IOException. Reading an event
        // instead means the connection stayed open.
        for (Client refused : new Client[] { other, early })
            try {
                Event.receive(refused.getInputStream());
                fail("the connection stays open");
            } catch (java.io.IOException closed) {}

        // chatty sends a proper Hello and then a MessageEvent. The pause lets the node handle that
        // message before the next node joins, which must still succeed.
        Client chatty = peer(node);
        new HelloEvent("InstantIO", "test", (short)2, (short)0).send(chatty.getOutputStream());
        new org.alrofen.Hermes.MessageEvent((short)0, "no command").send(chatty.getOutputStream());
        Thread.sleep(200);
        Namespace g = top("netG");
        g.addOutSlot("Late", new OutSlot(String.class));
        g.addNamespace("net", network("31", "127.0.0.1:" + port(node)));
        await("joined", () -> InstantIOTest.labels(f, true, host + "/Late").size() == 1);

        // The same node object is removed and added back. The port is read again after the re-add,
        // and a new namespace must still join through it.
        f.removeNamespace("net");
        f.addNamespace("net", node);
        Namespace h = top("netH");
        h.addOutSlot("Again", new OutSlot(String.class));
        h.addNamespace("net", network("31", "127.0.0.1:" + port(node)));
        await("joined again", () -> InstantIOTest.labels(f, true, host + "/Again").size() == 1);
    }
}
