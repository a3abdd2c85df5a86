/*
 * Sends multi-valued float events for one browser field. Each setter takes the monitor of the
 * browser's shared SetValueRequest and appends a record for this field's handle. The record holds
 * a short byte count and then the payload, after which the setter asks the browser to send.
 * IOException is rethrown as the unchecked ConnectionException. equals and hashCode go by the
 * handle alone, and finalization unregisters that handle.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInMFFloat extends vrml.eai.field.EventInMFFloat
	{
	private Object _userData = null;
	private Browser _browser = null;
	/**
	 * Identifies this field in every record and is the sole key for equality.
	 */
	private int _handle = 0;

  	public EventInMFFloat(Browser browser, int handle)
		{
		_browser = browser;
		_handle = handle;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFFloat#setValue(float[])
	 */
	public final void setValue(float[] value)
		{
		try
			{
			SetValueRequest request = _browser.getSetValueRequest();
			// The lock spans addValue through sendFieldValues so records from other fields cannot
			// land inside this one.
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle);
				// Counts 4 bytes for the int count plus 4 per float, so three values give 4 + 12 =
				// 16.
				dataout.writeShort(4 + 4*value.length);
				dataout.writeInt(value.length);
				for(int i=0; i<value.length; i++) dataout.writeFloat(value[i]);
				_browser.sendFieldValues(); // may throw an IOException
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFFloat#set1Value(int, float)
	 */
	public final void set1Value(int index, float value) throws ArrayIndexOutOfBoundsException
		{
		try
			{
			SetValueRequest request = _browser.getSetValueRequest();
			synchronized(request)
				{
				// Only one element is written at the given index, so the size is just the 4 bytes
				// of one float and no count is sent.
				DataOutputStream dataout = request.addValue(_handle, index);
				dataout.writeShort(4);
				dataout.writeFloat(value);
				_browser.sendFieldValues(); // may throw an IOException
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFFloat#getUserData()
	 */
	@Override
	public final synchronized Object getUserData()
		{
		return _userData;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFFloat#setUserData(java.lang.Object)
	 */
	@Override
	public final synchronized void setUserData(Object arg)
		{
		_userData=arg;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFFloat#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object other)
		{
		if(EventInMFFloat.class.isInstance(other))
			{
			EventInMFFloat field=((org.alrofen.vrml.eai.net.field.EventInMFFloat)other);
			return (this._handle==field._handle);
			}
		else
			{
			return false;
			}
		}

	public final int hashCode()
		{
		// Agrees with equals, which compares handles only.
		return _handle;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFFloat#finalize()
	 */
	@Override
	public final void finalize()
		{
		try
			{
			// Throwables here are swallowed so finalization cannot raise.
			_browser.unregisterField(_handle);
			super.finalize();
			}
		catch(Throwable t) {}
		}
	}
