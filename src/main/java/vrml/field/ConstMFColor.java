package vrml.field;

import vrml.ConstMField;

/**
 * MFColor field class that cannot be changed. The values are stored flat, 3 floats each.
 *
 */
public class ConstMFColor extends ConstMField {

    /**
     * The floats; only the first _numElements * 3 are used.
     */
    protected float _data[] = null;


    /**
     * Protected constructor: no values.
     */
    protected ConstMFColor() {
	_data = new float[0];
    }


    /**
     * Constructor.
     * @param data The values, one row of 3 floats each, copied.
     */
    public ConstMFColor(float data[][]) {
	// A null data throws NullPointerException here. Each row is copied, so later changes to the
	// caller's rows do not reach this field.
	_numElements = data.length;
	_data = new float[_numElements * 3];
	// Only the first 3 floats of each row are taken. A row shorter than 3 makes arraycopy throw.
	for (int i = 0; i < _numElements; i++)
	    System.arraycopy(data[i], 0, _data, i * 3, 3);
    }


    /**
     * Constructor.
     * @param data The values, flat, copied; leftover floats are dropped.
     */
    public ConstMFColor(float data[]) {
	this(data.length, data);
    }


    /**
     * Constructor.
     * @param length The number of floats of data to use; the field gets length / 3 values.
     * @param data The values, flat, copied.
     * @exception ArrayIndexOutOfBoundsException thrown if length > data.length
     */
    public ConstMFColor(int length, float data[]) throws ArrayIndexOutOfBoundsException {
	// Integer division drops any partial color: length 7 gives 2 colors and copies 6 floats. A
	// length of -3 or less throws NegativeArraySizeException.
	_numElements = length / 3;
	_data = new float[_numElements * 3];
	System.arraycopy(data, 0, _data, 0, _numElements * 3);
    }


    /**
     * Get the values, one row each.
     * @param dest The rows that the values are copied into.
     * @exception ArrayIndexOutOfBoundsException thrown when dest is too small
     */
    public void getValue(float dest[][]) throws ArrayIndexOutOfBoundsException {
	// Each dest row must exist and hold at least 3 floats. Rows past the field's size keep their
	// old contents.
	for (int i = 0; i < _numElements; i++)
	    System.arraycopy(_data, i * 3, dest[i], 0, 3);
    }


    /**
     * Get the values, flat.
     * @param dest The array that the floats are copied into.
     * @exception ArrayIndexOutOfBoundsException thrown when dest is too small
     */
    public void getValue(float dest[]) throws ArrayIndexOutOfBoundsException {
	System.arraycopy(_data, 0, dest, 0, _numElements * 3);
    }


    /**
     * Get the value at index.
     * @param index The index of the value.
     * @param dest The array that its 3 floats are copied into.
     * @exception ArrayIndexOutOfBoundsException thrown when index >= getSize()
     */
    public void get1Value(int index, float dest[]) throws ArrayIndexOutOfBoundsException {
	// The bound is the value count, not the array length. A negative index makes arraycopy throw
	// instead.
	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();
	System.arraycopy(_data, index * 3, dest, 0, 3);
    }


    /**
     * To string method.
     */
    public String toString() {
	// An empty field prints as "[]"; the floats are listed flat.
	if (_numElements == 0)
	    return "[]";

	// Two colors print as "[ 1.0 0.0 0.0 0.0 0.0 1.0 ]", with no grouping per color.
	StringBuffer sb = new StringBuffer("[");
	for (int i = 0; i < _numElements * 3; i++) {
	    sb.append(' ');
	    sb.append(_data[i]);
	}
	sb.append(" ]");
	return sb.toString();
    }


    /**
     * Clones the ConstMFColor.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// getValue fills this array, then the flat constructor copies it again, so the clone shares no
	// array with this field.
	float data[] = new float[getSize() * 3];
	getValue(data);
	return new ConstMFColor(data);
    }
}
