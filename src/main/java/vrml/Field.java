package vrml;

/**
 * Base class of every VRML field value.
 *
 */
public abstract class Field implements Cloneable {
}
