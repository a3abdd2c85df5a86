/*
 * Sends multi-valued integer events for one browser field. Each setter locks the browser's shared
 * SetValueRequest and appends a record for this field's handle. The record holds a short byte
 * count and then the integers, after which the setter asks the browser to flush. IOException
 * becomes ConnectionException. equals and hashCode rely on the handle alone, and finalization
 * unregisters that handle from the browser.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInMFInt32 extends vrml.eai.field.EventInMFInt32
	{
	private Object _userData = null;
	private Browser _browser = null;
	/**
	 * Written into every record and used as the only equality key.
	 */
	private int _handle = 0;

  	public EventInMFInt32(Browser browser, int handle)
		{
		_browser = browser;
		_handle = handle;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFInt32#setValue(int[])
	 */
	public final void setValue(int[] value)
		{
		try
			{
			SetValueRequest request = _browser.getSetValueRequest();
			// The monitor is held across the whole record and the send so concurrent setters on
			// the same browser cannot interleave bytes.
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle);
				// Counts 4 bytes for the count plus 4 per int, so five values give 4 + 20 = 24.
				dataout.writeShort(4 + 4*value.length);
				dataout.writeInt(value.length);
				for(int i=0; i<value.length; i++) dataout.writeInt(value[i]);
				_browser.sendFieldValues(); // may throw an IOException
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFInt32#set1Value(int, int)
	 */
	public final void set1Value(int index, int value) throws ArrayIndexOutOfBoundsException
		{
		try
			{
			SetValueRequest request = _browser.getSetValueRequest();
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle, index);
				// One int at the index handed to addValue takes 4 bytes; no count precedes it.
				dataout.writeShort(4);
				dataout.writeInt(value);
				_browser.sendFieldValues(); // may throw an IOException
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFInt32#getUserData()
	 */
	@Override
	public final synchronized Object getUserData()
		{
		return _userData;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFInt32#setUserData(java.lang.Object)
	 */
	@Override
	public final synchronized void setUserData(Object arg)
		{
		_userData = arg;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFInt32#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object other)
		{
		if(EventInMFInt32.class.isInstance(other))
			{
			EventInMFInt32 field=((org.alrofen.vrml.eai.net.field.EventInMFInt32)other);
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
	 * @see vrml.eai.field.EventInMFInt32#finalize()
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
