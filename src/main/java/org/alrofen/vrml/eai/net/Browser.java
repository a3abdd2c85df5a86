/*
 * Implements the external authoring interface browser as a network client. Most queries create a
 * fresh request ID, write a request through sendEvent and block in waitForReply for the reply with
 * that ID. They then map the reply's status onto the interface's exceptions, while interruptions
 * and I/O failures become ConnectionException. Node handles from getNode and createVrmlFromString
 * are wrapped through acquireNode, which shares one reference-counted InternalNode per handle, and
 * releaseNode undoes one such acquire. Listener registration, update batching, field transfers and
 * event sending all test _os first and report a null stream as InvalidBrowserException.
 */
package org.alrofen.vrml.eai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.alrofen.AEI.Client;
import org.alrofen.AEI.CreateVrmlFromStringRequest;
import org.alrofen.AEI.CreateVrmlFromUrlRequest;
import org.alrofen.AEI.GetNamedNodesRequest;
import org.alrofen.AEI.GetSizeReply;
import org.alrofen.AEI.GetSizeRequest;
import org.alrofen.AEI.GetSysInfoReply;
import org.alrofen.AEI.GetSysInfoRequest;
import org.alrofen.AEI.GetValueReply;
import org.alrofen.AEI.GetValueRequest;
import org.alrofen.AEI.LoadUrlRequest;
import org.alrofen.AEI.NamesReply;
import org.alrofen.AEI.RegisterNodeReply;
import org.alrofen.AEI.ReplaceWorldEvent;
import org.alrofen.AEI.RouteRequest;
import org.alrofen.AEI.SetDescriptionEvent;
import org.alrofen.AEI.StatusReply;
import org.alrofen.Hermes.Event;

import vrml.eai.ConnectionException;
import vrml.eai.InvalidBrowserException;
import vrml.eai.InvalidNodeException;
import vrml.eai.InvalidURLException;
import vrml.eai.InvalidVrmlException;
import vrml.eai.URLUnavailableException;
import vrml.eai.event.BrowserEvent;
import vrml.eai.event.BrowserListener;
import vrml.eai.field.InvalidEventInException;
import vrml.eai.field.InvalidEventOutException;

public final class Browser extends Client implements vrml.eai.Browser
{
    /**
     * Listeners notified by callListeners; the vector itself is the lock for adding, removing and
     * iterating, so a change cannot interleave with a notification pass.
     */
    private Vector _browserListeners = new Vector();
    /**
     * Name and version are cached from a system-info reply; every system-info request in this
     * class refreshes both, whichever value the caller asked for.
     */
    private String _name    = null;
    private String _version = null;
    /**
     * Maps a handle, boxed as Integer, to the InternalNode shared by all Node wrappers for that
     * handle; it stays null until the first acquireNode call creates it.
     */
    private Hashtable nodeCache_ = null;
    
    public Browser(InetAddress address, int port)
        throws ConnectionException
    {
        // Each checked failure from open becomes ConnectionException after dispose is called, so
        // callers see only the interface's exception type; only the I/O case appends the address
        // and port to the message.
        try
        {
            open(address, port);
        }
        catch(IOException e)
        {
            dispose();
            throw new ConnectionException(e.getMessage() + " - " +
                                          address + ':' + port);
        }
        catch(InstantiationException e)
        {
            dispose();
            throw new ConnectionException(e.getMessage());
        }
        catch(IllegalAccessException e)
        {
            dispose();
            throw new ConnectionException(e.getMessage());
        }
        catch(InvocationTargetException e)
        {
            dispose();
            throw new ConnectionException(e.getMessage());
        }
    }
    
    public final String getName()
        throws InvalidBrowserException, ConnectionException
    {
        try
        {
            // Only the first call asks the browser unless another system-info query already filled
            // _name; after that the cached value is returned without a round trip.
            if(_name == null)
            {
                //--- Request the name from the browser.
                int requestID = createRequestID();
                sendEvent(new GetSysInfoRequest(requestID));

                // The cast relies on the reply to this ID being a system-info reply.
                GetSysInfoReply reply = (GetSysInfoReply)waitForReply(requestID);
                _name    = reply.name();
                _version = reply.version();
            }
            return _name;
        }
        catch(InterruptedException e)
        {
            // An interrupted wait for the reply is reported as ConnectionException, as in the
            // other blocking queries below.
            throw new ConnectionException(e.getMessage());
        }
    }

    public final String getVersion()
        throws InvalidBrowserException, ConnectionException
    {
        try
        {
            // Mirrors getName: one system-info round trip fills both cached strings, so a later
            // getName needs no request of its own.
            if(_version == null)
            {
                //--- Request the version from the browser.
                int requestID = createRequestID();
                sendEvent(new GetSysInfoRequest(requestID));

                GetSysInfoReply reply = (GetSysInfoReply)waitForReply(requestID);
                _name    = reply.name();
                _version = reply.version();
            }
            return _version;
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final float getCurrentSpeed()
        throws InvalidBrowserException, ConnectionException
    {
        try
        {
            // Speed is never cached; each call makes a fresh round trip and refreshes the cached
            // name and version along the way.
            int requestID = createRequestID();
            sendEvent(new GetSysInfoRequest(requestID));

            GetSysInfoReply reply = (GetSysInfoReply)waitForReply(requestID);
            _name    = reply.name();
            _version = reply.version();
            
            return reply.currentSpeed();
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final float getCurrentFrameRate()
        throws InvalidBrowserException, ConnectionException
    {
        try
        {
            // Like getCurrentSpeed, a fresh request on each call; the frame rate is read from the
            // same system-info reply.
            int requestID = createRequestID();
            sendEvent(new GetSysInfoRequest(requestID));

            GetSysInfoReply reply = (GetSysInfoReply)waitForReply(requestID);
            _name    = reply.name();
            _version = reply.version();
            
            return reply.currentFrameRate();
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final String getWorldURL()
        throws InvalidBrowserException, URLUnavailableException, ConnectionException
    {
        try
        {
            // The world URL comes from the same system-info reply, so it reflects the world loaded
            // at the time of this request.
            int requestID = createRequestID();
            sendEvent(new GetSysInfoRequest(requestID));

            GetSysInfoReply reply = (GetSysInfoReply)waitForReply(requestID);
            _name    = reply.name();
            _version = reply.version();
            
            return reply.worldURL();
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void replaceWorld(vrml.eai.Node nodes[])
        throws IllegalArgumentException, InvalidBrowserException, ConnectionException
    {
        try
        {
            // One handle per slot, in the same order as nodes; a null node is sent as handle 0, so
            // [a, null, b] becomes [handle of a, 0, handle of b].
            int handles[] = new int[nodes.length];
            for(int i=0; i<nodes.length; ++i)
            {
                //--- null entries are allowed in this list.

                Node node = (Node)nodes[i];
                // A non-null node whose handle is 0 is refused, because 0 in this array already
                // stands for an empty slot.
                if(node == null)
                    handles[i] = 0;
                else if(node.getHandle() == 0)
                    throw new IllegalArgumentException();
                else
                    handles[i] = node.getHandle();                
            }
            // No reply is awaited, so the call returns as soon as the event is written.
            sendEvent(new ReplaceWorldEvent(createRequestID(), handles));
        }
        catch(ClassCastException e)
        {
            // A node from another implementation fails the cast to Node and is reported as an
            // illegal argument.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public final void loadURL(String url[], String parameters[])
        throws InvalidBrowserException, InvalidURLException, ConnectionException
    {
        try
        {
            int requestID = createRequestID();
            // Both arrays are sent as given; the browser's status reply says whether any URL could
            // be loaded.
            sendEvent(new LoadUrlRequest(requestID, url, parameters));

            StatusReply reply = (StatusReply)waitForReply(requestID);
            // STATUS_INVALID_URL maps to InvalidURLException; any other status except STATUS_OK is
            // treated as a connection problem.
            if(reply.status() == StatusReply.STATUS_INVALID_URL)
                throw new InvalidURLException("Cannot load any of the URLs");
            else if(reply.status() != StatusReply.STATUS_OK)
                throw new ConnectionException();
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void setDescription(String description)
        throws InvalidBrowserException, ConnectionException
    {
        // Sent without waiting for a reply, so nothing about the browser's handling of it reaches
        // the caller.
        sendEvent(new SetDescriptionEvent(createRequestID(), description));
    }

    public final vrml.eai.Node[] createVrmlFromString(String string)
        throws InvalidVrmlException, InvalidBrowserException, ConnectionException
    {
        try
        {
            int requestID = createRequestID();
            sendEvent(new CreateVrmlFromStringRequest(requestID, string));

            // The reply carries a packed byte buffer, and null data is taken to mean the VRML text
            // was rejected.
            GetValueReply r = (GetValueReply)waitForReply(requestID);
        
            byte data[] = r.data();
            if(data == null)
                throw new InvalidVrmlException();
            
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            // Buffer layout: a node count, then per node a handle and, for a nonzero handle, a
            // byte length followed by that many bytes of type name; for example count 1, handle 7,
            // length 5 and five name bytes yields one node with handle 7.
            int length = dis.readInt();
            // Each entry needs at least four bytes for its handle, so a count above the remaining
            // bytes divided by four cannot be genuine; with 12 bytes left at most 3 entries pass.
            // This stops a corrupt count from allocating a huge array.
            if(length < 0 || length > dis.available() / 4)
                throw new IOException("Invalid node count: " + length);
            Node array[] = new Node[length];

            for(int i=0; i<length; ++i)
            {
                int handle = dis.readInt();
                // Handle 0 marks an empty slot and carries no length or type bytes, so the next
                // read is already the following entry's handle.
                if(handle == 0) array[i] = null;
                else
                {
                    int strLength = dis.readInt();
                    // The type length must fit in the bytes still unread, so a corrupt length
                    // cannot allocate more than the buffer holds.
                    if(strLength < 0 || strLength > dis.available())
                        throw new IOException("Invalid node type length: " + strLength);
                    byte strData[] = new byte[strLength];
                    dis.readFully(strData);

                    // new String decodes the type name with the platform default charset; going
                    // through acquireNode makes a handle repeated in the list share one cached
                    // InternalNode.
                    array[i] = acquireNode(handle, new String(strData));
                }
            }

            return array;
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
        catch(IOException e)
        {
            // Malformed buffers and reads past the end, which throw EOFException, both reach the
            // caller as ConnectionException.
            throw new ConnectionException(e.getMessage());
        }
    }
    
    public final void createVrmlFromURL(String url[], vrml.eai.Node node, String event)
        throws InvalidBrowserException, InvalidNodeException, InvalidURLException, ConnectionException
    {
        try
        {
            // A node from another implementation fails this cast and becomes InvalidNodeException
            // below; a handle of 0 is refused before any request is sent.
            Node n = (Node)node;
            if(n.getHandle() == 0) throw new InvalidNodeException();
            int requestID = createRequestID();
            sendEvent(new CreateVrmlFromUrlRequest(requestID, url, n.getHandle(), event));

            StatusReply r = (StatusReply)waitForReply(requestID);
            
            // Invalid URL maps to InvalidURLException and unknown in-slot, the named event, to
            // InvalidEventInException; any other status except STATUS_OK becomes
            // ConnectionException.
            if(r.status() == StatusReply.STATUS_INVALID_URL) throw new InvalidURLException();
            else if(r.status() == StatusReply.STATUS_UNKNOWN_INSLOT) throw new InvalidEventInException();
            else if(r.status() != StatusReply.STATUS_OK) throw new ConnectionException();
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
        catch(ClassCastException e)
        {
            throw new InvalidNodeException(e.getMessage());
        }
    }

    public final vrml.eai.Node getNode(String nodeId)
        throws InvalidNodeException, InvalidBrowserException, URLUnavailableException, ConnectionException
    {
        try 
        {
            // A reply handle of 0 means no node of that name was found; otherwise the handle and
            // type are wrapped through acquireNode, so repeated lookups of one name share the
            // cached InternalNode.
            RegisterNodeReply r = registerNode(0, nodeId); 
            if(r.handle() == 0) throw new InvalidNodeException("Unknown Node: \"" + nodeId + "\"");
            return acquireNode(r.handle(), r.nodeType());
        } 
        catch(IOException e) 
        { 
            throw new ConnectionException(e.getMessage());
        } 
        catch(InterruptedException e) 
        {
            throw new ConnectionException(e.getMessage());
        }
    }
    
    public final void addRoute(vrml.eai.Node node1, String eventOut,
                               vrml.eai.Node node2, String eventIn)
        throws InvalidBrowserException, InvalidEventOutException, InvalidEventInException, InvalidNodeException, ConnectionException
    {
        try
        {
            // Both ends must be this implementation's nodes with nonzero handles; the true flag in
            // RouteRequest is the only thing that separates adding a route here from deleteRoute.
            Node n1 = (Node)node1;
            Node n2 = (Node)node2;
            if(n1.getHandle() == 0 || n2.getHandle() == 0)
                throw new InvalidNodeException();

            int requestID = createRequestID();
            sendEvent(new RouteRequest(requestID, true, n1.getHandle(), eventOut, n2.getHandle(), eventIn));

            StatusReply r = (StatusReply)waitForReply(requestID);
            // Unknown in-slot is tested before unknown out-slot, so when both names are wrong the
            // caller sees InvalidEventInException; any other status except STATUS_OK becomes
            // ConnectionException.
            if(r.status() == StatusReply.STATUS_UNKNOWN_INSLOT) throw new InvalidEventInException();
            else if(r.status() == StatusReply.STATUS_UNKNOWN_OUTSLOT) throw new InvalidEventOutException();
            else if(r.status() != StatusReply.STATUS_OK) throw new ConnectionException();
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
        catch(ClassCastException e)
        {
            throw new InvalidNodeException(e.getMessage());
        }
    }

    public final void deleteRoute(vrml.eai.Node node1, String eventOut,
                                  vrml.eai.Node node2, String eventIn)
        throws InvalidBrowserException, InvalidEventOutException, InvalidEventInException, InvalidNodeException, ConnectionException
    {
        try
        {
            // Same checks and status mapping as addRoute, with false as the route flag.
            Node n1 = (Node)node1;
            Node n2 = (Node)node2;
            if(n1.getHandle() == 0 || n2.getHandle() == 0)
                throw new InvalidNodeException();
            
            int requestID = createRequestID();
            sendEvent(new RouteRequest(requestID, false, n1.getHandle(), eventOut, n2.getHandle(), eventIn));

            StatusReply r = (StatusReply)waitForReply(requestID);
            if(r.status() == StatusReply.STATUS_UNKNOWN_INSLOT) throw new InvalidEventInException();
            else if(r.status() == StatusReply.STATUS_UNKNOWN_OUTSLOT) throw new InvalidEventOutException();
            else if(r.status() != StatusReply.STATUS_OK) throw new ConnectionException();
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
        catch(ClassCastException e)
        {
            throw new InvalidNodeException(e.getMessage());
        }
    }

    public final void beginUpdate()
        throws InvalidBrowserException, ConnectionException
    {
        // _beginUpdate is changed only while holding the _setValueRequest monitor, the same
        // monitor endUpdate keeps while it flushes, so a toggle cannot land in the middle of a
        // flush.
        if(_os == null) throw new InvalidBrowserException();
        synchronized(_setValueRequest)
        {
            _beginUpdate = true;
        }
    }

    public final void endUpdate()
        throws InvalidBrowserException, ConnectionException
    {
        if(_os == null) throw new InvalidBrowserException();
        // Clearing the flag and calling sendFieldValues happen in one locked step, so no other
        // thread can start a new batch between the two.
        synchronized(_setValueRequest)
        {
            _beginUpdate = false;
            sendFieldValues();
        }
    }

    public final void addBrowserListener(BrowserListener listener)
        throws InvalidBrowserException, ConnectionException
    {
        // Vector keeps duplicates, so a listener added twice is notified twice, and
        // removeBrowserListener takes out only the first match.
        if(_os == null) throw new InvalidBrowserException();
        synchronized(_browserListeners)
        {
            _browserListeners.addElement(listener);
        }
    }

    public final void removeBrowserListener(BrowserListener listener)
        throws InvalidBrowserException, ConnectionException
    {
        if(_os == null) throw new InvalidBrowserException();
        synchronized(_browserListeners)
        {
            _browserListeners.removeElement(listener);
        }
    }
    
    protected final void callListeners(int code) 
    {
        //--- Only codes 1 to 4 are passed on as browser events.
        final int id;
        // Each accepted code maps to the same id, so code 3 yields a BrowserEvent with id 3.
        switch(code)
        {
        case 1: id = 1;
            break;
        case 2: id = 2;
            break;
        case 3: id = 3;
            break;
        case 4: id = 4;
            break;
        default: return;
        }

        // One event object is shared by all listeners notified in this pass.
        BrowserEvent e = new BrowserEvent(this, id);
        // Listeners run while the vector is locked, so add and remove calls from other threads
        // wait until every listener has returned.
        synchronized(_browserListeners)
        {
            Enumeration enumeration = _browserListeners.elements();
            while(enumeration.hasMoreElements())
            {
                BrowserListener l = (BrowserListener)enumeration.nextElement();
                l.browserChanged(e);
            }
        }
    }
    
    public final void dispose()
    {
        super.dispose();
    }

    protected void finalize() throws Throwable
    {
	super.finalize();
    }
    
    /**
     * Field size comes from one blocking round trip; the id is passed through unchanged.
     */
    public final int getFieldSize(int id) throws ConnectionException
    {
        try
        {
            int requestID = createRequestID();
            sendEvent(new GetSizeRequest(requestID, id));
            GetSizeReply r = (GetSizeReply)waitForReply(requestID);
            return r.size();
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final byte[] getFieldValue(int field) throws ConnectionException
    {
        // An index of -1 puts -1 in both selector positions of the request.
        return getFieldValue(field, -1);
    }

    public final byte[] getFieldValue(int field, int index) throws ConnectionException
    {
        try
        {
            int requestID = createRequestID();
            // The third argument -1 asks for all elements and the index travels as a short, so an
            // index above 32767 wraps, for example 40000 becomes -25536; get1FieldValue swaps the
            // two positions.
            sendEvent(new GetValueRequest(requestID, field, -1, (short)index)); //-1 = ALL
            GetValueReply r = (GetValueReply)waitForReply(requestID);
            return r.data();
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }
    
    public final byte[] get1FieldValue(int field, int index) throws ConnectionException
    {
        try
        {
            int requestID = createRequestID();
            // The element index goes in the third position and -1 in the fourth, the reverse of
            // getFieldValue.
            sendEvent(new GetValueRequest(requestID, field, index, (short)-1));
            GetValueReply r = (GetValueReply)waitForReply(requestID);
            return r.data();
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }
    
    /**
     * Synchronized on the browser, so whole events from different threads are written one after
     * another and never interleave on _os.
     */
    synchronized final void sendEvent(Event event)
        throws InvalidBrowserException, ConnectionException
    { 
        try
        {
            if(_os == null) throw new InvalidBrowserException();
            event.send(_os);
        }
        catch(IOException e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }
    
    public final void registerOutSlotInterest(int slot, OutSlotListener listener)
        throws ConnectionException
    { 
        try
        {
            // _os is tested before the listener thread is touched, so a null stream is reported as
            // InvalidBrowserException instead of reaching _listenerThread.
            if(_os == null) throw new InvalidBrowserException();
            _listenerThread.addListener(slot, listener);
        }
        catch(IOException e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void disposeOutSlotInterest(int slot, OutSlotListener listener)
        throws ConnectionException
    {
        try
        {
            // Same guard as registerOutSlotInterest before the listener is removed for that slot.
            if(_os == null) throw new InvalidBrowserException();
            _listenerThread.removeListener(slot, listener);
        }
        catch(IOException e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }

    public final void sendFieldValues()
    {
        // Wraps the inherited flush so that its checked I/O and interrupt exceptions reach callers
        // as ConnectionException, as in the other methods here.
        if(_os == null) throw new InvalidBrowserException();
	try {
	    super.sendFieldValues();
	} catch(IOException e) {
	    throw new ConnectionException(e.getMessage());
        } catch(InterruptedException e) {
	    throw new ConnectionException(e.getMessage());
        }
    }

    public String[] getNamedNodes()
    {
        try
        {
            int requestID = createRequestID();
            sendEvent(new GetNamedNodesRequest(requestID,0));
            // Names come back from one blocking round trip.
            NamesReply r = (NamesReply)waitForReply(requestID);
            return r.names();
        }
        catch(InterruptedException e)
        {
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * Every call returns a new Node wrapper but shares one InternalNode per handle; a later
     * acquire of the same handle increases refCounter_ by one, so acquiring handle 7 twice leaves
     * one cache entry and two wrappers. Synchronized with releaseNode so count changes and cache
     * edits never race.
     */
    public synchronized Node acquireNode(int _handle, String _nodeType)
    {
        //--- Try to find node in cache.
        Integer handle = new Integer(_handle);
        // nodeCache_ starts out null; the first call creates it and falls through to create the
        // node.
        if(nodeCache_ != null)
        {
            InternalNode in = (InternalNode)nodeCache_.get(handle);
            if(in != null)
            {
                in.refCounter_ += 1;
                return new Node(in);
            }
        } else nodeCache_ = new Hashtable();

        //--- Create new node and add to list.
        InternalNode in = new InternalNode(this, handle, _nodeType);
        // Keyed by the boxed handle, and Integer equality is by value, so later lookups with a new
        // Integer of the same value find this entry.
        nodeCache_.put(handle, in);

        return new Node(in);
    }

    /**
     * Undoes one acquireNode: the shared InternalNode leaves the cache when its count reaches
     * zero, and unregisterNode is then called for the handle.
     */
    synchronized void releaseNode(Node node)
    {
        try
        {
            InternalNode in = node.internalNode_;
            
            //--- Release node from cache.
            in.refCounter_ -= 1;
            // Removal only at zero keeps the entry while other wrappers for the handle remain;
            // from a count of 2, one release leaves 1 and the entry stays.
            if(in.refCounter_ == 0)
                nodeCache_.remove(in.handle_);
            
            //--- Release node from browser.
            unregisterNode(in.handle_);
        }
        catch(IOException e)
        {
            //--- Errors while releasing a node are ignored.
        }
    }
}
