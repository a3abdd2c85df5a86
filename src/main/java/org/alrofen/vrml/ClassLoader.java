/*
 * Loads classes by name, trying the system class path first and otherwise defining them from bytes
 * that a native routine returns for the stored base string. Each class it returns is kept in a
 * per-instance table, so asking again for the same name returns the stored class without reloading
 * it.
 */
package org.alrofen.vrml;

import java.util.Hashtable;

public class ClassLoader extends java.lang.ClassLoader
{
    private Hashtable cache = new Hashtable();
    private String _base;
    
    private native byte[] loadClassData(String base, String name);

    public ClassLoader(String base)
    {
        _base = base;
    }

    public synchronized Class loadClass(String name, boolean resolve)
        throws ClassNotFoundException
    {
        Class c = (Class)cache.get(name);
        if(c != null)
            return c;

        try
        {
            //--- Try to load class from system class loader.
            c = findSystemClass(name);
        }
        catch(ClassNotFoundException e)
        {
            //--- Try to load class from VRML browser class loader.
            
            byte data[] = loadClassData(_base, name);
            if(data == null)
                throw new ClassNotFoundException();
        
            // Passing null as the name lets the class take its name from the bytes themselves.
            c = defineClass(null, data, 0, data.length);
        }

        if(resolve)
            resolveClass(c);

        cache.put(name, c);

        return c;
    }
}
