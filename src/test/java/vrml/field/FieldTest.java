/*
 * Checks the vrml.field classes through reflection, so that one loop body serves every field type.
 * make builds an instance from a simple class name in the vrml.field package, and call invokes a
 * public method by name, trying each overload with the right number of parameters until one
 * accepts the arguments. Each test walks a table of type names and sample values. It edits a
 * mutable MF or SF field, checks the size, element reads, toString, and that the clone is
 * independent. It then builds the matching Const class, compares it, and checks that it has no
 * mutating methods.
 */
package vrml.field;

import static org.junit.Assert.*;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.junit.Test;

import vrml.BaseNode;

public class FieldTest
{
    static BaseNode node(String type)
    {
        // An anonymous BaseNode whose getType returns the given name; the SFNode case expects node
        // A to print as A {}.
        return new BaseNode() { public String getType() { return type; } };
    }

    /**
     * Four distinct nodes for the node cases: A, B and C are the samples, and Z is the extra value
     * written and added.
     */
    static final BaseNode A = node("A"), B = node("B"), C = node("C"), Z = node("Z");

    /** Calls the public method of that name whose parameters take the arguments. */
    static Object call(Object target, String name, Object... args) throws Throwable
    {
        // getMethods lists public methods, inherited ones included, in no fixed order; only the
        // name and the argument count filter them here.
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length)
                continue;
            try {
                // Method.invoke unboxes and type-checks the arguments and throws
                // IllegalArgumentException when they do not fit this overload, so the loop moves
                // on to the next one.
                return m.invoke(target, args);
            } catch (IllegalArgumentException wrongOverload) {
                continue;
            } catch (InvocationTargetException e) {
                // Rethrows what the method itself threw, so assertIndexError sees the real
                // exception instead of the reflection wrapper.
                throw e.getCause();
            }
        }
        throw new NoSuchMethodException(name + " on " + target.getClass().getSimpleName());
    }

    static Object make(String name, Object... args) throws Exception
    {
        // name is a simple class name such as MFFloat or ConstSFColor.
        Class<?> c = Class.forName("vrml.field." + name);
        for (java.lang.reflect.Constructor<?> k : c.getConstructors())
            if (k.getParameterCount() == args.length)
                try { return k.newInstance(args); } catch (IllegalArgumentException e) {}
        throw new NoSuchMethodException(name);
    }

    /**
     * Lets bodies that throw any Throwable be passed as lambdas.
     */
    interface Action { void run() throws Throwable; }

    static void assertIndexError(Action a) throws Throwable
    {
        // fail() sits inside the try, but the AssertionError it throws is not caught by the
        // ArrayIndexOutOfBoundsException handler, so a missing index error still fails the test.
        try { a.run(); fail("no ArrayIndexOutOfBoundsException"); }
        catch (ArrayIndexOutOfBoundsException e) {}
    }

    /** Read-only classes have no method that changes them. */
    static void assertReadOnly(Class<?> c)
    {
        // Only instance methods are checked, inherited ones included; a name starting with set,
        // add or insert, or exactly delete or clear, counts as a mutator.
        for (Method m : c.getMethods())
            if (!Modifier.isStatic(m.getModifiers()))
                assertFalse(c.getSimpleName() + "." + m.getName(),
                    m.getName().matches("set.*|add.*|insert.*|delete|clear"));
    }

    @Test
    public void multipleScalarFieldsEditAndCopy() throws Throwable
    {
        // Each row holds the type suffix, three samples v0 v1 v2, an extra value x, and an empty
        // array for the empty-field case.
        Object[][] cases = {
            { "Float", new float[] { 1, 2, 3 }, 9f, new float[0] },
            { "Int32", new int[] { 1, 2, 3 }, 9, new int[0] },
            { "Time", new double[] { 1, 2, 3 }, 9.0, new double[0] },
            { "String", new String[] { "a", "b", "c" }, "z", new String[0] },
            { "Node", new BaseNode[] { A, B, C }, Z, new BaseNode[0] } };
        for (Object[] c : cases) {
            String type = (String)c[0];
            Object values = c[1], extra = c[2];
            Object f = make("MF" + type, values);
            assertEquals(type, 3, call(f, "getSize"));
            assertEquals(type, Array.get(values, 1), call(f, "get1Value", 1));
            // Replaces element 1, so {v0, v1, v2} becomes {v0, x, v2}.
            call(f, "set1Value", 1, extra);
            assertEquals(type, extra, call(f, "get1Value", 1));
            call(f, "addValue", extra);
            // addValue appends x and insertValue puts x at 0, giving {x, v0, x, v2, x}: size 5,
            // with v0 at index 1.
            call(f, "insertValue", 0, extra);
            assertEquals(type, 5, call(f, "getSize"));
            assertEquals(type, Array.get(values, 0), call(f, "get1Value", 1));
            // Deleting index 0 leaves {v0, x, v2, x}, so index 0 is v0 and index 3 is x.
            call(f, "delete", 0);
            assertEquals(type, Array.get(values, 0), call(f, "get1Value", 0));
            assertEquals(type, extra, call(f, "get1Value", 3));
            String text = f.toString();
            assertTrue(text, text.startsWith("[ ") && text.endsWith(" ]"));
            // Deleting from the clone must leave the original's text unchanged.
            Object copy = call(f, "clone");
            call(copy, "delete", 0);
            assertEquals(type, text, f.toString());
            // A new array of the samples' element type, sized 4 to match the field's current four
            // elements.
            Object out = Array.newInstance(values.getClass().getComponentType(), 4);
            call(f, "getValue", out);
            assertEquals(type, extra, Array.get(out, 3));
            Object index = f;
            // With four elements, index 4 is one past the end for get, insert and delete alike.
            assertIndexError(() -> call(index, "get1Value", 4));
            assertIndexError(() -> call(index, "insertValue", 4, extra));
            assertIndexError(() -> call(index, "delete", 4));
            call(f, "clear");
            assertEquals(type, "[]", f.toString());

            Object constant = make("ConstMF" + type, values);
            // After clear, setValue from the constant gives f the constant's three elements and
            // the same text.
            call(f, "setValue", constant);
            assertEquals(type, 3, call(f, "getSize"));
            assertEquals(type, Array.get(values, 2), call(constant, "get1Value", 2));
            assertEquals(type, f.toString(), constant.toString());
            assertEquals(type, constant.toString(), call(constant, "clone").toString());
            assertIndexError(() -> call(constant, "get1Value", 3));
            assertReadOnly(constant.getClass());

            // Both an empty field and the clone of an empty field must accept addValue.
            Object empty = make("MF" + type, c[3]);
            call(empty, "addValue", extra);
            call(call(make("MF" + type, c[3]), "clone"), "addValue", extra);
            assertEquals(type, 1, call(empty, "getSize"));
        }
    }

    @Test
    public void multipleVectorFieldsEditAndCopy() throws Throwable
    {
        Object[][] cases = { { "Color", 3 }, { "Rotation", 4 }, { "Vec2f", 2 }, { "Vec3f", 3 } };
        for (Object[] c : cases) {
            String type = (String)c[0];
            int n = (Integer)c[1];
            // rows[i][j] = (i * n + j) / 20, so every float is distinct, e.g. for Vec2f the rows
            // are {0, 0.05}, {0.1, 0.15} and {0.2, 0.25}.
            float[][] rows = new float[3][n];
            Object[] extra = new Object[n];
            // An argument list of an index followed by n components of 0.9; slot 0 is rewritten to
            // choose the position before each call.
            Object[] indexed = new Object[n + 1];
            indexed[0] = 0;
            for (int i = 0; i < 3; ++i)
                for (int j = 0; j < n; ++j)
                    rows[i][j] = (i * n + j) / 20f;
            for (int j = 0; j < n; ++j)
                indexed[j + 1] = extra[j] = 0.9f;
            float[] extraRow = new float[n], got = new float[n];
            Arrays.fill(extraRow, 0.9f);

            // rows is cast to Object so that varargs passes the whole 2-D array as one constructor
            // argument instead of spreading its rows.
            Object f = make("MF" + type, (Object)rows);
            assertEquals(type, 3, call(f, "getSize"));
            call(f, "get1Value", 1, got);
            assertArrayEquals(type, rows[1], got, 0f);
            indexed[0] = 1;
            // indexed is handed over as the whole argument list, so it reaches an overload taking
            // an index and n separate floats.
            call(f, "set1Value", indexed);
            call(f, "get1Value", 1, got);
            assertArrayEquals(type, extraRow, got, 0f);
            // With x the 0.9 row: after set1Value at 1, addValue and insertValue at 0, the field
            // holds {x, r0, x, r2, x}; deleting index 0 leaves {r0, x, r2, x}.
            call(f, "addValue", extra);
            indexed[0] = 0;
            call(f, "insertValue", indexed);
            assertEquals(type, 5, call(f, "getSize"));
            call(f, "delete", 0);
            float[][] all = new float[4][n];
            call(f, "getValue", (Object)all);
            assertArrayEquals(type, rows[0], all[0], 0f);
            assertArrayEquals(type, extraRow, all[3], 0f);
            String text = f.toString();
            Object copy = call(f, "clone");
            call(copy, "clear");
            assertEquals(type, text, f.toString());
            Object index = f;
            assertIndexError(() -> call(index, "get1Value", 4, new float[n]));
            assertIndexError(() -> call(index, "delete", 4));

            Object constant = make("ConstMF" + type, (Object)rows);
            // setValue accepts both a Const field and a mutable one; the second source had x
            // appended, so f ends with four rows.
            call(f, "setValue", constant);
            assertEquals(type, 3, call(f, "getSize"));
            Object other = make("MF" + type, (Object)rows);
            call(other, "addValue", extra);
            call(f, "setValue", other);
            assertEquals(type, 4, call(f, "getSize"));
            call(constant, "get1Value", 2, got);
            assertArrayEquals(type, rows[2], got, 0f);
            // A clone of the constant prints the same as a fresh mutable field built from the same
            // rows.
            assertEquals(type, make("MF" + type, (Object)rows).toString(), call(constant, "clone").toString());
            assertReadOnly(constant.getClass());

            Object empty = make("MF" + type, (Object)new float[0]);
            call(empty, "addValue", extra);
            assertEquals(type, 1, call(empty, "getSize"));
        }
    }

    @Test
    public void singleFieldsGetSetAndCopy() throws Throwable
    {
        // Each row holds the type, an initial value, a replacement, and the expected toString of
        // the initial value.
        Object[][] cases = {
            { "Bool", true, false, "TRUE" }, { "Float", 1.5f, 2.5f, "1.5" }, { "Int32", 4, 5, "4" },
            { "Time", 2.0, 3.0, "2.0" }, { "String", "s", "t", "\"s\"" }, { "Node", A, B, "A {}" } };
        for (Object[] c : cases) {
            Object f = make("SF" + c[0], c[1]);
            assertEquals(c[1], call(f, "getValue"));
            assertEquals(c[3], f.toString());
            // The clone is taken before setValue, so it must still hold the initial value
            // afterwards.
            Object copy = call(f, "clone");
            call(f, "setValue", c[2]);
            assertEquals(c[2], call(f, "getValue"));
            assertEquals(c[1], call(copy, "getValue"));
            Object constant = make("ConstSF" + c[0], c[1]);
            assertEquals(c[3], constant.toString());
            assertEquals(c[1], call(call(constant, "clone"), "getValue"));
            assertReadOnly(constant.getClass());
        }

        Object[][] vectors = { { "Color", 3 }, { "Rotation", 4 }, { "Vec2f", 2 }, { "Vec3f", 3 } };
        for (Object[] c : vectors) {
            int n = (Integer)c[1];
            // first is an Object[], so make spreads it into n separate float arguments, e.g. 1, 2,
            // 3 when n is 3; expected holds the same values.
            Object[] first = new Object[n], second = new Object[n];
            float[] expected = new float[n], got = new float[n];
            for (int j = 0; j < n; ++j) {
                first[j] = expected[j] = j + 1f;
                second[j] = 0.5f;
            }
            Object f = make("SF" + c[0], first);
            Object copy = call(f, "clone");
            call(f, "setValue", second);
            call(copy, "getValue", got);
            assertArrayEquals(expected, got, 0f);
            // The first two components print as 1.0 2.0, and every vector type here has at least
            // two.
            assertTrue(copy.toString().startsWith("1.0 2.0"));
            Object constant = make("ConstSF" + c[0], first);
            call(call(constant, "clone"), "getValue", got);
            assertArrayEquals(expected, got, 0f);
            assertReadOnly(constant.getClass());
        }

        byte[] pixels = { 1, 2, 3, 4, 5, 6 };
        SFImage image = new SFImage();
        image.setValue(2, 1, 1, 3, pixels);
        SFImage copy = (SFImage)image.clone();
        // The four leading numbers are printed as given, then each three bytes as one hex number,
        // e.g. bytes 1, 2, 3 become 0x010203.
        assertEquals("2 1 1 3 0x010203 0x040506", copy.toString());
        byte[] back = new byte[6];
        new ConstSFImage(2, 1, 1, 3, pixels).getPixels(back);
        assertArrayEquals(pixels, back);
        // Raising the second number from 1 to 2 with the same six bytes must throw
        // ArrayIndexOutOfBoundsException.
        try { image.setValue(2, 2, 1, 3, pixels); fail(); } catch (ArrayIndexOutOfBoundsException e) {}
        assertReadOnly(ConstSFImage.class);
    }
}
