/*
 * Stand-in for the VRML EAI Java API (vrml.eai), which no registry serves:
 * written from this project's callers and implementers, nothing more.
 */
package vrml.eai;

import vrml.eai.event.BrowserListener;

/** A VRML browser, as an external program sees it. */
public interface Browser
{
    String getName();

    String getVersion();

    float getCurrentSpeed();

    float getCurrentFrameRate();

    String getWorldURL();

    void replaceWorld(Node[] nodes);

    void loadURL(String[] url, String[] parameters);

    void setDescription(String description);

    Node[] createVrmlFromString(String vrml);

    void createVrmlFromURL(String[] url, Node node, String event);

    Node getNode(String name);

    void addRoute(Node fromNode, String eventOut, Node toNode, String eventIn);

    void deleteRoute(Node fromNode, String eventOut, Node toNode, String eventIn);

    void beginUpdate();

    void endUpdate();

    void addBrowserListener(BrowserListener listener);

    void removeBrowserListener(BrowserListener listener);

    void dispose();
}
