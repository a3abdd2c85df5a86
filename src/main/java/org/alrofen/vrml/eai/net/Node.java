package org.alrofen.vrml.eai.net;

import vrml.eai.InvalidNodeException;
import vrml.eai.field.EventIn;
import vrml.eai.field.EventOut;
import vrml.eai.field.InvalidEventInException;
import vrml.eai.field.InvalidEventOutException;

/**
 * Client-side handle for a browser node. Once disposed, internalNode_ is null and every method
 * that needs it throws InvalidNodeException.
 */
public final class Node extends vrml.eai.Node {
    InternalNode internalNode_;
    static Class nodeClass;

    /**
     * Represents a general VRML Node.
     */
    public Node(InternalNode internalNode) {
        super();
        internalNode_ = internalNode;
    }

    /**
     * This method returns the identifier associated with this Node
     * @return The node handle.
     */
    public final int getHandle() {
        // Unlike the other accessors, this one has no null check, so after dispose it throws
        // NullPointerException.
        return internalNode_.handle_.intValue();
    }

    /**
     * This method returns the type of the VRML Node (U) i.e. Box, Cylinder
     * @return The class type as a String.
     * @exception InvalidNodeException the node is not valid.
     */
    public final String getType() throws InvalidNodeException {
        if (internalNode_ == null) {
            throw new InvalidNodeException();
        }

        return internalNode_.type_;
    }

/**
 * This method returns the interface to communicate with
 * the EventIn (U) specified by the name parameter.
 * 
 * Note: For events which have both (U) and (V) signatures,
 *       the (V) signature will be prepended with "set_"
 *
 * @param name The name of the EventIn as defined by the X3D (U) standard.
 * @return The EventIn as a descendant of the EventIn interface
 *         The EventIn travels from EAI (U) to VRML (V)
 * @exception InvalidEventInException the EventIn is not correctly defined.
 * @exception InvalidNodeException the node is not valid.
 * @see vrml.eai.field.EventIn
 */
    public final EventIn getEventIn(String name)
            throws InvalidEventInException, InvalidNodeException {
        if (internalNode_ == null) {
            throw new InvalidNodeException();
        }

        return internalNode_.getEventIn(name);
    }

/**
 * This method returns the interface to communicate with
 * the EventOut (V) specified by the name parameter.
 * 
 * Note: For events which have both (U) and (V) signatures,
 *       the (V) signature will be appended with "_changed"
 *
 * @param name The name of the EventOut.
 * @return The EventOut as a descendant of the EventOut interface
 *          The EventOut travels from VRML (V) to EAI (U)
 * @exception InvalidEventOutException the EventOut is not correctly defined.
 * @exception InvalidNodeException the node is not valid.
 * @see vrml.eai.field.EventOut
 */
    public final synchronized EventOut getEventOut(String name)
        throws InvalidEventOutException, InvalidNodeException {
        if (internalNode_ == null) {
            throw new InvalidNodeException();
        }

        return internalNode_.getEventOut(name);
    }

	/**
	* This method notifies the world that EAI will no longer
	* reference this Node.
	* 
	* @exception InvalidNodeException the node is not valid.
	*/
    public final void dispose() throws InvalidNodeException {
        try {
            if (internalNode_ != null) {
                // Releasing through the browser comes before clearing the reference, since
                // releaseNode receives this Node; every Throwable is swallowed, so dispose never
                // fails and repeat calls do nothing.
                internalNode_.browser_.releaseNode(this);
                internalNode_ = null;
            }
        } catch (Throwable t) {}
    }

    /**
     * Compares this Node's handle with the specified Node's handle.
     */
    public final boolean equals(Object o) {
        // The Class object is loaded by name once and kept in nodeClass; a null or foreign object
        // is never equal.
        if (!(nodeClass == null
                ? (nodeClass = loadClass("org.alrofen.vrml.eai.net.Node"))
                : nodeClass).isInstance(o)) {
            return false;
        }

        Node n = (Node)o;

        // A disposed node equals nothing, not even itself.
        if (internalNode_ == null || n.internalNode_ == null) {
            return false;
        }

        // Two wrappers are equal when they name the same browser handle, even if they hold
        // different InternalNode objects.
        return internalNode_.handle_.equals(n.internalNode_.handle_);
    }

    public final int hashCode() {
        return internalNode_ == null ? 0 : internalNode_.handle_.hashCode();
    }

    public FieldDefinition[] getFieldDefinitions() throws InvalidNodeException {
        if (internalNode_ == null) {
            throw new InvalidNodeException();
        }

        return internalNode_.getFieldDefinitions();
    }

    /**
     * Turns a missing class into a NoClassDefFoundError, so callers don't have to handle a checked
     * exception.
     */
    static Class loadClass(String className) {
            try {
                return Class.forName(className);
            }

            catch(ClassNotFoundException e) {

            throw new NoClassDefFoundError(e.getMessage()); }
        }
}
