package org.alrofen.x3d.sai.net;

import java.util.Enumeration;
import java.util.Vector;

import org.alrofen.AEI.Client;
import org.web3d.x3d.sai.X3DFieldEvent;
import org.web3d.x3d.sai.X3DFieldEventListener;

/**
 * Client-side proxy for one field of a remote node. It forwards out-slot change notices from the
 * connection to the registered SAI listeners.
 */
class X3DField implements org.web3d.x3d.sai.X3DField, Client.OutSlotListener {

    protected ExternalBrowser browser_ = null;
    private InternalNode node_ = null;
    /**
     * Remote id of this field; it is used both to register for change notices and to unregister
     * when the proxy is collected.
     */
    protected int handle_ = 0;       // the x3d_id of the x3d_... function
    private X3DFieldDefinition fieldDefinition_;
    private Object userData_ = null;
    private Vector listeners_ = null;

    /**
     * Constructor - Creates a new instance of X3DField
     *
     */
    X3DField(ExternalBrowser browser, InternalNode node, 
             int handle, X3DFieldDefinition fieldDefinition) {

        super();
        this.browser_ = browser;
        this.node_ = node;
        this.handle_ = handle;
        this.fieldDefinition_ = fieldDefinition;
    }

    /**
     * Tells the browser to drop the field on collection. Any error is swallowed because a
     * finalizer must not throw, and the superclass finalizer still runs.
     */
    protected final void finalize() throws Throwable {
	    try {
            browser_.unregisterField(handle_);
        } catch (Throwable th) {
        } finally {
            super.finalize();
        }
    }

    public final org.web3d.x3d.sai.X3DFieldDefinition getDefinition() {

        return fieldDefinition_;
    }

    /**
     * Indicate whether X3DField data is readable when requested via 
     * getValue() or get1Value(). If <CODE>true</CODE>, then the data can be
     * copied from the field to another field or variable. If 
     * <CODE>false</CODE>, then attempts to copy data from the field
     * result in unpredictable behavior.
     * @return boolean result
     */
    public final boolean isReadable() {

        // The access type code sets readability: codes 2, 3 and 4 read, all other codes do not.
        switch (fieldDefinition_.getAccessType()) {
        case 2:
        case 3:
        case 4:
            return true;
        default:
            return false;
        }
    }

    
    /**
     * Indicate whether base X3DField data is writable when set via 
     * setValue() or set1Value().
     * @return boolean result
     */
    public final boolean isWritable() {
        
        // Codes 1 and 3 can always be written. Code 2 can be written only while the owning node is
        // unrealized, so that answer can change over time.
        switch (fieldDefinition_.getAccessType()) {
        case 1:
        case 3:
            return true;
        case 2:
            // only writable until the node has been realized
            return !node_.isRealized();
        default:
            return false;
        }
    }

    //
    // Listener management
    //
    public final synchronized 
    void addX3DEventListener(X3DFieldEventListener listener)  {

        // Interest is registered with the browser only when the first listener arrives, so each
        // field registers at most once however many listeners it has.
        if (listeners_ == null) {
            listeners_ = new Vector();
            browser_.registerOutSlotInterest(handle_, this);
        }
        listeners_.addElement(listener);
    }
    
    public final synchronized 
    void removeX3DEventListener(X3DFieldEventListener listener)  {

        // After the last listener is removed, remote interest is dropped and the list is nulled,
        // so a later add registers again. Calling this before any add does nothing.
        if (listeners_ == null) return;
        listeners_.removeElement(listener);
        if (listeners_.isEmpty()) {
            browser_.disposeOutSlotInterest(handle_, this);
            listeners_ = null;
        }
    }

    //
    // Client.OutSlotListener Implementation
    //
    public final synchronized 
    void outSlotChanged(int handle, double time) {

        // A single event, stamped with the browser time and the current user data, is shared by
        // all listeners. The handle argument is not used because each field registers for its own
        // handle. The last listener may have been removed while this event was on its way.
        if (listeners_ == null) return;
        X3DFieldEvent event = new X3DFieldEvent(this, time, userData_);
        for (Enumeration enumeration = listeners_.elements();
             enumeration.hasMoreElements(); ) {
            ((X3DFieldEventListener)enumeration.nextElement()).readableFieldChanged(event);
        }
    }

    public final synchronized void setUserData(Object userData) {

        userData_ = userData;
    }

    public final synchronized Object getUserData() {

        return userData_;
    }

}
