/*
 * Exposes a remote field holding an array of booleans. Reads fetch the whole value or one element
 * as bytes from the browser, and writes encode the value onto the browser's shared
 * SetValueRequest, then flush it with sendFieldValues.
 */
package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

final class MFBool extends  MField 
							implements org.web3d.x3d.sai.MFBool
{
	MFBool (ExternalBrowser browser, InternalNode node, int handle, X3DFieldDefinition def)
	{
		super (browser, node, handle, def);
	}

	/**
	 * The value arrives as a four-byte count followed by one byte per element; the caller's array
	 * must already hold at least count entries.
	 */
	public final void getValue (boolean[] value)
	{
		try
		{
			byte[]    bytes		 = browser_.getFieldValue (handle_);
			DataInputStream  input	 = new DataInputStream (new ByteArrayInputStream (bytes));
			int       count      = input.readInt ();

			// Elements are read straight from the byte array at offset i + 4, skipping the count
			// that readInt consumed; any nonzero byte is true.
			for (int i = 0; i < count; ++i)
				value[i] = bytes[i + 4] != 0;
		}
		catch (java.io.IOException e)
		{
			throw new ConnectionException (e.getMessage ());
		}
	}
	public final boolean get1Value (int index)
	{
		byte[] value = browser_.get1FieldValue (handle_, index);

		// A null reply is taken to mean the index is out of range.
		if (value == null)
			throw new ArrayIndexOutOfBoundsException ();

		return value[0] != 0;
	}
	public final void setValue (int count, boolean[] value)
	{
		try
		{
			SetValueRequest  request = browser_.getSetValueRequest ();
			// Locking the shared request keeps addValue, the writes and the send together, so
			// values from other fields are not interleaved.
			synchronized (request)
			{
				DataOutputStream stream = request.addValue (handle_);

				// The length covers the four-byte count plus one byte per element, so three values
				// give 7.
				stream.writeShort (4+1*count);
				stream.writeInt (count);

				for (int i = 0; i < count; ++i)
					stream.writeBoolean (value[i]);

				browser_.sendFieldValues ();
			}
		}
		catch (java.io.IOException e)
		{
			throw new ConnectionException (e.getMessage ());
		}
	}
	public final void set1Value (int index, boolean value)
		throws ArrayIndexOutOfBoundsException
	{
		try
		{
			SetValueRequest  request = browser_.getSetValueRequest ();
			synchronized (request)
			{
				DataOutputStream stream = request.addValue (handle_, index);

				// One element is one byte of payload, with no count.
				stream.writeShort (1);
				stream.writeBoolean (value);
				browser_.sendFieldValues ();
			}
		}
		catch (java.io.IOException e)
		{
			throw new ConnectionException (e.getMessage ());
		}
	}
}
