package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Contains the palette of available nodes
 */
public final class NamesReply extends BaseEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID =  249;

    /**
     * The names of the available nodes.
     */
    private String[] _names = null;

    /**
     * Writes a 4-byte count followed by each name. A null array is sent as count 0.
     */
    protected final void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        if (_names == null)
            ds.writeInt(0);
        else
        {
            ds.writeInt(_names.length);
            for(int i=0; i<_names.length; i++)
                addFieldString(ds,_names[i]);
        }

    }

    /**
     * Count 0 reads back as null rather than as an empty array. A negative count throws before any
     * names are read.
     */
    protected final void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        int n = ds.readInt();
        if (n < 0)
            throw new IOException("Invalid name count: " + n);
        if (n==0)
            _names = null;
        else
        {
            java.util.Vector names = new java.util.Vector();

            for(int i=0; i<n; i++)

                names.addElement(getFieldString(ds));

            _names = new String[names.size()];
            names.copyInto(_names);
        }

    }

    public NamesReply()
    {
    }

    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     * @param names the names of the available nodes.
     *
     */
    public NamesReply(int requestId, String[] names)
    {
        super(requestId);
        _names = names;
    }

    /**
     * The names of the available nodes.
     */
    public final String[] names() { return _names; }

    /**
     * Replaces the array that names() returns; the array itself is used, not a copy.
     */
    public final void setUrl(String[] names) { _names= names; }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_NamesReply;
    }

}
