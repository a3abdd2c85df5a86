/*
 * Turns events into framed binary packets and back. send has the subclass chain of addFields write
 * the body into a buffer, then writes the 4-byte magic, a 4-byte total length that counts magic,
 * length and body, and then the body. receive reads the magic, the length and the type ID, then
 * the rest of the body, finds the registered EventType for that ID, creates an empty event and has
 * getFields fill it. Each subclass's getFields must read its fields in exactly the order its
 * addFields wrote them, after the base class's sender ID.
 */
package org.alrofen.Hermes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

/**
 * A base Hermes event.
 *
 * @see EventType
 */
public abstract class Event 
{
    public static final short GENERIC_EVENT = 0;
    
    private static String _magic = "HE01";
    
    private short _senderID = 0;

    
    public final short senderID()
    {
        return _senderID;
    }

    public final void setSenderID(short senderID)
    {
        _senderID = senderID;
    }

    public static short ID()
    {
        return GENERIC_EVENT;
    }

    public abstract EventType type();

    /**
     * Send an event to an OutputStream.
     * @param os Outputstream.
     */
    public final void send (OutputStream os) throws IOException
    {
        // The body is built first because the header carries the total length, which is only known
        // once all fields are written. For a MessageEvent with text "hi" the body is type ID 2 +
        // sender ID 2 + command 2 + string 2+2 = 10 bytes, so the length field is 18.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(body);
        addFields(dout);
        dout.flush();

        ByteArrayOutputStream baos = new ByteArrayOutputStream(4+4+body.size());
        dout = new DataOutputStream(baos);
        dout.writeBytes(_magic);
        dout.writeInt(4+4+body.size()); // Magic + length + rest of packet
        body.writeTo(dout);
        dout.flush();

        baos.writeTo(os);
    }

    /**
     * Read an event from an InputStream.
     * @param is Inputstream.
     */
    public static final Event receive (InputStream is)
        throws IOException, InstantiationException,
               IllegalAccessException, InvocationTargetException
    {
	Event event = null;
        // Header: magic, total length, type ID
        int length = 10;
        byte[] buffer = new byte[length];
        int offset = 0;
        // read may return fewer bytes than asked, so the loop keeps reading until all 10 header
        // bytes are in. A return of -1 or 0 ends with an IOException.
        while(length>0)
        {
            int e = is.read(buffer, offset, length);
            if(e<=0)
                throw new IOException("Connection closed");
            offset += e;
            length -= e;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
	DataInputStream din = new DataInputStream(bais);

        byte[] magic = new byte[4];
        din.read(magic);
        String ms = new String(magic, "UTF8");
        if(!ms.equals(_magic))
            throw new IOException("Not a Hermes Event");

        int totalLength = din.readInt();
        short revTypeID = din.readShort();
        // The type ID was consumed with the header, so 10 bytes come off the total. In the
        // MessageEvent example 18 - 10 = 8 bytes remain: sender ID, command and the string.
        int length2 = totalLength-4-4-2;
        if(totalLength<4+4+2 || length2<0)
            throw new IOException("Invalid Hermes Event length");
        // Read the body in chunks so the buffer only grows with data actually received
        ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(length2, 8192));
        // With length2 of 0 the chunk is empty and the loop never runs.
        byte[] chunk = new byte[Math.min(length2, 8192)];
        while(length2>0)
        {
            int e = is.read(chunk, 0, Math.min(length2, chunk.length));
            if(e<=0)
                throw new IOException("Connection closed");
            body.write(chunk, 0, e);
            length2 -= e;
        }
        byte[] buffer2 = body.toByteArray();
        // Only IDs whose EventType has been constructed are found. The static fields at the end of
        // this class register the built-in types when Event is initialised, which happens before
        // this static method runs.
        EventType type = EventType.findType(revTypeID);
        if(type==null)
            throw new IOException("Unknown Hermes Event type");
        event = type.create();
        bais = new ByteArrayInputStream(buffer2);
	din = new DataInputStream(bais);
        
        // Reading past the end of buffer2 makes DataInputStream throw an EOFException rather than
        // return partial fields.
        event.getFields(din);
            
        return event;
    }

    /**
     * A string is a 16-bit byte count followed by its UTF-8 bytes; a longer string throws. Both
     * null and the empty string encode as count 0 and read back as null.
     */
    protected final void addFieldString(DataOutputStream dout, String s) throws IOException
    {
        if(s==null)
        {
            dout.writeShort(0);
        }
        else
        {
            byte[] buf = s.getBytes("UTF8");
            if(buf.length>0xFFFF)
                throw new IOException("String too long for a Hermes Event");
            dout.writeShort(buf.length);
            dout.write(buf);
        }
    }

    /**
     * Writes a full short, 1 or 0, and getFieldBool takes any non-zero value as true.
     */
    protected final void addFieldBool(DataOutputStream dout, boolean yes) throws IOException
    {
        dout.writeShort(yes ? 1 : 0);
    }

    protected final String getFieldString(DataInputStream din) throws IOException
    {
        int length = din.readUnsignedShort();
        if(length==0)
            return null;
        byte[] buf = new byte[length];
        din.readFully(buf);
        return new String(buf, "UTF8");
    }
    
    protected final boolean getFieldBool(DataInputStream din) throws IOException
    {
        short i = din.readShort();
        return i==0 ? false : true;
    }

    protected void addFields(DataOutputStream dout) throws IOException
    {
        // The subclass's type ID goes first because receive reads it as part of the header, so
        // getFields starts at the sender ID. If type() is null or its ID is 0, a message is
        // printed and 0 is still written, and none of the types registered here uses 0.
        short ID = type()!=null ? type().ID() : 0;
        if(ID==0)
            System.out.println("ERROR: Unknown type in Event::addFields() - did you forget to register your event type ?");
        dout.writeShort(ID);
        dout.writeShort(_senderID);
    }
    
    protected void getFields(DataInputStream din) throws IOException
    {
        _senderID = din.readShort();
    }
    
    
    /**
     * Each constructor call adds its type to EventType's shared ID map. Creating an EventType for
     * an event class is what lets receive find that class.
     */
    public static final EventType _type_HelloEvent = new EventType("Hermes::HelloEvent", HelloEvent.ID(), HelloEvent.class);
    public static final EventType _type_MessageEvent = new EventType("Hermes::MessageEvent", MessageEvent.ID(), MessageEvent.class);
    public static final EventType _type_HandleEvent = new EventType("Hermes::HandleEvent", HandleEvent.ID(), HandleEvent.class);
    public static final EventType _type_StatusEvent = new EventType("Hermes::StatusEvent", StatusEvent.ID(), StatusEvent.class);
    public static final EventType _type_TransformEvent = new EventType("Hermes::TransformEvent", TransformEvent.ID(), TransformEvent.class);
    public static final EventType _type_RotationEvent = new EventType("Hermes::RotationEvent", RotationEvent.ID(), RotationEvent.class);
    public static final EventType _type_TranslationEvent = new EventType("Hermes::TranslationEvent", TranslationEvent.ID(), TranslationEvent.class);
    public static final EventType _type_TranslationRotationEvent = new EventType("Hermes::TranslationRotationEvent", TranslationRotationEvent.ID(), TranslationRotationEvent.class);
    public static final EventType _type_ServerInfoEvent = new EventType("Hermes::ServerInfoEvent", ServerInfoEvent.ID(), ServerInfoEvent.class);
    public static final EventType _type_ServerInfoQueryEvent = new EventType("Hermes::ServerInfoQueryEvent", ServerInfoQueryEvent.ID(), ServerInfoQueryEvent.class);
    
}    // Event
