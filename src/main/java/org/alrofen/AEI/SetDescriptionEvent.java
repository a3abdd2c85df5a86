package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Sets a description to display.
 */
public final class SetDescriptionEvent extends BaseEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID =  241;

    /**
     * The description to display.
     */
    private String _description = null;

    /**
     * Only the description string follows the base fields; getFields reads it back from the same
     * place.
     */
    protected final void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        addFieldString(ds,_description);
    }

    protected final void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        _description = getFieldString(ds);
    }

    /**
     * The description stays null until getFields or setDescription fills it.
     */
    public SetDescriptionEvent()
    {
    }

    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     * @param description the description to display.
     *
     */
    public SetDescriptionEvent(int requestId, String description)
    {
        super(requestId);
        _description = description;
    }

    /**
     * The description to display.
     */
    public final String description() { return _description; }

    public final void setDescription(String description) { _description= description; }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_SetDescriptionEvent;
    }

}
