package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Reply describing one field of a node: its handle, data type, name and access type.
 */
public final class RegisterFieldReply extends BaseEvent
{
    /**
     * Constant ID to identify the type when transferring.
     */
    public static final short  TYPE_ID =  230;

    /**
     * The handle of the field (for input or output).
     * The value is -1 if the related node doesn't have such a field.
     */
    private int _handle;

    /**
     * Name of the field.
     * 
     * In case of a wrong field name this is set to
     * the return value of AEIController::defaultFieldName( ).
     */
    private String _name;

    /**
     * Same numbering as NodeInfoReply.FieldDefinition. Other values, including failure codes, are
     * carried through without checking.
     */
    public static final short INPUT_ONLY = 1;
    public static final short INITIALIZE_ONLY = 2;
    public static final short INPUT_OUTPUT = 3;
    public static final short OUTPUT_ONLY = 4;
    /**
     * The access type of the field.
     * Unexpected values of AEIController::getFieldAccessType( ) are simply cast
     * to short.
     * In case of a failure AEIController::UNDEFINED_ACCESS_TYPE is used.
     */
    private short _accessType;

    /**
     * The data type of the field, given as text.
     * In case of a failure this is an empty string.
     */
    private String _dataType;

    /**
     * Wire order is handle, data type, name, access type; the data type comes before the name.
     * getFields must mirror this order exactly.
     */
    protected final void	addFields(DataOutputStream ds)
        throws IOException
    {
        super.addFields(ds);
        ds.writeInt(_handle);
        addFieldString(ds,_dataType);
        addFieldString(ds,_name);
        ds.writeShort(_accessType);
    }

    protected final void	getFields(DataInputStream ds)
        throws IOException
    {
        super.getFields(ds);
        _handle = ds.readInt();
        _dataType = getFieldString(ds);
        _name = getFieldString(ds);
        _accessType = ds.readShort();
    }

    public RegisterFieldReply()
    {
    }

    /**
     * Constructor.
     * 
     * @param requestId id from the request that transports this.
     *
     */
    public RegisterFieldReply(int requestId)
    {
        // Only the request id is set here. Handle and access type stay 0 and the strings stay null
        // until the setters are used.
        super(requestId);
    }

    /**
     * The handle of the field (for input or output).
     * The value is -1 if the related node doesn't have such a field.
     */
    public final int handle() { return _handle; }

    public final void setHandle(int handle) { _handle = handle; }

    /**
     * Name of the field.
     * 
     * In case of a wrong field name this is set to
     * the return value of AEIController::defaultFieldName( ).
     */
    public final String name() { return _name; }

    public final void setName(String name) { _name = name; }

    /**
     * The access type of the field.
     */
    public final short accessType() { return _accessType; }

    public final void setAccessType(short accessType) { _accessType = accessType; }

    /**
     * The data type of the field, given as text.
     * In case of a failure this is an empty string.
     */
    public final String dataType() { return _dataType; }

    public final void setDataType(String dataType) { _dataType = dataType; }

    public static final short ID() { return TYPE_ID; }


    /**
     * Returns the type description for this event.
     */
    public final EventType type()
    {
        return _type_RegisterFieldReply;
    }

}
