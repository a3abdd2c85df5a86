/*
 * An event that carries a short command code and an optional text. They are written after the base
 * header fields, first the command as a short and then a length-prefixed UTF-8 string.
 */
package org.alrofen.Hermes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A Hermes message event.
 *
 * @see Event
 */
public final class MessageEvent extends Event
{
    public static final short MESSAGE_EVENT = 10;

    private short _command;
    private String _messageText;

    /**
     * EventType.create uses this constructor for received events, and command stays 0 and text
     * null until getFields runs.
     */
    public MessageEvent()
    {
    }

    public MessageEvent(short command)
    {
        this._command = command;
    }

    public MessageEvent(short command, String messageText)
    {
        this._command = command;
        this._messageText = messageText;
    }

    /**
     * Get the command.
     * @see #setCommand()
     */
    public final short command()
    {
        return _command;
    }

    public final void setCommand(short command)
    {
        _command = command;
    }

    /**
     * Get the message text.
     * @see #setMessageText()
     */
    public final String messageText()
    {
        return _messageText;
    }

    public final void setMessageText(String messageText)
    {
        _messageText = messageText;
    }


    public static final short ID()
    {
        return MESSAGE_EVENT;
    }

    public final EventType type()
    {
        return Event._type_MessageEvent;
    }

    protected final void addFields(DataOutputStream dout) throws IOException
    {
        super.addFields(dout);
        dout.writeShort(_command);
        addFieldString(dout, _messageText);
    }

    protected final void getFields(DataInputStream din) throws IOException
    {
        super.getFields(din);
        _command = din.readShort();
        // A null text and an empty one both come back as null, so a receiver cannot tell them
        // apart.
        _messageText = getFieldString(din);
    }

}    // MessageEvent
