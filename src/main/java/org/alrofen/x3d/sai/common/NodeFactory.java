package org.alrofen.x3d.sai.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

public final class NodeFactory
{
    private static Hashtable typeMap_ = new Hashtable();
    
    static Class x3dNodeClass;
    static Class scriptClass;
    static Class materialClass;
    static Class shapeClass;
    static Class boxClass;
    
    /**
     * Registers the node types that have their own wrapper classes. A class that cannot be found
     * throws NoClassDefFoundError here, so the whole factory then fails to initialise.
     */
    static
    {
        addNodeType("Script", 
                    scriptClass == null ? 
                        scriptClass = loadClass("org.alrofen.x3d.sai.common.scripting.Script") : scriptClass);

        addNodeType("Material", 
                    materialClass == null ? 
                        materialClass = loadClass("org.alrofen.x3d.sai.common.shape.Material") : materialClass);
        addNodeType("Shape", 
                    shapeClass == null ? 
                        shapeClass = loadClass("org.alrofen.x3d.sai.common.shape.Shape") : shapeClass);

        addNodeType("Box", 
                    boxClass == null ? 
                        boxClass = loadClass("org.alrofen.x3d.sai.common.geometry3d.Box") : boxClass);
    }
    
    /**
     * Unregistered types and the three checked reflection failures all fall back to the generic
     * X3DNode wrapper around sfNode, so those cases still yield a node.
     */
    public static org.web3d.x3d.sai.X3DNode createNode(String nodeType, org.web3d.x3d.sai.X3DNode sfNode)
    {
        try
        {
            Constructor ctor = (Constructor)typeMap_.get(nodeType);
            
            if (ctor == null)
            {
                return new X3DNode(sfNode);
            }
            else
            {
                return (org.web3d.x3d.sai.X3DNode)ctor.newInstance(new Object[] { sfNode });
            }
        }
        catch (InstantiationException e)
        {
            return new X3DNode(sfNode);
        }
        catch (IllegalAccessException e)
        {
            return new X3DNode(sfNode);
        }
        catch (InvocationTargetException e)
        {
            return new X3DNode(sfNode);
        }
    }
    
    private static void addNodeType(String nodeType, 
                                    Class tupelInfo)
    {
        try
        {
            // Only a public constructor taking exactly one org.web3d.x3d.sai.X3DNode qualifies; a
            // class without one is skipped silently and its type later gets the generic wrapper.
            Constructor ctor = tupelInfo.getConstructor(new Class[] { x3dNodeClass == null ? 
                                                                      x3dNodeClass = loadClass("org.web3d.x3d.sai.X3DNode") : 
                                                                      x3dNodeClass });            
            ctor.setAccessible(true);
            
            typeMap_.put(nodeType, ctor);
        }
        catch (NoSuchMethodException e)
        {
        }
    }
    
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
