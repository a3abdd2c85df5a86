package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Creates or destroys a route.
 */
public final class RouteRequest extends BaseEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID =  227;

    /**
     * If this is true a route with the given nodes and eventIn/eventOut shall
     * be created. Otherwise   such a route shall be removed.
     */
    private boolean _addRoute;

    /**
     * Handle of a node.
     * This should be a handle gained by a RegisterNodeRequest event,
     * or it could be set to zero (0) for VRML EXTERNPROTO.
     */
    private int _fromNode;

    /**
     * Name of the out slot of the node with handle fromNode
     */
    private String _eventOut;

    /**
     * Handle of a node.
     * This should be a handle gained by a RegisterNodeRequest event,
     * or it could be set to zero (0) for VRML EXTERNPROTO.
     */
    private int _toNode;

    /**
     * Name of the in slot of the node with handle toNode.
     */
    private String _eventIn;

    /**
     * Wire order is: add flag, source node handle, eventOut name, target node handle, eventIn
     * name. The source pair always comes before the target pair, and getFields reads back in the
     * same order.
     */
    protected final void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        addFieldBool(ds,_addRoute);
        ds.writeInt(_fromNode);
        addFieldString(ds,_eventOut);
        ds.writeInt(_toNode);
        addFieldString(ds,_eventIn);
    }

    protected final void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        // Each node handle is read right before its slot name; swapping the two reads would
        // misparse every later field.
        _addRoute = getFieldBool(ds);
        _fromNode = ds.readInt();
        _eventOut = getFieldString(ds);
        _toNode = ds.readInt();
        _eventIn = getFieldString(ds);
    }

    /**
     * All fields stay at false, 0 or null until getFields or the setters fill them.
     */
    public RouteRequest()
    {
    }

    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     * @param addRoute if this is true a route with the given nodes and
     * eventIn/eventOut
     * shall be created. Otherwise   such a route shall be removed.
     *
     * @param fromNode handle of a node.
     * This should be a handle gained by a RegisterNodeRequest event,
     * or it could be set to zero (0) for VRML EXTERNPROTO.
     *
     * @param eventOut name of the out slot of the node with handle fromNode
     *
     * @param toNode handle of a node.
     * This should be a handle gained by a RegisterNodeRequest event,
     * or it could be set to zero (0) for VRML EXTERNPROTO.
     *
     * @param eventIn name of the in slot of the node with handle toNode.
     *
     */
    public RouteRequest(int requestId, boolean addRoute, int fromNode, String eventOut, int toNode, String eventIn)
    {
        // Handles are stored as given. Zero is allowed for VRML EXTERNPROTO, so zero does not mean
        // "unset".
        super(requestId);
        _addRoute = addRoute;
        _fromNode = fromNode;
        _eventOut = eventOut;
        _toNode = toNode;
        _eventIn = eventIn;
    }

    /**
     * If this is true a route with the given nodes and eventIn/eventOut
     * shall be created. Otherwise   such a route shall be removed.
     */
    public final boolean addRoute() { return _addRoute; }

    public final void setAddRoute(boolean addRoute) { _addRoute = addRoute; }

    /**
     * Handle of a node.
     * This should be a handle gained by a RegisterNodeRequest event,
     * or it could be set to zero (0) for VRML EXTERNPROTO.
     */
    public final int fromNode() { return _fromNode; }

    public final void setFromNode(int fromNode) { _fromNode = fromNode; }

    /**
     * Name of the out slot of the node with handle fromNode
     */
    public final String eventOut() { return _eventOut; }

    public final void setEventOut(String eventOut) { _eventOut = eventOut; }

    /**
     * Handle of a node.
     * This should be a handle gained by a RegisterNodeRequest event,
     * or it could be set to zero (0) for VRML EXTERNPROTO.
     */
    public final int toNode() { return _toNode; }

    public final void setToNode(int toNode) { _toNode = toNode; }

    /**
     * Name of the in slot of the node with handle toNode.
     */
    public final String eventIn() { return _eventIn; }

    public final void setEventIn(String eventIn) { _eventIn = eventIn; }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_RouteRequest;
    }

}
