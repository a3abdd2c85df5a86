package vrml;

/**
 * Base class of the VRML fields that hold several values and cannot be changed.
 *
 */
public abstract class ConstMField extends ConstField {

    /**
     * Number of elements in the field, not the length of the array that holds them.
     */
    protected int _numElements;


    /**
     * Get the number of elements.
     */
    public int getSize() {
	// The count alone; readers must not go by any array length.
	return _numElements;
    }
}
