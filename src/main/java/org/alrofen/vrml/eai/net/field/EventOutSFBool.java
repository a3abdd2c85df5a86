/*
 * Presents a single boolean field, identified by an integer handle on a Browser connection, for
 * reading and for change listening. Reads take the first byte of the browser's reply, and listener
 * registration switches the browser's out-slot interest on with the first listener and off after
 * the last.
 */
package org.alrofen.vrml.eai.net.field;

import java.util.Enumeration;
import java.util.Vector;

import org.alrofen.AEI.Client;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.event.VrmlEvent;
import vrml.eai.event.VrmlEventListener;

public final class EventOutSFBool extends vrml.eai.field.EventOutSFBool implements Client.OutSlotListener
	{
	private Object _userData = null;
	private Browser _browser = null;
	private int _handle = 0;
	private Vector _listeners = null;

	public EventOutSFBool(Browser browser, int handle)
		{
		_browser = browser;
		_handle = handle;
		}

  public final boolean getValue()
		{
		// No stream is needed: a nonzero first byte means true and zero means false, and any
		// further bytes are ignored.
		byte[] value = _browser.getFieldValue(_handle);
		return (value[0] != 0);
		}

	public final synchronized void addVrmlEventListener(
	VrmlEventListener listener)
		{
		// Interest is registered once, when the first listener arrives; the vector stays non-null
		// until the last one is removed.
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
		// Listeners share one event carrying the user data current at dispatch, and run one after
		// another under this object's lock.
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
		if(!EventOutSFBool.class.isInstance(o))
			return false;
		return (_handle == ((EventOutSFBool)o)._handle);
		}

	public final int hashCode()
		{
		return _handle;
		}

  /**
   * Unregisters the handle once the wrapper is collected, ignoring any Throwable that results.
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
