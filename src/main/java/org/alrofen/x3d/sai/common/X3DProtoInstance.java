/*
 * Wraps a prototype instance as an X3DNode; getImplementationTypes always returns null.
 */
package org.alrofen.x3d.sai.common;

public final class X3DProtoInstance extends X3DNode implements org.web3d.x3d.sai.X3DProtoInstance
{
    public X3DProtoInstance(org.web3d.x3d.sai.X3DNode protoInstance)
    {
        super(protoInstance);
    }

    public int[] getImplementationTypes() 
    {
        return null;
    }
}
