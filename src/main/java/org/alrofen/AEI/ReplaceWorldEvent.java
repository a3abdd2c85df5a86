package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Loads a new world.
 * 
 * <br>
 * The handle for the top level node is always zero (0).
 */
public final class ReplaceWorldEvent extends BaseEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID =  239;

    /**
     * Range of handles for the nodes.
     */
    private int[] _nodes = null;

    /**
     * Writes a 4-byte count followed by each handle. A null array is sent as count 0.
     */
    protected final void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        if (_nodes == null)
            ds.writeInt(0);
        else
        {
            ds.writeInt(_nodes.length);
            for(int i=0; i<_nodes.length; i++)
                ds.writeInt(_nodes[i]);
        }

    }

    protected final void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        int n = ds.readInt();
        if (n < 0)
            throw new IOException("Invalid node count: " + n);
        // Count 0 reads back as null rather than as an empty array.
        if (n==0)
            _nodes = null;
        else
        {
            // The array starts at no more than 1024 entries and grows only as ints actually
            // arrive, so a huge count does not allocate its full size before any data is read. For
            // n = 3000 the sizes go 1024, then 2048, then 3000.
            int[] nodes = new int[Math.min(n, 1024)];

            for(int i=0; i<n; i++)
            {
                if (i == nodes.length)
                {
                    // The long arithmetic keeps doubling from overflowing an int. Capping at n
                    // makes the last array exactly n long, so no trim is needed.
                    int[] grown = new int[(int)Math.min((long)n, 2L * nodes.length)];
                    System.arraycopy(nodes, 0, grown, 0, i);
                    nodes = grown;
                }
                nodes[i] = ds.readInt();
            }

            _nodes = nodes;
        }

    }

    public ReplaceWorldEvent()
    {
    }

    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     * @param nodes range of handles for the nodes.
     *
     */
    public ReplaceWorldEvent(int requestId, int[] nodes)
    {
        super(requestId);
        _nodes = nodes;
    }

    /**
     * Range of handles for the nodes.
     */
    public final int[] nodes() { return _nodes; }

    public final void setNodes(int[] nodes) { _nodes= nodes; }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_ReplaceWorldEvent;
    }

}
