/*
 * Keeps the package-side state for one node in the browser: its handle, its type name, and lazily
 * filled caches of event objects and field definitions obtained from the browser. Event lookups
 * first consult a per-node table keyed by field name, and only on a miss send a register request
 * through the Browser, turn the reply's type name into a wrapper via the shared FieldDataType, and
 * store it. Field definitions are fetched once with a node-info request and then reused. All three
 * lookup methods are synchronized on the node, so cache checks and fills from different threads
 * cannot interleave.
 */
package org.alrofen.vrml.eai.net;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.alrofen.AEI.NodeInfoReply;
import org.alrofen.AEI.NodeInfoRequest;
import org.alrofen.AEI.RegisterFieldReply;
import org.alrofen.AEI.RegisterFieldRequest;

import vrml.eai.ConnectionException;
import vrml.eai.InvalidNodeException;
import vrml.eai.field.EventIn;
import vrml.eai.field.EventOut;
import vrml.eai.field.InvalidEventInException;
import vrml.eai.field.InvalidEventOutException;

final class InternalNode {
    long refCounter_ = 1;
    Browser browser_;
    /**
     * Handle sent with every register and node-info request; Node also reads it for getHandle,
     * equals and hashCode.
     */
    Integer handle_;
    String type_;
    /**
     * Created on the first successful lookup, so it stays null for a node whose events were never
     * requested.
     */
    private Hashtable eventInCache_ = null;
    private Hashtable eventOutCache_ = null;
    /**
     * Null until getFieldDefinitions first completes; afterwards the same array goes to every
     * caller, so a change to its elements is seen by all of them.
     */
    private FieldDefinition[] fieldDefinitions_ = null;
    /**
     * Maps type names to FieldDefinition codes for getFieldDefinitions; it has no SFMatrix4f
     * entry, so fields of that type never appear in the definition list.
     */
    private static Hashtable typeMap_ = new Hashtable();
    static FieldDataType fieldDataType_;

    static {
        typeMap_.put("SFBool", new Integer(FieldDefinition.SFBOOL));
        typeMap_.put("SFColor", new Integer(FieldDefinition.SFCOLOR));
        typeMap_.put("SFFloat", new Integer(FieldDefinition.SFFLOAT));
        typeMap_.put("SFImage", new Integer(FieldDefinition.SFIMAGE));
        typeMap_.put("SFInt32", new Integer(FieldDefinition.SFINT32));
        typeMap_.put("SFNode", new Integer(FieldDefinition.SFNODE));
        typeMap_.put("SFRotation", new Integer(FieldDefinition.SFROTATION));
        typeMap_.put("SFString", new Integer(FieldDefinition.SFSTRING));
        typeMap_.put("SFTime", new Integer(FieldDefinition.SFTIME));
        typeMap_.put("SFVec2f", new Integer(FieldDefinition.SFVEC2F));
        typeMap_.put("SFVec3f", new Integer(FieldDefinition.SFVEC3F));
        typeMap_.put("MFColor", new Integer(FieldDefinition.MFCOLOR));
        typeMap_.put("MFFloat", new Integer(FieldDefinition.MFFLOAT));
        typeMap_.put("MFInt32", new Integer(FieldDefinition.MFINT32));
        typeMap_.put("MFNode", new Integer(FieldDefinition.MFNODE));
        typeMap_.put("MFRotation", new Integer(FieldDefinition.MFROTATION));
        typeMap_.put("MFString", new Integer(FieldDefinition.MFSTRING));
        typeMap_.put("MFTime", new Integer(FieldDefinition.MFTIME));
        typeMap_.put("MFVec2f", new Integer(FieldDefinition.MFVEC2F));
        typeMap_.put("MFVec3f", new Integer(FieldDefinition.MFVEC3F));
        // One FieldDataType shared by every node; constructing it here also fills its static name
        // table before any lookup runs.
        fieldDataType_ = new FieldDataType();
    }

    InternalNode(Browser browser, Integer handle, String type) {
        browser_ = browser;
        handle_ = handle;
        type_ = type;
    }

    /**
     * Asking for "set_translation" on an input/output field registers it once and caches the
     * result under both "set_translation" and "translation", so a later call with either name
     * returns that same instance without contacting the browser.
     */
    synchronized EventIn getEventIn(String name)
            throws InvalidEventInException, InvalidNodeException {
        EventIn evtIn;

        try {
            // If this node's event in cache exists, and holds an event in for
            // this field, return that
            if (eventInCache_ != null) {
                evtIn = (EventIn)eventInCache_.get(name);
                if (evtIn != null) {
                    return evtIn;
                }
            }

            // Our cache was inadequate.  Register the request and see what kind
            // we're getting, and as a part of the registration get back
            // the true handle
            RegisterFieldReply reply = browser_.registerField(handle_, name,
                                            RegisterFieldRequest.EVENTIN);

            // A zero handle is how the reply reports that the node has no such field; nothing is
            // cached, so a repeated call asks the browser again.
            if (reply.handle() == 0) {
                throw new InvalidEventInException("Node of type \"" + type_
                    + "\" does not have an EventIn \"" + name + "\"");
            }

            // Create the event in, stuff it into the buffer and return it
            evtIn = fieldDataType_.stringToEventIn(reply.dataType(), browser_,
                                                   reply.handle());

            if (eventInCache_ == null) {
                eventInCache_ = new Hashtable();
            }

            eventInCache_.put(name, evtIn);

            // Only input/output fields get the alias; "set_" is 4 characters, so substring(4)
            // strips exactly that prefix.
            if (reply.accessType() == RegisterFieldReply.INPUT_OUTPUT) {
                // Input/output fields are also cached under their other name
                if (name.startsWith("set_")) {
                    eventInCache_.put(name.substring(4), evtIn);
                } else {
                    eventInCache_.put("set_" + name, evtIn);
                }
            }

            return evtIn;
        } catch (IOException e) {
            // Transport failures and interrupted waits both surface as ConnectionException
            // carrying the original message.
            throw new ConnectionException(e.getMessage());
        } catch (java.lang.InterruptedException e) {
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * Same flow as getEventIn, except that input/output aliases are formed with the "_changed"
     * suffix instead of the "set_" prefix.
     */
    synchronized EventOut getEventOut(String name)
            throws InvalidEventOutException, InvalidNodeException {
        EventOut evtOut;

        try {
            if (eventOutCache_ != null) {
                evtOut = (EventOut)eventOutCache_.get(name);
                if (evtOut != null) {
                    return evtOut;
                }
            }

            // Register the field with the browser to get its handle and type
            RegisterFieldReply reply = browser_.registerField(handle_, name,
                                            RegisterFieldRequest.EVENTOUT);

            if (reply.handle() == 0) {
                throw new InvalidEventOutException("Node of type \"" + type_
                    + "\" does not have an EventOut \"" + name + "\"");
            }

            // Create the event out, stuff it into the buffer and return it
            evtOut = fieldDataType_.stringToEventOut(reply.dataType(), browser_,
                                                     reply.handle());

            if (eventOutCache_ == null) {
                eventOutCache_ = new Hashtable();
            }

            eventOutCache_.put(name, evtOut);

            if (reply.accessType() == RegisterFieldReply.INPUT_OUTPUT) {
                if (name.endsWith("_changed")) {
                    // "_changed" is 8 characters, so "translation_changed" is also stored as
                    // "translation", while a plain "translation" is also stored as
                    // "translation_changed".
                    eventOutCache_.put(name.substring(0, name.length() - 8),
                                          evtOut);
                } else {
                    eventOutCache_.put(name + "_changed", evtOut);
                }
            }

            return evtOut;
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        } catch (java.lang.InterruptedException e) {
            throw new ConnectionException(e.getMessage());
        }
    }

    synchronized FieldDefinition[] getFieldDefinitions() throws InvalidNodeException {
        try {
            if (fieldDefinitions_ == null) {
                // get node info
                int requestID = browser_.createRequestID();
                // The request id pairs this request with its reply; waitForReply blocks until the
                // reply carrying that id arrives or the wait is interrupted.
                browser_.sendEvent(new NodeInfoRequest(requestID,
                    handle_.intValue()));

                // The cast expects the browser to answer a node-info request with a NodeInfoReply;
                // any other reply type throws ClassCastException.
                NodeInfoReply reply
                    = (NodeInfoReply)browser_.waitForReply(requestID);

                Vector definitions = reply.fieldDefinitions();
                int len = definitions.size();
                Vector buf = new Vector(len);

                for (int i = 0; i < len; i++) {
                    NodeInfoReply.FieldDefinition definition =
                        (NodeInfoReply.FieldDefinition)definitions.elementAt(i);
                    int accessType;

                    // Translates the reply's access constants into FieldDefinition's; an entry
                    // with any other access value is skipped entirely.
                    switch (definition.accessType) {
                        case NodeInfoReply.FieldDefinition.INPUT_ONLY:
                            accessType = FieldDefinition.INPUT_ONLY;
                            break;
                        case NodeInfoReply.FieldDefinition.INPUT_OUTPUT:
                            accessType = FieldDefinition.INPUT_OUTPUT;
                            break;
                        case NodeInfoReply.FieldDefinition.OUTPUT_ONLY:
                            accessType = FieldDefinition.OUTPUT_ONLY;
                            break;
                        case NodeInfoReply.FieldDefinition.INITIALIZE_ONLY:
                            accessType = FieldDefinition.INITIALIZE_ONLY;
                            break;
                        default:
                            // skip unknown access types
                            continue;
                    }

                    // Entries with an unrecognised type name are skipped as well, so five reported
                    // fields including one SFMatrix4f field yield an array of four.
                    Integer dataType = (Integer)typeMap_.get(definition.fieldType);
                    if (dataType != null) {
                        buf.addElement(new FieldDefinition(definition.name,
                                                           accessType,
                                                           dataType.intValue(),
                                                           definition.fieldType));
                    }
                }

                len = buf.size();
                // Copies into an array of exactly the kept size, which is then cached for every
                // later call.
                fieldDefinitions_ = new FieldDefinition[len];
                for (int i = 0; i < len; i++) {
                    fieldDefinitions_[i] = (FieldDefinition)buf.elementAt(i);
                }
            }

            return fieldDefinitions_;
        } catch (java.lang.InterruptedException e) {
            throw new ConnectionException(e.getMessage());
        }
    }
}
