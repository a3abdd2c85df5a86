package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Loads a world.
 */
public final class LoadUrlRequest extends BaseEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID =  240;

    /**
     * Array of urls to try loading the world from (using the
     * parameters).
     */
    private String[] _url = null;

    /**
     * To be replaced values.
     */
    private String[] _parameter = null;

    /**
     * Writes two counted string lists: a 4-byte url count followed by each url, then a 4-byte
     * parameter count followed by each parameter. A null array is sent as count 0.
     */
    protected final void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        if (_url == null)
            ds.writeInt(0);
        else
        {
            ds.writeInt(_url.length);
            for(int i=0; i<_url.length; i++)
                addFieldString(ds,_url[i]);
        }
        if (_parameter == null)
            ds.writeInt(0);
        else
        {
            ds.writeInt(_parameter.length);
            for(int i=0; i<_parameter.length; i++)
                addFieldString(ds,_parameter[i]);
        }

    }

    /**
     * A count of 0 reads back as null, not as an empty array, so a request built with empty arrays
     * arrives with nulls. A negative count throws before anything is read or allocated.
     */
    protected final void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        int n = ds.readInt();
        if (n < 0)
            throw new IOException("Invalid url count: " + n);
        if (n==0)
            _url = null;
        else
            _url = readStrings(ds, n);
        n = ds.readInt();
        if (n < 0)
            throw new IOException("Invalid parameter count: " + n);
        if (n==0)
            _parameter = null;
        else
            _parameter = readStrings(ds, n);

    }

    /**
     * Reads exactly n strings in wire order. The Vector grows as strings arrive, so a large count
     * does not reserve space up front.
     */
    private String[] readStrings(DataInputStream ds, int n)
        throws IOException
    {
        java.util.Vector values = new java.util.Vector();
        for(int i=0; i<n; i++)
            values.addElement(getFieldString(ds));
        String[] result = new String[values.size()];
        values.copyInto(result);
        return result;
    }

    public LoadUrlRequest()
    {
    }

    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     * @param url array of urls to try loading the world from (using the
     * parameters).
     *
     * @param parameter to be replaced values.
     *
     */
    public LoadUrlRequest(int requestId, String[] url, String[] parameter)
    {
        super(requestId);
        _url = url;
        _parameter = parameter;
    }

    /**
     * Array of urls to try loading the world from (using the
     * parameters).
     */
    public final String[] url() { return _url; }

    public final void setUrl(String[] url) { _url= url; }

    /**
     * To be replaced values.
     */
    public final String[] parameter() { return _parameter; }

    public final void setParameter(String[] parameter) { _parameter= parameter; }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_LoadUrlRequest;
    }

}
