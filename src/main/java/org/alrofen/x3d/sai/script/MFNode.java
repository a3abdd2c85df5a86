/*
 * Script-side multi-valued node field holding SAI X3DNode references; the constructor passes its
 * handles to MField, and reading, writing and single-element access are all native.
 */
package org.alrofen.x3d.sai.script;

public class MFNode extends MField implements org.web3d.x3d.sai.MFNode {

    public MFNode(int scriptHandle, int handle) {

        super(scriptHandle, handle);
    }

    //
    // MFNode implementation
    //
    native public void getValue(org.web3d.x3d.sai.X3DNode[] array);

    native public org.web3d.x3d.sai.X3DNode get1Value(int index);

    native public void setValue(int index, org.web3d.x3d.sai.X3DNode[] value);

    native public void set1Value(int index, org.web3d.x3d.sai.X3DNode value);

}
