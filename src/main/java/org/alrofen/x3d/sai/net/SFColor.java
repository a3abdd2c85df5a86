package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * The child-class of <code>X3DField</code> for a single RGB color value.
 */ 
final class SFColor extends X3DField implements org.web3d.x3d.sai.SFColor
{
	/**
	 * @param browser a browser reference
	 * @param node the internal node
	 * @param handle the handle of this field
	 * @param fieldType the fields's field type
	 */
	SFColor(			final ExternalBrowser browser, 
						final InternalNode node, 
						final int handle,
						final X3DFieldDefinition fieldType)
	{
		super(browser, node, handle, fieldType);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see org.web3d.x3d.sai.SFColor#getValue(float[])
     */
	public final void getValue(final float[] value)
	{
		try
		{
			final byte fieldValue[] = browser_.getFieldValue(handle_);
			ByteArrayInputStream byteStream = new ByteArrayInputStream(fieldValue);
			DataInputStream in = new DataInputStream(byteStream);

			// The reply holds three big-endian floats. Fewer bytes end in EOFException, which is
			// rethrown as ConnectionException.
			value[0] = in.readFloat();
			value[1] = in.readFloat();
			value[2] = in.readFloat();
		}
		catch(java.io.IOException ioe)
		{
			throw new ConnectionException(ioe.getMessage());
		}		
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.web3d.x3d.sai.SFColor#setValue(float[])
     */
	public final void setValue(final float[] value)
	{
		try
		{
			// Each component must lie in [0, 1]. The checks run before anything is queued, so a
			// rejected color sends nothing. NaN passes, since every comparison with NaN is false.
			if(value[0] < 0 || value[0] >1 ) throw new IllegalArgumentException();
			if(value[1] < 0 || value[1] >1 ) throw new IllegalArgumentException();
			if(value[2] < 0 || value[2] >1 ) throw new IllegalArgumentException();
			
			final SetValueRequest setValue = browser_.getSetValueRequest();
			synchronized (setValue)
			{
				final DataOutputStream out = setValue.addValue(handle_);
				
				// The payload length is three floats of 4 bytes each.
				out.writeShort(12);
	
				out.writeFloat(value[0]);
				out.writeFloat(value[1]);
				out.writeFloat(value[2]);
	
				browser_.sendFieldValues();
			}
		}
		catch(java.io.IOException ioe)
		{
			throw new ConnectionException(ioe.getMessage());
		}		
	}
}
