/*
 * Sends multi-valued two-component vector events for one browser field. Setters take the monitor
 * of the browser's shared SetValueRequest and append a record for this field's handle. The record
 * holds a short byte count and then the floats, after which the browser is asked to send.
 * IOException becomes ConnectionException. Equality and hashing use the handle alone, and
 * finalization unregisters that handle.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInMFVec2f extends vrml.eai.field.EventInMFVec2f
	{
	private Object _userData = null;
	private Browser _browser = null;
	/**
	 * Written into every record and used as the only key for equals and hashCode.
	 */
	private int _handle = 0;

  	public EventInMFVec2f(Browser browser, int handle)
		{
		_browser = browser;
		_handle = handle;
		}
	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFVec2f#setValue(float[][])
	 */
	public final void setValue(float[][] value) throws ArrayIndexOutOfBoundsException
		{
		try
			{
			SetValueRequest request = _browser.getSetValueRequest();
			// Holding the shared request across the record and the send stops concurrent setters
			// from interleaving their bytes.
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle);
				// Counts 4 bytes for the count plus 8 per vector, so three vectors give 4 + 24 =
				// 28.
				dataout.writeShort(4 + 8*value.length);
				dataout.writeInt(value.length);
				for(int i=0; i<value.length; i++)
					{
					// Only the first two entries of each row are read; a shorter row throws
					// ArrayIndexOutOfBoundsException from the array access.
					dataout.writeFloat(value[i][0]);
					dataout.writeFloat(value[i][1]);
					}
				_browser.sendFieldValues(); // may throw an IOException
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFVec2f#set1Value(int, float[])
	 */
	public final void set1Value(int index, float[] value) throws ArrayIndexOutOfBoundsException
		{
		try
			{
			SetValueRequest request = _browser.getSetValueRequest();
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle, index);
				// One vector is two floats, 8 bytes, written at the index given to addValue with
				// no count.
				dataout.writeShort(8);
				dataout.writeFloat(value[0]);
				dataout.writeFloat(value[1]);
				_browser.sendFieldValues(); // may throw an IOException
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFVec2f#getUserData()
	 */
	@Override
	public final synchronized Object getUserData()
		{
		return _userData;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFVec2f#setUserData(java.lang.Object)
	 */
	@Override
	public final synchronized void setUserData(Object arg)
		{
		_userData=arg;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFVec2f#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object other)
		{
		if(EventInMFVec2f.class.isInstance(other))
			{
			EventInMFVec2f field=((org.alrofen.vrml.eai.net.field.EventInMFVec2f)other);
			return (this._handle==field._handle);
			}
		else
			{
			return false;
			}
		}

	public final int hashCode()
		{
		// Matches equals, which compares handles only.
		return _handle;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFVec2f#finalize()
	 */
	@Override
	public final void finalize()
		{
		try
			{
			// Errors from unregistering or from the superclass are swallowed.
			_browser.unregisterField(_handle);
			super.finalize();
			}
		catch(Throwable t) {}
		}
	}
