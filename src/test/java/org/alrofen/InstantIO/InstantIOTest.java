/*
 * Tests InstantIO data flow: a Namespace holds labeled out-slots and in-slots, routes with
 * wildcard patterns carry pushed values from out-slots to in-slots, and listeners hear every
 * change. Each test registers its own top namespace under a unique name in the Root singleton and
 * removes it afterwards. Other tests cover slots published into a parent by external routes, node
 * types with fields, states and logs, saving and loading state as XML, and round trips through
 * every codec.
 */
package org.alrofen.InstantIO;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class InstantIOTest
{
    /**
     * The counter is static and JUnit makes a new instance per test, so names run "test1", "test2"
     * and never collide in the shared Root.
     */
    static int count = 0;
    final String name = "test" + (++count);
    Namespace top;

    Namespace top()
    {
        top = new Namespace();
        Root.the().addNamespace(name, top);
        return top;
    }

    @After
    public void removeTop()
    {
        Root.the().removeNamespace(name);
    }

    static Object value(InSlot in)
    {
        // A null Data becomes null, which the tests read as nothing received.
        Data data = in.pop();
        return data == null ? null : data.getValue();
    }

    /** Records what a namespace's listeners hear. */
    static class Recorder implements Namespace.Listener
    {
        final Vector heard = new Vector();
        public void outSlotAdded(Namespace ns, String label, OutSlot o) { heard.add("+out " + label); }
        public void outSlotRemoved(Namespace ns, String label, OutSlot o) { heard.add("-out " + label); }
        public void inSlotAdded(Namespace ns, String label, InSlot i) { heard.add("+in " + label); }
        public void inSlotRemoved(Namespace ns, String label, InSlot i) { heard.add("-in " + label); }
        public void routeAdded(Namespace ns, String from, String to) { heard.add("+route " + from + ">" + to); }
        public void routeRemoved(Namespace ns, String from, String to) { heard.add("-route " + from + ">" + to); }
    }

    /**
     * Fills vectors of LabeledOutSlot or LabeledInSlot for pattern and returns just their labels.
     */
    static Vector labels(Namespace ns, boolean out, String pattern)
    {
        Vector slots = new Vector(), labels = new Vector();
        if (out) ns.getOutSlots(pattern, slots); else ns.getInSlots(pattern, slots);
        for (Object s : slots)
            labels.add(out ? ((Namespace.LabeledOutSlot)s).label : ((Namespace.LabeledInSlot)s).label);
        return labels;
    }

    @Test
    public void routesCarryValuesBetweenSlots()
    {
        Namespace ns = top();
        Recorder recorder = new Recorder();
        ns.addListener(recorder);
        OutSlot position = new OutSlot(Vec3f.class, "position");
        InSlot target = new InSlot(Vec3f.class);
        OutSlot text = new OutSlot(String.class);
        ns.addOutSlot("Position", position);
        ns.addInSlot("Target", target);
        ns.addOutSlot("Text", text);
        // "Pos*" matches only Position, so Target gets the vector and Text stays unrouted.
        ns.addRoute("Pos*", "Target");
        position.push(new Vec3f(1, 2, 3));
        assertEquals(new Vec3f(1, 2, 3), value(target));

        InSlot late = new InSlot(String.class);
        // A route may name an in-slot before it exists; adding "Late" afterwards connects it, as
        // the push shows.
        ns.addRoute("Text", "Late");
        ns.addInSlot("Late", late);
        text.push("hello");
        assertEquals("hello", value(late));

        InSlot wrongType = new InSlot(Integer.class);
        ns.addInSlot("Number", wrongType);
        // A String out-slot routed to an Integer in-slot delivers nothing, so value() yields null.
        ns.addRoute("Text", "Number");
        text.push("no number");
        assertNull(value(wrongType));

        // Once the route is gone the new vector doesn't arrive, and pop() still returns the
        // earlier one, so pop() keeps the last value.
        ns.removeRoute("Pos*", "Target");
        position.push(new Vec3f(4, 5, 6));
        assertEquals(new Vec3f(1, 2, 3), value(target));
        assertFalse(target.isConnected());
        // Removing the in-slot disconnects it but leaves its route, so two routes remain:
        // Text>Late and Text>Number.
        ns.removeInSlot("Late", late);
        assertFalse(late.isConnected());

        // Events are reported in call order; the route to Late is heard before Late exists, and
        // removing Late reports no route removal.
        assertEquals("[+out Position, +in Target, +out Text, +route Pos*>Target, +route Text>Late, +in Late, "
            + "+in Number, +route Text>Number, -route Pos*>Target, -in Late]", recorder.heard.toString());
        assertEquals(2, ns.getRoutes().size());
    }

    @Test
    public void externalRoutesPublishSlotsInTheParent()
    {
        Namespace parent = top();
        Namespace child = new Namespace();
        parent.addNamespace("child", child);
        Recorder recorder = new Recorder();
        parent.addListener(recorder);
        // {SlotLabel} takes each child out-slot label matching "M*" and publishes it in the parent
        // as "child/" plus the label; Key doesn't match, so only Mouse is heard.
        child.addExternalRoute("M*", "child/{SlotLabel}");
        OutSlot mouse = new OutSlot(Vec2f.class);
        child.addOutSlot("Mouse", mouse);
        child.addOutSlot("Key", new OutSlot(String.class));
        assertEquals("[+out child/Mouse]", recorder.heard.toString());
        assertEquals("[child/Mouse]", labels(parent, true, "*").toString());
        assertEquals("[]", labels(parent, true, "Key").toString());

        InSlot in = new InSlot(Vec2f.class);
        parent.addInSlot("In", in);
        // A parent route can use the published label, and pushes on the child's slot reach the
        // parent's in-slot.
        parent.addRoute("child/Mouse", "In");
        mouse.push(new Vec2f(3, 4));
        assertEquals(new Vec2f(3, 4), value(in));

        // Removing the external route withdraws the published slot and disconnects the in-slot
        // routed from it.
        child.removeExternalRoute("M*", "child/{SlotLabel}");
        assertEquals("[]", labels(parent, true, "child/*").toString());
        assertFalse(in.isConnected());
        assertNull(child.getNamespace("nothing"));
        assertSame(child, parent.getNamespace("child"));
        parent.removeNamespace("child");
        assertNull(parent.getNamespace("child"));
    }

    @Test
    public void nodeTypesFieldsStateAndLog() throws Exception
    {
        Namespace ns = top();
        // Each built-in type starts disabled, an unknown name gives null, and "web" below shows
        // the type name is matched in any case.
        for (String type : new String[] { "Clock", "Network", "Web", "Inline" }) {
            Node node = NodeType.newInstance(type);
            assertEquals(type, node.type().getName());
            assertEquals(Node.NODE_DISABLED, node.getState());
        }
        assertNull(NodeType.newInstance("Nothing"));

        Node web = NodeType.newInstance("web");
        web.setFieldValue("Port", "0");
        web.setFieldValue("UserId", "admin");
        web.setFieldValue("Address", "127.0.0.1");
        assertEquals("admin", web.getFieldValue("userid"));
        assertEquals("127.0.0.1", web.getFieldValue("Address"));
        assertEquals("[Address, UserId]", web.getFieldNames().toString());
        // A non-numeric Port and an unknown field name both throw IllegalArgumentException.
        try { web.setFieldValue("Port", "many"); fail(); } catch (IllegalArgumentException e) {}
        try { web.setFieldValue("Nope", "1"); fail(); }
        catch (IllegalArgumentException e) { assertEquals("Unknown field Nope", e.getMessage()); }
        Node network = NodeType.newInstance("Network");
        network.setFieldValue("ID", "7");
        network.setFieldValue("Import", "false");
        assertEquals("[ID, Import]", network.getFieldNames().toString());

        Node clock = NodeType.newInstance("Clock");
        // A node added without a label takes its type name, and a second Clock gets "Clock1";
        // adding moves it from disabled to sleeping.
        ns.addNamespace(clock);
        assertEquals("Clock", clock.getLabel());
        assertEquals(Node.NODE_SLEEPING, clock.getState());
        InSlot time = new InSlot(Date.class);
        ns.addInSlot("Time", time);
        // "*" publishes every clock slot under its own label, so "Time" to "Time" connects the
        // clock's slot to this in-slot; the clock runs only while such a route exists.
        clock.addExternalRoute("*", "{SlotLabel}");
        ns.addRoute("Time", "Time");
        assertEquals(Node.NODE_RUNNING, clock.getState());
        long before = System.currentTimeMillis();
        // The sleep lets the running clock push a Date, which must not be earlier than before.
        Thread.sleep(50);
        Date now = (Date)value(time);
        assertTrue(now.getTime() >= before);
        ns.removeRoute("Time", "Time");
        assertEquals(Node.NODE_SLEEPING, clock.getState());

        Node second = NodeType.newInstance("Clock");
        ns.addNamespace(second);
        assertEquals("Clock1", second.getLabel());
        // Removing a node from its namespace disables it.
        ns.removeNamespace("Clock1");
        assertEquals(Node.NODE_DISABLED, second.getState());

        Vector log = new Vector();
        // After 25 entries the log holds 19 ending with "entry 24", so the newest entries are
        // kept.
        for (int i = 0; i < 25; i++)
            clock.addLog("entry " + i);
        clock.getLog(log);
        assertEquals(19, log.size());
        assertEquals("entry 24", log.lastElement());
    }

    @Test
    public void stateIsSavedAndLoadedAsXml() throws Exception
    {
        Namespace ns = top();
        Namespace sub = new Namespace();
        // The label, the route target "\"y\"" and the prefix "<{SlotLabel}>" hold XML special
        // characters, so the round trip checks escaping on save and unescaping on load.
        ns.addNamespace("sub & more", sub);
        sub.addRoute("a", "b");
        Node network = NodeType.newInstance("Network");
        network.setFieldValue("Export", "false");
        network.setFieldValue("Prefix", "<{SlotLabel}>");
        ns.addNamespace("net", network);
        ns.addRoute("x*", "\"y\"");
        ns.addExternalRoute("*", "top/{SlotLabel}");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        StateKeeperXML.save(ns, saved);

        Namespace copy = new Namespace();
        StateKeeperXML.load(copy, new ByteArrayInputStream(saved.toByteArray()));
        ByteArrayOutputStream again = new ByteArrayOutputStream();
        StateKeeperXML.save(copy, again);
        // Saving the loaded copy must give identical text, so load restores everything save
        // writes.
        assertEquals(saved.toString("UTF-8"), again.toString("UTF-8"));
        Node loaded = (Node)copy.getNamespace("net");
        assertEquals("<{SlotLabel}>", loaded.getFieldValue("Prefix"));
        assertEquals("false", loaded.getFieldValue("Export"));
        assertEquals(1, loaded.getExternalRoutes().size());
        assertEquals("b", ((Namespace.Route)copy.getNamespace("sub & more").getRoutes().get(0)).to);

        File file = File.createTempFile("state", ".xml");
        Files.write(file.toPath(), saved.toByteArray());
        Node inline = NodeType.newInstance("Inline");
        // Once added under a namespace, the Inline node loads the saved file from its Url and
        // exposes "sub & more" and "net" as its own namespaces.
        inline.setFieldValue("Url", file.toURI().toString());
        Namespace holder = new Namespace();
        ns.addNamespace("holder", holder);
        holder.addNamespace("inline", inline);
        assertNotNull(inline.getNamespace("sub & more"));
        assertNotNull(inline.getNamespace("net"));

        Node broken = NodeType.newInstance("Inline");
        // A Url naming no file puts the node in NODE_ERROR instead of throwing.
        broken.setFieldValue("Url", file.toURI() + ".missing");
        holder.addNamespace("broken", broken);
        assertEquals(Node.NODE_ERROR, broken.getState());

        // An unclosed element, a wrong root, an unknown node type, a route without "to" and an
        // unknown Clock field each throw IOException, and the target stays empty even where a
        // valid Namespace came before the error.
        String[] bad = { "<InstantIO><Namespace label='a'>", "<Other/>", "<InstantIO><Node type='Nothing' label='n'/></InstantIO>",
                         "<InstantIO><Namespace label='ok'/><Route from='a'/></InstantIO>",
                         "<InstantIO><Node type='Clock' label='c'><Field name='Rate' value='5'/></Node></InstantIO>" };
        for (String text : bad) {
            Namespace target = new Namespace();
            try {
                StateKeeperXML.load(target, new ByteArrayInputStream(text.getBytes()));
                fail(text);
            } catch (IOException e) {
                assertTrue(target.getNamespaces().isEmpty());
            }
        }
    }

    @Test
    public void everyCodecRoundTripsItsType() throws Exception
    {
        Image image = new Image();
        image.setParameters(2, 1, 3);
        image.getBuffer()[5] = 7;
        Object[] values = { Boolean.TRUE, 42, 1.5f, 2.25, new Date(1500), "text", new Color(0.1f, 0.2f, 0.3f),
            new ColorRGBA(0.1f, 0.2f, 0.3f, 0.4f), new Rotation(0, 0, 1, 0.5f), image, new Vec2f(1, 2), new Vec2d(1, 2),
            new Vec3f(1, 2, 3), new Vec3d(1, 2, 3), new Vec4f(1, 2, 3, 4), new Vec4d(1, 2, 3, 4),
            Matrix3f.valueOf("1 2 3 4 5 6 7 8 9"), Matrix3d.IDENTITY,
            Matrix4f.IDENTITY, Matrix4d.IDENTITY };
        Vector seen = new Vector();
        for (Object v : values) {
            // The codec is found from the slot's value class, and finding it again by its label
            // must return the same object.
            Codec codec = Codec.findCodec(new OutSlot(v.getClass()));
            assertNotNull(v.getClass().getName(), codec);
            assertSame(codec, Codec.findCodec(codec.getLabel()));
            seen.add(codec.getLabel());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            codec.createEncoder().encode(new DataOutputStream(bytes), v);
            Object back = codec.createDecoder().decode(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
            // Value and hashCode must both survive the encode and decode round trip.
            assertEquals(codec.getLabel(), v, back);
            assertEquals(codec.getLabel(), v.hashCode(), back.hashCode());
        }
        int all = 0;
        for (Enumeration e = Codec.getCodecs(); e.hasMoreElements(); e.nextElement())
            ++all;
        // 20 registered codecs and 20 distinct labels seen mean each codec is tested once; an
        // Object-typed slot has none.
        assertEquals(20, all);
        assertEquals(20, new java.util.HashSet(seen).size());
        assertNull(Codec.findCodec(new InSlot(Object.class)));
    }
}
