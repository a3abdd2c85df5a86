package vrml;

/**
 * Base class of the VRML field values that cannot be changed.
 *
 */
public abstract class ConstField extends Field {
}
