package org.alrofen.Hermes;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A simple client announcing {@link WebServer}s over multicast.
 *
 * Added servers are announced once and then pinged periodically until they
 * are removed again.
 */
public final class WhiteboardClient implements Runnable {
    /**
     * Default constructor.
     */
    public WhiteboardClient() {
        // try to set some meaningful defaults
        try {
            // Errors are ignored; setters can still supply the address later.
            _multicast.setAddress(InetAddress.getByName("224.21.12.68"));
            _multicast.setPort(4712);
            _multicast.setTtl(2);
        }
        catch(UnknownHostException e) {
        }
    }

    /**
     * Set multicast address to use.
     * @param address a multicast address within 224.0.0.0 and
     *   239.255.255.255
     */
    public final void setMulticastAddress(InetAddress address) {
        _multicast.setAddress(address);
    }

    /**
     * @return current multicast address set for use
     */
    public final InetAddress multicastAddress() {
        return _multicast.address();
    }

    /**
     * Set multicast port number to use.
     * @param port the multicast port number
     */
    public final void setMulticastPort(int port) {
        _multicast.setPort(port);
    }

    /**
     * @return current multicast port set for use
     */
    public final int multicastPort() {
        return _multicast.port();
    }

    /**
     * Set multicast time to live.
     * @param ttl nodes this machine's packets may traverse before being
     *   discarded (1 to 255)
     */
    public final void setMulticastTtl(int ttl) {
        _multicast.setTtl(ttl);
    }

    /**
     * @return return multicast TTL set for use
     */
    public final int multicastTtl() {
        return _multicast.ttl();
    }

    /**
     * Set refresh time for URL announcements.
     * @param refreshTime estimated refresh time in seconds
     */
    public final void setRefreshTime(int refreshTime) {
        _refreshTime = refreshTime;
    }

    /**
     * @return the current refresh time in seconds.
     */
    public final int refreshTime() {
        return _refreshTime;
    }

    /**
     * Opens the multicast socket.
     */
    public final void open() throws IOException {
        _multicast.open();
    }

    /**
     * Terminates whiteboard server annoucements.
     */
    public final void close() throws IOException {
        // stop thread if servers are still open; it is joined outside the lock it may wait for
        Thread thread = null;
        synchronized(_urls) {
            // A thread exists only while URLs are listed, so there is nothing to stop when the
            // list is empty.
            if(!_urls.isEmpty()) {
                // Interrupting ends the sleep in run. The join happens after the lock is released,
                // because run holds _urls while it pings and joining inside the lock could wait
                // forever.
                _thread.interrupt();
                thread = _thread;
                // Clearing the field lets a later addServer start a new thread.
                _thread = null;

                // purge all urls
                _urls.removeAllElements();
            }
        }
        if(thread != null) {
            try {
                thread.join();
            }
            catch(InterruptedException e) {
            }
        }

        _multicast.close();
    }

    /**
     * Adds a server to the whiteboard server.
     * @param application application type the server offers
     * @param url URL the server can be reached at
     */
    public final void addServer(String application, String url)
        throws IOException {
        // start thread if necessary
        synchronized(_urls) {
            // The thread starts with the first URL. As a daemon, it does not keep the JVM alive.
            if(_urls.isEmpty()) {
                _thread = new Thread(this);
                _thread.setDaemon(true);
                _thread.start();
            }

            // Duplicates are kept. removeElement drops only the first copy, so a URL added twice
            // must be removed twice before the thread stops.
            _urls.addElement(url);
        }

        // annoucne to network
        Hashtable parms = new Hashtable();
        parms.put("application", application);
        parms.put("url", url);
        parms.put("user", System.getProperty("user.name"));
        String message = "addServer?" + ProtocolHTTP.createQuery(parms);
        MessageEvent event = new MessageEvent();
        event.setMessageText(message);

        synchronized(_multicast) {
            event.send(_multicast.getOutputStream());
        }
    }

    /**
     * Removes a currently added server again.
     * @param url URL of the server (must be identical to that passed to the
     *   {@link addServer} method).
     */
    public final void removeServer(String url) throws IOException {
        Thread thread = null;
        synchronized(_urls) {
            // The removal message below is sent even when the URL was not listed.
            _urls.removeElement(url);

            // terminate thread if all urls have been removed; it is joined outside the lock it
            // may wait for
            if(_urls.isEmpty() && _thread != null) {
                _thread.interrupt();
                thread = _thread;
                _thread = null;
            }
        }
        if(thread != null) {
            try {
                // When the last URL goes, this waits until the ping thread has ended before
                // returning.
                thread.join();
            }
            catch(InterruptedException e) {
            }
        }

        // anoucne to network
        Hashtable parms = new Hashtable();
        parms.put("url", url);
        String message = "removeServer?" + ProtocolHTTP.createQuery(parms);
        MessageEvent event = new MessageEvent();
        event.setMessageText(message);
        event.send(_multicast.getOutputStream());
    }

    /**
     * Thread run method is pinging the whiteboard server constantly.
     */
    public final void run() {
        // outer exception handler
        try {
            Hashtable parms = new Hashtable();
            Vector url = null;
            MessageEvent event = new MessageEvent();

            // maximum time to wait in milliseconds
            int maxWait = _refreshTime * 1000;

            // wait for events
            for(;;) {
                // wait until servers may require update
                Thread.sleep(maxWait);

                synchronized(_urls) {
                    // go through all urls and ping servers
                    Enumeration keys = _urls.elements();
                    while(keys.hasMoreElements()) {
                        // compose event
                        String key = (String)keys.nextElement();
                        // The same table is reused and its "url" entry is overwritten for each
                        // server.
                        parms.put("url", key);
                        String message = "ping?" +
                            ProtocolHTTP.createQuery(parms);
                        event.setMessageText(message);

                        // send out message; a failed ping is tried again next time
                        try {
                            event.send(_multicast.getOutputStream());
                        }
                        catch(IOException e) {
                        }
                    }
                }
            }
        }
        catch(InterruptedException e) {
        }
    }

    /**
     * Main method reading <application> and <url> args to set up a server
     * registration which terminates once input is read.
     */
    public static void main(String[] args) {
        if(args.length != 2)
            System.out.println("Usage: WhiteboardClient <application> <url>");
        else {
            // catch all exceptions
            try {
                // open whiteboard client
                WhiteboardClient client = new WhiteboardClient();
                client.open();

                // register server given on command line
                client.addServer(args[0], args[1]);

                // wait for termination
                System.in.read();

                // post removal
                client.removeServer(args[1]);
                client.close();
            }
            catch(Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private Multicast _multicast = new Multicast();
    private Thread _thread = null;
    private Vector _urls = new Vector();
    private int _refreshTime = 30;
}
