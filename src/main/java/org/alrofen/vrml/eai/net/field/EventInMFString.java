/*
 * Sends multi-valued string events for one browser field. Every string is UTF-8 encoded first, so
 * the total size is known. The setter then takes the monitor of the browser's shared
 * SetValueRequest and appends a record with a short byte count, length-prefixed strings and a send
 * request. IOException, which includes UnsupportedEncodingException, becomes ConnectionException.
 * equals and hashCode use the handle alone, and finalization unregisters it.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInMFString extends vrml.eai.field.EventInMFString
	{
	private Object _userData = null;
	private Browser _browser = null;
	/**
	 * Tags each record and is the only equality key.
	 */
	private int _handle = 0;

  	public EventInMFString(Browser browser, int handle)
		{
		_browser = browser;
		_handle = handle;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFString#setValue(java.lang.String[])
	 */
	public final void setValue(String[] value)
		{
		try
			{
			// Starts at 4 for the element count. Each string adds 4 for its length prefix plus its
			// UTF-8 bytes, so {"ab", "cd"} gives 4 + 6 + 6 = 16.
			int size = 4;
			byte[][] b = new byte[value.length][];
			// Encoding is done before the lock is taken, so the shared request is held only while
			// bytes are written.
			for(int i=0; i<value.length; i++)
				{
				b[i] = value[i].getBytes("UTF8");
				size += 4+b[i].length;
				}
			SetValueRequest request = _browser.getSetValueRequest();
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle);
				dataout.writeShort(size);
				dataout.writeInt(value.length);
				for(int i=0; i<value.length; i++)
					{
					// Each string carries its own byte length, because UTF-8 lengths vary per
					// string.
					dataout.writeInt(b[i].length);
					dataout.write(b[i]);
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
	 * @see vrml.eai.field.EventInMFString#set1Value(int, java.lang.String)
	 */
	public final void set1Value(int index, String value) throws ArrayIndexOutOfBoundsException
		{
		try
			{
			byte[] b = value.getBytes("UTF8");
			SetValueRequest request = _browser.getSetValueRequest();
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle, index);
				// One string still carries its length prefix, so "abc" gives 4 + 3 = 7.
				dataout.writeShort(4+b.length);
				dataout.writeInt(b.length);
				dataout.write(b);
				_browser.sendFieldValues(); // may throw an IOException
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFString#getUserData()
	 */
	@Override
	public final synchronized Object getUserData()
		{
		return _userData;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFString#setUserData(java.lang.Object)
	 */
	@Override
	public final synchronized void setUserData(Object arg)
		{
		_userData=arg;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFString#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object other)
		{
		if(EventInMFString.class.isInstance(other))
			{
			EventInMFString field=((org.alrofen.vrml.eai.net.field.EventInMFString)other);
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
	 * @see vrml.eai.field.EventInMFString#finalize()
	 */
	@Override
	public final void finalize()
		{
		try
			{
			// Throwables from unregistering or from the superclass are swallowed.
			_browser.unregisterField(_handle);
			super.finalize();
			}
		catch(Throwable t) {}
		}
	}
