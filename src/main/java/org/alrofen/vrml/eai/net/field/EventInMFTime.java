/*
 * Sends multi-valued time events, as doubles, for one browser field. Setters lock the browser's
 * shared SetValueRequest and append a record for this field's handle. The record holds a short
 * byte count and the payload, after which the browser is asked to send. IOException is rethrown as
 * ConnectionException. equals and hashCode depend only on the handle, and finalization unregisters
 * the handle from the browser.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInMFTime extends vrml.eai.field.EventInMFTime
	{
	private Object _userData = null;
	private Browser _browser = null;
	/**
	 * Identifies this field in each record and is the sole equality key.
	 */
	private int _handle = 0;

  	public EventInMFTime(Browser browser, int handle)
		{
		_browser = browser;
		_handle = handle;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFTime#setValue(double[])
	 */
	public final void setValue(double[] value)
		{
		try
			{
			SetValueRequest request = _browser.getSetValueRequest();
			// The lock spans addValue through sendFieldValues so no other field's bytes land
			// inside this record.
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle);
				// Counts 4 bytes for the count plus 8 per double, so two times give 4 + 16 = 20.
				dataout.writeShort(4 + 8*value.length);
				dataout.writeInt(value.length);
				for(int i=0; i<value.length; i++) dataout.writeDouble(value[i]);
				_browser.sendFieldValues(); // may throw an IOException
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFTime#set1Value(int, double)
	 */
	public final void set1Value(int index, double value) throws ArrayIndexOutOfBoundsException
		{
		try
			{
			SetValueRequest request = _browser.getSetValueRequest();
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle, index);
				// One double at the given index needs 8 bytes and no count prefix.
				dataout.writeShort(8);
				dataout.writeDouble(value);
				_browser.sendFieldValues(); // may throw an IOException
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFTime#getUserData()
	 */
	@Override
	public final synchronized Object getUserData()
		{
		return _userData;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFTime#setUserData(java.lang.Object)
	 */
	@Override
	public final synchronized void setUserData(Object arg)
		{
		_userData = arg;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFTime#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object other)
		{
		if(EventInMFTime.class.isInstance(other))
			{
			EventInMFTime field = ((org.alrofen.vrml.eai.net.field.EventInMFTime)other);
			return (this._handle==field._handle);
			}
		else
			{
			return false;
			}
		}

	public final int hashCode()
		{
		// Consistent with equals, which compares handles only.
		return _handle;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFTime#finalize()
	 */
	@Override
	public final void finalize()
		{
		try
			{
			// Any Throwable here is swallowed so finalization never raises.
			_browser.unregisterField(_handle);
			super.finalize();
			}
		catch(Throwable t) {}
		}
	}
