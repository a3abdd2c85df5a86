/*
 * Sends multi-valued colour events for one browser field. Each setter first checks every
 * component. It then takes the monitor of the browser's shared SetValueRequest, appends a record
 * for this field's handle and asks the browser to send the pending values. A record is a short
 * giving the byte count that follows, then the payload; the whole-array form starts its payload
 * with an int element count. I/O failures surface as ConnectionException, equals and hashCode use
 * only the handle, and finalization unregisters the handle.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInMFColor extends vrml.eai.field.EventInMFColor
	{
	private Object _userData = null;
	private Browser _browser = null;
	/**
	 * Tags every record this object writes and is the only key used by equals and hashCode.
	 */
	private int _handle = 0;

  	public EventInMFColor(Browser browser, int handle)
		{
		_browser = browser;
		_handle = handle;
		}
	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFColor#setValue(float[][])
	 */
	public final void setValue(float[][] value) throws IllegalArgumentException, ArrayIndexOutOfBoundsException
		{
		try
			{
			// Every row is checked before the request is touched. A component outside 0..1 throws
			// IllegalArgumentException, and a row shorter than three throws
			// ArrayIndexOutOfBoundsException, with nothing written in either case.
			for(int i=0; i<value.length; i++)
				{
				if((value[i][0]<0) || (value[i][0]>1)) throw new IllegalArgumentException();
				if((value[i][1]<0) || (value[i][1]>1)) throw new IllegalArgumentException();
				if((value[i][2]<0) || (value[i][2]>1)) throw new IllegalArgumentException();
				}
			SetValueRequest request = _browser.getSetValueRequest();
			// Holding the shared request's monitor from addValue through the send keeps another
			// field's record from interleaving with this one.
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle);	
				// Counts the bytes after the short: 4 for the count plus 12 per colour, so two
				// colours give 4 + 24 = 28.
				dataout.writeShort(4 + 12*value.length);
				dataout.writeInt(value.length);
				for(int i=0; i<value.length; i++)
					{
					dataout.writeFloat(value[i][0]);
					dataout.writeFloat(value[i][1]);
					dataout.writeFloat(value[i][2]);
					}
				_browser.sendFieldValues(); // may throw IOException
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFColor#set1Value(int, float[])
	 */
	public final void set1Value(int index, float[] value) throws IllegalArgumentException, ArrayIndexOutOfBoundsException
		{
		try
			{
			if((value[0]<0) || (value[0]>1)) throw new IllegalArgumentException();
			if((value[1]<0) || (value[1]>1)) throw new IllegalArgumentException();
			if((value[2]<0) || (value[2]>1)) throw new IllegalArgumentException();
			SetValueRequest request = _browser.getSetValueRequest();
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle, index);	
				// One colour is three floats, 12 bytes, with no count prefix; the element position
				// travels with the index passed to addValue.
				dataout.writeShort(12);
				dataout.writeFloat(value[0]);
				dataout.writeFloat(value[1]);
				dataout.writeFloat(value[2]);
				_browser.sendFieldValues(); // may throw an IOException
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}
	
	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFColor#getUserData()
	 */
	@Override
	public final synchronized Object getUserData()
		{
		return _userData;
		}
	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFColor#setUserData(java.lang.Object)
	 */
	@Override
	public final synchronized void setUserData(Object arg)
		{
		_userData=arg;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFColor#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object other)
		{
		// Two fields are equal when their browser handles match.
		if(EventInMFColor.class.isInstance(other))
			{
			EventInMFColor field=((org.alrofen.vrml.eai.net.field.EventInMFColor)other);
			return (this._handle==field._handle);
			}
		else
			{
			return false;
			}
		}

	public final int hashCode()
		{
		return _handle;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFColor#finalize()
	 */
	@Override
	public final void finalize()
		{
		try
			{
			// Any Throwable from unregistering or from the superclass is swallowed, so
			// finalization never raises.
			_browser.unregisterField(_handle);
			super.finalize();
			}
		catch(Throwable t) {}
		}
	}
