package org.alrofen.x3d.sai.net;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.alrofen.AEI.Client;
import org.alrofen.AEI.GetSizeReply;
import org.alrofen.AEI.GetSizeRequest;
import org.alrofen.AEI.GetSysInfoReply;
import org.alrofen.AEI.GetSysInfoRequest;
import org.alrofen.AEI.GetValueReply;
import org.alrofen.AEI.GetValueRequest;
import org.alrofen.AEI.SetDescriptionEvent;
import org.alrofen.Hermes.Event;
import org.w3c.dom.Node;
import org.web3d.x3d.sai.BrowserEvent;
import org.web3d.x3d.sai.BrowserListener;
import org.web3d.x3d.sai.ComponentInfo;
import org.web3d.x3d.sai.ConnectionException;
import org.web3d.x3d.sai.InvalidBrowserException;
import org.web3d.x3d.sai.InvalidDocumentException;
import org.web3d.x3d.sai.InvalidOperationTimingException;
import org.web3d.x3d.sai.InvalidURLException;
import org.web3d.x3d.sai.InvalidX3DException;
import org.web3d.x3d.sai.NotSupportedException;
import org.web3d.x3d.sai.ProfileInfo;

//////////////////////////////////////////////////////////////////////////////
/**
 * The ExternalBrowser is a distributed client connected with an
 * X3D/VRML-runtime via a network connection. Inside this class a
 * tcp/ip connection is established and the Hermes protocol is
 * used for communicate with the browser.
 */
///////////////////////////////////////////////////////////////////////////////

public class ExternalBrowser extends Client implements org.web3d.x3d.sai.ExternalBrowser
{
	///////////////////////////////////////////////////////////////////////////
	/*
	 * Class fields.
	 */
	///////////////////////////////////////////////////////////////////////////

	private Vector _browserListeners = new Vector();
	private String _name = null;
	private String _version = null;
	private X3DScene _scene = null;
	private Hashtable nodeCache_ = null;



	///////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 *
	 * @param address The address of the browser.
	 * @param port the port-number for the connection
	 * @exception ConnectionException
	 */
	///////////////////////////////////////////////////////////////////////////

	public ExternalBrowser(InetAddress address, int port) throws ConnectionException
	{
		// Every failure while opening is turned into a ConnectionException after dispose(), so the
		// constructor never returns a half-opened browser.
		try
		{
			open(address, port);
		}
		catch (IOException E)
		{
			dispose();
			throw new ConnectionException(E.getMessage()+" - "+address+':'+port);
		}
		catch (InstantiationException E)
		{
			dispose();
			throw new ConnectionException(E.getMessage());
		}
		catch (IllegalAccessException E)
		{
			dispose();
			throw new ConnectionException(E.getMessage());
		}
		catch (InvocationTargetException E)
		{
			dispose();
			throw new ConnectionException(E.getMessage());
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Finalizer of the class.
	 *
	 * @exception Throwable
	 */
	///////////////////////////////////////////////////////////////////////////

	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Order the VRML/X3D-browser to send some information about itself.
	 * For real values, a GetSysInfoRequest will be send, if the values are
	 * requested the first time.
	 *
	 * @exception InvalidBrowserException
	 */
	///////////////////////////////////////////////////////////////////////////

	public String getName() throws InvalidBrowserException
	{
		try
		{
			// One GetSysInfoRequest fills both _name and _version, so a later getVersion call
			// returns the cached value without another round trip.
			if (_name == null)
			{
				int requestID = createRequestID();
				sendEvent(new GetSysInfoRequest(requestID));
				// The reply is matched by the request ID created just above; the ID has to be
				// taken before sending so the wait can pair it with this request.
				GetSysInfoReply reply = (GetSysInfoReply)waitForReply(requestID);
				_name = reply.name();
				_version = reply.version();
			}
			return _name;
		}
		catch (InterruptedException E)
		{
			// An interrupt while waiting is reported as a ConnectionException; no name is cached
			// then, so the next call sends the request again.
			throw new ConnectionException(E.getMessage());
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Order the VRML/X3D-browser to send some information about itself.
	 * For real values, a GetSysInfoRequest will be send, if the values are
	 * requested the first time.
	 *
	 * @exception InvalidBrowserException
	 */
	///////////////////////////////////////////////////////////////////////////

	public String getVersion() throws InvalidBrowserException
	{
		try
		{
			// Shares the cache with getName: whichever of the two runs first performs the only
			// round trip.
			if (_version == null)
			{
				int requestID = createRequestID();
				sendEvent(new GetSysInfoRequest(requestID));
				GetSysInfoReply reply = (GetSysInfoReply)waitForReply(requestID);
				_name = reply.name();
				_version = reply.version();
			}
			return _version;
		}
		catch (InterruptedException E)
		{
			throw new ConnectionException(E.getMessage());
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Order the VRML/X3D-browser to send current navigation speed information;
	 * a GetSysInfoRequest will always be send for accurate current information.
	 *
	 * @exception InvalidBrowserException
	 * @return speed
	 */
	///////////////////////////////////////////////////////////////////////////

	public float getCurrentSpeed() throws InvalidBrowserException
	{
		try
		{
			// Speed is never cached, so every call costs a full request and reply; the reply also
			// refreshes the cached name and version.
			int requestID = createRequestID();
			sendEvent(new GetSysInfoRequest(requestID));
			GetSysInfoReply reply = (GetSysInfoReply)waitForReply(requestID);
			_name = reply.name();
			_version = reply.version();
			return reply.currentSpeed();
		}
		catch (InterruptedException E)
		{
			throw new ConnectionException(E.getMessage());
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Order the VRML/X3D-browser to send current framerate information;
	 * a GetSysInfoRequest will always be send for accurate current information.
	 *
	 * @exception InvalidBrowserException
	 * @return frameRate
	 */
	///////////////////////////////////////////////////////////////////////////

	public float getCurrentFrameRate() throws InvalidBrowserException
	{
		try
		{
			// Like getCurrentSpeed, this always round-trips and overwrites the cached name and
			// version with the reply's values.
			int requestID = createRequestID();
			sendEvent(new GetSysInfoRequest(requestID));
			GetSysInfoReply reply = (GetSysInfoReply)waitForReply(requestID);
			_name = reply.name();
			_version = reply.version();
			return reply.currentFrameRate();
		}
		catch (InterruptedException E)
		{
			throw new ConnectionException(E.getMessage());
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Order the VRML/X3D-browser to send its supported profiles.
	 *
	 * @exception InvalidBrowserException
	 * @return Array of ProfileInfo objects
	 * @exception NotSupportedException
	 *   Not supported, always thrown
	 */
	///////////////////////////////////////////////////////////////////////////
	public ProfileInfo[] getSupportedProfiles() throws InvalidBrowserException
	{
		// NOT_SUPPORTED across Hermes
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Order the VRML/X3D-browser to send only its requested profile.
	 *
	 * @param name String identifying the profile
	 * @exception InvalidBrowserException
	 * @return ProfileInfo object
	 * @exception NotSupportedException
	 *    Not supported, always thrown
	 */
	///////////////////////////////////////////////////////////////////////////
	public ProfileInfo getProfile(String name) throws InvalidBrowserException, 
        NotSupportedException
	{
		// NOT_SUPPORTED across Hermes
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Order the VRML/X3D-browser to send its supported components.
	 *
	 * @exception InvalidBrowserException
	 * @return Array of ComponentInfo objects
	 * @exception NotSupportedException
	 */
	///////////////////////////////////////////////////////////////////////////
	public ComponentInfo[] getSupportedComponents() throws InvalidBrowserException
	{
		// NOT_SUPPORTED across Hermes
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Order the VRML/X3D-browser to send only its requested component.
	 *
	 * @param name String identifying the component
	 * @param level integer identifying the component's transported level
	 *        according to the component hierarchy
	 * @exception InvalidBrowserException
	 * @return ComponentInfo object
	 * @exception NotSupportedException
	 */
	///////////////////////////////////////////////////////////////////////////
	public ComponentInfo getComponent(String name, int level) throws InvalidBrowserException, 
        NotSupportedException
	{
		// NOT_SUPPORTED across Hermes
		throw new NotSupportedException();
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the execution context of the browser, created on first use.
	 *
	 * @exception InvalidBrowserException
	 * @return X3DScene
	 */
	///////////////////////////////////////////////////////////////////////////

	public org.web3d.x3d.sai.X3DExecutionContext getExecutionContext() throws InvalidBrowserException
	{
		// Created on first call and then reused, so every caller receives the same X3DScene
		// object.
		if (_scene == null) _scene = new X3DScene(this, 0);
		return _scene;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Create a new Scene in the Server. Not supported.
	 *
	 * @param profile the ProfileInfo object 
	 * @param components the readonly array of ComponentInfo objects
	 * @return org.web3d.x3d.sai.X3DScene
	 * @exception InvalidBrowserException
	 * @exception NotSupportedException
	 */
	///////////////////////////////////////////////////////////////////////////

	public org.web3d.x3d.sai.X3DScene createScene(ProfileInfo profile, ComponentInfo[] components) throws InvalidBrowserException
	{
		// NOT_SUPPORTED across Hermes
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Replace the current World in the Server. Not supported.
	 *
	 * @param scene X3DScene  
	 * @exception InvalidBrowserException
	 * @exception NotSupportedException
	 */
	///////////////////////////////////////////////////////////////////////////

	public void replaceWorld(org.web3d.x3d.sai.X3DScene scene) throws InvalidBrowserException
	{
		// NOT_SUPPORTED across Hermes
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Import a W3C-DOM-Document tree. Not supported.
	 *
	 * @param xmlNode W3C-DOM-Document-Node
	 * @exception InvalidBrowserException
	 * @exception InvalidDocumentException
	 * @exception NotSupportedException
	 * @return X3DScene
	 */
	///////////////////////////////////////////////////////////////////////////

	public org.web3d.x3d.sai.X3DScene importDocument(Node xmlNode) throws InvalidBrowserException, InvalidDocumentException, NotSupportedException
	{
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Load an URL inside the Server. Not supported.
	 *
	 * @param url String containing URI (i.e. URL) or NULL
	 * @param parameters Map containing mime types and values or NULL
	 * @exception InvalidBrowserException
	 * @exception InvalidURLException
	 */
	///////////////////////////////////////////////////////////////////////////

	public void loadURL(String[] url, Map parameters) throws InvalidBrowserException, InvalidURLException
	{
		// NOT_SUPPORTED across Hermes
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Get description string of the server. Not supported.
	 *
	 * @exception InvalidBrowserException
	 */
	///////////////////////////////////////////////////////////////////////////

	public String getDescription() throws InvalidBrowserException
	{
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Set description string of the server.
	 *
	 * @param description String containing description
	 * @exception InvalidBrowserException
	 */
	///////////////////////////////////////////////////////////////////////////

	public void setDescription(String description) throws InvalidBrowserException
	{
		// Sent without waiting for a reply; a request ID is still consumed, and a closed
		// connection surfaces through sendEvent as InvalidBrowserException.
		sendEvent(new SetDescriptionEvent(createRequestID(), description));
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * @param x3d String
	 * @return X3DScene
	 * @exception InvalidBrowserException
	 * @exception InvalidX3DException
	 */
	///////////////////////////////////////////////////////////////////////////
	
	public org.web3d.x3d.sai.X3DScene createX3DFromString(String x3d)
	throws InvalidBrowserException, InvalidX3DException
	{
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * @param stream InputStream providing X3D-document
	 * @return org.web3d.x3d.sai.X3DScene
	 * @exception InvalidBrowserException
	 * @exception InvalidX3DException
	 * @exception IOException  Unable to read input stream
	 */
	///////////////////////////////////////////////////////////////////////////
	
	public org.web3d.x3d.sai.X3DScene createX3DFromStream(InputStream stream)
	throws InvalidBrowserException, InvalidX3DException, IOException
	{
		throw new NotSupportedException();
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * @param url allowable URL
	 * @return org.web3d.x3d.sai.X3DScene
	 * @exception InvalidBrowserException
	 * @exception InvalidURLException
	 * @exception InvalidX3DException
	 */
	///////////////////////////////////////////////////////////////////////////
	
	public org.web3d.x3d.sai.X3DScene createX3DFromURL(String[] url)
	throws InvalidBrowserException,	InvalidURLException, InvalidX3DException
	{
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Retrieve current Browser rendering settings. Not supported.
	 * @return RenderingProperties object
	 * @exception InvalidBrowserException
	 * @exception InvalidOperationTimingException
	 */
	///////////////////////////////////////////////////////////////////////////
	public Map getRenderingProperties() throws InvalidBrowserException, InvalidOperationTimingException {
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Retrieve current Browser appearance settings. Not supported.
	 * @return BrowserProperties object
	 * @exception InvalidBrowserException
	 * @exception InvalidOperationTimingException
	 */
	///////////////////////////////////////////////////////////////////////////
	public Map getBrowserProperties() throws InvalidBrowserException, InvalidOperationTimingException {
		throw new NotSupportedException();
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * @param obj object to print
	 * @exception InvalidBrowserException
	 */
	///////////////////////////////////////////////////////////////////////////
	public void print(Object obj) throws InvalidBrowserException {
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * @param obj object to print
	 * @exception InvalidBrowserException
	 */
	///////////////////////////////////////////////////////////////////////////
	public void println(Object obj) throws InvalidBrowserException {
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Start a set of updates.
	 *
	 * @exception InvalidBrowserException
	 */
	///////////////////////////////////////////////////////////////////////////

	public void beginUpdate() throws InvalidBrowserException
	{
		if (_os == null) throw new InvalidBrowserException();
		// Setting the flag under the _setValueRequest lock orders it against endUpdate, which
		// takes the same lock.
		synchronized (_setValueRequest)
		{
			_beginUpdate = true;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * End a set of updates. 
	 *
	 * @exception InvalidBrowserException
	 */
	///////////////////////////////////////////////////////////////////////////

	public void endUpdate() throws InvalidBrowserException
	{
		if (_os == null) throw new InvalidBrowserException();
		synchronized (_setValueRequest)
		{
			// The flag is cleared and the pending values are flushed inside one hold of the lock,
			// so no other holder of _setValueRequest can run between the two steps.
			_beginUpdate = false;
			sendFieldValues();
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Add an object implementing the BrowserListener interface to the Browser.
	 *
	 * @param listener The listener for BrowserEvents
	 * @exception InvalidBrowserException
 	 */
	///////////////////////////////////////////////////////////////////////////

	public void addBrowserListener(BrowserListener listener) throws InvalidBrowserException
	{
		if (_os == null) throw new InvalidBrowserException();
		// Vector keeps duplicates: a listener added twice is notified twice per event, and one
		// remove drops only its first occurrence.
		synchronized (_browserListeners) { _browserListeners.addElement(listener); }
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Remove an object implementing the BrowserListener interface from the Browser.
	 *
	 * @param listener The listener for BrowserEvents
	 * @exception InvalidBrowserException
 	 */
	///////////////////////////////////////////////////////////////////////////

	public void removeBrowserListener(BrowserListener listener) throws InvalidBrowserException
	{
		if (_os == null) throw new InvalidBrowserException();
		synchronized (_browserListeners) { _browserListeners.removeElement(listener); }
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Tears the connection down: listeners get SHUTDOWN, the socket and threads end.
 	 */
	///////////////////////////////////////////////////////////////////////////

	public void dispose() { super.dispose(); }
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <em>Not supported</em>.
	 *
	 * @throws NotSupportedException Allways.
 	 */

	public void startRender() {
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * <em>Not supported</em>.
	 *
	 * @throws NotSupportedException Allways.
	 */

	public void pauseRender()
	{
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * <em>Not supported</em>.
	 *
	 * @throws NotSupportedException Allways.
 	 */

	public void stopRender()
	{
		throw new NotSupportedException();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Calls all registered BrowserListeners.
	 *
	 * @param event Event identifier.
 	 */
	///////////////////////////////////////////////////////////////////////////

	protected final void callListeners(int event)
	{
		// map the client event codes to BrowserEvent ids; other codes are ignored
		int ev = 0;
		// Client codes 1, 2 and 3 become BrowserEvent ids 0, 1 and 2, and code 4 becomes 10; any
		// other code, including 0, notifies nobody.
		switch (event)
		{
		case 1: ev = 0; break;
		case 2: ev = 1; break;
		case 3: ev = 2; break;
		case 4: ev = 10; break;
		default: return;
		}
		BrowserEvent eventObject = new BrowserEvent(this,ev);
		// Listeners run on the calling thread while the listener lock is held, so add or remove
		// calls from other threads wait until every listener has returned.
		synchronized (_browserListeners)
		{
			Enumeration enumeration=_browserListeners.elements();
			while(enumeration.hasMoreElements())
				((BrowserListener)enumeration.nextElement()).browserChanged(eventObject);
		}
	}

	public final void sendFieldValues()
	{
		// Checked IOException and InterruptedException from the base flush are rethrown as
		// ConnectionException, so callers of endUpdate need no checked handlers.
		if(_os==null) throw new InvalidBrowserException();
		try { super.sendFieldValues(); }
		catch (IOException E) { throw new ConnectionException(E.getMessage()); }
	    catch (InterruptedException E) { throw new ConnectionException(E.getMessage()); }
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Get the array dimension of a field of an object in the Server.
	 *
	 * @param id The UID of the field.
	 * @return The array dimension of the field.
 	 */
	///////////////////////////////////////////////////////////////////////////

	public final int getFieldSize(int id) throws ConnectionException
	{
		try
		{
			int requestID = createRequestID();
			// Blocks the calling thread until the reply carrying this request ID arrives.
			sendEvent(new GetSizeRequest(requestID,id));
			GetSizeReply reply = (GetSizeReply)waitForReply(requestID);
			return reply.size();
		}
		catch (InterruptedException E) { throw new ConnectionException(E.getMessage()); }
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Get the value of a field of an object in the Server.
	 *
	 * @param id The UID of the field.
 	 * @return bytestream of the field value.
 	 */
	///////////////////////////////////////////////////////////////////////////

	public final byte[] getFieldValue(int id) throws ConnectionException
	{
		// A nodeID of -1 is forwarded unchanged and keeps its value through the short cast.
		return getFieldValue(id,-1);
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Get the value of a field of an object in the Server.
	 *
	 * @param id The UID of the field.
	 * @param nodeID The UID of the object.
 	 * @return bytestream of the field value.
 	 */
	///////////////////////////////////////////////////////////////////////////

	public final byte[] getFieldValue(int id, int nodeID) throws ConnectionException
	{
		try
		{
			int requestID = createRequestID();
			// The index slot is always -1 here, which is what separates a whole-field read from
			// get1FieldValue; nodeID is narrowed to short, so it must lie in -32768..32767, e.g.
			// 40000 would be sent as -25536.
			sendEvent(new GetValueRequest(requestID,id,-1,(short)nodeID));
			GetValueReply reply = (GetValueReply)waitForReply(requestID);
			return reply.data();
		}
		catch (InterruptedException E) { throw new ConnectionException(E.getMessage()); }
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Get a single array element of a field of an object in the Server.
	 *
	 * @param id The UID of the field.
	 * @param ix index of the array
 	 * @return bytestream of the field value.
 	 */
	///////////////////////////////////////////////////////////////////////////

	public final byte[] get1FieldValue(int id, int ix) throws ConnectionException
	{
		return get1FieldValue(id,ix,-1);
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Get a single array element of a field of an object in the Server.
	 *
	 * @param id The UID of the field.
	 * @param ix index of the array
	 * @param nodeID The UID of the object.
 	 * @return bytestream of the field value.
 	 */
	///////////////////////////////////////////////////////////////////////////

	public final byte[] get1FieldValue(int id, int ix, int nodeID) throws ConnectionException
	{
		try
		{
			int requestID = createRequestID();
			// Same narrowing as getFieldValue: only the low 16 bits of nodeID reach the request.
			sendEvent(new GetValueRequest(requestID,id,ix,(short)nodeID));
			GetValueReply reply = (GetValueReply)waitForReply(requestID);
			return reply.data();
		}
		catch (InterruptedException E) { throw new ConnectionException(E.getMessage()); }
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Simply send an Event to the Server.
	 *
	 * @param event The event to send.
	 * @exception InvalidBrowserException
	 * @exception ConnectionException
	 *////////////////////////////////////////////////////////////////////////////
		
	final synchronized void sendEvent(Event event) throws InvalidBrowserException, ConnectionException
	{
		try
		{
			// Synchronized on the browser, so events from different threads are written one at a
			// time and their bytes do not interleave; the waits for replies happen outside this
			// lock.
			if (_os == null) throw new InvalidBrowserException();
			event.send(_os);
		}
		catch (IOException E) { throw new ConnectionException(E.getMessage()); }
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Register an OutSlotListener to get update events.
	 *
	 * @param slot ID
	 * @param listener OutSlotListener
	 * @exception ConnectionException
	 *////////////////////////////////////////////////////////////////////////////

	final void registerOutSlotInterest(int slot, OutSlotListener listener) throws ConnectionException
	{
		try
		{
			if (_os==null) throw new InvalidBrowserException();
			// Failures of the listener thread are reported as ConnectionException, like the other
			// network calls.
			_listenerThread.addListener(slot,listener);
		}
		catch (IOException E) { throw new ConnectionException(E.getMessage()); }
	}


	///////////////////////////////////////////////////////////////////////////
	/**
	 * Dispose an OutSlotListener to get update events.
	 *
	 * @param slot ID
	 * @param listener OutSlotListener
	 * @exception ConnectionException
	 *////////////////////////////////////////////////////////////////////////////

	final void disposeOutSlotInterest(int slot, OutSlotListener listener) throws ConnectionException
	{
		try
		{
			if (_os==null) throw new InvalidBrowserException();
			_listenerThread.removeListener(slot,listener);
		}
		catch (IOException E) { throw new ConnectionException(E.getMessage()); }
	}
	
	
	////////////////////////////////////////////
	
	/**
	 * Access a node to the internally chached or createa a new one.
	 */
	public synchronized X3DNode acquireNode(int handle)
	{
		// Hashtable compares keys with equals, so a fresh Integer for the same handle finds the
		// existing entry.
		Integer key = new Integer(handle);
	
		if (nodeCache_ != null) {
			InternalNode node = (InternalNode)nodeCache_.get(key);
			// On a cache hit the shared InternalNode gains one reference, and the caller still
			// receives a new X3DNode wrapper around it.
			if (node != null) {
				node.refCounter_++;
				return new X3DNode(node);
			}
		} else
			nodeCache_ = new Hashtable();
		
		// A handle not yet in the cache gets a new InternalNode, which later acquireNode calls for
		// that handle reuse.
		InternalNode newNode = new InternalNode(this, key);
		nodeCache_.put(key, newNode);
		return new X3DNode(newNode);
	}

	/**
	 * Release a node of the internally chached or delete
	 * the node if last reference.
	 * @param node internal node reference
	 */
	synchronized void releaseNode(X3DNode node)
	{
		try {
			InternalNode internalNode = node.internalNode_;
	
			// The entry is removed only when the last reference is released, so wrappers still
			// holding the same handle keep sharing one InternalNode.
			if (--internalNode.refCounter_ == 0)
				nodeCache_.remove(internalNode.handle_);

			unregisterNode(internalNode.handle_);
		} catch (IOException e) {
			// ignored
		}
	}

}
