package org.alrofen.AEI;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

//----------------------------------------------------------------------------
//--------------------------- SetValueRequest --------------------------------
//----------------------------------------------------------------------------
public final class SetValueRequest extends BaseEvent
{
    //////////////////////////////////////////////////////////////////////
    //The task of this class is to make the construction of SetField events a
    //bit easier.
    //Use addValue() for each field value.
    //addValue() will take care of adding the elements to the _bos
    //////////////////////////////////////////////////////////////////////
    public static final short  TYPE_ID = 233;

    //Number of values added, written before the datablock
    public int _size = 0;

    //All field values at once, will be streamed after all other fields
    private ByteArrayOutputStream _bos =
        new ByteArrayOutputStream();
    private DataOutputStream _dos =
        new DataOutputStream( _bos);



    /**
     * Writes the value count and then the buffered value block. Flushing _dos first makes sure
     * every byte written through it is in _bos before the copy.
     */
    protected final void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        ds.writeInt(_size);
        _dos.flush();
        _bos.writeTo( ds);
    }

    /**
     * Reads the value count and the value block, which data() then returns.
     */
    protected final void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        _size = ds.readInt();
        _dos.write(ds.readAllBytes());
    }

    ///Returns the value block: _size entries, each a 4-byte field id and a 4-byte size, then the value
    public final byte[] data()
    {
        size();
        return _bos.toByteArray();
    }

    ///Clear the contents
    public final void clear()
    {
        try
        {
            // The flush comes before the reset so that nothing still pending in _dos reaches _bos
            // after it has been cleared.
            _dos.flush();
            _bos.reset();
            _size = 0;
        }
        catch ( IOException e )
        {}
    }

    ///Returns the size of the datablock
    public final int size()
    {
        try
        {
            _dos.flush();
        }
        catch ( IOException e )
        {}
        // This is the byte length of the value block, not the number of values; that count is kept
        // in _size.
        return _bos.size();
    }

    ///Add a value for the given field to this-object
    public final DataOutputStream addValue(
        int fieldId,
        int size )throws IOException
    {
        // Each entry is a 4-byte field id and a 4-byte size, followed by whatever the caller
        // writes to the returned stream. _size counts entries, not bytes.
        _size++;
        //fill the streams with values
        _dos.writeInt( fieldId);
        _dos.writeInt( size);
        return _dos;
    }
    ///Add a value for the given field to this-object
    public final DataOutputStream addValue(
        int fieldId )throws IOException
    {
        _size++;
        //fill the streams with values
        _dos.writeInt( fieldId);
        // A size of -1 marks a value whose byte length is not given up front.
        _dos.writeInt( -1);
        return _dos;
    }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_SetValueRequest;
    }

}
