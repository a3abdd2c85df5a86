package vrml;

/**
 * Base class of the VRML nodes that field values refer to.
 *
 */
public abstract class BaseNode {

    /**
     * Get the type name of the node, for example "Shape".
     */
    public abstract String getType();
}
