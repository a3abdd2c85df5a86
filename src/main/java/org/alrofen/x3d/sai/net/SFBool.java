package org.alrofen.x3d.sai.net;

import java.io.DataOutputStream;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * The child-class of <code>X3DField</code> for a single <code>boolean</code> value.
 */ 
final class SFBool extends X3DField implements org.web3d.x3d.sai.SFBool
{
	/**
	 * @param browser a browser reference
	 * @param node the internal node
	 * @param handle the handle of this field
	 * @param fieldType the fields's field type
	 */
	SFBool(				final ExternalBrowser browser, 
						final InternalNode node, 
						final int handle,
						final X3DFieldDefinition fieldType)
	{
		super(browser, node, handle, fieldType);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see org.web3d.x3d.sai.SFBool#getValue()
     */
	public final boolean getValue()
	{
		final byte[] value = browser_.getFieldValue(handle_);

		// Only the first byte is read, and any nonzero value means true. An empty reply throws
		// ArrayIndexOutOfBoundsException.
		if(value[0] == 0) return false;
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.web3d.x3d.sai.SFBool#setValue(boolean)
     */
	public final void setValue(final boolean value)
	{
		try 
		{
			final SetValueRequest setValue = browser_.getSetValueRequest();
			synchronized (setValue)
			{
				final DataOutputStream out = setValue.addValue(handle_);
	
				// The payload is one byte long; writeBoolean sends 1 for true and 0 for false.
				out.writeShort(1);
				out.writeBoolean(value);
				browser_.sendFieldValues();
			}
		} 
		catch (java.io.IOException ioe)
		{
			throw new ConnectionException(ioe.getMessage());
		}
	}
}
