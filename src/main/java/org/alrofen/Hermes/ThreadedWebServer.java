package org.alrofen.Hermes;

import java.io.IOException;
import java.util.Vector;

/**
 * A threaded HTTP server.
 * Incomming connections are accepted in a thread of their own and every
 * Client is served by its own Thread.
 */
public class ThreadedWebServer extends WebServer implements Runnable
{
  private class ThreadedClient extends WebServer.Client implements Runnable
  {
    private Thread _thread;

    /**
     * Reusing a worker first stops its previous connection, then serves the new one on a fresh
     * daemon thread.
     */
    public void connect(Server.Client client)
    {
      if(this.client != null) disconnect();
      this.client = client;
      _thread = new Thread(this);
      _thread.setDaemon(true);
      _thread.start();
    }
    public void disconnect()
    {
      try{
        // Closing the socket makes the blocked handleClient call fail, so the join below can
        // return.
        client.close();
      } catch( IOException e) {}
      try {
        _thread.join();
      } catch (InterruptedException e) {}
      _thread = null;
      client = null;
    }
    
    public void run()
    {
      try {
        // Serves requests until handleClient returns false or an I/O error occurs, then drops the
        // client.
        while( handleClient(this, Server.WAIT_INFINITE))
        ;
      } catch( IOException e) {}
      removeClient(client);
      try {
        client.close();
      } catch( IOException e) {}
      // A worker whose connection ended is free for the next client, unless addClient has
      // already taken it over.
      synchronized(_usedClients){
        if(_usedClients.removeElement(this))
          _freeClients.addElement(this);
      }
    }
  }
  
  private Thread _thread;
  private Vector _freeClients;
  private Vector _usedClients;
  
  public ThreadedWebServer()
  {
    _thread = null;
    _freeClients = new Vector();
    _usedClients = new Vector();
  }
  /**
   * Finalizer.
   */
  public void finalize()
  {
    super.finalize();
  }

  /**
   * Opens the server and starts the thread accepting clients.
   * @exception IOException on network communication error.
   */
  public void open() throws IOException
  {
    super.open();
    _thread = new Thread(this);
    _thread.setDaemon(true);
    _thread.start();
  }
  
  /**
   * Closes the server and waits for the accepting thread to end.
   * @exception IOException on network communication error.
   */
  public void close() throws IOException
  {
    // Closing the listening socket ends the blocked accept in run, which lets the join return.
    super.close();
    try{
      if(_thread != null)
        _thread.join();
    }catch(InterruptedException e){}
    _thread = null;
  }
  
  /**
   * Adds a client to the list of used clients.
   * This will cause the Thread to start Client request processing.
   * Called only by the accepting thread; the lists are changed under their lock, but the worker
   * it may disconnect below is joined outside it, since that worker has to enter removeClient
   * before it ends.
   * @param client The client corresponding to the added client.
   */
  protected void addClient(Server.Client client)
  {
    super.addClient(client);
    ThreadedClient tc = null;
    boolean busy = false;
    synchronized(_usedClients){
      if(_freeClients.isEmpty()){
        // Creates a new worker only below _maxNumClients; at the limit, the oldest worker in the
        // used list is taken over.
        if(_usedClients.size() < _maxNumClients){
          tc = new ThreadedClient();
        } else {
          tc = (ThreadedClient)_usedClients.elementAt(0);
          _usedClients.removeElementAt(0);
          busy = true;
        }
      } else {
        tc = (ThreadedClient)_freeClients.elementAt(0);
        _freeClients.removeElementAt(0);
      }
    }
    // disconnect the one serving the longest before it is listed again
    if(busy)
      tc.disconnect();
    _usedClients.addElement(tc);
    tc.connect(client);
  }
  
  /**
   * Removes a client from the list of used clients.
   * @param client The client corresponding to the removed client.
   */
  protected synchronized void removeClient(Server.Client client)
  {
    super.removeClient(client);
  }
  
  /**
   * Adds a log entry to the list of logged requests.
   * @param log A string identifying the requested entity.
   */
  protected synchronized void addLog(String log)
  {
    super.addLog(log);
  }
  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run()
  {
    try{
      while(true){
        // Loops until accept throws, which happens when close shuts the socket.
        acceptClient(Server.WAIT_INFINITE);
      }
    }catch(IOException e){}
  }

}
