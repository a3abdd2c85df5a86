package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;
import vrml.eai.InvalidNodeException;
import vrml.eai.Node;

/**
 * Client-side MFNode eventIn; nodes go over the wire as their integer handles.
 */
public final class EventInMFNode extends vrml.eai.field.EventInMFNode
	{
	private Object _userData = null;
	private Browser _browser = null;
	private int _handle = 0;

  	public EventInMFNode(Browser browser, int handle)
		{
		_browser = browser;
		_handle = handle;
		}
	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFNode#setValue(vrml.eai.Node[])
	 */
	public final void setValue(Node[] value) throws InvalidNodeException
		{
		try
			{
			SetValueRequest request = _browser.getSetValueRequest();
			synchronized(request)
				{
				int handle;
				// Every node is checked before anything is written, so an invalid one leaves no
				// partial record in the shared request.
				for(int i=0; value!=null && i<value.length; i++)
					if(value[i]!=null && ((org.alrofen.vrml.eai.net.Node)(value[i])).getHandle()==0)
						throw new InvalidNodeException();
				DataOutputStream dataout = request.addValue(_handle);
				// A null array is sent as an empty record with length 0 and no count.
				if(value==null)
					{
					dataout.writeShort(0);
					}
				else
					{
					// Length is the 4-byte count plus one 4-byte handle per node, e.g. 2 nodes
					// give 12.
					dataout.writeShort(4 + 4*value.length);
					dataout.writeInt(value.length);
					for(int i=0; i<value.length; i++)
						{
						// A null entry is written as handle 0, which is allowed inside a
						// multi-node field.
						if(value[i]==null)
							{
							handle = 0; // ok for MF
							}
						else
							{
							// The cast requires nodes from this network implementation; any other
							// Node type leads to InvalidNodeException through the
							// ClassCastException handler.
							handle=((org.alrofen.vrml.eai.net.Node)(value[i])).getHandle();
							// Checked before the record was begun, see above.
							if(handle==0) throw new InvalidNodeException(); // handle 0 marks an invalid node
							}
						dataout.writeInt(handle);
						}
					}
				_browser.sendFieldValues(); // may throw an IOException
				}
			}
		catch(ClassCastException e)
			{
			throw new InvalidNodeException();
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFNode#set1Value(int, vrml.eai.Node)
	 */
	public final void set1Value(int index, Node value) throws InvalidNodeException, ArrayIndexOutOfBoundsException
		{
		try
			{
			int handle;
			// The handle is resolved before taking the lock, so an invalid node throws before
			// anything is queued.
			if(value==null)
				{
				handle = 0; // ok for MF
				}
			else
				{
				handle=((org.alrofen.vrml.eai.net.Node)value).getHandle();
				if(handle==0) throw new InvalidNodeException(); // handle 0 marks an invalid node
				}
			SetValueRequest request = _browser.getSetValueRequest();
			synchronized(request)
				{
				DataOutputStream dataout = request.addValue(_handle, index);
				// One node handle without a count is 4 bytes.
				dataout.writeShort(4);
				dataout.writeInt(handle);
				_browser.sendFieldValues(); // may throw IOException
				}
			}
		catch(ClassCastException e)
			{
			throw new InvalidNodeException();
			}
		catch(IOException e)
			{
			throw new ConnectionException(e.getMessage()); // may throw this
			}
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFNode#getUserData()
	 */
	@Override
	public final synchronized Object getUserData()
		{
		return _userData;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFNode#setUserData(java.lang.Object)
	 */
	@Override
	public final synchronized void setUserData(Object arg)
		{
		_userData=arg;
		}

	/* (non-Javadoc)
	 * @see vrml.eai.field.EventInMFNode#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object other)
		{
		// Equality is by handle only.
		if(EventInMFNode.class.isInstance(other))
			{
			EventInMFNode field=((org.alrofen.vrml.eai.net.field.EventInMFNode)other);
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
	 * @see vrml.eai.field.EventInMFNode#finalize()
	 */
	@Override
	public final void finalize()
		{
		try
			{
			// Releases the browser-side field when collected; exceptions are ignored.
			_browser.unregisterField(_handle);
			super.finalize();
			}
		catch(Throwable t) {}
		}
	}
