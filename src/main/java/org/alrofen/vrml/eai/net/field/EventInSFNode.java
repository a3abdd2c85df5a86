/*
 * Sends a node reference to a browser field as the node's integer handle. Before anything is
 * written, the node is resolved to a handle and rejected if unusable. The record is then appended
 * to the browser's shared set-value request under its lock, and the send is triggered. Equality
 * and cleanup work through the field's own handle.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;
import vrml.eai.InvalidNodeException;
import vrml.eai.Node;

public final class EventInSFNode extends vrml.eai.field.EventInSFNode {
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;

    public EventInSFNode(Browser browser, int handle) {
        _browser = browser;
        _handle = handle;
    }

    public final void setValue(Node n) throws InvalidNodeException {
        try {
            // A null node is sent as handle 0.
            int nodeHandle = 0;
            if (n != null) {
                // Only this package's network Node works here; any other Node implementation
                // throws ClassCastException, which the catch below turns into
                // InvalidNodeException.
                nodeHandle = ((org.alrofen.vrml.eai.net.Node) n).getHandle();

                // A network node whose handle is 0 is refused, so 0 is sent only for null.
                if (nodeHandle == 0) {
                    throw new InvalidNodeException();
                }
            }
            SetValueRequest r = _browser.getSetValueRequest();
            synchronized (r) {
                DataOutputStream out = r.addValue(_handle);
                out.writeShort(4);
                out.writeInt(nodeHandle);
                _browser.sendFieldValues();
            }
        } catch (ClassCastException e) {
            // InvalidNodeException thrown inside the try is not caught here and passes through
            // unchanged.
            throw new InvalidNodeException();
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final synchronized Object getUserData() {
        return _userData;
    }

    public final synchronized void setUserData(Object data) {
        _userData = data;
    }

    public final boolean equals(Object f) {
        if (!EventInSFNode.class.isInstance(f)) {
            return false;
        }
        return _handle == ((EventInSFNode) f)._handle;
    }

    public final int hashCode() {
        return _handle;
    }

    public final void finalize() {
        try {
            _browser.unregisterField(_handle);
            super.finalize();
        } catch (Throwable t) { }
    }
}
