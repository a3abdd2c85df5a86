package vrml.field;

import vrml.MField;

/**
 * MFInt32 field class.
 *
 */
public class MFInt32 extends MField {
	
    /**
     * The int array value.
     */
    protected int _data[] = null;
    
	
    /**
      * Constructor.
      */
    public MFInt32() {
    	// Starts with capacity 8 and no elements; addValue grows it by doubling.
    	_data  = new int[8];
    }
    
    /**
     * Constructor.
     * @param data The int array value.
     */
    public MFInt32(int data[]) {
    	// Copies the data, so later changes to the caller's array do not reach this field.
    	_numElements = data.length;
    	// Sized exactly, so the capacity is zero when data is empty.
    	_data = new int[_numElements];
    	System.arraycopy(data, 0, _data, 0, _numElements);
    }
    
    /**
     * Constructor.
     * @param length The number values in the data array.
     * @param data The int[] data to construct MFInt32 with.
     */
    public MFInt32(int length, int data[]) throws ArrayIndexOutOfBoundsException {
    	// Copies only the first length values. A length larger than data.length makes arraycopy
    	// throw.
    	_numElements = length;
    	_data = new int[_numElements];
    	System.arraycopy(data, 0, _data, 0, _numElements);
    }
    
    
    /**
     * Get the MFInt32 value.
     * @param data The int array that the values are copied into.
     * @exception ArrayIndexOutOfBoundsException thrown when the value passed in is out of bounds.
     */
    public void getValue(int[] data) throws ArrayIndexOutOfBoundsException {
	// data must hold at least getSize() ints.
	System.arraycopy(_data, 0, data, 0, _numElements);
    }
    
    
    /**
     * Get the MFInt32 single value.
     * @param index The index of the value to be returned.
     * @exception ArrayIndexOutOfBoundsException thrown when the value passed in is out of bounds.
     */
    public int get1Value(int index) throws ArrayIndexOutOfBoundsException {
	// Only the upper bound is checked. A negative index fails when the internal array is read.
	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

	return _data[index];
    }
    
    
    /**
     * set MFInt32 with array of ints.
     * @param data The int array value to construct MFInt32 with.
     */
    public void setValue(int[] data) {
    	setValue(data.length, data);
    }
    
    
    /**
     * Set MFInt32 with array of ints.
     * @param length The number values in data.
     * @param data The int array value to construct MFInt32 with.
     * @exception ArrayIndexOutOfBoundsException thrown when the value passed in is out of bounds.
     */
    public void setValue(int length, int data[]) throws ArrayIndexOutOfBoundsException {
    	// The count is set before the copy, so a too-short data array leaves the count changed
    	// when arraycopy throws.
    	_numElements = length;
    	// The array only ever grows. A shorter value reuses the existing storage.
    	if (_numElements > _data.length)
	    _data = new int[_numElements];

    	System.arraycopy(data, 0, _data, 0, _numElements);
    }
    
    
    /**
     * Set MFInt32 value.
     * @param data The MFInt32 value to set.
     */
    public void setValue(MFInt32 data) {
    	// The source is copied into a temporary array first, so setting a field from itself is
    	// safe.
    	int length = data.getSize();
    		
    	int dd[] = new int[length];
    	data.getValue(dd);
    		
    	setValue(length, dd);
    }
    
    /**
     * Set MFInt32 value.
     * @param data The ConstMFInt32 value to set.
     */
    public void setValue(ConstMFInt32 data)  {
    	int length = data.getSize();
    		
    	int dd[] = new int[length];
    	data.getValue(dd);
    		
    	setValue(length, dd);
    }
    
    
    /**
     * Set MFInt32 single value at index.
     * @param index The index of the value.
     * @param data The new int value of the data to be set.
     * @exception ArrayIndexOutOfBoundsException thrown when the index passed in is out of bounds.
     */
    public void set1Value(int index, int data) throws ArrayIndexOutOfBoundsException {
    	// Only existing indexes may be replaced. Use addValue to append.
    	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

    	_data[index] = data;
    }
    
    
    /**
     * Set MFInt32 single value at index.
     * @param index The index of the value.
     * @param data The new int value of the data to be set.
     * @exception ArrayIndexOutOfBoundsException thrown when the index passed in is out of bounds.
     */
    public void set1Value(int index, ConstSFInt32 data) throws ArrayIndexOutOfBoundsException {
    	set1Value(index, data.getValue());
    }
    
    
    /**
     * Set MFInt32 single value at index.
     * @param index The index of the value.
     * @param data The new int value of the data to be set.
     * @exception ArrayIndexOutOfBoundsException thrown when the index passed in is out of bounds.
     */
    public void set1Value(int index, SFInt32 data) throws ArrayIndexOutOfBoundsException {
    	set1Value(index, data.getValue());
    }
    
    
    /**
     * Add single MFInt32 value.
     * @param data The new int data to be added to array.
     */
    public void addValue(int data) {
    	// Doubles the capacity when full, so each append takes amortized constant time.
    	if (_numElements >= _data.length) {
	    int dd[] = new int[2 * _data.length + 1];
	    System.arraycopy(_data, 0, dd, 0, _numElements);
	    _data = dd;
	}

    	_data[_numElements++] = data;
    }
    
    /**
     * Add single MFInt32 value.
     * @param data The new int data to be added to array.
     */
    public void addValue(ConstSFInt32 data) {
	addValue(data.getValue());
    }
    
    /**
     * Add single MFInt32 value.
     * @param data The new int data to be added to array.
     */
    public void addValue(SFInt32 data) {
	addValue(data.getValue());
    }
    
    
    /**
     * Insert single MFInt32 value.
     * @param index The index of the int array where the value is to be inserted.
     * @param data The int data to be inserted at the index.
     * @exception ArrayIndexOutOfBoundsException thrown when index passed in is out of bounds.
     */
    public void insertValue(int index, int data) throws ArrayIndexOutOfBoundsException {
    	// Uses >= rather than >, so index == size is refused. Appending at the end must go through
    	// addValue.
    	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

    	// When full, the values are copied into an array of double size with a one-slot gap at the
    	// index.
    	if (_numElements >= _data.length) {
	    int dd[] = new int[2 * _data.length];
	    System.arraycopy(_data, 0, dd, 0, index);
	    System.arraycopy(_data, index, dd, index + 1, _numElements - index);
	    _data = dd;
	}
    	else
	    System.arraycopy(_data, index, _data, index + 1, _numElements - index);

    	_data[index] = data;
    	_numElements++;
    }
    
    
    /**
     * Insert single MFInt32 value.
     * @param index The index of the int array where the value is to be inserted.
     * @param data The int data to be inserted at the index.
     */
    public void insertValue(int index, ConstSFInt32 data) throws ArrayIndexOutOfBoundsException {
    	insertValue(index, data.getValue());
    }
    
    
    /**
     * Insert single MFInt32 value.
     * @param index The index of the int array where the value is to be inserted.
     * @param data The int data to be inserted at the index.
     */
    public void insertValue(int index, SFInt32 data) throws ArrayIndexOutOfBoundsException {
    	insertValue(index, data.getValue());
    }
    
    
    /**
     * Delete a single MFInt32 value.
     * @param index The index of the int array that is to be removed.
     * @exception ArrayIndexOutOfBoundsException thrown when index passed in is out of bounds.
     */
    public void delete(int index) throws ArrayIndexOutOfBoundsException {
	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

	// Shifts the later values left by one. The stale last slot is left but lies past the count.
	System.arraycopy(_data, index + 1, _data, index, _numElements - index - 1);
	_numElements--;
    }
    
    /**
     * To string method.
     */
    public String toString()  {
	// An empty field prints as "[]".
	if (_numElements == 0)
	    return "[]";

	StringBuffer sb = new StringBuffer("[");
	for (int i = 0; i < _numElements; i++) {
	    sb.append(' ');
	    sb.append(_data[i]);
	}
	sb.append(" ]");
		
	return sb.toString();
    }
    
    /**
     * Clones the MFInt32.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// The copy is sized exactly to the element count, with no spare capacity.
	return new MFInt32(_numElements, _data);
    }
}
