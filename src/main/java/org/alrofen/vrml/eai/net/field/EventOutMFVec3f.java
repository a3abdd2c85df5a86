/*
 * Wraps one multi-valued field of three-float vectors, identified by an integer handle on a
 * Browser connection, for reading and for change notification. Every read asks the browser for the
 * current bytes and decodes them as big-endian data with DataInputStream: a count plus three
 * floats per element for the whole field, or three floats for a single element. The listener
 * vector is created together with the browser's out-slot interest and is dropped together with it.
 * In between, outSlotChanged passes each change reported by the browser on to all listeners.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.alrofen.AEI.Client;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;
import vrml.eai.event.VrmlEvent;
import vrml.eai.event.VrmlEventListener;

public final class EventOutMFVec3f extends vrml.eai.field.EventOutMFVec3f implements Client.OutSlotListener
	{
	private Object _userData = null;
	private Browser _browser = null;
	private int _handle = 0;
	/**
	 * Null exactly while no out-slot interest is registered, because it is created and discarded
	 * together with that interest.
	 */
	private Vector _listeners = null;

	public EventOutMFVec3f(Browser browser, int handle)
		{
		_browser = browser;
		_handle = handle;
		}

  /**
   * The browser reports the count itself; no value bytes are fetched or parsed.
   */
  public final int size()
		{
		return _browser.getFieldSize(_handle);
		}

	public final float [][] getValue()
		{
		try
			{
			byte[] value = _browser.getFieldValue(_handle);
			ByteArrayInputStream bais = new ByteArrayInputStream(value);
			DataInputStream dis = new DataInputStream(bais);
			// The buffer starts with the element count, so 2 elements take 4 + 2 × 12 = 28 bytes;
			// if the bytes run out early, the EOFException becomes ConnectionException.
			int size = dis.readInt();
			float[][] floats = new float[size][3];
			for(int i=0; i<size; i++)
				{
				floats[i][0] = dis.readFloat();
				floats[i][1] = dis.readFloat();
				floats[i][2] = dis.readFloat();
				}
			return floats;
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage());
			}
		}

  /**
   * Fills rows 0 to count−1 of the caller's array in place; each of those rows needs length 3, and
   * a short array throws ArrayIndexOutOfBoundsException partway through, leaving earlier rows
   * changed.
   */
  public final void getValue(float [][] o) throws ArrayIndexOutOfBoundsException
		{
		try
			{
			byte[] value = _browser.getFieldValue(_handle);
			ByteArrayInputStream bais = new ByteArrayInputStream(value);
			DataInputStream dis = new DataInputStream(bais);
			int size = dis.readInt();
			for(int i=0; i<size; i++)
				{
				o[i][0] = dis.readFloat();
				o[i][1] = dis.readFloat();
				o[i][2] = dis.readFloat();
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage());
			}
		}

  public final void getValue(float [] o) throws ArrayIndexOutOfBoundsException
		{
		try
			{
			byte[] value = _browser.getFieldValue(_handle);
			ByteArrayInputStream bais = new ByteArrayInputStream(value);
			DataInputStream dis = new DataInputStream(bais);
			int size = dis.readInt();
			// The running offset lays element i out at o[3i], o[3i+1] and o[3i+2], so 4 elements
			// need o.length of at least 12.
			int off = 0;
			for(int i=0; i<size; i++)
				{
				o[off++] = dis.readFloat();
				o[off++] = dis.readFloat();
				o[off++] = dis.readFloat();
				}
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage());
			}
		}

  public final float[] get1Value(int index)
  throws ArrayIndexOutOfBoundsException
		{
		try
			{
			byte[] value = _browser.get1FieldValue(_handle, index);
			// The browser answers null when the index lies outside the field, and that is mapped
			// to the declared exception.
			if(value == null) throw new ArrayIndexOutOfBoundsException();
			ByteArrayInputStream bais = new ByteArrayInputStream(value);
			DataInputStream dis = new DataInputStream(bais);
			float[] floats = new float[3];
			floats[0] = dis.readFloat();
			floats[1] = dis.readFloat();
			floats[2] = dis.readFloat();
			return floats;
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage());
			}
		}

	public final void get1Value(int index, float[] o)
	throws ArrayIndexOutOfBoundsException
		{
		try
			{
			byte[] value = _browser.get1FieldValue(_handle, index);
			if(value == null) throw new ArrayIndexOutOfBoundsException();
			ByteArrayInputStream bais = new ByteArrayInputStream(value);
			DataInputStream dis = new DataInputStream(bais);
			o[0] = dis.readFloat();
			o[1] = dis.readFloat();
			o[2] = dis.readFloat();
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage());
			}
		}

	/**
	 * Out-slot interest is registered only on the first add; later adds just append to the vector.
	 */
	public final synchronized void addVrmlEventListener(
	VrmlEventListener listener)
		{
		if(_listeners == null)
			{
			_listeners = new Vector();
			_browser.registerOutSlotInterest(_handle, this);
			}
		// Duplicates are kept, so a listener added twice is notified twice per change and needs
		// two removals.
		_listeners.addElement(listener);
		}

	public final synchronized void removeVrmlEventListener(
	VrmlEventListener listener)
		{
		// Does nothing if no listener was ever added, since the vector exists only
		// while nonempty.
		if(_listeners == null) return;
		_listeners.removeElement(listener);
		if(_listeners.isEmpty())
			{
			_browser.disposeOutSlotInterest(_handle, this);
			_listeners = null;
			}
		}

	public final synchronized void outSlotChanged(int slotIndex,
	double timeStamp)
		{
		// The last listener may have been removed while this event was on its way.
		if(_listeners == null) return;
		// One event object, built with the current user data, goes to every listener.
		VrmlEvent event = new VrmlEvent(this, timeStamp, _userData);
		Enumeration listeners = _listeners.elements();
		while(listeners.hasMoreElements())
			{
			VrmlEventListener listener = (VrmlEventListener)
			listeners.nextElement();
			listener.eventOutChanged(event);
			}
		}

	public final synchronized Object getUserData()
		{
		return _userData;
		}

	public final synchronized void setUserData(Object userData)
		{
		this._userData = userData;
		}

	public final boolean equals(Object o)
		{
		if(!EventOutMFVec3f.class.isInstance(o))
			return false;
		// Equal when the handles match; hashCode is the handle to agree.
		return (_handle == ((EventOutMFVec3f)o)._handle);
		}

	public final int hashCode()
		{
		return _handle;
		}

  /**
   * Gives the handle back to the browser at collection time, discarding any Throwable so
   * finalization does not fail.
   */
  public final void finalize()
		{
		try
			{
			_browser.unregisterField(_handle);
			super.finalize();
			}
		catch(Throwable t)
			{
			}
		}
	}
