package org.alrofen.InstantIO;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Node type "Inline": loads a namespace from a state file (see
 * StateKeeperXML) into itself when it is enabled.
 */
public final class InlineNode extends Node {

    public static final Field[] fields = new Field[] {
        new Field("Url", "URL of the state file (XML) the namespace is loaded from, for example file:/home/me/state.xml.", "",
                  InlineNode.class, String.class, "setUrl", "getUrl") };

    private String url_ = "";

    public InlineNode() {
    }

    public NodeType type() {
        return NodeType.type_Inline_;
    }

    public void setUrl(String url) {
        url_ = url;
    }

    public String getUrl() {
        return url_;
    }

    /** Loads the file; a file that cannot be read or parsed puts the node in the error state. */
    protected void initialize() {
        super.initialize();
        // An empty URL loads nothing and sets neither state nor log.
        if (url_.length() == 0) {
            return;
        }
        try {
            // A malformed URL throws MalformedURLException, an IOException, so it also ends in the
            // error state.
            InputStream in = new URL(url_).openStream();
            try {
                StateKeeperXML.load(this, in);
            } finally {
                // The stream is closed even when loading throws.
                in.close();
            }
            setState(NODE_SLEEPING, "Loaded " + url_);
            addLog("Loaded " + url_);
        } catch (IOException e) {
            setState(NODE_ERROR, "Cannot load " + url_);
            addLog("Cannot load " + url_ + ": " + e.getMessage());
        }
    }
}
