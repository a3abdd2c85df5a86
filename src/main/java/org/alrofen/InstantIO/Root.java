package org.alrofen.InstantIO;

/**
 * The namespace that contains all active nodes of a system.
 *
 * <p>The top level namespace of the system is a singleton and is enabled right
 * from it's creation.</p>
 */
public final class Root extends Namespace {

    /**
     * Returns the top level Namespace.
     *
     * <p>The Root Namespace is a singleton.</p>
     */
    static public Root the() {
        return the_;
    }

    /**
     * Creates the top level Namespace.
     *
     * <p>The Root Namespace is enabled from it's creation.</p>
     */
    private Root() {
        // The singleton is created by the static field initializer and is enabled at once.
        enable();
    }

    /** Returns the namespace at the given slash-separated path, relative to this namespace. */
    Namespace getNamespaceFromPath(String name) {
        /* An empty path denotes this namespace. */

        if (name == null || name.length() == 0) {
            // A null or empty path gives this namespace itself.
            return this;
        }

        /* Otherwise get the namespace via slashes. */

        Namespace child = this;

        int pos = 0;

        // Each segment between slashes is looked up in the previous result. For "a/b", "a" is
        // found in this namespace, then "b" in "a". A leading or trailing slash passes an empty
        // segment.
        while (true) {
            /* Get next slash. */

            int slashPos = name.indexOf('/', pos);

            /* Get the namespace. */

            child = child.getNamespace(slashPos < 0 ? name.substring(pos) : name.substring(pos, slashPos));

            /* When there are no further slashes, we've got our namespace. */
            if (slashPos < 0) {
                break;
            }

            /* Otherwise goto the next slash. */
            pos = slashPos + 1;
        }

        return child;
    }

    /* ---------------------------------------------------------------- */

    /** The Root Namespace is a singleton. */
    private static Root the_ = new Root();
}
