/*
 * Maps a multi-valued field of four-component float vectors onto the browser connection. Reads
 * decode a big-endian int count followed by that many groups of four floats. Writes append a short
 * byte length, the count and the floats under this field's handle on the browser's set-value
 * request, and send while still holding its lock. The per-index variants move a single 16-byte
 * vector without the count. Any IOException becomes an unchecked ConnectionException.
 */
package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

/**
 * The child-class of <code>MField</code> for multiple <code>float</code> values.
 */ 
final class MFVec4f extends MField implements org.web3d.x3d.sai.MFVec4f
{
	/**
	 * @param browser a browser reference
	 * @param node the internal node
	 * @param handle the handle of this field
	 * @param fieldType the fields's field type
	 */
	MFVec4f(			final ExternalBrowser browser, 
			 			final InternalNode node, 
			 			final int handle,
			 			final X3DFieldDefinition fieldType)
	{
		super(browser, node, handle, fieldType);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see org.web3d.x3d.sai.MFVec4f#getValue(float[][])
     */
	public final void getValue(final float[][] value)
	{
		try
		{
			final byte fieldValue[] = browser_.getFieldValue(handle_);
			ByteArrayInputStream byteStream = new ByteArrayInputStream(fieldValue);
			DataInputStream in = new DataInputStream(byteStream);

			// The count comes from the reply, so value must already provide at least length rows
			// of four floats; rows past length keep their old contents.
			final int length = in.readInt();
			for( int i=0 ; i<length ; i++)
			{
				value[i][0] = in.readFloat();
				value[i][1] = in.readFloat();
				value[i][2] = in.readFloat();
				value[i][3] = in.readFloat();
			}
		}
		catch(java.io.IOException ioe)
		{
			throw new ConnectionException(ioe.getMessage());
		}		
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.web3d.x3d.sai.MFVec4f#getValue(float[])
     */
	public final void getValue(final float[] value)
	{
		try
		{
			final byte fieldValue[] = browser_.getFieldValue(handle_);
			ByteArrayInputStream byteStream = new ByteArrayInputStream(fieldValue);
			DataInputStream in = new DataInputStream(byteStream);

			final int length = in.readInt();
			int i = 0;
			// Vector x fills value[4x] through value[4x+3]; for length 2 that is slots 0 to 7, so
			// the array needs 4*length entries.
			for( int x=0 ; x<length ; x++)
			{
				value[i++] = in.readFloat();
				value[i++] = in.readFloat();
				value[i++] = in.readFloat();
				value[i++] = in.readFloat();
			}
		}
		catch(java.io.IOException ioe)
		{
			throw new ConnectionException(ioe.getMessage());
		}		
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.web3d.x3d.sai.MFVec4f#get1Value(int, float[])
     */
	public final void get1Value(final int index, final float[] value)
	{
		try
		{
			final byte fieldValue[] = browser_.get1FieldValue(handle_, index);
			// A missing element comes back as null and is reported as
			// ArrayIndexOutOfBoundsException, which escapes the IOException catch.
			if( fieldValue==null)
			{
				throw new ArrayIndexOutOfBoundsException();
			}
			
			ByteArrayInputStream byteStream = new ByteArrayInputStream(fieldValue);
			DataInputStream in = new DataInputStream(byteStream);

			// Too few bytes in the reply makes readFloat throw EOFException, which the catch turns
			// into ConnectionException.
			value[0] = in.readFloat();
			value[1] = in.readFloat();
			value[2] = in.readFloat();
			value[3] = in.readFloat();
		}
		catch(java.io.IOException ioe)
		{
			throw new ConnectionException(ioe.getMessage());
		}		
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.web3d.x3d.sai.MFVec4f#setValue(int, float[])
     */
	public final void setValue(final int size, final float[] value)
	{
		try
		{
			final SetValueRequest setValue = browser_.getSetValueRequest();
			// Locking the request from addValue through sendFieldValues keeps another setter that
			// locks the same request from mixing its bytes into this entry.
			synchronized (setValue)
			{
		
				final DataOutputStream out = setValue.addValue(handle_);
	
				// 4 bytes for the int count plus 16 per vector of four 4-byte floats; size 2 gives
				// 36.
				out.writeShort(4+16*size);
								
				out.writeInt(size);
				
				int i = 0;
				// Reads 4*size floats from the flat array in order.
				for(int x=0 ; x<size ; x++)
				{
					out.writeFloat(value[i++]);
					out.writeFloat(value[i++]);
					out.writeFloat(value[i++]);
					out.writeFloat(value[i++]);
				}
				browser_.sendFieldValues();
			}
		}
		catch(java.io.IOException ioe)
		{
			throw new ConnectionException(ioe.getMessage());
		}		
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.web3d.x3d.sai.MFVec4f#setValue(int, float[][])
     */
	public final void setValue(final int size, final float[][] value)
	{
		try
		{
			final SetValueRequest setValue = browser_.getSetValueRequest();
			synchronized (setValue)
			{				
				final DataOutputStream out = setValue.addValue(handle_);
	
				out.writeShort(4+16*size);
								
				out.writeInt(size);
				
				for(int i=0 ; i<size ; i++)
				{
					out.writeFloat(value[i][0]);
					out.writeFloat(value[i][1]);
					out.writeFloat(value[i][2]);
					out.writeFloat(value[i][3]);
				}
				browser_.sendFieldValues();
			}
		}
		catch(java.io.IOException io)
		{
			throw new ConnectionException(io.getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.web3d.x3d.sai.MFVec4f#set1Value(int, float[])
     */
	public final void set1Value(final int index, final float[] value)
	{
		try
		{
			final SetValueRequest setValue = browser_.getSetValueRequest();
			synchronized (setValue)
			{				 
				final DataOutputStream out = setValue.addValue(handle_, index);
	
				// One vector, so the length is 16 bytes and no count is written before the floats.
				out.writeShort(16);
				
				int i = 0;
				for(int x=0 ; x<4 ; x++)
				{
					out.writeFloat(value[i++]);
				}
				browser_.sendFieldValues();
			}
		}
		catch(java.io.IOException io)
		{
			throw new ConnectionException(io.getMessage());
		}		
	}
}
