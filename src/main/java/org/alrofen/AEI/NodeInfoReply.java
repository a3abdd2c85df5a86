package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Reply of node type, realization status and definitions of its fields.
 *
 * @see NodeInfoRequest
 */
public class NodeInfoReply extends BaseEvent  {

    public static final short TYPE_ID =  247;


    /** The node type name. */
    private String nodeType_=null;

    /** Boolean set to true in case the current node has been realized. */
    private boolean realized_=false;

    /**
     * Field definitions of the fields of this node. The exact order of the
     * fields is not guaranteed
     */
    private java.util.Vector fieldDefinitions_=null;


    /**
     * Wire layout: node type string, realized flag, a 2-byte count, then for each definition its
     * name, a 2-byte access type and its field type string. fieldDefinitions_ must be set and hold
     * only FieldDefinition objects before sending.
     */
    protected void addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        addFieldString(ds,nodeType_);
        addFieldBool(ds,realized_);
        // The count travels as a signed 2-byte short, so the list must stay at or below 32767
        // entries.
        int n = (short)fieldDefinitions_.size();
        ds.writeShort(n);
        for (int i=0; i<n; i++)
        {
            FieldDefinition def = (FieldDefinition)fieldDefinitions_.
                elementAt(i);
            addFieldString(ds,def.name);
            ds.writeShort(def.accessType);
            addFieldString(ds,def.fieldType);
        }
    }

    protected void getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        nodeType_ = getFieldString(ds);
        realized_ = getFieldBool(ds);
        // readShort is signed, so a count above 32767 arrives negative and is rejected here.
        int n = ds.readShort();
        if (n < 0)
            throw new IOException("Invalid field definition count: " + n);
        // A new Vector is built even for count 0, so after a read fieldDefinitions() is never
        // null.
        fieldDefinitions_ = new java.util.Vector(n);
        for(int i=0; i<n; i++) {
            FieldDefinition def = new FieldDefinition();
            def.name = getFieldString(ds);
            def.accessType = ds.readShort();
            def.fieldType = getFieldString(ds);
            fieldDefinitions_.addElement(def);
        }
    }

  /**
   *  Get the node type name.
   *
   *  @return the value of the node type name.
   */
    public final String nodeType() { return nodeType_; }

  /**
   *  Set the node type name.
   *  The nodeType value to set
   */
    public final void setNodeType(String nodeType){ nodeType_= nodeType; }

  /**
   *  Get the realization status.
   *
   *  @return true if the node has been realized.
   */
    public final boolean realized() { return realized_; }

  /**
   *  Set the realization status.
   *  Whether this node has been realized
   */
    public final void setRealized(boolean status){ realized_= status; }

  /**
   *  Get the field definitions.
   *
   *  @return the field definitions for the fields of this node.
   */
    public final java.util.Vector fieldDefinitions() { return fieldDefinitions_; }

  /**
   *  Set the field definitions.
   *  The field definitions for the fields of this node.
   */
    public final void setFieldDefinitions(java.util.Vector fieldDefinitions){ fieldDefinitions_= fieldDefinitions; }


  /**
   * Constant ID to identify the type when transferring.
   */
    public static short ID() { return TYPE_ID; }


  /**
   * Returns the type description for this event.
   */
    public EventType type() { return _type_NodeInfoReply; }


  /**
   * Represents a field definition of the node.
   */
    public static final class FieldDefinition
    {
        /**
         * Access type codes for accessType, with 0 meaning none. Values read from the stream are
         * stored without checking against these.
         */
        public static final short NONE= 0;
    public static final short INPUT_ONLY= 1;
    public static final short INITIALIZE_ONLY= 2;
    public static final short INPUT_OUTPUT= 3;
    public static final short OUTPUT_ONLY= 4;

        /** The field name. */
        public String name;

        /** The field acces type. */
        public short accessType;

        /** The field type. */
        public String fieldType;
    }




}
