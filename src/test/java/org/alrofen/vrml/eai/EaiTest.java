/*
 * Tests the EAI client in org.alrofen.vrml.eai against a StandInBrowser that serves
 * "stubs/scene.txt" on a daemon thread for the whole class. Each test connects afresh through
 * BrowserFactoryImpl, fetches node "All", and disposes the browser afterwards. Most checks write a
 * field through an EventIn and read the same field through its EventOut, so a pass shows the value
 * came back as sent. Other tests cover checks the client makes itself, listeners, routes, world
 * loading, update batching, named nodes and disposal.
 */
package org.alrofen.vrml.eai;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInBrowser;
import vrml.eai.Browser;
import vrml.eai.InvalidBrowserException;
import vrml.eai.InvalidNodeException;
import vrml.eai.InvalidURLException;
import vrml.eai.Node;
import vrml.eai.event.BrowserEvent;
import vrml.eai.event.VrmlEvent;
import vrml.eai.field.*;

public class EaiTest
{
    /**
     * Shared by every test; connect reads its listening port from port().
     */
    static StandInBrowser standIn;
    Browser browser;
    Node all;

    @BeforeClass
    public static void startStandIn() throws Exception
    {
        standIn = new StandInBrowser(0, "stubs/scene.txt");
        // serve runs on a daemon thread so it cannot keep the JVM alive. Its exceptions, including
        // those on close, are ignored.
        Thread t = new Thread(() -> { try { standIn.serve(); } catch (Exception e) {} });
        t.setDaemon(true);
        t.start();
    }

    @AfterClass
    public static void stopStandIn() throws Exception
    {
        standIn.close();
    }

    @Before
    public void connect() throws Exception
    {
        browser = new BrowserFactoryImpl().getBrowser(InetAddress.getByName("127.0.0.1"), standIn.port());
        // "All" has one field of each type that the tests write and read.
        all = browser.getNode("All");
    }

    @After
    public void dispose()
    {
        // browser can be null here, because the listener test clears it after a deadlock so that
        // no dispose is attempted.
        if (browser != null)
            browser.dispose();
    }

    @Test
    public void connectsAndReadsTheBrowsersState()
    {
        assertEquals("StandInBrowser", browser.getName());
        assertEquals("1.0", browser.getVersion());
        assertEquals(1.0f, browser.getCurrentSpeed(), 0f);
        assertEquals(60.0f, browser.getCurrentFrameRate(), 0f);
        assertTrue(browser.getWorldURL(), browser.getWorldURL().endsWith("scene.txt"));
        assertEquals("Everything", all.getType());
    }

    @Test
    public void everySingleFieldTypeIsSetAndReadBack()
    {
        ((EventInSFBool)all.getEventIn("sfbool")).setValue(true);
        assertTrue(((EventOutSFBool)all.getEventOut("sfbool")).getValue());
        ((EventInSFFloat)all.getEventIn("sffloat")).setValue(2.5f);
        assertEquals(2.5f, ((EventOutSFFloat)all.getEventOut("sffloat")).getValue(), 0f);
        ((EventInSFInt32)all.getEventIn("sfint32")).setValue(-42);
        assertEquals(-42, ((EventOutSFInt32)all.getEventOut("sfint32")).getValue());
        ((EventInSFTime)all.getEventIn("sftime")).setValue(1e9 + 0.25);
        // 1e9 needs 30 bits, more than a float's 24-bit mantissa, so the 0.25 survives only if
        // time stays a double end to end.
        assertEquals(1e9 + 0.25, ((EventOutSFTime)all.getEventOut("sftime")).getValue(), 0);
        ((EventInSFString)all.getEventIn("sfstring")).setValue("h\u00e9llo");
        assertEquals("h\u00e9llo", ((EventOutSFString)all.getEventOut("sfstring")).getValue());

        float[] color = { 0.1f, 0.5f, 1f };
        ((EventInSFColor)all.getEventIn("sfcolor")).setValue(color);
        assertArrayEquals(color, ((EventOutSFColor)all.getEventOut("sfcolor")).getValue(), 0f);
        float[] rotation = { 0, 1, 0, 3.14f };
        ((EventInSFRotation)all.getEventIn("sfrotation")).setValue(rotation);
        assertArrayEquals(rotation, ((EventOutSFRotation)all.getEventOut("sfrotation")).getValue(), 0f);
        float[] v2 = { 1, -2 };
        ((EventInSFVec2f)all.getEventIn("sfvec2f")).setValue(v2);
        assertArrayEquals(v2, ((EventOutSFVec2f)all.getEventOut("sfvec2f")).getValue(), 0f);
        float[] v3 = { 1, -2, 3 };
        ((EventInSFVec3f)all.getEventIn("sfvec3f")).setValue(v3);
        // The getValue form that takes an array fills the caller's array.
        float[] got = new float[3];
        ((EventOutSFVec3f)all.getEventOut("sfvec3f")).getValue(got);
        assertArrayEquals(v3, got, 0f);
        float[] matrix = new float[16];
        for (int i = 0; i < 16; ++i)
            matrix[i] = i * 0.5f;
        ((EventInSFMatrix4f)all.getEventIn("sfmatrix4f")).setValue(matrix);
        assertArrayEquals(matrix, ((EventOutSFMatrix4f)all.getEventOut("sfmatrix4f")).getValue(), 0f);

        // Other's type is also "Everything", as the read-back shows. Setting null must then read
        // back as null.
        Node other = browser.getNode("Other");
        ((EventInSFNode)all.getEventIn("sfnode")).setValue(other);
        Node back = ((EventOutSFNode)all.getEventOut("sfnode")).getValue();
        assertEquals("Everything", back.getType());
        ((EventInSFNode)all.getEventIn("sfnode")).setValue(null);
        assertNull(((EventOutSFNode)all.getEventOut("sfnode")).getValue());

        // A 3 by 2 image with 3 components gives six pixels, one int each.
        int[] pixels = { 0xff0000, 0x00ff00, 0x0000ff, 0xffffff, 0, 0x123456 };
        ((EventInSFImage)all.getEventIn("sfimage")).setValue(3, 2, 3, pixels);
        EventOutSFImage image = (EventOutSFImage)all.getEventOut("sfimage");
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());
        assertEquals(3, image.getComponents());
        assertArrayEquals(pixels, image.getPixels());
    }

    @Test(timeout = 20000)
    public void everyMultipleFieldTypeIsSetAndReadBackWholeAndByElement()
    {
        float[][] colors = { { 0, 0, 1 }, { 1, 0, 0 }, { 0.5f, 0.5f, 0.5f } };
        ((EventInMFColor)all.getEventIn("mfcolor")).setValue(colors);
        EventOutMFColor mfcolor = (EventOutMFColor)all.getEventOut("mfcolor");
        assertEquals(3, mfcolor.size());
        assertTrue(Arrays.deepEquals(colors, mfcolor.getValue()));
        ((EventInMFColor)all.getEventIn("mfcolor")).set1Value(1, new float[] { 0, 1, 0 });
        // set1Value replaces one element in place, and get1Value reads back that element alone.
        assertArrayEquals(new float[] { 0, 1, 0 }, mfcolor.get1Value(1), 0f);

        float[][] rotations = { { 1, 0, 0, 1 }, { 0, 0, 1, 2 } };
        ((EventInMFRotation)all.getEventIn("mfrotation")).setValue(rotations);
        EventOutMFRotation mfrotation = (EventOutMFRotation)all.getEventOut("mfrotation");
        assertTrue(Arrays.deepEquals(rotations, mfrotation.getValue()));
        ((EventInMFRotation)all.getEventIn("mfrotation")).set1Value(0, new float[] { 0, 1, 0, 3 });
        assertArrayEquals(new float[] { 0, 1, 0, 3 }, mfrotation.get1Value(0), 0f);

        float[][] v2 = { { 1, 2 }, { 3, 4 } };
        ((EventInMFVec2f)all.getEventIn("mfvec2f")).setValue(v2);
        EventOutMFVec2f mfvec2f = (EventOutMFVec2f)all.getEventOut("mfvec2f");
        assertTrue(Arrays.deepEquals(v2, mfvec2f.getValue()));
        ((EventInMFVec2f)all.getEventIn("mfvec2f")).set1Value(1, new float[] { 5, 6 });
        assertArrayEquals(new float[] { 5, 6 }, mfvec2f.get1Value(1), 0f);

        float[][] v3 = { { 1, 2, 3 } };
        ((EventInMFVec3f)all.getEventIn("mfvec3f")).setValue(v3);
        EventOutMFVec3f mfvec3f = (EventOutMFVec3f)all.getEventOut("mfvec3f");
        assertTrue(Arrays.deepEquals(v3, mfvec3f.getValue()));
        ((EventInMFVec3f)all.getEventIn("mfvec3f")).set1Value(0, new float[] { 7, 8, 9 });
        assertArrayEquals(new float[] { 7, 8, 9 }, mfvec3f.get1Value(0), 0f);

        ((EventInMFFloat)all.getEventIn("mffloat")).setValue(new float[] { 1.5f, 2.5f });
        EventOutMFFloat mffloat = (EventOutMFFloat)all.getEventOut("mffloat");
        assertArrayEquals(new float[] { 1.5f, 2.5f }, mffloat.getValue(), 0f);
        ((EventInMFFloat)all.getEventIn("mffloat")).set1Value(1, 9f);
        assertEquals(9f, mffloat.get1Value(1), 0f);
        // A large array with only its last element set, so that a truncated transfer would fail
        // the comparison.
        float[] many = new float[9000];
        many[8999] = 1;
        ((EventInMFFloat)all.getEventIn("mffloat")).setValue(many);
        assertArrayEquals(many, mffloat.getValue(), 0f);

        ((EventInMFInt32)all.getEventIn("mfint32")).setValue(new int[] { 1, -2, 3 });
        EventOutMFInt32 mfint32 = (EventOutMFInt32)all.getEventOut("mfint32");
        assertArrayEquals(new int[] { 1, -2, 3 }, mfint32.getValue());
        ((EventInMFInt32)all.getEventIn("mfint32")).set1Value(2, 30);
        assertEquals(30, mfint32.get1Value(2));
        // Setting index 2 replaces that element and leaves the size at 3.
        assertEquals(3, mfint32.size());

        ((EventInMFTime)all.getEventIn("mftime")).setValue(new double[] { 0.5, 1e10 });
        EventOutMFTime mftime = (EventOutMFTime)all.getEventOut("mftime");
        assertArrayEquals(new double[] { 0.5, 1e10 }, mftime.getValue(), 0);
        ((EventInMFTime)all.getEventIn("mftime")).set1Value(0, 7.0);
        assertEquals(7.0, mftime.get1Value(0), 0);

        ((EventInMFString)all.getEventIn("mfstring")).setValue(new String[] { "a", "b c" });
        EventOutMFString mfstring = (EventOutMFString)all.getEventOut("mfstring");
        assertArrayEquals(new String[] { "a", "b c" }, mfstring.getValue());
        ((EventInMFString)all.getEventIn("mfstring")).set1Value(0, "z");
        assertEquals("z", mfstring.get1Value(0));

        Node other = browser.getNode("Other");
        Node group = browser.getNode("Group");
        ((EventInMFNode)all.getEventIn("mfnode")).setValue(new Node[] { other, group });
        EventOutMFNode mfnode = (EventOutMFNode)all.getEventOut("mfnode");
        Node[] nodes = mfnode.getValue();
        assertEquals("Everything", nodes[0].getType());
        assertEquals("Group", nodes[1].getType());
        ((EventInMFNode)all.getEventIn("mfnode")).set1Value(0, group);
        assertEquals("Group", mfnode.get1Value(0).getType());
    }

    @Test(timeout = 20000)
    public void mistakesTheClientChecksAreReported()
    {
        try { browser.getNode("Nobody"); fail(); } catch (InvalidNodeException e) {}
        try { all.getEventIn("nothing"); fail(); } catch (InvalidEventInException e) {}
        try { all.getEventOut("nothing"); fail(); } catch (InvalidEventOutException e) {}
        try {
            ((EventInSFColor)all.getEventIn("sfcolor")).setValue(new float[] { 0, 1.5f, 0 });
            fail();
        } catch (IllegalArgumentException e) {}
        try {
            ((EventInMFColor)all.getEventIn("mfcolor")).setValue(new float[][] { { -0.1f, 0, 0 } });
            fail();
        } catch (IllegalArgumentException e) {}
        ((EventInMFInt32)all.getEventIn("mfint32")).setValue(new int[] { 1 });
        // After a one-element value, index 5 is out of range.
        try { ((EventOutMFInt32)all.getEventOut("mfint32")).get1Value(5); fail(); }
        catch (ArrayIndexOutOfBoundsException e) {}
        Node clock = browser.getNode("Clock");
        // Clock's startTime is not accepted as an eventOut, and fraction_changed is not accepted
        // as an eventIn.
        try { clock.getEventOut("startTime"); fail(); } catch (InvalidEventOutException e) {}
        try { clock.getEventIn("fraction_changed"); fail(); } catch (InvalidEventInException e) {}

        // refused values leave nothing behind that spoils the next one
        Node gone = browser.getNode("Group");
        gone.dispose();
        // The refused calls are an MFNode holding a disposed node, a rotation with two numbers,
        // and an image call the client rejects. The sffloat write after them must still work.
        try { ((EventInMFNode)all.getEventIn("mfnode")).setValue(new Node[] { clock, gone }); fail(); }
        catch (RuntimeException e) {}
        try { ((EventInMFRotation)all.getEventIn("mfrotation")).setValue(new float[][] { { 1, 0, 0, 1 }, { 1, 0 } }); fail(); }
        catch (ArrayIndexOutOfBoundsException e) {}
        try { ((EventInSFImage)all.getEventIn("sfimage")).setValue(128, 128, 4, new int[128 * 128]); fail(); }
        catch (IllegalArgumentException e) {}
        ((EventInSFFloat)all.getEventIn("sffloat")).setValue(6f);
        assertEquals(6f, ((EventOutSFFloat)all.getEventOut("sffloat")).getValue(), 0f);
    }

    @Test
    public void listenersHearFieldAndBrowserEvents() throws Exception
    {
        BlockingQueue<VrmlEvent> changes = new LinkedBlockingQueue<>();
        BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        EventOutSFFloat out = (EventOutSFFloat)all.getEventOut("sffloat");
        // The user data set on the EventOut comes back as the event's data, and the EventOut
        // itself is the source.
        out.setUserData("mine");
        vrml.eai.event.VrmlEventListener listener = changes::add;
        out.addVrmlEventListener(listener);
        browser.addBrowserListener(e -> states.add(e.getID()));

        ((EventInSFFloat)all.getEventIn("sffloat")).setValue(4f);
        VrmlEvent event = changes.poll(5, TimeUnit.SECONDS);
        assertNotNull(event);
        assertEquals("mine", event.getData());
        assertSame(out, event.getSource());
        assertEquals(4f, out.getValue(), 0f);

        out.removeVrmlEventListener(listener);
        ((EventInSFFloat)all.getEventIn("sffloat")).setValue(5f);
        assertEquals(5f, out.getValue(), 0f);
        // Once the listener is removed, no event may arrive within 300 ms.
        assertNull(changes.poll(300, TimeUnit.MILLISECONDS));
        ((EventOutMFNode)all.getEventOut("mfnode")).removeVrmlEventListener(listener);

        // listeners come and go while events arrive
        EventInSFFloat in = (EventInSFFloat)all.getEventIn("sffloat");
        java.util.concurrent.atomic.AtomicBoolean stop = new java.util.concurrent.atomic.AtomicBoolean();
        // setter writes values nonstop while churn adds and removes a listener 1500 times, 1 ms
        // apart. If churn has not finished after 20 s, the test fails as a deadlock.
        Thread setter = new Thread(() -> { for (int i = 0; !stop.get(); i++) in.setValue(i); });
        Thread churn = new Thread(() -> {
            vrml.eai.event.VrmlEventListener quiet = e -> {};
            for (int i = 0; i < 1500; i++) {
                out.addVrmlEventListener(quiet);
                try { Thread.sleep(1); } catch (InterruptedException e) {}
                out.removeVrmlEventListener(quiet);
            }
        });
        for (Thread t : new Thread[] { setter, churn }) {
            t.setDaemon(true);
            t.start();
        }
        churn.join(20000);
        stop.set(true);
        if (churn.isAlive()) {
            // Cleared so that dispose in @After skips this browser.
            browser = null;
            fail("adding and removing listeners deadlocked");
        }
        setter.join();

        browser.replaceWorld(new Node[] { all });
        // replaceWorld must raise browser event ID 1, and dispose must raise ID 2.
        assertEquals(Integer.valueOf(1), states.poll(5, TimeUnit.SECONDS));
        browser.dispose();
        assertEquals(Integer.valueOf(2), states.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void routesCopyValuesUntilDeleted()
    {
        Node other = browser.getNode("Other");
        EventInSFFloat in = (EventInSFFloat)all.getEventIn("sffloat");
        EventOutSFFloat target = (EventOutSFFloat)other.getEventOut("sffloat");
        // The route is added with the names "sffloat_changed" and "set_sffloat" but deleted with
        // plain "sffloat". After the delete the target keeps 3, so both forms name the same route.
        browser.addRoute(all, "sffloat_changed", other, "set_sffloat");
        in.setValue(3f);
        assertEquals(3f, target.getValue(), 0f);
        browser.deleteRoute(all, "sffloat", other, "sffloat");
        in.setValue(8f);
        assertEquals(3f, target.getValue(), 0f);
        try { browser.addRoute(all, "nothing", other, "sffloat"); fail(); } catch (InvalidEventOutException e) {}
        try { browser.addRoute(all, "sffloat", other, "nothing"); fail(); } catch (InvalidEventInException e) {}
    }

    @Test
    public void worldsAndNodesAreLoadedFromUrlsAndText() throws Exception
    {
        BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        browser.addBrowserListener(e -> states.add(e.getID()));
        File file = File.createTempFile("world", ".wrl");
        Files.writeString(file.toPath(), "#VRML V2.0 utf8\nGroup { children [ Shape { } ] }\nDEF T TimeSensor { loop TRUE }\n");
        String url = file.toURI().toString();

        // Top-level nodes come back in source order. Looking up cycleInterval checks that the
        // TimeSensor has its fields.
        Node[] created = browser.createVrmlFromString("DEF A Group { children [] } TimeSensor { }");
        assertEquals(2, created.length);
        assertEquals("Group", created[0].getType());
        assertEquals("TimeSensor", created[1].getType());
        created[1].getEventIn("cycleInterval");

        Node group = browser.getNode("Group");
        // The file's nodes go into the group's children in order, and reading children back shows
        // them.
        browser.createVrmlFromURL(new String[] { url }, group, "children");
        Node[] children = ((EventOutMFNode)group.getEventOut("children")).getValue();
        assertEquals("Group", children[0].getType());
        assertEquals("TimeSensor", children[1].getType());
        try { browser.createVrmlFromURL(new String[] { url }, group, "nothing"); fail(); }
        catch (InvalidEventInException e) {}

        File scene = File.createTempFile("scene", ".txt");
        Files.writeString(scene.toPath(), "Fresh Group children:MFNode:inputOutput\n");
        String world = scene.toURI().toString();
        browser.loadURL(new String[] { world }, new String[0]);
        // A successful loadURL raises event 1, updates the world URL and drops the old named node
        // Group.
        assertEquals(Integer.valueOf(1), states.poll(5, TimeUnit.SECONDS));
        assertEquals(world, browser.getWorldURL());
        try { browser.getNode("Group"); fail(); } catch (InvalidNodeException e) {}
        // A missing file raises InvalidURLException and event 3. A .wrl URL is refused by loadURL
        // as well, yet Fresh is still found afterwards.
        try { browser.loadURL(new String[] { world + ".missing" }, new String[0]); fail(); }
        catch (InvalidURLException e) {}
        assertEquals(Integer.valueOf(3), states.poll(5, TimeUnit.SECONDS));
        try { browser.loadURL(new String[] { url }, new String[0]); fail(); }
        catch (InvalidURLException e) {}
        browser.getNode("Fresh");

        // replaceWorld drops Fresh, but the node created from a string stays usable.
        browser.replaceWorld(new Node[] { created[0] });
        try { browser.getNode("Fresh"); fail(); } catch (InvalidNodeException e) {}
        created[0].getEventOut("children");
    }

    @Test
    public void updatesAreHeldUntilEndUpdate()
    {
        EventInSFInt32 in = (EventInSFInt32)all.getEventIn("sfint32");
        EventOutSFInt32 out = (EventOutSFInt32)all.getEventOut("sfint32");
        in.setValue(1);
        // Writes between beginUpdate and endUpdate stay invisible: the out reads 1 until
        // endUpdate, then both held values appear.
        browser.beginUpdate();
        in.setValue(2);
        ((EventInSFString)all.getEventIn("sfstring")).setValue("held");
        assertEquals(1, out.getValue());
        browser.endUpdate();
        assertEquals(2, out.getValue());
        assertEquals("held", ((EventOutSFString)all.getEventOut("sfstring")).getValue());
    }

    @Test
    public void namedNodesFieldDefinitionsAndDisposal()
    {
        org.alrofen.vrml.eai.net.Browser net = (org.alrofen.vrml.eai.net.Browser)browser;
        // Named nodes and Clock's field definitions are compared in their exact order.
        assertEquals(Arrays.asList("All", "Other", "Clock", "Group", "Box1", "Material1", "Shape1", "Script1"),
            Arrays.asList(net.getNamedNodes()));
        List<String> names = new ArrayList<>();
        for (org.alrofen.vrml.eai.net.FieldDefinition d
                 : ((org.alrofen.vrml.eai.net.Node)browser.getNode("Clock")).getFieldDefinitions())
            names.add(d.getName());
        assertEquals(Arrays.asList("cycleInterval", "enabled", "loop", "fraction_changed", "startTime"), names);

        // Two handles to the same node are separate. Disposing one leaves the other usable, and a
        // disposed browser throws InvalidBrowserException.
        Node clock = browser.getNode("Clock");
        Node second = browser.getNode("Clock");
        clock.dispose();
        try { clock.getType(); fail(); } catch (InvalidNodeException e) {}
        second.getEventOut("fraction_changed");
        browser.dispose();
        try { browser.getName(); fail(); } catch (InvalidBrowserException e) {}
        try { browser.beginUpdate(); fail(); } catch (InvalidBrowserException e) {}
    }
}
