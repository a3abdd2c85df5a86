package org.alrofen.Hermes;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.gnu.common.FNMatch;
import org.alrofen.Hermes.ProtocolHTTP.Reply;
import org.alrofen.Hermes.ProtocolHTTP.Request;
import org.alrofen.Hermes.ProtocolHTTP.Version;

/**
 * A simple HTTP/1.1 server.
 *
 * It implements a server supporting the GET, HEAD and POST methods. Pages can
 * be added at runtime, either as static content, redirections, callbacks into
 * objects or classes, or mappings of a file system.
 *
 * <p>Instances of this class are configured by specifying the local address for
 * the server to listen on, the port on which it will receive requests, its
 * login and password protection (if any), the maximum number of simultaneous
 * clients, and the multicast settings of its <code>WhiteboardClient</code>.
 */
public class WebServer {
    /**
     * A page interface.
     *
     * This interface defines a method that creates an HTTP reply for any
     * HTTP request it receives.
     */
    public interface Page {
        /**
         * Construct reply to given request.
         * @param request the incoming request
         * @param reply the outgoing page
         * @return <code>true</code> if the page was built, <code>false</code>
         *   on error
         */
        boolean create(Request request, Reply reply);
    }

    /**
     * Simple page holding static content.
     */
    public static class PageStatic implements Page {
        /**
         * Create a static page from a byte array.
         * @param data contents of the page
         * @param contentType content type of the page
         */
        public PageStatic(byte[] data, String contentType) {
            _data = data;
            _contentType = contentType;
        }

        /**
         * Create a static page from a string.
         * @param text contents of the page
         * @param contentType content type of the page
         */
        public PageStatic(String text, String contentType) {
            try {
                // UTF-8 is always supported, so this catch does not run in practice.
                _data = text.getBytes("UTF8");
            } catch (UnsupportedEncodingException ex) {
            }
            _contentType = contentType;
        }

        /**
         * Construct reply to given request.
         *
         * The reply object is simply completed with the static data set at
         * construction as body and the content type set as its Content-Type
         * header field.
         * @param request the incoming request: unused
         * @param reply the outgoing page
         * @return <code>true</code>
         */
        public boolean create(Request request, Reply reply) {
            reply.setCode(200);
            reply.header().setParam("Content-Type", _contentType);
            reply.setBody(_data);
            return true;
        }

        private byte[] _data;
        private String _contentType;
    }

    /**
     * Page implementing a HTTP redirection.
     *
     * Objects of this class send a HTTP 302 Moved Temporarily reply to any
     * request it receives.
     */
    public static class PageRedirection implements Page {
        /**
         * @param newUrl the new url to redirect to
         */
        public PageRedirection(String newUrl) {
            _newUrl = newUrl;
        }

        /**
         * Construct reply to given request.
         * @param request the incoming request: unused
         * @param reply the outgoing page: its location field will hold the URL
         *   the client is directed to
         * @return <code>true</code> always
         */
        public boolean create(Request request, Reply reply) {
            reply.setCode(302);
            reply.header().setParam("Location", _newUrl);
            return true;
        }

        private String _newUrl;
    }

    /**
     * A page that dynamically maps a file system into the web server's
     * namespace.
     *
     * Objects of this class map any url starting with a given prefix to a
     * path in the file system. Any requested url below this prefix will be
     * handled as follows:
     *
     * <ul><li>If the file refered to by the url under the selection is a plain
     * file, instances of this class read the file content and provide it as
     * reply for the client.</li><li>If the url refers to a directory, all files
     * in it are formatted as plain text list with a small html header and
     * footer.</li><li>Otherwise an HTTP 404 Page Not Found error is send.</li>
     * </ul>
     */
    public static class PageFileSystem implements Page {
        /**
         * Creates a new file system mapping for a given url.
         * @param urlPrefix the url to map
         * @param fileSystemPrefix the path to map to (e.g., /cdrom/)
         */
        public PageFileSystem(String urlPrefix, String fileSystemPrefix) {
            _urlPrefix = urlPrefix;
            _fileSystemPrefix = fileSystemPrefix;
        }

        /**
         * Construct reply to given request.
         * @param request the incoming request
         * @param reply the outgoing page
         * @return <code>false</code> if the requested url does not start with
         *   the mapped prefix or an I/O error occurred, <code>true</code>
         *   otherwise
         */
        public boolean create(Request request, Reply reply) {
            String uri = request.uri();

            if(!uri.startsWith(_urlPrefix))
                return false;

            // relativePath is empty when the uri equals the prefix, which maps to the file system
            // prefix itself.
            String relativePath = uri.substring(_urlPrefix.length());

            // refuse paths leaving the mapped directory
            if(("/" + relativePath.replace('\\', '/') + "/").indexOf("/../") >= 0) {
                reply.setCode(404);
                // Returning true keeps the 404 set here; returning false would make handleClient
                // overwrite it with a 500 page.
                return true;
            }

            // No separator is inserted here. Prefix "/cdrom/" and relative path "a/b" give
            // "/cdrom/a/b" on Unix.
            String filePath = _fileSystemPrefix +
                relativePath.replace('/', File.separatorChar);
            File file = new File(filePath);

            // if the file is a directory, build an appropriate page
            if(file.isDirectory()) {
                // HTML header
                if(uri.charAt(uri.length() - 1) != '/')
                    uri += '/';
                StringBuffer buffer = new StringBuffer(
                    "<HTML>\n  <HEAD>\n    <TITLE>Index of ");
                buffer.append(escapeHtml(request.uri()));
                buffer.append("</TITLE>\n  </HEAD>\n  <BODY>\n    <H1>Index of ");
                buffer.append(escapeHtml(uri));
                buffer.append("</H1>\n    <PRE>\nName                    " +
                    "Last modified       Size\n<HR>\n");

                // format file info
                Date date = new Date();
                SimpleDateFormat dateFormat =
                    new SimpleDateFormat("dd-MM-yyyy HH:mm ");
                MessageFormat format =
                    new MessageFormat("{0} {1} {2}\n");

                // for all files ...
                String[] files = file.list();
                // list() returns null when the directory cannot be read; returning false leads to
                // a 500 reply.
                if(files == null)
                    return false;
                for(int f = 0; f < files.length; ++f) {
                    // get file info
                    String fileName = files[f];
                    File property = new File(filePath, fileName);

                    // for directories, modify their display
                    if(property.isDirectory())
                        fileName += '/';

                    // anchor
                    buffer.append("<A HREF=\"");
                    buffer.append(escapeHtml(uri));
                    buffer.append(fileName);
                    buffer.append("\">");

                    // filename
                    if(fileName.length() <= 23) {
                        buffer.append(fileName);
                        buffer.append("</A>");
                        buffer.append("                        ".substring(0,
                            24 - fileName.length()));
                    }
                    else {
                        buffer.append(fileName.substring(0, 20));
                        buffer.append("..&gt;</A> ");
                    }

                    // last modified timestamp
                    date.setTime(property.lastModified());
                    buffer.append(dateFormat.format(date));

                    // file size
                    if(property.isDirectory())
                        buffer.append("     -");
                    else
                        buffer.append(property.length());

                    buffer.append("\n");
                }

                // HTML tail
                buffer.append(
                    "<HR>\n    </PRE>\n  </BODY>\n</HTML>\n");

                // incorporate header/footer into file content
                reply.setCode(200);
                reply.header().setParam("Content-Type", "text/html");
                reply.setBody(buffer.toString());
            }
            // build file contents page
            else if(file.isFile()) {
                try {
                    // read file contents
                    byte[] contents = new byte[(int)file.length()];
                    FileInputStream stream = new FileInputStream(file);

                    try {
                        // readFully throws EOFException if the file shrinks after its length was
                        // taken; like any IOException, that leads to a false return and a 500.
                        new DataInputStream(stream).readFully(contents);
                    }
                    finally {
                        // Closing in finally releases the file even when the read fails.
                        stream.close();
                    }

                    // store into to request
                    reply.setBody(contents);
                    reply.setCode(200);
                    reply.header().setParam("Content-Type",
                        MimeTypes.the().identify(filePath));
                }
                catch(IOException e) {
                    return false;
                }
            }
            else
                reply.setCode(404);

            return true;
        }

        private String _urlPrefix;
        private String _fileSystemPrefix;
    }

    /**
     * A page that calls a public static method of a class taking the request
     * and the reply as arguments.
     */
    public static class PageCallback implements Page {
        /**
         * Creates a page callback based on a static method of a class.
         * @param clasz the class declaring the method
         * @param methodName name of the method to call
         * @throws NoSuchMethodException if the named method could not be found
         *   in the given class
         */
        public PageCallback(Class clasz, String methodName)
            throws NoSuchMethodException {
            _callback = clasz.getMethod(methodName, Request.class,
                Reply.class);
        }

        /**
         * Construct reply to given request.
         *
         * This method implements the Page interface that simply calls the
         * method in question.
         * @param request the incoming request
         * @param reply the outgoing page
         * @return the result of the callback, <code>false</code> if the named
         *   callback method could not be invoked.
         */
        public boolean create(Request request, Reply reply) {
            try {
                Object[] argObjs = { request, reply };
                // The method is invoked with a null receiver, so it must be static and return
                // boolean or Boolean.
                return ((Boolean)_callback.invoke(null, argObjs)).
                    booleanValue();
            }
            catch(IllegalAccessException e) {
                return false;
            }
            catch(InvocationTargetException e) {
                // An exception thrown by the callback arrives wrapped in InvocationTargetException
                // and becomes false, which handleClient answers with 500.
                return false;
            }
        }

        private Method _callback;
    }

    /**
     * A page that calls a method of an object taking the request and the
     * reply as arguments.
     *
     * If no public method matches, a method declared by the object's class
     * itself is made accessible and used.
     */
    public static class PageObject implements Page {
        /**
         * Creates a page callback based on the given method of the given
         * object.
         * @param object the instance the method is called on
         * @param methodName name of the method to call
         * @throws NoSuchMethodException if the named method could not be found
         *   in the given class
         */
        public PageObject(Object object, String methodName)
            throws NoSuchMethodException {
            // save object
            _object = object;

            // get reflective method
            Class clasz = object.getClass();
            Class[] parms = { Request.class, Reply.class };
            try {
                // getMethod sees public methods, including inherited ones. The fallback sees any
                // method declared by the object's own class, but none from its superclasses.
                _method = clasz.getMethod(methodName, parms);
            }
            catch(NoSuchMethodException e) {
                _method = clasz.getDeclaredMethod(methodName, parms);
                // Needed so invoke does not throw IllegalAccessException for a non-public method.
                _method.setAccessible(true);
            }
        }

        /**
         * Construct reply to given request.
         *
         * This method implements the Page interface that simply calls the
         * method in question.
         * @param request the incoming request
         * @param reply the outgoing page
         * @return the result of the method, <code>false</code> if the named
         *   method could not be invoked.
         */
        public boolean create(Request request, Reply reply) {
            try {
                Object[] argObjs = { request, reply };
                // The method must return boolean or Boolean for this unboxing.
                return ((Boolean)_method.invoke(_object, argObjs)).
                    booleanValue();
            }
            catch(IllegalAccessException e) {
                return false;
            }
            catch(InvocationTargetException e) {
                return false;
            }
        }

        Object _object;
        Method _method;
    }

    /**
     * Create an empty web server.
     */
    public WebServer() {
        // create whiteboard client for administration only
        _whiteboardClient = new WhiteboardClient();

        // _logSize is still 0 here, so the log vector stays empty until setLogSize is called.
        _log.setSize(_logSize);
    }

    public void finalize() {
    }

    /**
     * Set the local address to listen on for client requests.
     * @param address the local interface to listen on
     */
    public void setAddress(InetAddress address) {
        _server.setAddress(address);
    }

    /**
     * @return the local address the server is associated with.
     */
    public InetAddress address() {
        return _server.address();
    }

    /**
     * Set the server port.
     * @param port the new server port
     */
    public void setPort(int port) {
        _server.setPort(port);
    }

    /**
     * @return the port the server is listening to
     */
    public int port() {
        return _server.port();
    }

    /**
     * Set protection realm.
     * The realm is sent to clients that need to authorize and is used as
     * application name when announcing the server.
     * @param realm server realm (any symbol string)
     */
    public void setRealm(String realm) {
        _realm = realm;
    }

    /**
     * @return the current protection realm, <code>null</code> if none is set
     */
    public String realm() {
        return _realm;
    }

    /**
     * Set login.
     * @param login server login
     */
    public void setLogin(String login) {
        _login = login;
    }

    /**
     * @return the currently active login
     */
    public String login() {
        return _login;
    }

    /**
     * Set password.
     * @param password server password
     */
    public void setPassword(String password) {
        _password = password;
    }

    /**
     * @return the currently active password
     */
    public String password() {
        return _password;
    }

    /**
     * Set maximum number of concurrent client connections.
     * @param maxNumClients maximum number of concourrent client connections
     */
    public void setMaxNumClients(int maxNumClients) {
        _maxNumClients = maxNumClients;
    }

    /**
     * @return number of concurrently allowed client connections
     */
    public int maxNumClients() {
        return _maxNumClients;
    }

    /**
     * Open server.
     * Opening the server prepares it for operation and, if desired, announces
     * it over multicast.
     * @throws IOException if the server could not be opened
     */
    public void open() throws IOException {
        // Nothing is announced if opening throws. The announced URL uses the port as it stands
        // after opening.
        _server.open();

        // register server at whiteboard server if desired
        if(_announce) {
            // start multicast socket
            _whiteboardClient.open();

            StringBuffer buffer = new StringBuffer("http://");
            try {
                buffer.append(InetAddress.getLocalHost().getHostName());
            }
            catch (UnknownHostException e) {
                buffer.append("127.0.0.1");
            }

            // don't append for default port
            if(_server.port() != 80) {
                buffer.append(':');
                buffer.append(_server.port());
            }
            buffer.append('/');
            _url = buffer.toString();

            // "[NA]" stands in for the application name when no realm is set.
            _whiteboardClient.addServer(_realm != null ? _realm : "[NA]", _url);
        }
    }

    /**
     * Close server.
     * Closing a server frees all resources associated with it, clients are
     * disconnected, connections being closed.
     * @throws IOException if the server could not be closed for some reason
     */
    public void close() throws IOException {
        if(_announce) {
            // The same _url string built in open is passed, since removal matches by equals.
            _whiteboardClient.removeServer(_url);
            _whiteboardClient.close();
        }

        _server.close();
    }

    /**
     * Add new page.
     * @param path path the page refers to, wildcards (question mark for any
     *   character, asterisk for any number of characters) allow for
     *   querying the same callback for multiple paths
     * @param page the callback handling any matching HTTP request
     */
    public void addPage(String path, Page page) {
        // Both tables key on the path string as given, so removePage must be passed the same
        // string to reach the same table.
        if(hasWildcards(path))
            _wildcardPages.put(path, page);
        else
            _pages.put(path, page);
    }

    /**
     * Remove an added page by path.
     * @param path path of the page to remove
     * @see addPage
     */
    public void removePage(String path) {
        if(hasWildcards(path))
            _wildcardPages.remove(path);
        else
            _pages.remove(path);
    }

    /**
     * Waits for a new client and accepts it.
     * @param timeout time to wait for some event to happen, in milliseconds
     * @throws IOException if the client could not be accepted for some reason
     */
    protected void acceptClient(int timeout) throws IOException {
        // wait for some client happening
        if(_server.waitForClient(timeout))
            // accept client and save it
            addClient(_server.getClient());
    }

    /**
     * Called whenever a client gets accepted by the server.
     * @param client the data structure of the newly added client
     */
    protected void addClient(Server.Client client) {
        // addLog needs at least one slot, so nothing is logged while the log size is 0.
        if(_logSize > 0) {
            // format log entry
            MessageFormat format =
                new MessageFormat("<P>{0}</P>\n" +
                    "<P>Accepted client on {1}:{2}</P>\n");
            Object[] args = {
                ProtocolHTTP.createTimestamp(System.currentTimeMillis()),
                client.remoteAddress().getHostName(),
                Integer.toString(client.remotePort()) };

            addLog(format.format(args));
        }
    }

    /**
     * Called whenever a client leaves the server either intentionally or
     * unintentionally.
     * @param client the data structure of the to be removed client
     */
    protected void removeClient(Server.Client client) {
        if(_logSize > 0) {
            // format log entry
            MessageFormat format =
                new MessageFormat("<P>{0}</P>\n" +
                    "<P>Disconnected from client on {1}:{2}</P>\n");
            Object[] args = {
                ProtocolHTTP.createTimestamp(System.currentTimeMillis()),
                client.remoteAddress().getHostName(),
                Integer.toString(client.remotePort()) };

            addLog(format.format(args));
        }
    }

    /**
     * Handle client requests.
     * Reads and decodes a client request and sends out a reply.
     * @param client the client to be serviced
     * @param timeout time to wait for the client to have sent something, in
     *   milliseconds
     * @return <code>true</code> if the connections is a persistent HTTP/1.1
     *   connection that needs to be kept open, <code>false</code> otherwise
     * @throws IOException if the client could not be serviced for some reason
     */
    protected boolean handleClient(Client client, int timeout)
            throws IOException {
        // wait for some client happening
        if(!client.client.waitForData(timeout))
            // no data to read, nothing to do here
            return false;

        // read request
        Request request = new Request();
        request.read(client.client.getInputStream());

        boolean persistent = false;
        Reply reply = new Reply();

        // check HTTP version
        if(request.version().major > 1) {
            // 505 HTTP Version not supported
            reply.setCode(505);
        }
        // check HTTP method
        else if(!request.method().equals("GET") &&
                !request.method().equals("HEAD") &&
                !request.method().equals("POST")) {
            // 405 disallowed
            reply.setCode(405);

            // send within-protocol permission
            reply.header().setParam("Allow", "GET, HEAD, POST");
        }
        else {
            // read POST data if indicated
            if(request.method().equals("POST")) {
                // get data length in bytes
                int length = request.header().getParam("Content-Length", 0);

                // no data being submitted
                if(length <= 0)
                    request.setBody((byte[])null);
                else {
                    // collect data as it arrives
                    ByteArrayOutputStream data =
                        new ByteArrayOutputStream(Math.min(length, 8192));
                    byte[] chunk = new byte[Math.min(length, 8192)];
                    int remaining = length;

                    // read data
                    while(remaining > 0) {
                        int count = client.client.getInputStream().read(chunk,
                            0, Math.min(remaining, chunk.length));
                        if(count < 0)
                            throw new EOFException(
                                "Connection closed before end of request body");
                        data.write(chunk, 0, count);
                        remaining -= count;
                    }

                    // set as body
                    request.setBody(data.toByteArray());
                }
            }
            // set dummy body
            else
                request.setBody(new String());

            // check for persistent HTTP/1.1 ...
            if(request.version().major >= 1) {
                // A request with major version 0 skips this block and is never persistent.
                // HTTP/1.0 stays open only on an explicit "keep-alive"; 1.1 stays open unless
                // "close" is sent.
                String connectionPolicy = request.header().getParam(
                    "connection", "");

                // ... all versions before 1.1
                if(request.version().minor < 1) {
                    // true only when explicitly requested
                    if(connectionPolicy.equalsIgnoreCase("keep-alive"))
                        persistent = true;
                }
                // ... starting at 1.1
                else {
                    // true if not explicitly prohibited
                    if(!connectionPolicy.equalsIgnoreCase("close"))
                        persistent = true;
                }
            }

            // check for authorization
            if(ProtocolHTTP.checkAuthorization(request.header(),
                    _login, _password)) {
                // a page that could not be built answers 500
                if(!dispatch(request, reply))
                    createErrorPage(request, reply, 500);
            }
            else {
                // 401 unauthorized
                reply.setCode(401);

                // set realm to allow for password submission
                reply.header().
                    setParam("WWW-Authenticate", "Basic realm=\"" +
                                 _realm + '"');
            }
        }

        // set version of reply
        reply.setVersion(new Version(1, 1));

        // set status phrase
        reply.setPhrase(ProtocolHTTP.getStatusPhrase(reply.code()));

        // set length of reply
        reply.header().setParam("Content-Length",
            reply.body() != null ? reply.body().length : 0);

        // set connection keep/close in reply
        reply.header().setParam("Connection", persistent ?
            "Keep-Alive" : "close");

        // don't send data for HEAD requests
        if(request.method().equals("HEAD"))
            reply.setBody((byte[])null);

        // enter stuff in log
        if(_logSize > 0) {
            // client request
            MessageFormat format =
                new MessageFormat("<P>{0}</P>\n" +
                    "<P>Got request from {1}:{2}</P>\n" +
                    "<P><TABLE CELLSPACING=0 CELLPADDING=0 BORDER=1 " +
                    "WIDTH=100%>\n" +
                    "<TR ><TH>Method</TH><TD WIDTH=100%>{3}</TD></TR>\n" +
                    "<TR><TH ALIGN=LEFT VALIGN=TOP>URL</TH><TD>{4}</TD></TR>\n" +
                    "<TR><TH ALIGN=LEFT VALIGN=TOP>Query</TH><TD>{5}</TD></TR>\n" +
                    "<TR><TH>Version</TH><TD>{6}</TD></TR>\n" +
                    "<TR><TH ALIGN=LEFT VALIGN=TOP>Header</TH><TD>{7}</TD></TR>\n" +
                    "</TABLE></P>\n");

            // cache query
            Hashtable queryData = request.query().getParams();

            // Query keys and values come from the client and are escaped before entering the HTML
            // log.
            StringBuffer buffer = new StringBuffer();
            Enumeration keys = queryData.keys();
            while(keys.hasMoreElements()) {
                // get key and value
                String key = (String)keys.nextElement();
                String value = (String)queryData.get(key);

                // append to buffer
                buffer.append(escapeHtml(key));
                buffer.append(": ");
                buffer.append(escapeHtml(value));
                buffer.append("<BR>\n");
            }

            // cache header
            Hashtable headerData = request.header().getParams();

            StringBuffer header = new StringBuffer();
            keys = headerData.keys();
            while(keys.hasMoreElements()) {
                // get key and value
                String key = (String)keys.nextElement();
                String value = (String)headerData.get(key);

                // append to buffer
                header.append(escapeHtml(key));
                header.append(": ");
                header.append(escapeHtml(value));
                header.append("<BR>\n");
            }

            // fill data
            Object[] args = {
                ProtocolHTTP.createTimestamp(System.currentTimeMillis()),
                client.client.remoteAddress().getHostName(),
                Integer.toString(client.client.remotePort()),
                escapeHtml(request.method()),
                escapeHtml(request.uri()),
                buffer.toString(),
                request.version().toString(),
                header.toString() };

            // server reply
            Format format2 =
                new MessageFormat("<P>Reply</P>\n" +
                    "<P><TABLE CELLSPACING=0 CELLPADDING=0 BORDER=1 " +
                    "WIDTH=100%>\n" +
                    "<TR ><TH>Status</TH><TD WIDTH=100%>{0} {1}</TD></TR>\n" +
                    "<TR><TH>Version</TH><TD>{2}</TD></TR>\n" +
                    "<TR><TH ALIGN=LEFT VALIGN=TOP>Header</TH><TD>{3}</TD></TR>\n" +
                    "</TABLE></P>\n");

            headerData = reply.header().getParams();

            // assemble HTML block
            header.setLength(0);
            keys = headerData.keys();
            while(keys.hasMoreElements()) {
                // get key and value
                String key = (String)keys.nextElement();
                String value = (String)headerData.get(key);

                // append to buffer
                header.append(key);
                header.append(": ");
                header.append(value);
                header.append("<BR>\n");
            }

            // fill data
            Object[] args2 = {
                Integer.toString(reply.code()),
                reply.phrase(),
                reply.version().toString(),
                header.toString() };

            // enter into log
            addLog(format.format(args) + format2.format(args2));
        }

        // send reply to client and indicate whether to leave connection open
        reply.write(client.client.getOutputStream());
        // The caller keeps the connection open only when this is true.
        return persistent;
    }

    /**
     * Dispatches request to appropriate callback.
     * @param request the request to handle
     * @param reply the reply to set up to answer the request
     */
    protected boolean dispatch(Request request, Reply reply) {
        // try exact match first, then wildcards
        Page page = (Page)_pages.get(request.uri());

        // Exact paths are tried first. Among wildcard patterns, the first match in Hashtable
        // enumeration order wins; that order is unspecified when several patterns match.
        if(page == null) {
            FNMatch match = new FNMatch();

            // find page to handle this request
            Enumeration keys = _wildcardPages.keys();
            while(keys.hasMoreElements()) {
                // pick next key
                String key = (String)keys.nextElement();

                // wildcard matches this page
                if(match.fnMatch(key, request.uri(), 0) == 0) {
                    // fnMatch returns 0 on a match.
                    page = (Page)_wildcardPages.get(key);
                    break;
                }
            }

            // no page, invalid request
            if(page == null)
                return createErrorPage(request, reply, 404);
        }

        // let callback fill page
        return page.create(request, reply);
    }

    /**
     * Adds a log entry.
     * @param entry the new log entry
     */
    protected void addLog(String entry) {
        // output to log array
        _log.setElementAt(entry, _logBottom);
        // _logBottom is the next slot to write and _logTop the oldest entry. When the write slot
        // reaches the top, the oldest entry is dropped, so at most _logSize - 1 entries are shown.
        // For example, with size 3, after three entries top is 1 and bottom is 0, and entries 2
        // and 3 are listed. Callers must ensure _logSize > 0, since setElementAt on an empty
        // vector throws.
        _logBottom++;

        // check for wraparound
        if(_logBottom >= _logSize)
            _logBottom = 0;

        // if log pointer collide advance top pointer
        if(_logBottom == _logTop) {
            ++_logTop;
            if(_logTop >= _logSize)
                _logTop = 0;
        }
    }

    /**
     * Checks a string for occurrences of wildcard characters.
     * @param path string to check
     * @return <code>true</code> if the string contains either, unprotected
     *   "*" or "?" characters, <code>false</code> otherwise
     */
    boolean hasWildcards(String path) {
        // find star
        for(int i = 0; ; ++i) {
            // The search restarts one past each hit. A star or question mark counts unless the
            // character just before it is a backslash. For example "a*" has a wildcard and "a\*"
            // has none.
            i = path.indexOf('*', i);
            if(i == -1)
                break;

            // return true if non-backslashed
            if( i == 0 || path.charAt(i-1) != '\\' )
                return true;
        }

        // find question mark
        for(int i = 0; ; ++i) {
            i = path.indexOf('?', i);
            if(i == -1)
                break;

            // return true if non-backslashed
            if( i == 0 || path.charAt(i-1) != '\\' )
                return true;
        }

        // no wildcards
        return false;
    }

    /**
     * Helper method constructing an error page.
     * @param request html request that caused the fault
     * @param reply where to place the error
     * @param code HTTP code of the message (400, 404, ...)
     */
    public boolean createErrorPage(Request request, Reply reply, int code) {
        try {
            // generate page
            MessageFormat format =
                new MessageFormat("<HTML>\n  <HEAD>\n    <TITLE>{0} {1}</TITLE>\n" +
                    "  </HEAD>\n  <BODY>\n" +
                    "    <H1>{0} {1}</H1>\n" + "" +
                    "  </BODY>\n</HTML>\n");
            // The arguments hold only the code and its phrase, so nothing here needs escaping.
            Object[] args = {
                Integer.toString(code),
                ProtocolHTTP.getStatusPhrase(code) };

            // incorporate HTML
            reply.setCode(code);
            reply.header().setParam("Content-Type", "text/html");
            reply.setBody(format.format(args));
        }
        catch(IOException e) {
            // false only when building the reply throws IOException.
            return false;
        }

        return true;
    }

    /**
     * Assembles a html page of the event log.
     */
    public boolean createLogPage(Request request, Reply reply) {
        // set reply type to HTML
        reply.setCode(200);
        reply.header().setParam("Content-Type", "text/html");

        // construct header
        StringBuffer buffer = new StringBuffer(
            "<HTML>\n  <HEAD>\n    <TITLE>WebServer Log</TITLE>\n" +
            "  </HEAD>\n  <BODY>\n" +
            "    <H1>WebServer Log</H1>\n");

        // not the empty log
        if(_logTop != _logBottom) {
            // copy log
            for(int i = _logTop; ; ) {
                // dump entry
                buffer.append(_log.elementAt(i));

                // advance, check for wraparound
                ++i;
                if(i >= _logSize)
                    i = 0;

                // stop at last entry in the log
                if(i == _logBottom)
                    break;

                // insert ruler
                buffer.append("\n<HR>\n\n");
            }
        }

        // trailer
        buffer.append("  </BODY>\n</HTML>\n");

        reply.setBody(buffer.toString());
        return true;
    }

    /**
     * Set multicast address the whiteboard client uses.
     * @param mcastAddress the new address, must be within 224.0.0.0 and
     *   239.255.255.255
     */
    public void setMulticastAddress(InetAddress mcastAddress) {
        _whiteboardClient.setMulticastAddress(mcastAddress);
    }

    /**
     * @return the currently active multicast address
     */
    public InetAddress multicastAddress() {
        return _whiteboardClient.multicastAddress();
    }

    /**
     * Set multicast port the whiteboard client uses.
     * @param port the new multicast port
     */
    public void setMulticastPort(int port) {
        _whiteboardClient.setMulticastPort(port);
    }

    /**
     * @return the currently active multicast port
     */
    public int multicastPort() {
        return _whiteboardClient.multicastPort();
    }

    /**
     * Set the multicast TTL time.
     * @param ttl time to live steps for this machine
     */
    public void setMulticastTtl(int ttl) {
        _whiteboardClient.setMulticastTtl(ttl);
    }

    /**
     * @return the currently active multicast TTL
     */
    public int multicastTtl() {
        return _whiteboardClient.multicastTtl();
    }

    /**
     * Set the refresh time for URL announcements.
     * @param refreshTime estimated refresh time in seconds
     */
    public void setRefreshTime(int refreshTime) {
        _whiteboardClient.setRefreshTime(refreshTime);
    }

    /**
     * @return the current refresh time in seconds.
     */
    public int refreshTime() {
        return _whiteboardClient.refreshTime();
    }

    /**
     * Determine size of the event log.
     * @param logSize event log size, 0 for no event logging
     */
    public void setLogSize(int logSize) {
        _logSize = logSize;
        // The pointers are reset because old positions may lie beyond the new size; Vector.setSize
        // pads with nulls or truncates.
        _logBottom = 0;
        _logTop = 0;
        _log.setSize(_logSize);
    }

    /**
     * @return the current event log size
     */
    public int logSize() {
        return _logSize;
    }

    /**
     * Determine whether to unnounce server over multicast.
     * @param announce <code>false</code> completely disables any multicast
     *   traffic, <code>true</code> enables it
     */
    public void setAnnounce(boolean announce) {
        _announce = announce;
    }

    /**
     * @return <code>true</code> if the server is set to contact the whiteboard
     *   server and announce its existence to the world and
     *   <code>false</code> if not
     */
    public boolean announce() {
        return _announce;
    }

    /**
     * Class used to maintain connected sockets with clients.
     */
    protected static class Client {
        public Client() {
            // client stays null until the connection is assigned.
            client = null;
        }

        public Server.Client client;
    }

    /**
     * Escapes text for HTML content and attribute values, e.g. "a<b" becomes "a&lt;b".
     */
    static String escapeHtml(String s) {
        // "&" is replaced first so the entities added by later replacements are not escaped again.
        // s must not be null.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&#39;");
    }

    protected Server _server = new Server();
    protected int _maxNumClients = 3;
    protected String _url = null;
    protected String _realm = null;
    protected String _login = new String();
    protected String _password = new String();
    protected WhiteboardClient _whiteboardClient = null;
    protected int _logSize = 0;
    protected int _logTop = 0;
    protected int _logBottom = 0;
    protected Vector _log = new Vector();
    /**
     * Announcing is on by default, so open joins multicast unless setAnnounce(false) is called
     * first.
     */
    protected boolean _announce = true;
    protected Hashtable _wildcardPages = new Hashtable();
    protected Hashtable _pages = new Hashtable();
}
