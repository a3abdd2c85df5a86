package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Asks for a named field of a registered node, restricted by the wanted access type.
 */
public final class RegisterFieldRequest extends BaseEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID =  229;

    /**
     * The handle of a node.
     * This should be a handle gained by a NodeRegisterRequest event.
     */
    private int _node = 0;

    /**
     * Name of the field.
     * In case of a wrong field name the field handle is set to 0 (zero),
     * and the name is set to the return value of
     * AEIController::defaultFieldName( ),
     * the access type to AEIController::UNDEFINED_ACCESS_TYPE,
     * the data type to a empty string.
     */
    private String _name = null;

    /**
     * A field can be eventIn or eventOut.
     * ARENA need knows it for routing. eventIn many come with one route,
     * while eventOut can have any number of routes.
     * Possible values are:
     * 
     * EVENTOUT = 0,
     * EVENTIN = 1,
     * ALL = 2
     */
    public static final short EVENTOUT = 0;
    /**
     * These codes use a different numbering from RegisterFieldReply. Here 2 means ALL, while in
     * the reply 2 means INITIALIZE_ONLY, so the two sets of constants must not be mixed.
     */
    public static final short EVENTIN = 1;
    public static final short ALL = 2;
    /**
     * A request built with the no-argument constructor asks for ALL unless setAccessType is
     * called.
     */
    private short _accessType = ALL;

    /**
     * Wire layout: node handle as an int, then the field name string, then a 2-byte access type.
     * getFields reads them back in the same order.
     */
    protected final void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        ds.writeInt(_node);
        addFieldString(ds,_name);
        ds.writeShort(_accessType);
    }

    protected final void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        _node = ds.readInt();
        _name = getFieldString(ds);
        _accessType = ds.readShort();
    }

    public RegisterFieldRequest()
    {
    }

    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     * @param nodeHandle the handle of a node.
     *
     * @param name name of the field.
     *
     * @param accessType a field can be eventIn or eventOut.
     *
     */
    public RegisterFieldRequest(int requestId, int nodeHandle, String name, short accessType)
    {
        super(requestId);
        _node = nodeHandle;
        _name = name;
        // The value is stored as given and not checked against the constants above.
        _accessType = accessType;
    }

    /**
     * The handle of a node.
     * This should be a handle gained by a NodeRegisterRequest event.
     */
    public final int node() { return _node; }

    public final void setNode(int node) { _node = node; }

    /**
     * Name of the field.
     * In case of a wrong field name the field handle is set to 0 (zero),
     * and the name is set to the return value of
     * AEIController::defaultFieldName( ),
     * the access type to AEIController::UNDEFINED_ACCESS_TYPE,
     * the data type to a empty string.
     */
    public final String name() { return _name; }

    public final void setName(String name) { _name = name; }

    /**
     * A field can be eventIn or eventOut.
     * ARENA need knows it for routing. eventIn many come with one route,
     * while eventOut can have any number of routes.
     * Possible values are:
     * 
     * EVENTOUT = 0,
     * EVENTIN = 1,
     * ALL = 2
     */
    public final short accessType() { return _accessType; }

    public final void setAccessType(short accessType) { _accessType = accessType; }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_RegisterFieldRequest;
    }

}
