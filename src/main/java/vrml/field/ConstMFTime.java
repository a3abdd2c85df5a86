package vrml.field;

import vrml.ConstMField;

/**
 * MFTime field class that cannot be changed.
 *
 */
public class ConstMFTime extends ConstMField {

    /**
     * The values; only the first _numElements are used.
     */
    protected double _data[] = null;


    /**
     * Protected constructor: no values.
     */
    protected ConstMFTime() {
	_data = new double[0];
    }


    /**
     * Constructor.
     * @param data The values, copied.
     */
    public ConstMFTime(double data[]) {
	this(data.length, data);
    }


    /**
     * Constructor.
     * @param length The number of values of data to use.
     * @param data The values, copied.
     * @exception ArrayIndexOutOfBoundsException thrown if length > data.length
     */
    public ConstMFTime(int length, double data[]) throws ArrayIndexOutOfBoundsException {
	// A negative length throws NegativeArraySizeException, and length 0 gives an empty field. A
	// null data throws NullPointerException, even with length 0.
	_numElements = length;
	_data = new double[length];
	System.arraycopy(data, 0, _data, 0, length);
    }


    /**
     * Get the values.
     * @param dest The array that the values are copied into.
     * @exception ArrayIndexOutOfBoundsException thrown when dest has fewer than getSize() elements
     */
    public void getValue(double dest[]) throws ArrayIndexOutOfBoundsException {
	// Only the first _numElements values are written. Further dest entries keep their old
	// contents.
	System.arraycopy(_data, 0, dest, 0, _numElements);
    }


    /**
     * Get the value at index.
     * @param index The index of the value.
     * @exception ArrayIndexOutOfBoundsException thrown when index >= getSize()
     */
    public double get1Value(int index) throws ArrayIndexOutOfBoundsException {
	// The bound is the value count, not the array length. A negative index still throws, from the
	// array access.
	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();
	return _data[index];
    }


    /**
     * To string method.
     */
    public String toString() {
	// An empty field prints as "[]".
	if (_numElements == 0)
	    return "[]";

	// For example, times 0 and 1.5 print as "[ 0.0 1.5 ]".
	StringBuffer sb = new StringBuffer("[");
	for (int i = 0; i < _numElements; i++) {
	    sb.append(' ');
	    sb.append(_data[i]);
	}
	sb.append(" ]");
	return sb.toString();
    }


    /**
     * Clones the ConstMFTime.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// The constructor copies this array again, so the clone shares no array with this field.
	double data[] = new double[getSize()];
	getValue(data);
	return new ConstMFTime(data);
    }
}
