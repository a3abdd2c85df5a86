package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * The child-class of <code>X3DField</code> for a single <code>float</code> value.
 */ 
final class SFFloat extends X3DField implements org.web3d.x3d.sai.SFFloat
{
	/**
	 * @param browser a browser reference
	 * @param node the internal node
	 * @param handle the handle of this field
	 * @param fieldType the fields's field type
	 */
	SFFloat(			final ExternalBrowser browser, 
						final InternalNode node, 
						final int handle,
						final X3DFieldDefinition fieldType)
	{
		super(browser, node, handle, fieldType);
	}
	
	/**
	 * {@inheritDoc}
	 * 
     * @see org.web3d.x3d.sai.SFFloat#getValue()
     */
	public final float getValue()
	{
		try
		{
			final byte fieldValue[] = browser_.getFieldValue(handle_);
			ByteArrayInputStream byteStream = new ByteArrayInputStream(fieldValue);
			DataInputStream in = new DataInputStream(byteStream);

			// The reply must hold at least four bytes; a shorter one fails with EOFException,
			// which is rethrown as ConnectionException. Extra bytes are ignored.
			return in.readFloat();
		}
		catch(java.io.IOException ioe)
		{
			throw new ConnectionException(ioe.getMessage());
		}		
	}

	/**
	 * {@inheritDoc}
	 * 
     * @see org.web3d.x3d.sai.SFFloat#setValue(float)
     */
	public final void setValue(final float value)
	{
		try 
		{
			final SetValueRequest setValue = browser_.getSetValueRequest();
			synchronized (setValue)
			{
				final DataOutputStream out = setValue.addValue(handle_);
	
				// The payload is one 4-byte float. The prefix, value and send stay under the
				// request's lock, so threads that lock the same request cannot interleave between
				// them.
				out.writeShort(4);
				out.writeFloat(value);
				browser_.sendFieldValues();
			}
		} 
		catch (java.io.IOException ioe)
		{
			throw new ConnectionException(ioe.getMessage());
		}
	}
}
