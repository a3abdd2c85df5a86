/*
 * Checks how PluginClassLoader delegates. Given the code sources of the VRML API classes and of
 * JUnit, it must define JUnit classes itself, and only once per name. It must return the API,
 * Config and JDK classes already loaded by its parent, and throw ClassNotFoundException for an
 * unknown name.
 */
package org.alrofen.vrml;

import static org.junit.Assert.*;

import java.net.URL;

import org.junit.Test;

public class PluginClassLoaderTest
{
    @Test
    public void pluginClassesFirstApiClassesFromTheParent() throws Exception
    {
        URL classes = vrml.field.SFBool.class.getProtectionDomain().getCodeSource().getLocation();
        URL junit = Test.class.getProtectionDomain().getCodeSource().getLocation();
        try (PluginClassLoader loader = new PluginClassLoader(new URL[] { classes, junit })) {
            Class<?> plugin = loader.loadClass("org.junit.Assert");
            assertSame(loader, plugin.getClassLoader());
            assertNotSame(org.junit.Assert.class, plugin);
            assertSame(plugin, loader.loadClass("org.junit.Assert"));
            assertSame(loader, Class.forName("org.junit.Test", false, loader).getClassLoader());

            // These classes come from the parent, although classes is on the loader's own path
            // too.
            assertSame(vrml.field.SFBool.class, loader.loadClass("vrml.field.SFBool"));
            assertSame(org.web3d.x3d.sai.X3DNode.class, loader.loadClass("org.web3d.x3d.sai.X3DNode"));
            assertSame(org.alrofen.Config.ParamBag.class, loader.loadClass("org.alrofen.Config.ParamBag"));
            assertSame(String.class, loader.loadClass("java.lang.String"));
            try { loader.loadClass("no.such.Plugin"); fail(); } catch (ClassNotFoundException e) {}
        }
    }
}
