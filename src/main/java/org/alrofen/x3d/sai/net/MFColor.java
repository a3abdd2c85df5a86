/*
 * Exposes a remote field holding an array of RGB colors with three floats per color, taking and
 * filling either flat arrays or arrays of triples. Reads decode the browser's bytes into the
 * caller's array. Writes first check that every component lies within 0 to 1, then encode the
 * value onto the shared SetValueRequest and send it.
 */
package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

final class MFColor extends MField 
						 implements org.web3d.x3d.sai.MFColor
{
	MFColor (ExternalBrowser browser, InternalNode node, int handle, X3DFieldDefinition def)
	{
		super (browser, node, handle, def);
	}
	/**
	 * The bytes are a four-byte count followed by twelve bytes per color, read as red, green and
	 * blue floats.
	 */
	public final void getValue (float[][] color)
	{
		try
		{
			byte[]          bytes   = browser_.getFieldValue (handle_);
			DataInputStream stream  = new DataInputStream (new ByteArrayInputStream (bytes));
			int             count   = stream.readInt ();
			
			for (int i = 0; i < count; ++i)
			{
				color[i][0] = stream.readFloat ();
				color[i][1] = stream.readFloat ();
				color[i][2] = stream.readFloat ();
			}
		}
		catch (java.io.IOException e)
		{
			throw new ConnectionException (e.getMessage ());
		}
	}
	public final void getValue (float[] color)
	{
		try
		{
			byte[]          bytes  = browser_.getFieldValue (handle_);
			DataInputStream stream = new DataInputStream (new ByteArrayInputStream (bytes));
			int             count  = stream.readInt ();
			// pos moves three places per color, so color i fills entries 3i to 3i + 2 and the flat
			// array needs 3 × count slots.
			int             pos    = 0;

			for (int i = 0; i < count; ++i)
			{
				color[pos++] = stream.readFloat ();
				color[pos++] = stream.readFloat ();
				color[pos++] = stream.readFloat ();
			}
		}
		catch (java.io.IOException e)
		{
			throw new ConnectionException (e.getMessage ());
		}
	}

	public final void get1Value (int index, float[] color)
	{
		try
		{
			byte[] bytes = browser_.get1FieldValue (handle_, index);

			// A null reply is treated as an index outside the field.
			if (bytes == null)
				throw new ArrayIndexOutOfBoundsException ();

			DataInputStream stream = new DataInputStream (new ByteArrayInputStream (bytes));

			color[0] = stream.readFloat ();
			color[1] = stream.readFloat ();
			color[2] = stream.readFloat ();
		}
		catch (java.io.IOException e)
		{
			throw new ConnectionException (e.getMessage ());
		}
	}

	public final void setValue (int count, float[] color)
	{
		try
		{
			// All components are checked before the request is touched, so one bad value, for
			// example a red of 1.5 in the second color, throws IllegalArgumentException and queues
			// nothing.
			int pos = 0;
			for (int i = 0; i < count; ++i)
			{
				if (color[pos  ] < 0 || color[pos  ] > 1)
					throw new IllegalArgumentException ();

				if (color[pos+1] < 0 || color[pos+1] > 1)
					throw new IllegalArgumentException ();

				if (color[pos+2] < 0 || color[pos+2] > 1)
					throw new IllegalArgumentException ();
				
				pos += 3;
			}

			SetValueRequest  request = browser_.getSetValueRequest ();
			synchronized (request)
			{
				DataOutputStream stream = request.addValue (handle_);

				// The length is the four-byte count plus twelve bytes per color, so two colors
				// give 28.
				stream.writeShort (4 + 12*count);
				stream.writeInt (count);
				pos = 0;

				for (int i = 0; i < count; ++i)
				{
					stream.writeFloat (color[pos++]);
					stream.writeFloat (color[pos++]);
					stream.writeFloat (color[pos++]);
				}

				browser_.sendFieldValues ();
			}
		}
		catch (java.io.IOException e)
		{
			throw new ConnectionException (e.getMessage ());
		}
	}
	/**
	 * Same checks and encoding as the flat form, reading each color from its own inner array of at
	 * least three entries.
	 */
	public final void setValue (int count, float[][] color)
	{
		try
		{
			for (int i = 0; i < count; ++i)
			{
				if (color[i][0] < 0 || color[i][0] > 1)
					throw new IllegalArgumentException ();

				if (color[i][1] < 0 || color[i][1] > 1)
					throw new IllegalArgumentException ();

				if (color[i][2] < 0 || color[i][2] > 1)
					throw new IllegalArgumentException ();
			}

			SetValueRequest  request = browser_.getSetValueRequest ();
			synchronized (request)
			{
				DataOutputStream stream = request.addValue (handle_);

				stream.writeShort (4 + 12*count);
				stream.writeInt (count);
				
				for (int i = 0; i < count; ++i)
				{
					stream.writeFloat (color[i][0]);
					stream.writeFloat (color[i][1]);
					stream.writeFloat (color[i][2]);
				}

				browser_.sendFieldValues ();
			}
		}
		catch (java.io.IOException e)
		{
			throw new ConnectionException (e.getMessage ());
		}
	}
	public final void set1Value (int index, float[] color)
	{
		try
		{
			// The single color is range-checked before the shared request is locked, for the same
			// reason as in setValue.
			if (color[0] < 0 || color[0] > 1)
				throw new IllegalArgumentException ();

			if (color[1] < 0 || color[1] > 1)
				throw new IllegalArgumentException ();

			if (color[2] < 0 || color[2] > 1)
				throw new IllegalArgumentException ();

			SetValueRequest  request = browser_.getSetValueRequest ();
			synchronized (request)
			{
				DataOutputStream stream = request.addValue (handle_, index);

				// Twelve bytes of payload hold the three floats of one color, with no count.
				stream.writeShort (12);
				stream.writeFloat (color[0]);
				stream.writeFloat (color[1]);
				stream.writeFloat (color[2]);

				browser_.sendFieldValues ();
			}
		}
		catch (java.io.IOException e)
		{
			throw new ConnectionException (e.getMessage ());
		}
	}
}
