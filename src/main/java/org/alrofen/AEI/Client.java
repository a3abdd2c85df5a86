/*
 * Connects to a Hermes server as an AEI client, exchanges hello messages and rejects any server
 * whose major version is not 2, then starts three daemon threads. The receive thread is the only
 * reader of the connection after the handshake. It routes set-value replies to a flag, out-slot
 * changes and browser events to their own queued threads, and stores any other BaseEvent by
 * request ID. Request methods take a fresh ID, write to the shared output stream and block in
 * waitForReply until the receive thread files the matching reply. dispose stops the threads in a
 * fixed order and clears the fields.
 */
package org.alrofen.AEI;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.alrofen.Hermes.Event;
import org.alrofen.Hermes.HelloEvent;

public abstract class Client {
  //
  //
  //  Implementation details
  //
  //

  /**
   * Request ID counter. Incremented by createRequestID() to make request ID's
   * different for each request.
   */
  private int _lastRequestID = 1;

  /**
   * When true, sendFieldValues holds back queued values until the request reaches a size of 8192.
   */
  protected boolean _beginUpdate = false;

  /**
   * Accumulates field values between sends; sendFieldValues stamps it with a request ID, writes it
   * and clears it.
   */
  protected SetValueRequest   _setValueRequest = new SetValueRequest();

  private ReceiveThread                     _receiveThread            = null;
  protected ListenerThread                  _listenerThread           = null;
  private BrowserListenerThread             _browserListenerThread    = null;
  /**
   * Starts set so the first batch goes out at once; each send consumes it and each SetValueReply
   * sets it again, so a second batch waits for the previous reply.
   */
  private Flag                              _sendValuesFlag           = new Flag(true);
  private org.alrofen.Hermes.Client  _client = null;
  /**
   * Written by calling threads and by the listener thread when listeners register or unregister
   * interest.
   */
  protected OutputStream                    _os = null;

  //
  //
  //  Nested classes
  //
  //

  private static final class BrowserListenerThread extends Thread {

    /**
     * FIFO of browser events filled by the receive thread and drained by run.
     */
    private Vector                _eventQueue;
    private final Client client;

    public BrowserListenerThread(Client client) {
      super("org.alrofen.vrml.eai.net.Browser BrowserListener Thread");

      this.client = client;

      _eventQueue = new Vector();

      setDaemon(true);
    }

    /**
     * Delivers each queued action to callListeners in arrival order; interrupting the thread while
     * it waits ends it.
     */
    public final void run() {
      try {
        for (;;) {
          BrowserEvent event;

          synchronized (_eventQueue) {
            // Waiting in a loop rechecks the queue after every wakeup, so a wakeup that leaves the
            // queue empty just waits again.
            while ((_eventQueue.isEmpty())) {
              _eventQueue.wait();
            }

            event = (BrowserEvent) _eventQueue.firstElement();

            _eventQueue.removeElementAt(0);
          }

          client.callListeners(event.action());
        }
      } catch (InterruptedException ie) {
        return;
      }
    }

    public final void pushEvent(BrowserEvent event) {
      synchronized (_eventQueue) {
        _eventQueue.addElement(event);
        _eventQueue.notify();
      }
    }
  }

  protected final static class ListenerThread extends Thread {
    /**
     * Maps each out slot number to a Vector of its listeners; a slot has an entry only while it
     * has at least one listener.
     */
    private Hashtable        _listeners;
    private Vector           _eventQueue;
    private final Client     client;

    public ListenerThread(Client client) {
      super("org.alrofen.AEI.Client Listener Thread");
      this.client = client;

      _listeners = new Hashtable();
      _eventQueue = new Vector();

      setDaemon(true);
    }

    public final void run() {
      try {
        for (;;) {
          OutSlotChangedEvent event;

          synchronized (_eventQueue) {
            while ((_eventQueue.isEmpty())) {
              _eventQueue.wait();
            }

            event = (OutSlotChangedEvent) _eventQueue.firstElement();

            _eventQueue.removeElementAt(0);
          }

          Integer outSlot = new Integer(event.outSlot());

          // The listeners are copied under this lock and called after it is released: a listener
          // that is being removed holds its own lock while it waits here for this one.
          Vector listeners;
          synchronized (_listeners) {
            listeners = (Vector) _listeners.get(outSlot);
            if (listeners != null)
              listeners = (Vector) listeners.clone();
          }

          if (listeners != null) {
            Enumeration e = listeners.elements();

            while (e.hasMoreElements()) {
              OutSlotListener listener = (OutSlotListener) e.nextElement();

              listener.outSlotChanged(event.outSlot(), event.timestamp());
            }
          }
        }
      } catch (InterruptedException ie) {
        return;
      }
    }

    /**
     * Only the first listener for a slot sends the register-interest request; later ones are just
     * appended. The same listener added twice is stored twice and called twice per change.
     */
    public final void addListener(int outSlot, OutSlotListener listener) throws IOException {
      Integer sharedOutSlot = new Integer(outSlot);

      // Holding the map lock while sending keeps the map and the server's interest registration in
      // step with concurrent removeListener calls.
      synchronized (_listeners) {
        Vector listeners = (Vector) _listeners.get(sharedOutSlot);

        if (listeners == null) {
          listeners = new Vector();
          _listeners.put(sharedOutSlot, listeners);

          // start listening to the out slot
          new HandleEvent(client.createRequestID(), HandleEvent.TYPE_REGISTER_OUTSLOT_INTEREST, outSlot).send(client._os);
        }

        listeners.addElement(listener);
      }
    }

    /**
     * Vector.removeElement drops only the first matching entry. When the last listener goes,
     * interest is unregistered with the server and the slot's entry is removed, so a later
     * addListener registers it again.
     */
    public final void removeListener(int outSlot, OutSlotListener listener) throws IOException {
      Integer sharedOutSlot = new Integer(outSlot);

      synchronized (_listeners) {
        Vector listeners = (Vector) _listeners.get(sharedOutSlot);

        listeners.removeElement(listener);

        if (listeners.isEmpty()) {
          // stop listening to the out slot
          new HandleEvent(client.createRequestID(), HandleEvent.TYPE_UNREGISTER_OUTSLOT_INTEREST, outSlot).send(client._os);

          _listeners.remove(sharedOutSlot);
        }
      }
    }

    public final void pushEvent(OutSlotChangedEvent event) {
      synchronized (_eventQueue) {
        _eventQueue.addElement(event);
        _eventQueue.notify();
      }
    }
  }

  private final static class ReceiveThread extends Thread {
    /**
     * Replies keyed by request ID, waiting for the thread that sent the request.
     */
    private Hashtable        _replies;
    private final Client     client;

    public ReceiveThread(Client client) {
      super("org.alrofen.AEI.Client Receive Thread");
      
      this.client = client;

      _replies = new Hashtable();

      setDaemon(true);
      // Runs at top priority so replies and events are taken off the connection promptly.
      setPriority(Thread.MAX_PRIORITY);
    }

    public final void run() {
      try {
        InputStream is = client._client.getInputStream();

        for (;;) {
          Event event = Event.receive(is);

          // The three specific event types are checked before the general BaseEvent case, so they
          // go to their own handlers instead of being stored as replies.
          if (SetValueReply.class.isInstance(event)) {
            client._sendValuesFlag.set();
          } else
            if (OutSlotChangedEvent.class.isInstance(event)) {
              OutSlotChangedEvent ev = (OutSlotChangedEvent) event;
              client._listenerThread.pushEvent(ev);
            } else
              if (BrowserEvent.class.isInstance(event)) {
                BrowserEvent ev = (BrowserEvent) event;
                client._browserListenerThread.pushEvent(ev);
              } else
                if (BaseEvent.class.isInstance(event)) {
                  BaseEvent ev = (BaseEvent) event;
  
                  synchronized (_replies) {
                    _replies.put(new Integer(ev.requestID()), ev);
                    // notifyAll, not notify, because several threads may wait for different
                    // request IDs and each must recheck for its own.
                    _replies.notifyAll();
                  }
                }

          //
          //
          //  No need to handle other messages
          //
          //
        }
      } catch (IOException e) {
      } catch (InstantiationException e) {
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      }

      // Receiving failed: report the lost connection to the browser listeners
      client._browserListenerThread.pushEvent(new BrowserEvent(0, BrowserEvent.ACTION_CONNECTION_ERROR));
    }

    /**
     * Blocks until a reply with this ID is stored, then removes it so the map does not keep it;
     * returns only then, or throws if the waiting thread is interrupted.
     */
    public final BaseEvent waitForReply(int requestID) throws InterruptedException {
      Object object;
      Integer requestIDObject = new Integer(requestID);
      
      synchronized (_replies) {
        while ((object = _replies.get(requestIDObject)) == null) {
          _replies.wait();
        }

        _replies.remove(requestIDObject);

        return (BaseEvent) object;
      }
    }
  }

  /**
   * A class representing a flag. This is a more robust way to store booleans
   * which are to be used by threads, with more possibilities like thread
   * suspension until flag is set.
   */
  private final static class Flag {
    private boolean _state;

    public Flag(boolean state) {
      _state = state;
    }

    public final synchronized void set() {
      _state = true;
      notify();
    }

    /**
     * Consumes the state on the way out, so each set() lets exactly one waiter through; set() uses
     * notify to wake only one of them.
     */
    public final synchronized void waitUntilSet() throws InterruptedException {
      while (_state != true) {
        wait();
      }

      _state = false;
    }
  }

  protected Client() {
  }

  /**
   * Order matters: the hello exchange is done synchronously before any thread starts, so nothing
   * else reads the input stream yet. If any of the four listed exceptions occurs, dispose releases
   * whatever was already opened, then the exception is rethrown.
   */
  protected final void open(InetAddress address, int port) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      _client = new org.alrofen.Hermes.Client();

      //
      //
      //  Open Hermes connection
      //
      //

      _client.setAddress(address);
      _client.setPort(port);
      _client.open();
      // Disables Nagle's algorithm so small requests are written without delay.
      _client.setTcpNoDelay(true);

      _os = _client.getOutputStream();

      //
      //
      //  Identify to Hermes server and receive it's hello message
      //
      //

      new HelloEvent("AEI", "Java AEI Client", (short) 2, (short) 0).send(_os);

      HelloEvent hello = (HelloEvent) Event.receive(_client.getInputStream());

      if (hello.versionMajor() != 2) {
        throw new IOException("Incompatible AEI version");
      }

      //
      //
      //  Create threads
      //
      //

      _listenerThread = (new ListenerThread(this));
      _browserListenerThread = new BrowserListenerThread(this);
      _receiveThread = new ReceiveThread(this);

      _listenerThread.start();
      _browserListenerThread.start();
      _receiveThread.start();
    } catch (IOException e) {
      dispose();
      throw e;
    } catch (InstantiationException e) {
      dispose();
      throw e;
    } catch (IllegalAccessException e) {
      dispose();
      throw e;
    } catch (InvocationTargetException e) {
      dispose();
      throw e;
    }
  }

  /**
   * Browser listeners first get ACTION_SHUTDOWN and their thread is stopped. Closing the connection is
   * what makes the receive thread exit, so it is joined only after the close. Clearing the fields
   * turns a second call, as from finalize, into a no-op.
   */
  public void dispose() {
    if (_browserListenerThread != null) {
      callListeners(BrowserEvent.ACTION_SHUTDOWN);

      _browserListenerThread.interrupt();

      try {
        _browserListenerThread.join();
      } catch (InterruptedException ie) {
      }
    }

    if (_client != null) {
      try {
        _client.close();
      } catch (IOException ioe) {
      }
    }

    if (_receiveThread != null) {
      try {
        _receiveThread.join();
      } catch (InterruptedException ie) {
      }
    }

    // Stopped last, after the receive thread has been joined, so nothing can push further out-slot
    // events into its queue.
    if (_listenerThread != null) {
      _listenerThread.interrupt();

      try {
        _listenerThread.join();
      } catch (InterruptedException ie) {
      }
    }

    _listenerThread = null;
    _browserListenerThread = null;
    _receiveThread = null;
    _client = null;
    _os = null;
  }
  
  protected void finalize() throws Throwable {
    // Any Throwable from dispose is swallowed, and super.finalize runs in every case.
    try { dispose(); } catch (Throwable t) { return; } finally { super.finalize(); }
  }

  /**
   * Hook for subclasses that does nothing by default. It runs on the browser listener thread and,
   * for ACTION_SHUTDOWN, on the thread calling dispose.
   */
  protected void callListeners(int msg) {
  }

  /**
   * Synchronized because the listener thread and caller threads both take IDs. The first call
   * returns 1, then 2, and so on; past Integer.MAX_VALUE the counter wraps to negative values.
   */
  public final synchronized int createRequestID()  {
    return _lastRequestID++;
  }

  /**
   * Sends the request and blocks the calling thread until the receive thread stores the reply
   * carrying the same ID.
   */
  public final RegisterNodeReply registerNode(int contextHandle, String nodeName) throws IOException, InterruptedException {
    int requestID = createRequestID();

    new RegisterNodeRequest(requestID, nodeName).send(_os);

    return (RegisterNodeReply) _receiveThread.waitForReply(requestID);
  }

  /**
   * Sent without waiting for a reply, although it still consumes a request ID.
   */
  public final void unregisterNode(int nodeHandle) throws IOException {
    new HandleEvent(createRequestID(), HandleEvent.TYPE_UNREGISTER_NODE, nodeHandle).send(_os);
  }

  public final RegisterFieldReply registerField(int nodeHandle, String fieldName, short fieldType) throws IOException, InterruptedException {
    int requestID = createRequestID();

    new RegisterFieldRequest(requestID, nodeHandle, fieldName, fieldType).send(_os);

    return (RegisterFieldReply) _receiveThread.waitForReply(requestID);
  }

  public final void unregisterField(int fieldHandle) throws IOException {
    new HandleEvent(createRequestID(), HandleEvent.TYPE_UNREGISTER_FIELD, fieldHandle).send(_os);
  }

  public final SetValueRequest getSetValueRequest() {
    return _setValueRequest;
  }

  /**
   * Outside an update, any non-empty request is sent; inside one, a size of 100 waits while a size
   * of 8192 is sent. The ID is assigned before waiting on the flag, and clearing after the write
   * starts the next batch empty. A size of 0 sends nothing and leaves the flag unconsumed.
   */
  public void sendFieldValues() throws IOException, InterruptedException {
    int length = _setValueRequest.size();

    // Inside an update, values are only sent once the request has grown large
    if (length > 0 && ( _beginUpdate == false || length >= 8192)) {
      _setValueRequest.setRequestID(createRequestID());

      _sendValuesFlag.waitUntilSet();

      _setValueRequest.send(_os);
      _setValueRequest.clear();
    }
  }

  /**
   * Called on the listener thread with the changed slot and its timestamp.
   */
  public interface OutSlotListener {
    public void outSlotChanged(int outSlot, double timestamp);
  }

  /**
   * Lets subclasses that send their own requests block for the matching reply.
   */
  public final BaseEvent waitForReply(int requestID) throws InterruptedException {
    return _receiveThread.waitForReply(requestID);
  }
}
