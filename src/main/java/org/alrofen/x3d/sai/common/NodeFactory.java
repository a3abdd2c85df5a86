/*
 * Wraps raw SAI nodes in a type-specific class where one is registered, and in the generic X3DNode
 * wrapper otherwise. A static table maps type names to each wrapper class's public constructor
 * taking one X3DNode; the table is filled once when the class loads. createNode looks up the name
 * and invokes that constructor reflectively.
 */
package org.alrofen.x3d.sai.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import org.alrofen.x3d.sai.common.geometry3d.Box;
import org.alrofen.x3d.sai.common.scripting.Script;
import org.alrofen.x3d.sai.common.shape.Material;
import org.alrofen.x3d.sai.common.shape.Shape;

public final class NodeFactory
{
    private static Hashtable typeMap_ = new Hashtable();
    
    /**
     * Registers the node types that have their own wrapper classes.
     */
    static
    {
        addNodeType("Script", Script.class);

        addNodeType("Material", Material.class);
        addNodeType("Shape", Shape.class);

        addNodeType("Box", Box.class);
    }
    
    public static org.web3d.x3d.sai.X3DNode createNode(String nodeType, org.web3d.x3d.sai.X3DNode sfNode)
    {
        try
        {
            Constructor ctor = (Constructor)typeMap_.get(nodeType);
            
            // Unregistered names take the generic path, so createNode("Cone", n) returns a plain
            // X3DNode around n while "Box" yields a Box. A null nodeType makes Hashtable.get throw
            // NullPointerException, which is not caught.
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
                                    Class nodeClass)
    {
        try
        {
            // getConstructor sees only public constructors; a class without a public one taking a
            // single X3DNode is silently left out, and its nodes get the generic wrapper.
            Constructor ctor = nodeClass.getConstructor(new Class[] { org.web3d.x3d.sai.X3DNode.class });
            ctor.setAccessible(true);
            
            typeMap_.put(nodeType, ctor);
        }
        catch (NoSuchMethodException e)
        {
        }
    }
}
