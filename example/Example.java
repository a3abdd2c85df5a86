import java.net.InetAddress;

import org.web3d.x3d.sai.ExternalBrowser;
import org.web3d.x3d.sai.SFString;
import org.web3d.x3d.sai.X3DNode;

/**
 * Connects to a browser (the stand-in, say) at host and port, sets the string field of the
 * node "All", reads it back and prints it.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        // args[0] is the host and args[1] the port; a missing argument throws
        // ArrayIndexOutOfBoundsException and a non-numeric port NumberFormatException.
        ExternalBrowser browser = new org.alrofen.x3d.sai.BrowserFactoryImpl()
            .getBrowser(InetAddress.getByName(args[0]), Integer.parseInt(args[1]));
        X3DNode node = browser.getExecutionContext().getNamedNode("All");
        // Throws ClassCastException if the node's "sfstring" field is not an SFString.
        SFString field = (SFString)node.getField("sfstring");
        field.setValue("Hello from the SAI");
        System.out.println("sfstring = " + field.getValue());
        browser.dispose();
    }
}
