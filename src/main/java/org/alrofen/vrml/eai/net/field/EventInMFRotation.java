/*
 * Sends multi-valued rotation events, four floats each, for one browser field. Setters lock the
 * browser's shared SetValueRequest and append a record for this field's handle. The record holds a
 * short byte count and the payload, and then the browser is asked to send. The whole-array setter
 * checks row lengths before it starts the record. IOException is rethrown as ConnectionException.
 * Equality and hashing go by the handle, and finalization unregisters it.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInMFRotation extends vrml.eai.field.EventInMFRotation
	{
	private Object _userData = null;
	private Browser _browser = null;
	/**
	 * Identifies this field in every record and serves as the only equality key.
	 */
	private int _handle = 0;

  	public EventInMFRotation(Browser browser, int handle)
		{
		_browser = browser;
		_handle = handle;
		}
	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFRotation#setValue(float[][])
	 */
	public final void setValue(float[][] value) throws ArrayIndexOutOfBoundsException
		{
		try
			{
			SetValueRequest request = _browser.getSetValueRequest();
			// Locking the shared request keeps other fields' records out of this one between
			// addValue and the send.
			synchronized(request)
				{
				// Rows are checked before anything is written, so a short row throws
				// ArrayIndexOutOfBoundsException without leaving a partial record.
				for(int i=0; i<value.length; i++)
					if(value[i].length<4)
						throw new ArrayIndexOutOfBoundsException();
				// The record is begun only after every row has passed the length check above.
				DataOutputStream dataout = request.addValue(_handle);
				// Counts 4 bytes for the count plus 16 per rotation, so two rotations give 4 + 32
				// = 36.
				dataout.writeShort(4 + 16*value.length);
				dataout.writeInt(value.length);
				for(int i=0; i<value.length; i++)
					{
					dataout.writeFloat(value[i][0]);
					dataout.writeFloat(value[i][1]);
					dataout.writeFloat(value[i][2]);
					dataout.writeFloat(value[i][3]);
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
	 * @see vrml.eai.field.EventInMFRotation#set1Value(int, float[])
	 */
	public final void set1Value(int index, float[] value) throws ArrayIndexOutOfBoundsException
		{
		try
			{
			SetValueRequest request = _browser.getSetValueRequest();
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle, index);
				// One rotation is four floats, 16 bytes, written at the index given to addValue
				// with no count.
				dataout.writeShort(16);
				dataout.writeFloat(value[0]);
				dataout.writeFloat(value[1]);
				dataout.writeFloat(value[2]);
				dataout.writeFloat(value[3]);
				_browser.sendFieldValues(); // may throw an IOException
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFRotation#getUserData()
	 */
	@Override
	public final synchronized Object getUserData()
		{
		return _userData;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFRotation#setUserData(java.lang.Object)
	 */
	@Override
	public final synchronized void setUserData(Object arg)
		{
		_userData=arg;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFRotation#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object other)
		{
		if(EventInMFRotation.class.isInstance(other))
			{
			EventInMFRotation field=((org.alrofen.vrml.eai.net.field.EventInMFRotation)other);
			return (this._handle==field._handle);
			}
		else
			{
			return false;
			}
		}

	public final int hashCode()
		{
		// Consistent with equals, which compares only handles.
		return _handle;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFRotation#finalize()
	 */
	@Override
	public final void finalize()
		{
		try
			{
			// Any Throwable is swallowed so finalization never raises.
			_browser.unregisterField(_handle);
			super.finalize();
			}
		catch(Throwable t) {}
		}
	}
