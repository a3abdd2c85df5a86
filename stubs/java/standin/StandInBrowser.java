/*
 * Stand-in browser: the 3D browser is a renderer and is not rebuilt here. This plain program
 * speaks the browser's side of the AEI protocol (the server side of org.alrofen.AEI.Client) over
 * a Hermes TCP server, with the project's own AEI and Hermes classes, for a small scene read from
 * a text file (stubs/scene.txt): it stores the values that clients write, keeps routes, reports
 * changes of watched fields, loads nodes from VRML text and worlds from scene files of its own
 * format. Nothing is rendered.
 *
 * Start: java -cp target/classes standin.StandInBrowser [port [scene file]]  (port 0 = any free port)
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.alrofen.AEI.BaseEvent;
import org.alrofen.AEI.BrowserEvent;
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
import org.alrofen.AEI.NodeInfoReply;
import org.alrofen.AEI.NodeInfoRequest;
import org.alrofen.AEI.OutSlotChangedEvent;
import org.alrofen.AEI.RegisterFieldReply;
import org.alrofen.AEI.RegisterFieldRequest;
import org.alrofen.AEI.RegisterNodeReply;
import org.alrofen.AEI.RegisterNodeRequest;
import org.alrofen.AEI.ReplaceWorldEvent;
import org.alrofen.AEI.RouteRequest;
import org.alrofen.AEI.SetDescriptionEvent;
import org.alrofen.AEI.SetValueReply;
import org.alrofen.AEI.SetValueRequest;
import org.alrofen.AEI.StatusReply;
import org.alrofen.Hermes.Event;
import org.alrofen.Hermes.HelloEvent;
import org.alrofen.Hermes.Server;

public final class StandInBrowser
{
    static final String[] ACCESS = { "", "inputOnly", "initializeOnly", "inputOutput", "outputOnly" };

    /** A field of a node: its definition and its value (one element, or a list for MF types). */
    static final class Field
    {
        final String name, type;
        final short access;
        Object value;

        Field(String name, String type, short access)
        {
            this.name = name;
            this.type = type;
            this.access = access;
            // Fields start as all-zero bytes of their element size, or as an empty list for MF
            // types, whatever the node type; a Box's size, for example, reads 0 0 0 here, where
            // X3D gives it 2 2 2 by default.
            value = type.startsWith("MF") ? new ArrayList<byte[]>() : defaultElement(type);
        }
    }

    static final class Node
    {
        final int handle;
        final String name, type;
        final Map<String, Field> fields = new LinkedHashMap<>();
        /** The handles of this node handed to the client and not yet released. */
        int registrations;

        Node(int handle, String name, String type)
        {
            this.handle = handle;
            this.name = name;
            this.type = type;
        }
    }

    private final Server server = new Server();
    private final List<String> scene;
    private final String sceneURL;

    public StandInBrowser(int port, String sceneFile) throws IOException
    {
        scene = Files.readAllLines(Paths.get(sceneFile));
        sceneURL = Paths.get(sceneFile).toUri().toString();
        BaseEvent.ID(); // registers the AEI event types
        server.setPort(port);
        server.open();
    }

    public int port()
    {
        return server.port();
    }

    /** Serves every connection in a thread of its own, each with a fresh copy of the scene. */
    public void serve() throws IOException
    {
        for (;;) {
            server.waitForClient();
            Server.Client client = server.getClient();
            Thread t = new Thread(() -> new Session(client).run(), "StandInBrowser session");
            t.setDaemon(true);
            t.start();
        }
    }

    public void close() throws IOException
    {
        server.close();
    }

    public static void main(String[] args) throws IOException
    {
        StandInBrowser browser = new StandInBrowser(args.length > 0 ? Integer.parseInt(args[0]) : 0,
            args.length > 1 ? args[1] : "stubs/scene.txt");
        System.out.println("StandInBrowser listening on port " + browser.port());
        browser.serve();
    }

    /** One client connection and the world it sees. */
    final class Session
    {
        final Server.Client client;
        final OutputStream os;
        final Map<Integer, Node> nodes = new HashMap<>();
        final Map<String, Node> named = new LinkedHashMap<>();
        final Map<Integer, Field> fieldHandles = new HashMap<>();
        final Set<Integer> watched = new HashSet<>();
        final List<Field[]> routes = new ArrayList<>();
        int nextHandle = 1;
        String worldURL = sceneURL;
        String description = "";

        Session(Server.Client client)
        {
            this.client = client;
            OutputStream out = null;
            try { out = client.getOutputStream(); } catch (IOException e) {}
            os = out;
            load(scene);
        }

        /** Adds the nodes of a scene in the stand-in's text format to the world. */
        void load(List<String> scene)
        {
            for (String line : scene) {
                String[] words = line.trim().split("\\s+");
                if (words.length < 2 || words[0].startsWith("#"))
                    continue;
                Node node = newNode(words[0], words[1]);
                for (int i = 2; i < words.length; ++i) {
                    String[] f = words[i].split(":");
                    node.fields.put(f[0], new Field(f[0], f[1], (short)java.util.Arrays.asList(ACCESS).indexOf(f[2])));
                }
            }
        }

        Node newNode(String name, String type)
        {
            Node node = new Node(nextHandle++, name, type);
            nodes.put(node.handle, node);
            if (name != null)
                named.put(name, node);
            return node;
        }

        void run()
        {
            try {
                InputStream is = client.getInputStream();
                Event.receive(is); // the client's Hello
                new HelloEvent("AEI", "StandInBrowser", (short)2, (short)0).send(os);
                for (;;)
                    handle(Event.receive(is));
            } catch (Exception e) {
                // connection closed, or not an AEI client
            } finally {
                try { client.close(); } catch (IOException e) {}
            }
        }

        synchronized void send(Event event) throws IOException
        {
            event.send(os);
        }

        void handle(Event e) throws IOException
        {
            int id = e instanceof BaseEvent ? ((BaseEvent)e).requestID() : 0;
            if (e instanceof GetSysInfoRequest) {
                send(new GetSysInfoReply(id, "StandInBrowser", "1.0", 1.0f, 60.0f, worldURL));
            } else if (e instanceof RegisterNodeRequest) {
                Node node = named.get(((RegisterNodeRequest)e).name());
                RegisterNodeReply reply = new RegisterNodeReply(id);
                if (node != null) {
                    node.registrations++;
                    nodes.put(node.handle, node);
                    reply.setHandle(node.handle);
                    reply.setNodeType(node.type);
                }
                send(reply);
            } else if (e instanceof RegisterFieldRequest) {
                RegisterFieldRequest r = (RegisterFieldRequest)e;
                Field field = field(nodes.get(r.node()), r.name());
                RegisterFieldReply reply = new RegisterFieldReply(id);
                boolean allowed = field != null && !(r.accessType() == RegisterFieldRequest.EVENTIN && field.access == RegisterFieldReply.OUTPUT_ONLY)
                    && !(r.accessType() == RegisterFieldRequest.EVENTOUT && field.access == RegisterFieldReply.INPUT_ONLY);
                if (allowed) {
                    int handle = nextHandle++;
                    fieldHandles.put(handle, field);
                    reply.setHandle(handle);
                    reply.setDataType(field.type);
                    reply.setName(field.name);
                    reply.setAccessType(field.access);
                }
                send(reply);
            } else if (e instanceof NodeInfoRequest) {
                Node node = nodes.get(((NodeInfoRequest)e).handle());
                NodeInfoReply reply = new NodeInfoReply();
                reply.setRequestID(id);
                Vector<NodeInfoReply.FieldDefinition> definitions = new Vector<>();
                if (node != null) {
                    reply.setNodeType(node.type);
                    reply.setRealized(true);
                    for (Field f : node.fields.values()) {
                        NodeInfoReply.FieldDefinition d = new NodeInfoReply.FieldDefinition();
                        d.name = f.name;
                        d.accessType = f.access;
                        d.fieldType = f.type;
                        definitions.addElement(d);
                    }
                }
                reply.setFieldDefinitions(definitions);
                send(reply);
            } else if (e instanceof org.alrofen.AEI.HandleEvent) {
                org.alrofen.AEI.HandleEvent h = (org.alrofen.AEI.HandleEvent)e;
                switch (h.eventType()) {
                case org.alrofen.AEI.HandleEvent.TYPE_UNREGISTER_NODE:
                    Node node = nodes.get(h.handle());
                    if (node != null && --node.registrations <= 0)
                        nodes.remove(h.handle());
                    break;
                case org.alrofen.AEI.HandleEvent.TYPE_UNREGISTER_FIELD: fieldHandles.remove(h.handle()); watched.remove(h.handle()); break;
                case org.alrofen.AEI.HandleEvent.TYPE_REGISTER_OUTSLOT_INTEREST: watched.add(h.handle()); break;
                case org.alrofen.AEI.HandleEvent.TYPE_UNREGISTER_OUTSLOT_INTEREST: watched.remove(h.handle()); break;
                }
            } else if (e instanceof SetValueRequest) {
                setValues((SetValueRequest)e);
                send(new SetValueReply(id));
            } else if (e instanceof GetValueRequest) {
                GetValueRequest r = (GetValueRequest)e;
                GetValueReply reply = new GetValueReply(id);
                reply.setData(getValue(fieldHandles.get(r.field()), r.index(), r.component()));
                send(reply);
            } else if (e instanceof GetSizeRequest) {
                Field field = fieldHandles.get(((GetSizeRequest)e).field());
                GetSizeReply reply = new GetSizeReply(id);
                reply.setSize(field != null && field.value instanceof List ? ((List<?>)field.value).size() : 0);
                send(reply);
            } else if (e instanceof RouteRequest) {
                RouteRequest r = (RouteRequest)e;
                Field from = field(nodes.get(r.fromNode()), r.eventOut());
                Field to = field(nodes.get(r.toNode()), r.eventIn());
                short status = StatusReply.STATUS_OK;
                if (from == null)
                    status = StatusReply.STATUS_UNKNOWN_OUTSLOT;
                else if (to == null)
                    status = StatusReply.STATUS_UNKNOWN_INSLOT;
                else if (r.addRoute())
                    routes.add(new Field[] { from, to });
                else
                    routes.removeIf(route -> route[0] == from && route[1] == to);
                send(new StatusReply(id, status));
            } else if (e instanceof LoadUrlRequest) {
                String[] url = ((LoadUrlRequest)e).url();
                String text = url != null && url.length > 0 ? read(url[0]) : null;
                if (text != null) {
                    Map<String, Node> world = new LinkedHashMap<>(named);
                    int first = nextHandle;
                    named.clear();
                    try {
                        load(java.util.Arrays.asList(text.split("\\R")));
                        worldURL = url[0];
                    } catch (RuntimeException notScene) { // not in the scene format: the world stays
                        named.clear();
                        named.putAll(world);
                        nodes.values().removeIf(node -> node.handle >= first);
                        text = null;
                    }
                }
                send(new StatusReply(id, text != null ? StatusReply.STATUS_OK : StatusReply.STATUS_INVALID_URL));
                send(new BrowserEvent(0, text != null ? BrowserEvent.ACTION_INITIALIZED : BrowserEvent.ACTION_URL_ERROR));
            } else if (e instanceof ReplaceWorldEvent) {
                named.clear();
                for (int handle : ((ReplaceWorldEvent)e).nodes()) {
                    Node node = nodes.get(handle);
                    if (node != null && node.name != null)
                        named.put(node.name, node);
                }
                send(new BrowserEvent(0, BrowserEvent.ACTION_INITIALIZED));
            } else if (e instanceof SetDescriptionEvent) {
                // The description is only stored and never shown or sent back, where a VRML
                // browser displays it in its own way.
                description = ((SetDescriptionEvent)e).description();
            } else if (e instanceof CreateVrmlFromStringRequest) {
                GetValueReply reply = new GetValueReply(id);
                List<Node> created = parse(((CreateVrmlFromStringRequest)e).vrmlString());
                reply.setData(created.isEmpty() ? null : encodeNodes(created));
                send(reply);
            } else if (e instanceof CreateVrmlFromUrlRequest) {
                CreateVrmlFromUrlRequest r = (CreateVrmlFromUrlRequest)e;
                Field target = field(nodes.get(r.node()), r.eventIn());
                String text = r.url() != null && r.url().length > 0 ? read(r.url()[0]) : null;
                short status = StatusReply.STATUS_OK;
                if (text == null)
                    status = StatusReply.STATUS_INVALID_URL;
                else if (target == null || !target.type.equals("MFNode"))
                    status = StatusReply.STATUS_UNKNOWN_INSLOT;
                else {
                    List<byte[]> list = new ArrayList<>();
                    for (Node n : parse(text))
                        list.add(intBytes(n.handle));
                    target.value = list;
                    changed(target, new HashSet<>());
                }
                send(new StatusReply(id, status));
            } else if (e instanceof GetNamedNodesRequest) {
                send(new NamesReply(id, named.keySet().toArray(new String[0])));
            }
        }

        /** Finds a field by name, or by its name without a "set_" prefix or "_changed" suffix. */
        Field field(Node node, String name)
        {
            if (node == null || name == null)
                return null;
            Field f = node.fields.get(name);
            if (f == null && name.startsWith("set_"))
                f = node.fields.get(name.substring(4));
            if (f == null && name.endsWith("_changed"))
                f = node.fields.get(name.substring(0, name.length() - 8));
            return f;
        }

        @SuppressWarnings("unchecked")
        void setValues(SetValueRequest request) throws IOException
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(request.data()));
            for (int i = 0; i < request._size; ++i) {
                Field field = fieldHandles.get(in.readInt());
                int index = in.readInt();
                int length = in.readUnsignedShort();
                if (field == null) {
                    in.skipBytes(length);
                    continue;
                }
                String element = "SF" + field.type.substring(2);
                if (!field.type.startsWith("MF"))
                    field.value = readElement(in, element);
                else if (index >= 0) {
                    List<byte[]> list = (List<byte[]>)field.value;
                    byte[] value = readElement(in, element);
                    if (index < list.size())
                        list.set(index, value);
                    else if (index == list.size())
                        list.add(value);
                } else {
                    List<byte[]> list = new ArrayList<>();
                    int n = length == 0 ? 0 : in.readInt();
                    for (int k = 0; k < n; ++k)
                        list.add(readElement(in, element));
                    field.value = list;
                }
                changed(field, new HashSet<>());
            }
        }

        /** Tells the watchers of a changed field, and copies its value along its routes. */
        void changed(Field field, Set<Field> seen) throws IOException
        {
            if (!seen.add(field))
                return;
            for (Map.Entry<Integer, Field> h : fieldHandles.entrySet())
                if (h.getValue() == field && watched.contains(h.getKey()))
                    send(new OutSlotChangedEvent(0, h.getKey(), System.currentTimeMillis() / 1000.0));
            for (Field[] route : new ArrayList<>(routes))
                if (route[0] == field && route[1].type.equals(field.type)) {
                    route[1].value = field.value instanceof List ? new ArrayList<>((List<?>)field.value) : field.value;
                    changed(route[1], seen);
                }
        }

        byte[] getValue(Field field, int index, int component) throws IOException
        {
            if (field == null)
                return null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            if (field.value instanceof List) {
                List<?> list = (List<?>)field.value;
                if (index >= list.size())
                    return null;
                if (index >= 0)
                    writeElement(out, field.type, (byte[])list.get(index), component);
                else {
                    out.writeInt(list.size());
                    for (Object element : list)
                        writeElement(out, field.type, (byte[])element, -1);
                }
            } else
                writeElement(out, field.type, (byte[])field.value, component);
            return bytes.toByteArray();
        }

        /** Writes an element as a get reply carries it: nodes with their type, image components alone. */
        void writeElement(DataOutputStream out, String type, byte[] element, int component) throws IOException
        {
            if (type.endsWith("Node")) {
                Node node = nodes.get(reader(element).readInt());
                out.writeInt(node == null ? 0 : node.handle);
                if (node != null) {
                    node.registrations++;
                    byte[] name = node.type.getBytes();
                    out.writeInt(name.length);
                    out.write(name);
                }
            } else if (type.endsWith("Image") && component >= 0) {
                DataInputStream in = reader(element);
                int width = in.readShort(), height = in.readShort();
                in.readShort();
                int[] header = { width, height, in.readUnsignedByte() };
                out.writeInt(header[component]);
            } else
                out.write(element);
        }

        byte[] encodeNodes(List<Node> list) throws IOException
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(list.size());
            for (Node n : list)
                writeElement(out, "SFNode", intBytes(n.handle), -1);
            return bytes.toByteArray();
        }

        /** One new node for each top-level "Type { ... }" or "DEF name Type { ... }". */
        List<Node> parse(String vrml)
        {
            List<Node> created = new ArrayList<>();
            Matcher m = Pattern.compile("(?:DEF\\s+(\\S+)\\s+)?([A-Za-z_][\\w]*)\\s*\\{").matcher(vrml);
            int from = 0;
            while (m.find(from)) {
                int depth = 0, end = m.end() - 1;
                for (; end < vrml.length(); ++end) {
                    char c = vrml.charAt(end);
                    if (c == '{') ++depth;
                    else if (c == '}' && --depth == 0) break;
                }
                if (depth != 0)
                    break;
                Node node = newNode(m.group(1), m.group(2));
                // Only the node headers and braces of the VRML text are read, and any field values
                // in it are ignored. The fields are copied as fresh defaults from the first named
                // node of the same type, or left empty if there is none. A VRML browser instead
                // builds the node and its values from the text.
                for (Node other : named.values())
                    if (other.type.equals(node.type) && other != node) {
                        for (Field f : other.fields.values())
                            node.fields.put(f.name, new Field(f.name, f.type, f.access));
                        break;
                    }
                created.add(node);
                from = end + 1;
            }
            return created;
        }
    }

    static DataInputStream reader(byte[] bytes)
    {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    static byte[] intBytes(int value)
    {
        return new byte[] { (byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value };
    }

    /** The content of a URL, or null when it cannot be opened. */
    static String read(String url)
    {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Size in bytes of a fixed-size element type, or -1 for strings and images. */
    static int elementSize(String type)
    {
        switch (type) {
        case "SFBool": return 1;
        case "SFFloat": case "SFInt32": case "SFNode": return 4;
        case "SFTime": case "SFDouble": case "SFVec2f": return 8;
        case "SFColor": case "SFVec3f": return 12;
        case "SFRotation": case "SFColorRGBA": case "SFVec4f": case "SFVec2d": return 16;
        case "SFVec3d": return 24;
        case "SFVec4d": return 32;
        case "SFMatrix3f": return 36;
        case "SFMatrix4f": return 64;
        default: return -1;
        }
    }

    static byte[] defaultElement(String type)
    {
        int size = elementSize(type);
        if (type.equals("SFImage"))
            return new byte[] { 0, 0, 0, 0, 0, 1, 0, 0 };
        return new byte[size < 0 ? 4 : size];
    }

    /** Reads one element of a set request: strings keep their length prefix. */
    static byte[] readElement(DataInputStream in, String type) throws IOException
    {
        int size = elementSize(type);
        in.mark(8);
        if (type.equals("SFString"))
            size = 4 + in.readInt();
        else if (type.equals("SFImage")) {
            int width = in.readShort(), height = in.readShort();
            in.readShort();
            size = 8 + width * height * in.readUnsignedByte();
        }
        in.reset();
        byte[] element = new byte[size];
        in.readFully(element);
        return element;
    }
}
