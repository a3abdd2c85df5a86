/*
 * Presents a single color field of three floats, identified by an integer handle on a Browser
 * connection, for reading and change listening. Each read fetches the current bytes from the
 * browser and reads three big-endian floats with DataInputStream, with no count in front. The
 * first listener switches on out-slot interest at the browser and removing the last switches it
 * off, and between those two calls the browser calls outSlotChanged to notify every listener.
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

public final class EventOutSFColor extends vrml.eai.field.EventOutSFColor implements Client.OutSlotListener
	{
	private Object _userData = null;
	private Browser _browser = null;
	private int _handle = 0;
	private Vector _listeners = null;

	public EventOutSFColor(Browser browser, int handle)
		{
		_browser = browser;
		_handle = handle;
		}

  public final float [] getValue()
		{
		try
			{
			// The reply is exactly three floats, so it must hold at least 12 bytes; fewer raise
			// EOFException, which becomes ConnectionException.
			byte[] value = _browser.getFieldValue(_handle);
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

  /**
   * Writes o[0] to o[2] in place, so o needs length 3 or more; a shorter array throws after the
   * components that fit are written.
   */
  public final void getValue(float [] o) throws ArrayIndexOutOfBoundsException
		{
		try
			{
			byte[] value = _browser.getFieldValue(_handle);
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

	public final synchronized void addVrmlEventListener(
	VrmlEventListener listener)
		{
		// The browser is told once about interest in this slot, and only when the vector goes from
		// null to created.
		if(_listeners == null)
			{
			_listeners = new Vector();
			_browser.registerOutSlotInterest(_handle, this);
			}
		_listeners.addElement(listener);
		}

	public final synchronized void removeVrmlEventListener(
	VrmlEventListener listener)
		{
		// Does nothing if no listener was ever added.
		if(_listeners == null) return;
		// removeElement drops only the first match, so a listener added twice stays registered
		// after one removal.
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
		// A single event with the present user data is handed to each listener in the order they
		// were added.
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
		if(!EventOutSFColor.class.isInstance(o))
			return false;
		return (_handle == ((EventOutSFColor)o)._handle);
		}

	public final int hashCode()
		{
		return _handle;
		}

  /**
   * When collected, the wrapper returns its handle to the browser; any Throwable from
   * unregistering or from super.finalize is swallowed.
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
