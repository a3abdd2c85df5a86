package org.alrofen.vrml;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Looks in its own URLs before the parent, except for platform and VRML API packages. Those keep
 * the usual parent-first lookup, so each such class has one definition shared with the host.
 */
public class PluginClassLoader extends URLClassLoader
{
    public PluginClassLoader(URL urls[])
    {
        super(urls);
    }

    public Class loadClass(String name)
        throws ClassNotFoundException
    {
        //--- Try to find if class has already been loaded
        Class clazz = this.findLoadedClass(name);
        if(clazz != null)
            return clazz;

        //--- If the class has not been loaded
        //--- Only load none standard VRML/Java classes through
        //--- the URL class loader.        
        if(!name.startsWith("java.")     &&
           !name.startsWith("sun.")      &&
           !name.startsWith("javax.")    &&
           !name.startsWith("vrml.")     &&
           !name.startsWith("org.web3d.") &&
           !name.startsWith("org.alrofen."))
        {
            // A miss here is not an error. The name falls through to parent-first loading below.
            try
            {
                clazz = this.findClass(name);
            }
            catch (ClassNotFoundException e)
            {
            }

            if(clazz != null)
            {
                return clazz;
            }
        }

        return super.loadClass(name);
    }
}
