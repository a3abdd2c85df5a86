package org.alrofen.Hermes;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/** Multi-communicator class.
   Multi-communicators allow many different communicators to be
   combined such that received messages are simply forwarded along
   (one at a time) to the caller and send messages are multiplexed
   out on each of the communicators. This can be useful when doing
   network broadcasting, such as over a combination of interfaces.

   The communicators must be added to the multi-communicator before a 
   multi-communicator is opened, or any messages are sent or received.
 */

public class MultiCommunicator implements Sender
  {
    /** Default constructor.
     */

    public MultiCommunicator()
      {
	// The constructor only creates empty lists. Communicator threads start in addCommunicator, not
	// in open.
	_commThread = new Vector();
	_recvCom    = new Vector();
	_processCom = null;
      }

    /** Communicator destructor resource reclaimation.
       @see Object#finalize
     */

    public void finalize()
      {
	try { close(); } catch (Throwable t) {}
      }

    /** Add a communicator.
       This adds a communicator to be multiplexed.
       @param com the communicator to use
     */

    public void addCommunicator(Communicator com)
      {
	synchronized (_commThread)
	  {
	    // The thread starts inside its constructor, so waitForData is called on the communicator
	    // as soon as it is added.
	    _commThread.addElement(new CommThread(this, com));
	  }
      }

    /** Remove a communicator.
       This removes a communicator from the communications.
       @param com the communicator to remove
     */

    public void removeCommunicator(Communicator com)
      {
	CommThread commThread;
	synchronized (_commThread)
	  {
	    // Entries are matched by identity, and the search stops at the last match. A communicator
	    // added twice needs two calls to remove both.
	    for (int i = _commThread.size() - 1; i >= 0; i--)
	      {
		commThread = (CommThread)_commThread.elementAt(i);
		if (commThread._communicator == com)
		  {
		    _commThread.removeElementAt(i);
		    commThread.finalize(); // kill for orderly shutdown
		    _recvCom.removeElement(commThread); // data it queued is no longer delivered
		    break;
		  }
	      }
	  }
      }

    /** Returns the number of communicators added to the multi-communicator.
       @return the number of communicators added
     */

    public int numCommunicators()
      {
	synchronized (_commThread) { return _commThread.size(); }
      }

    /** @see Communicator#open
     */

    public void open() throws IOException
      {
	// could automatically open communicators, but could do this several times...
      }

    /** @see Communicator#close
     */

    public void close() throws IOException
      {
	// Every thread is stopped before the lists are cleared. With _processCom null, the next
	// receiveCommunicator releases nothing.
	synchronized (_commThread)
	  {
	    Enumeration list = _commThread.elements();
	    while (list.hasMoreElements())
		((CommThread)list.nextElement()).finalize();
	    _commThread.removeAllElements();
	  }
	_recvCom.removeAllElements();
	_processCom = null;
      }

    /** @see org.alrofen.Hermes.Sender#getOutputStream 
     */

    public OutputStream getOutputStream() throws IOException
      {
	// The stream holds no list of its own. Communicators added after this call are also written
	// to.
	return new MultiCommunicatorOutputStream(this);
      }

    /** Block and wait for one of the communicators to receive data.
       After this call a receive call will be made for the
       communicator data from.
       @return the communicator that received data from
     */

    public Communicator receiveCommunicator() throws InterruptedException
      {
	// The previous communicator's thread is still parked; it is released only here. The caller
	// must finish reading that communicator before calling again, or its thread resumes
	// waitForData during the read.
	if (_processCom != null)
	  {
	    synchronized (_processCom)
	      {
		// signal processcom thread to continue
		_processCom._flag = true; // needed to not lose signals
		_processCom.notify();
	      }
	  }
	synchronized (_recvCom)
	  {
	    while (_recvCom.isEmpty())
	      _recvCom.wait();
	    // wait for next recvcom element
	    _processCom = (CommThread)_recvCom.firstElement();
	    _recvCom.removeElementAt(0);
	  }
	return _processCom._communicator;
      }

    /*
     * protected types
     */

    /** Protected commThread inner class for threading the communicator */

    protected static class CommThread extends Thread
      {
	/** Default constructor.
	   @param owner the owning multi-communicator
	   @param com the communicator to use
	 */

	public CommThread(MultiCommunicator owner, Communicator com)
	  {
	    super("Hermes MultiCommunicator CommThread Thread");
	    this.owner = owner;
	    _flag = false;
	    // As a daemon, a thread blocked in waitForData does not keep the JVM running.
	    setDaemon(true);
	    _communicator = com;
	    start();
	  }

	/** Communicator destructor called to stop threading; a stopped thread queues itself no more */

	public void finalize()
	  {
	    _stopped = true;
	    stop();
	  }

	/** Communicator blocking thread receiver method */

	public void run()
	  {
	    try
	      {
		while (true)
		  {
		    // Waiting only reports that data is ready. The actual read is left to whoever called
		    // receiveCommunicator.
		    _communicator.waitForData(); // block until data to read
		
		    synchronized (owner._recvCom) // put ourself in the receive queue
		      {
			if (_stopped)
			  break;
			owner._recvCom.addElement(this);
			owner._recvCom.notify(); // signal the main thread we're waiting
		      }
		
		    synchronized (this) // wait until main thread is sampling us
		      {
			while (!_flag) wait(); // block until main thread lets me go
			_flag = false; // ready for next time (under synch)
		      }
		  }
	      }
	    catch (IOException e)
	      {
	      }
	    catch (InterruptedException e)
	      {
	      }
	    // abort notification if theres an IO exception
	    synchronized (owner._recvCom) // put ourself in the receive queue
	      {
		// On failure the thread queues itself once more so a waiting caller still wakes and gets
		// this communicator, unless it was stopped. The thread then ends.
		if (!_stopped)
		  {
		    owner._recvCom.addElement(this);
		    owner._recvCom.notify(); // signal the main thread we're waiting
		  }
	      }
	  }

	/** Sends the given byte buffer through the communicator
	   @param buf the byte buffer to send
	 */

	public void send(byte[] buf) throws IOException
	  {
	    _communicator.getOutputStream().write(buf);
	  }

	/*
	 * public shared variables
	 */

	public Communicator _communicator;
	public boolean      _flag;
	private volatile boolean _stopped;

	/*
	 * private data
	 */

	private final MultiCommunicator owner;
      }

    protected static class MultiCommunicatorOutputStream extends OutputStream
      {
	/** Create an output stream.
	   @param owner the multi-communicator owner
	 */

	protected MultiCommunicatorOutputStream(MultiCommunicator owner)
	  {
	    this.owner = owner;
	  }

	/** @see java.io.OutputStream#write(byte[])
	 */

	public void write(byte b[]) throws IOException
	  {
	    // Holding the list lock keeps add and remove from changing the set mid-write. An
	    // IOException from one communicator skips every communicator after it.
	    synchronized (owner._commThread)
	      {
		Enumeration list = owner._commThread.elements();
		while (list.hasMoreElements())
		  {
		    CommThread commThread = (CommThread)list.nextElement();
		    commThread.send(b); // globally sync
		  }
	      }
	  }

	/** @see java.io.OutputStream#write(byte[],int,int)
	 */

	public void write(byte b[], int off, int len) throws IOException
	  {
	    // The slice is copied because send takes a whole array, e.g. off 4 and len 3 send bytes 4
	    // to 6.
	    byte tmp[] = new byte[len];
	    System.arraycopy(b, off, tmp, 0, len);
	    synchronized (owner._commThread)
	      {
		Enumeration list = owner._commThread.elements();
		while (list.hasMoreElements())
		  {
		    CommThread commThread = (CommThread)list.nextElement();
		    commThread.send(tmp); // globally sync
		  }
	      }
	  }

	/** @see java.io.OutputStream#write(int)
	 */

	public void write(int b) throws IOException
	  {
	    // Only the low 8 bits are sent, e.g. 0x1FF goes out as 0xFF.
	    byte a[] = new byte[] { (byte)b };
	    synchronized (owner._commThread)
	      {
		Enumeration list = owner._commThread.elements();
		while (list.hasMoreElements())
		  {
		    CommThread commThread = (CommThread)list.nextElement();
		    commThread.send(a); // globally sync
		  }
	      }
	  }

	/*
	 * private variables
	 */

	private final MultiCommunicator owner;
      }

    /*
     * protected data
     */

    protected Vector    _commThread;
    protected Vector    _recvCom;
    protected CommThread _processCom;
  }
