/*
 * Tests three configuration classes through their public calls: FileConfig reads and writes
 * sectioned name=value text, ParamLine parses one line of space-separated parameters, and ParamBag
 * holds typed values. Lookups take a default, and the failure tests check the line or column each
 * ParseException reports.
 */
package org.alrofen.Config;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.io.StringWriter;
import org.junit.Test;

public class ConfigTest
{
    @Test(timeout = 10000)
    public void fileConfigReadsTypedValuesAndWritesThemBack() throws Exception
    {
        FileConfig config = new FileConfig();
        // The second header "[ net ]" differs from "[Net]" in case and spacing, yet the lookups
        // expect one section holding all four names, with "%23" read back as '#'.
        config.read(new StringReader(
            "# comment\n[Net]\nPort = 4711\nRatio=0.5 # trailing\n\n[ net ]\nHost = a%23b\nOn = yes"));
        assertEquals(4711, config.getParam("NET", "port", 0));
        assertEquals(0.5, config.getParam("net", "ratio", 0.0), 0.0);
        assertEquals("a#b", config.getParam("net", "host", ""));
        assertTrue(config.getParam("net", "on", false));
        assertEquals(7, config.getParam("net", "missing", 7));

        // These values hold '=', '#' and non-ASCII text, so the re-read checks that the written
        // form gives the same strings back.
        config.setParam("Other", "Name", "x=y#z");
        config.setParam("Other", "Greek", "\u03b1\u03b2 caf\u00e9");
        StringWriter out = new StringWriter();
        config.write(out);
        FileConfig again = new FileConfig();
        // a reader that is never ready() before it ends
        again.read(new java.io.FilterReader(new StringReader(out.toString())) {
            // Because ready() always returns false, read() is expected to take the whole text
            // without stopping on ready().
            public boolean ready() { return false; }
        });
        assertEquals("x=y#z", again.getParam("other", "name", ""));
        assertEquals("\u03b1\u03b2 caf\u00e9", again.getParam("other", "greek", ""));
        assertEquals("a#b", again.getParam("net", "host", ""));
    }

    @Test
    public void fileConfigReportsTheLineOfABadLine() throws Exception
    {
        String[] bad = { "[a]\nx=1\n[b\n", "[a]\n\nnovalue\n", "x=1\n", "[ ]\n", "[a]\n=1\n" };
        // Each line number pairs with the bad text at the same index: an unclosed header, a line
        // without '=' after a blank line, a pair before any section, an empty section name, and an
        // empty name.
        int[] lines = { 3, 3, 1, 1, 2 };
        for (int i = 0; i < bad.length; ++i) {
            try {
                new FileConfig().read(new StringReader(bad[i]));
                fail(bad[i]);
            } catch (ParseException e) {
                assertEquals(bad[i], lines[i], e.getLine());
            }
        }
    }

    @Test
    public void paramLineParsesAndWritesOneLine() throws Exception
    {
        // A bare word such as Flag is expected to read as true, and "%41" as "A".
        ParamLine line = new ParamLine("Name=value  title=\"a long text\" q='one two' Flag x=%41");
        assertEquals("value", line.getParam("name", ""));
        assertEquals("a long text", line.getParam("TITLE", ""));
        assertTrue(line.getParam("flag", false));
        assertEquals("A", line.getParam("x", ""));
        assertEquals("one two", line.getParam("q", ""));

        ParamLine copy = new ParamLine(line.getParamLine());
        assertEquals(line.getParams(), copy.getParams());
    }

    @Test
    public void paramLineRejectsBadLinesWithTheColumn() throws Exception
    {
        // An empty name, an empty value and an unclosed quote each fail with line -1 and a column
        // of zero or more.
        String[] bad = { "=1", "a=", "a=\"open" };
        for (String s : bad) {
            try {
                new ParamLine(s);
                fail(s);
            } catch (ParseException e) {
                assertEquals(-1, e.getLine());
                assertTrue(s, e.getColumn() >= 0);
            }
        }
    }

    @Test
    public void paramBagIsCaseInsensitiveAndTyped()
    {
        ParamBag bag = new ParamBag();
        bag.setParam("Count", 3);
        bag.setParam("Enabled", "off");
        bag.setParam("Size", "big");
        assertTrue(bag.hasParam("COUNT"));
        assertEquals(3, bag.getParam("count", 0));
        assertEquals(3L, bag.getParam("count", 0L));
        assertFalse(bag.getParam("enabled", true));
        // "big" is no number, so the int lookup falls back to 9.
        assertEquals(9, bag.getParam("size", 9));
        assertTrue(bag.getParam("size", true));
        bag.removeParam("COUNT");
        assertFalse(bag.hasParam("count"));
    }
}
