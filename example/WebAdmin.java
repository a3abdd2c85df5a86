import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.alrofen.InstantIO.Node;
import org.alrofen.InstantIO.NodeType;
import org.alrofen.InstantIO.Root;

/**
 * Does the part of the 3D browser that hosts InstantIO: adds a Web node (the admin web UI) under
 * the root namespace, listening on the given port (0 = any free port, which the node prints),
 * and removes it when a line is typed.
 */
public class WebAdmin
{
    public static void main(String[] args) throws Exception
    {
        Node web = NodeType.newInstance("Web");
        web.setFieldValue("Port", args[0]);
        Root.the().addNamespace("Web", web);
        // Blocks until a line is typed or input ends (readLine then returns null); the node is
        // removed either way.
        new BufferedReader(new InputStreamReader(System.in)).readLine();
        Root.the().removeNamespace("Web");
    }
}
