package vrml;

/**
 * Base class of the VRML fields that hold several values.
 *
 */
public abstract class MField extends Field {

    /**
     * Number of elements in the field, not the length of the array that holds them.
     */
    protected int _numElements;


    /**
     * Get the number of elements.
     */
    public int getSize() {
	return _numElements;
    }


    /**
     * Remove all elements.
     */
    public void clear() {
	// Only the count is reset; no storage is released or overwritten here.
	_numElements = 0;
    }
}
