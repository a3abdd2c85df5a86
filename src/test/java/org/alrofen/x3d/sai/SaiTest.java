/*
 * Exercises the SAI client end to end against a StandInBrowser that serves the scene read from
 * stubs/scene.txt over a loopback socket. The server starts once for the whole class on a daemon
 * thread. Each test opens its own ExternalBrowser connection in connect, looks up the node named
 * All, and disposes the connection in dispose. Most checks fetch a field of All through the field
 * helper, write a value and read it back, so the value must make the round trip through the
 * connection intact. Other tests cover client-side errors, field definitions and access,
 * listeners, update batching, disposal and the typed node wrappers built by NodeFactory.
 */
package org.alrofen.x3d.sai;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.alrofen.x3d.sai.common.NodeFactory;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.web3d.x3d.sai.*;

import standin.StandInBrowser;

public class SaiTest
{
    /**
     * Shared by every test in the class: created in startStandIn and closed in stopStandIn, so it
     * outlives each per-test connection.
     */
    static StandInBrowser standIn;
    ExternalBrowser browser;
    /**
     * The node named All, whose fields are the targets of most set-and-read-back checks; it is
     * looked up again in connect because each test has a new connection.
     */
    X3DNode all;

    @BeforeClass
    public static void startStandIn() throws Exception
    {
        // Port 0 is passed here, and connect takes the port to dial from port() rather than from a
        // fixed number.
        standIn = new StandInBrowser(0, "stubs/scene.txt");
        // serve is run on its own thread so this method can return; any exception it throws ends
        // that thread without being reported.
        Thread t = new Thread(() -> { try { standIn.serve(); } catch (Exception e) {} });
        // As a daemon, the serving thread does not keep the JVM running once the tests finish.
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
        // Connects over loopback, so every test runs against this fresh connection to the shared
        // server.
        browser = new BrowserFactoryImpl().getBrowser(InetAddress.getByName("127.0.0.1"), standIn.port());
        all = browser.getExecutionContext().getNamedNode("All");
    }

    @After
    public void dispose()
    {
        // Two tests dispose the browser themselves before this runs, so in those tests it is
        // disposed a second time here.
        browser.dispose();
    }

    /**
     * The name must be one of All's fields; otherwise getField throws InvalidFieldException, as
     * mistakesTheClientChecksAreReported expects.
     */
    X3DField field(String name)
    {
        return all.getField(name);
    }

    @Test
    public void connectsAndReadsTheBrowsersState()
    {
        // These values are reported by the server, not set by the test.
        assertEquals("StandInBrowser", browser.getName());
        assertEquals("1.0", browser.getVersion());
        assertEquals(1.0f, browser.getCurrentSpeed(), 0f);
        assertEquals(60.0f, browser.getCurrentFrameRate(), 0f);
    }

    /**
     * Each single-value type is written once and read back with a delta of 0, so any change to the
     * value on the way fails the test.
     */
    @Test
    public void everySingleFieldTypeIsSetAndReadBack()
    {
        ((SFBool)field("sfbool")).setValue(true);
        assertTrue(((SFBool)field("sfbool")).getValue());
        ((SFInt32)field("sfint32")).setValue(-7);
        assertEquals(-7, ((SFInt32)field("sfint32")).getValue());
        ((SFFloat)field("sffloat")).setValue(0.75f);
        assertEquals(0.75f, ((SFFloat)field("sffloat")).getValue(), 0f);
        ((SFDouble)field("sfdouble")).setValue(Math.PI);
        assertEquals(Math.PI, ((SFDouble)field("sfdouble")).getValue(), 0);
        ((SFTime)field("sftime")).setValue(12345.5);
        assertEquals(12345.5, ((SFTime)field("sftime")).getValue(), 0);
        ((SFString)field("sfstring")).setValue("gr\u00fc\u00df");
        // The string holds non-ASCII characters, so this also checks that text keeps its
        // characters across the connection.
        assertEquals("gr\u00fc\u00df", ((SFString)field("sfstring")).getValue());

        // Row i goes with floatFields[i], and its length is that field's width, e.g. row 1 has
        // four values for sfcolorrgba.
        float[][] floats = { { 0.1f, 0.2f, 0.3f }, { 0.1f, 0.2f, 0.3f, 0.4f }, { 0, 1, 0, 2 }, { 1, 2 }, { 1, 2, 3 }, { 1, 2, 3, 4 } };
        String[] floatFields = { "sfcolor", "sfcolorrgba", "sfrotation", "sfvec2f", "sfvec3f", "sfvec4f" };
        for (int i = 0; i < floats.length; ++i) {
            X3DField f = field(floatFields[i]);
            // got is sized from the input row, so each getValue fills exactly as many floats as
            // were set.
            float[] got = new float[floats[i].length];
            // The switch only selects the cast; every case sets the row and then reads it back
            // into got.
            switch (i) {
            case 0: ((SFColor)f).setValue(floats[i]); ((SFColor)f).getValue(got); break;
            case 1: ((SFColorRGBA)f).setValue(floats[i]); ((SFColorRGBA)f).getValue(got); break;
            case 2: ((SFRotation)f).setValue(floats[i]); ((SFRotation)f).getValue(got); break;
            case 3: ((SFVec2f)f).setValue(floats[i]); ((SFVec2f)f).getValue(got); break;
            case 4: ((SFVec3f)f).setValue(floats[i]); ((SFVec3f)f).getValue(got); break;
            case 5: ((SFVec4f)f).setValue(floats[i]); ((SFVec4f)f).getValue(got); break;
            }
            // The field name is the failure message, so a failing type is named in the report.
            assertArrayEquals(floatFields[i], floats[i], got, 0f);
        }
        double[][] doubles = { { 1.5, 2.5 }, { 1, 2, 3 }, { 1, 2, 3, 4 } };
        // got[i] matches doubles[i] in length: 2, 3 and 4 values for sfvec2d, sfvec3d and sfvec4d.
        double[][] got = { new double[2], new double[3], new double[4] };
        ((SFVec2d)field("sfvec2d")).setValue(doubles[0]);
        ((SFVec2d)field("sfvec2d")).getValue(got[0]);
        ((SFVec3d)field("sfvec3d")).setValue(doubles[1]);
        ((SFVec3d)field("sfvec3d")).getValue(got[1]);
        ((SFVec4d)field("sfvec4d")).setValue(doubles[2]);
        ((SFVec4d)field("sfvec4d")).getValue(got[2]);
        for (int i = 0; i < 3; ++i)
            assertArrayEquals(doubles[i], got[i], 0);

        // Other has three field definitions, which is how the check below tells that sfnode now
        // holds it.
        X3DNode other = browser.getExecutionContext().getNamedNode("Other");
        ((SFNode)field("sfnode")).setValue(other);
        assertEquals(3, ((SFNode)field("sfnode")).getValue().getFieldDefinitions().length);
        ((SFNode)field("sfnode")).setValue(null);
        // After setValue(null), getValue returns null rather than a node.
        assertNull(((SFNode)field("sfnode")).getValue());

        SFImage image = (SFImage)field("sfimage");
        // Four ints for a 2 by 2 image, one int per pixel.
        int[] pixels = { 0x11, 0x22, 0x33, 0x44 };
        // The arguments are width 2, height 2 and one component; 2 * 2 = 4 matches the length of
        // pixels.
        image.setValue(2, 2, 1, pixels);
        assertEquals(2, image.getWidth());
        assertEquals(2, image.getHeight());
        assertEquals(1, image.getComponents());
        int[] back = new int[4];
        image.getPixels(back);
        assertArrayEquals(pixels, back);
    }

    /**
     * For each multiple-value type: a whole-array setValue and getValue, then set1Value and
     * get1Value on one element, and the size afterwards.
     */
    @Test
    public void everyMultipleFieldTypeIsSetAndReadBackWholeAndByElement()
    {
        MFBool bools = (MFBool)field("mfbool");
        // The count 3 comes first and matches the array length.
        bools.setValue(3, new boolean[] { true, false, true });
        boolean[] b = new boolean[3];
        bools.getValue(b);
        assertArrayEquals(new boolean[] { true, false, true }, b);
        // Element 1 was false; writing true to it and reading it back checks single-element
        // writes, while the size stays 3.
        bools.set1Value(1, true);
        assertTrue(bools.get1Value(1));
        assertEquals(3, bools.size());

        MFInt32 ints = (MFInt32)field("mfint32");
        ints.setValue(2, new int[] { 4, 5 });
        // Replacing element 0 of {4, 5} with 9 gives {9, 5}, as the read below confirms.
        ints.set1Value(0, 9);
        int[] i2 = new int[2];
        ints.getValue(i2);
        assertArrayEquals(new int[] { 9, 5 }, i2);
        assertEquals(5, ints.get1Value(1));

        MFFloat floats = (MFFloat)field("mffloat");
        floats.setValue(2, new float[] { 1.5f, 2.5f });
        floats.set1Value(1, 3.5f);
        assertEquals(3.5f, floats.get1Value(1), 0f);
        assertEquals(2, floats.size());

        MFDouble doubles = (MFDouble)field("mfdouble");
        // 1e-9 and 2e9 are far apart in magnitude, and both must come back exactly with a delta of
        // 0.
        doubles.setValue(2, new double[] { 1e-9, 2e9 });
        doubles.set1Value(0, 0.5);
        double[] d2 = new double[2];
        doubles.getValue(d2);
        // After set1Value(0, 0.5), the array is {0.5, 2e9}.
        assertArrayEquals(new double[] { 0.5, 2e9 }, d2, 0);

        MFTime times = (MFTime)field("mftime");
        times.setValue(1, new double[] { 100.25 });
        times.set1Value(0, 200.5);
        assertEquals(200.5, times.get1Value(0), 0);

        MFString strings = (MFString)field("mfstring");
        strings.setValue(2, new String[] { "one", "two" });
        strings.set1Value(1, "zwei");
        String[] s2 = new String[2];
        strings.getValue(s2);
        assertArrayEquals(new String[] { "one", "zwei" }, s2);
        assertEquals("one", strings.get1Value(0));

        X3DNode other = browser.getExecutionContext().getNamedNode("Other");
        X3DNode group = browser.getExecutionContext().getNamedNode("Group");
        MFNode nodes = (MFNode)field("mfnode");
        nodes.setValue(2, new X3DNode[] { other, group });
        // After element 0 is replaced with Group, the list is {Group, Group}: the size stays 2,
        // and element 0 reports Group's two field definitions instead of Other's three.
        nodes.set1Value(0, group);
        assertEquals(2, nodes.size());
        assertEquals(2, nodes.get1Value(0).getFieldDefinitions().length);

        float[][] c = { { 0, 0.5f, 1 }, { 1, 1, 1 } };
        MFColor colors = (MFColor)field("mfcolor");
        // Rows have three floats; after setValue, set1Value replaces row 1 before the whole array
        // is read.
        colors.setValue(2, c);
        colors.set1Value(1, new float[] { 0.25f, 0.25f, 0.25f });
        float[][] cg = new float[2][3];
        colors.getValue(cg);
        // Only row 0 is compared from the whole read, because row 1 holds the replacement, which
        // get1Value checks below.
        assertArrayEquals(c[0], cg[0], 0f);
        float[] one = new float[3];
        colors.get1Value(1, one);
        assertArrayEquals(new float[] { 0.25f, 0.25f, 0.25f }, one, 0f);

        String[] vectorFields = { "mfcolorrgba", "mfrotation", "mfvec2f", "mfvec3f", "mfvec4f" };
        // widths[k] is the number of floats per element of vectorFields[k]; two elements take a
        // flat array of 2 * width floats.
        int[] widths = { 4, 4, 2, 3, 4 };
        for (int k = 0; k < vectorFields.length; ++k) {
            int w = widths[k];
            float[] flat = new float[2 * w], back = new float[2 * w], elem = new float[w];
            // Fills 0.1, 0.2, and so on, so every float differs, e.g. for width 2 the array is 0.1
            // 0.2 0.3 0.4.
            for (int j = 0; j < flat.length; ++j)
                flat[j] = (j + 1) / 10f;
            X3DField f = field(vectorFields[k]);
            float[] replaced = new float[w];
            java.util.Arrays.fill(replaced, 0.5f);
            switch (k) {
            // getValue runs before set1Value, so back holds the original flat values and elem
            // holds the replaced element 1.
            case 0: ((MFColorRGBA)f).setValue(2, flat); ((MFColorRGBA)f).getValue(back);
                    ((MFColorRGBA)f).set1Value(1, replaced); ((MFColorRGBA)f).get1Value(1, elem); break;
            case 1: ((MFRotation)f).setValue(2, flat); ((MFRotation)f).getValue(back);
                    ((MFRotation)f).set1Value(1, replaced); ((MFRotation)f).get1Value(1, elem); break;
            case 2: ((MFVec2f)f).setValue(2, flat); ((MFVec2f)f).getValue(back);
                    ((MFVec2f)f).set1Value(1, replaced); ((MFVec2f)f).get1Value(1, elem); break;
            case 3: ((MFVec3f)f).setValue(2, flat); ((MFVec3f)f).getValue(back);
                    ((MFVec3f)f).set1Value(1, replaced); ((MFVec3f)f).get1Value(1, elem); break;
            case 4: ((MFVec4f)f).setValue(2, flat); ((MFVec4f)f).getValue(back);
                    ((MFVec4f)f).set1Value(1, replaced); ((MFVec4f)f).get1Value(1, elem); break;
            }
            assertArrayEquals(vectorFields[k], flat, back, 0f);
            assertArrayEquals(vectorFields[k], replaced, elem, 0f);
            // size is declared on MField, so the cast to it serves every type; the size stays 2
            // after the replacement.
            assertEquals(2, ((MField)f).size());
        }
        String[] doubleFields = { "mfvec2d", "mfvec3d", "mfvec4d" };
        for (int k = 0; k < 3; ++k) {
            // The widths are 2, 3 and 4 for k = 0, 1 and 2, matching mfvec2d, mfvec3d and mfvec4d.
            int w = k + 2;
            double[][] value = new double[2][w], back = new double[2][w];
            // Row 0 is 0, 1, ... and row 1 is 0, -1.5, -3, ..., e.g. for width 3 row 1 is {0,
            // -1.5, -3}.
            for (int j = 0; j < w; ++j) { value[0][j] = j; value[1][j] = -j * 1.5; }
            double[] replaced = new double[w], elem = new double[w];
            java.util.Arrays.fill(replaced, 7);
            X3DField f = field(doubleFields[k]);
            switch (k) {
            case 0: ((MFVec2d)f).setValue(2, value); ((MFVec2d)f).getValue(back);
                    ((MFVec2d)f).set1Value(0, replaced); ((MFVec2d)f).get1Value(0, elem); break;
            case 1: ((MFVec3d)f).setValue(2, value); ((MFVec3d)f).getValue(back);
                    ((MFVec3d)f).set1Value(0, replaced); ((MFVec3d)f).get1Value(0, elem); break;
            case 2: ((MFVec4d)f).setValue(2, value); ((MFVec4d)f).getValue(back);
                    ((MFVec4d)f).set1Value(0, replaced); ((MFVec4d)f).get1Value(0, elem); break;
            }
            // Row 1 is compared from the whole read, and the replaced row 0 is checked through
            // elem.
            assertArrayEquals(doubleFields[k], value[1], back[1], 0);
            assertArrayEquals(doubleFields[k], replaced, elem, 0);
        }

        MFImage images = (MFImage)field("mfimage");
        // Sets image 0 directly to width 2, height 1 and three components, with two ints, one per
        // pixel; afterwards the field holds one image.
        images.set1Value(0, 2, 1, 3, new int[] { 0x102030, 0x405060 });
        assertEquals(2, images.getWidth(0));
        assertEquals(1, images.getHeight(0));
        assertEquals(3, images.getComponents(0));
        int[] px = new int[2];
        images.getPixels(0, px);
        assertArrayEquals(new int[] { 0x102030, 0x405060 }, px);
        assertEquals(1, images.size());
    }

    /**
     * The test fails if it runs past 20 seconds. In each try, fail() runs only when the call
     * before it returns without throwing the caught exception.
     */
    @Test(timeout = 20000)
    public void mistakesTheClientChecksAreReported()
    {
        try { browser.getExecutionContext().getNamedNode("Nobody"); fail(); } catch (InvalidNodeException e) {}
        try { all.getField("nothing"); fail(); } catch (InvalidFieldException e) {}
        try { ((MFInt32)field("mfint32")).get1Value(99); fail(); } catch (ArrayIndexOutOfBoundsException e) {}
        // getSupportedProfiles must be refused with NotSupportedException on this connection.
        try { browser.getSupportedProfiles(); fail(); } catch (NotSupportedException e) {}

        // refused values leave nothing behind that spoils the next one
        X3DExecutionContext context = browser.getExecutionContext();
        X3DNode group = context.getNamedNode("Group");
        // Two references to the same named node: gone is disposed and group is not, so the
        // setValue below mixes a live node with a disposed one.
        X3DNode gone = context.getNamedNode("Group");
        gone.dispose();
        // Any RuntimeException counts as refusing the disposed node.
        try { ((MFNode)field("mfnode")).setValue(2, new X3DNode[] { group, gone }); fail(); }
        catch (RuntimeException e) {}
        // The second rotation has two values where four are needed.
        try { ((MFRotation)field("mfrotation")).setValue(2, new float[][] { { 1, 0, 0, 1 }, { 1, 0 } }); fail(); }
        catch (ArrayIndexOutOfBoundsException e) {}
        try { ((SFImage)field("sfimage")).setValue(128, 128, 4, new int[128 * 128]); fail(); }
        catch (IllegalArgumentException e) {}
        ((SFFloat)field("sffloat")).setValue(6f);
        assertEquals(6f, ((SFFloat)field("sffloat")).getValue(), 0f);
    }

    @Test
    public void fieldDefinitionsAndWritability()
    {
        X3DNode clock = browser.getExecutionContext().getNamedNode("Clock");
        List<String> names = new ArrayList<>();
        for (X3DFieldDefinition d : clock.getFieldDefinitions())
            names.add(d.getName() + ":" + d.getFieldTypeString() + ":" + d.getAccessType());
        // Each entry is name:type:access, compared as one string, so the order of the definitions
        // matters too; the checks below tie the numbers to access: loop (2) is readable but not
        // writable, startTime (1) is writable but not readable, and fraction_changed (4) is not
        // writable.
        assertEquals("[cycleInterval:SFTime:3, enabled:SFBool:3, loop:SFBool:2, fraction_changed:SFFloat:4, startTime:SFTime:1]",
            names.toString());
        assertTrue(clock.isRealized());
        assertFalse(clock.getField("loop").isWritable());
        assertTrue(clock.getField("loop").isReadable());
        assertTrue(clock.getField("startTime").isWritable());
        assertFalse(clock.getField("startTime").isReadable());
        assertFalse(clock.getField("fraction_changed").isWritable());
    }

    @Test
    public void listenersHearFieldAndBrowserEvents() throws Exception
    {
        // Events are gathered in blocking queues and awaited with poll timeouts, so the checks do
        // not depend on when the listeners run.
        BlockingQueue<X3DFieldEvent> changes = new LinkedBlockingQueue<>();
        BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        SFFloat f = (SFFloat)field("sffloat");
        // The user data set on the field must come back from getData on the event.
        f.setUserData("data");
        // Kept in a variable so that the same listener instance can be removed later.
        X3DFieldEventListener listener = changes::add;
        f.addX3DEventListener(listener);
        browser.addBrowserListener(e -> states.add(e.getID()));
        f.setValue(6f);
        // Waits up to five seconds for the event from setValue(6f).
        X3DFieldEvent event = changes.poll(5, TimeUnit.SECONDS);
        assertNotNull(event);
        assertSame(f, event.getSource());
        assertEquals("data", event.getData());
        f.removeX3DEventListener(listener);
        // After removal, the write of 7 still takes effect, but no event may arrive within 300 ms.
        f.setValue(7f);
        assertEquals(7f, f.getValue(), 0f);
        assertNull(changes.poll(300, TimeUnit.MILLISECONDS));

        // Disposing this connection must notify the browser listener with the ID 1.
        browser.dispose();
        assertEquals(Integer.valueOf(1), states.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void updatesAreHeldUntilEndUpdateAndDisposalEndsUse()
    {
        SFInt32 f = (SFInt32)field("sfint32");
        f.setValue(1);
        // Between beginUpdate and endUpdate a write is held: reads still return 1 until endUpdate,
        // then 2.
        browser.beginUpdate();
        f.setValue(2);
        assertEquals(1, f.getValue());
        browser.endUpdate();
        assertEquals(2, f.getValue());

        X3DNode clock = browser.getExecutionContext().getNamedNode("Clock");
        // Once this reference is disposed, field lookups through it throw InvalidNodeException.
        clock.dispose();
        try { clock.getField("loop"); fail(); } catch (InvalidNodeException e) {}
        // After dispose, every browser call tried here throws InvalidBrowserException.
        browser.dispose();
        try { browser.getName(); fail(); } catch (InvalidBrowserException e) {}
        try { browser.beginUpdate(); fail(); } catch (InvalidBrowserException e) {}
    }

    @Test
    public void typedWrappersReachTheBrowser()
    {
        X3DExecutionContext context = browser.getExecutionContext();
        // NodeFactory.createNode wraps the plain node named Box1 in a typed Box; the size written
        // through it is read back later through the plain size field.
        org.web3d.x3d.sai.geometry3d.Box box = (org.web3d.x3d.sai.geometry3d.Box)
            NodeFactory.createNode("Box", context.getNamedNode("Box1"));
        box.setSize(new float[] { 1, 2, 3 });
        box.setSolid(true);
        float[] size = new float[3];
        box.getSize(size);
        assertArrayEquals(new float[] { 1, 2, 3 }, size, 0f);
        assertTrue(box.getSolid());
        assertArrayEquals(new int[] { 18 }, box.getNodeType());

        org.web3d.x3d.sai.shape.Material material = (org.web3d.x3d.sai.shape.Material)
            NodeFactory.createNode("Material", context.getNamedNode("Material1"));
        material.setAmbientIntensity(0.2f);
        material.setDiffuseColor(new float[] { 1, 0, 0 });
        material.setEmissiveColor(new float[] { 0, 1, 0 });
        material.setShininess(0.3f);
        material.setSpecularColor(new float[] { 0, 0, 1 });
        material.setTransparency(0.4f);
        float[] color = new float[3];
        material.getDiffuseColor(color);
        assertArrayEquals(new float[] { 1, 0, 0 }, color, 0f);
        material.getEmissiveColor(color);
        assertArrayEquals(new float[] { 0, 1, 0 }, color, 0f);
        material.getSpecularColor(color);
        assertArrayEquals(new float[] { 0, 0, 1 }, color, 0f);
        assertEquals(0.2f, material.getAmbientIntensity(), 0f);
        assertEquals(0.3f, material.getShininess(), 0f);
        assertEquals(0.4f, material.getTransparency(), 0f);

        org.web3d.x3d.sai.shape.Shape shape = (org.web3d.x3d.sai.shape.Shape)
            NodeFactory.createNode("Shape", context.getNamedNode("Shape1"));
        // setGeometry takes the Box wrapper; reading size through the plain field of getGeometry
        // shows that the stored geometry carries {1, 2, 3}.
        shape.setGeometry(box);
        ((SFVec3f)shape.getGeometry().getField("size")).getValue(size);
        assertArrayEquals(new float[] { 1, 2, 3 }, size, 0f);
        // No appearance was set on Shape1, so getAppearance returns null.
        assertNull(shape.getAppearance());

        org.web3d.x3d.sai.scripting.Script script = (org.web3d.x3d.sai.scripting.Script)
            NodeFactory.createNode("Script", context.getNamedNode("Script1"));
        script.setUrl(new String[] { "a.js", "b.js" });
        assertEquals(2, script.getNumUrls());
        String[] urls = new String[2];
        script.getUrl(urls);
        assertArrayEquals(new String[] { "a.js", "b.js" }, urls);

        // Asking for a Group must not give a Shape wrapper.
        assertFalse(NodeFactory.createNode("Group", context.getNamedNode("Group"))
            instanceof org.web3d.x3d.sai.shape.Shape);

        // a typed wrapper that is collected leaves the node it wraps usable
        X3DNode held = context.getNamedNode("Box1");
        // The wrapper is created and dropped at once; the gc and finalization loop gives it a
        // chance to be collected before the held node is used again.
        NodeFactory.createNode("Box", held);
        for (int i = 0; i < 3; i++) {
            System.gc();
            System.runFinalization();
        }
        ((SFVec3f)held.getField("size")).getValue(size);
    }
}
