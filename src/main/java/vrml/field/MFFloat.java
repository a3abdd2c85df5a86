package vrml.field;

import vrml.MField;

/**
 * MFFloat field class.
 *
 */
public class MFFloat extends MField {
    
    /**
     * Float array value.
     */
    protected float _data[] = null;

    
    /**
     * constructor.
     */
    public MFFloat() {
	// Starts with capacity 8 and no elements; addValue grows it by doubling.
	_data  = new float[8];
    }
    
    
    /**
     * Constructor.
     * @param data the array of float values to be used to initialize MFFloat.
     */
    public MFFloat(float[] data) {
	// Copies the data, so later changes to the caller's array do not reach this field.
	_numElements = data.length;
	// Sized exactly, so the capacity is zero when data is empty.
	_data  = new float[_numElements];
	System.arraycopy(data, 0, _data, 0, _numElements);
    }
    
    
    /**
     * Constructor.
     * @param data the array of float values to be used to initialize MFFloat.
     * @param length the number elements in data array.
     * @exception ArrayIndexOutOfBoundsException thrown if array index is out of bounds.
     */
    public MFFloat(int length, float[] data) throws ArrayIndexOutOfBoundsException {
	// Copies only the first length values. A length larger than data.length makes arraycopy throw,
	// and a negative length fails when the array is allocated.
	_numElements = length;
	_data = new float[_numElements];
	System.arraycopy(data, 0, _data, 0, _numElements);
    }
    
    
    
    /**
     * Get MFFloat value.
     * @param data The array that the values are copied into.
     * @exception ArrayIndexOutOfBoundsException thrown when the data index is out of bounds.
     */
    public void getValue(float[] data) throws ArrayIndexOutOfBoundsException {
	// data must hold at least getSize() floats.
	System.arraycopy(_data, 0, data, 0, _numElements);
    }
    
    
    /**
     * Get a single value MFFloat.
     * @param index The index of the data to be returned in MFFloat.
     * @exception ArrayIndexOutOfBoundsException thrown when the data index is out of bounds.
     */
    public float get1Value(int index) throws ArrayIndexOutOfBoundsException {
	// Only the upper bound is checked. A negative index fails when the internal array is read.
	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

	return _data[index];
    }
    
    
    /**
     * Set MFFloat value.
     * @param data Array of floats values to set with.
     */
    public void setValue(float[] data) {
	setValue(data.length, data);
    }
    
    
    /**
     * Set MFFloat value.
     * @param length The number values with data array.
     * @param data The array of float values to set.
     * @exception ArrayIndexOutOfBoundsException thrown when index out of bounds. 
     */
    public void setValue(int length, float[] data) throws ArrayIndexOutOfBoundsException {
	// The count is set before the copy, so a too-short data array leaves the count changed when
	// arraycopy throws.
	_numElements = length;
	// The array only ever grows. A shorter value reuses the existing storage.
	if (_numElements > _data.length)
	    _data = new float[_numElements];
	System.arraycopy(data, 0, _data, 0, _numElements);
    }
    
    
    /**
     * Set MFFloat value.
     * @param data The MFFloat value to set with.
     */
    public void setValue(MFFloat data) {
	// The source is copied into a temporary array first, so setting a field from itself is safe.
	int length = data.getSize();

	float dd[] = new float[length];
	data.getValue(dd);

	setValue(length, dd);
    }
    
    /**
     * Set MFFloat value.
     * @param data The ConstMFFloat value to set with.
     */
    public void setValue(ConstMFFloat data) {
	int length = data.getSize();

	float dd[] = new float[length];
	data.getValue(dd);

	setValue(length, dd);
    }
    
    
    /**
     * Set MFFloat single value.
     * @param index The index of the data value to be replaced.
     * @param data The new float value to replace the old.
     * @exception ArrayIndexOutOfBoundsException thrown when the data index is out of bounds.
     */
    public void set1Value(int index, float data) throws ArrayIndexOutOfBoundsException {
	// Only existing indexes may be replaced. Use addValue to append.
	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

	_data[index] = data;
    }
    
    
    /**
     * Set MFFloat single value.
     * @param index The index of the data value to be replaced.
     * @param data The new float value to replace the old.
     * @exception ArrayIndexOutOfBoundsException thrown when the data index is out of bounds.
     */
    public void set1Value(int index, ConstSFFloat data) throws ArrayIndexOutOfBoundsException {
	set1Value(index, data.getValue());
    }
    
    /**
     * Set MFFloat single value.
     * @param index The index of the data value to be replaced.
     * @param data The new float value to replace the old.
     * @exception ArrayIndexOutOfBoundsException thrown when the data index is out of bounds.
     */
    public void set1Value(int index, SFFloat data) throws ArrayIndexOutOfBoundsException {
	set1Value(index, data.getValue());
    }

    /**
     * Add single MFFloat value.
     * @param data The new float value to be added.
     */
    public void addValue(float data) {
	// Doubles the capacity plus one when full, so each append takes amortized constant time, for
	// example 8 then 17 then 35.
	if (_numElements >= _data.length) {
	    float dd[] = new float[2 * _data.length + 1];
	    System.arraycopy(_data, 0, dd, 0, _numElements);
	    _data = dd;
	}

	_data[_numElements++] = data;
    }
    
    /**
     * Add single MFFloat value.
     * @param data The ConstSFFloat value to be added.
     */
    public void addValue(ConstSFFloat data) {
	addValue(data.getValue());
    }
    
    /**
     * Add single MFFloat value.
     * @param data The SFFloat value to be added.
     */
    public void addValue(SFFloat data) {
	addValue(data.getValue());
    }
    
    
    /**
     * Insert single MFFloat at index.
     * @param index The index of the MFFloat the new value is to be inserted
     * @param data The new float value to be inserted.
     * @exception ArrayIndexOutOfBoundsException thrown when the index is out of bounds.
     */
    public void insertValue(int index, float data) throws ArrayIndexOutOfBoundsException {
	// Uses >= rather than >, so index == size is refused. Appending at the end must go through
	// addValue.
	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

	// When full, the values are copied into an array of double size with a one-slot gap at the
	// index.
	if (_numElements >= _data.length) {
	    float dd[] = new float[2 * _data.length];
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
     * Insert single MFFloat at index.
     * @param index The index of the MFFloat the new value is to be inserted
     * @param data The new float value to be inserted.
     * @exception ArrayIndexOutOfBoundsException thrown when the index is out of bounds.
     */
    public void insertValue(int index, ConstSFFloat data) throws ArrayIndexOutOfBoundsException {
	insertValue(index, data.getValue());
    }
    
    /**
     * Insert single MFFloat at index.
     * @param index The index of the MFFloat the new value is to be inserted
     * @param data The new float value to be inserted.
     * @exception ArrayIndexOutOfBoundsException thrown when the index is out of bounds.
     */
    public void insertValue(int index, SFFloat data) throws ArrayIndexOutOfBoundsException {
	insertValue(index, data.getValue());
    }
    
    /**
     * Remove MFFloat value at index.
     * @param index The index of the MFFloat the new value is to be deleted
     * @exception ArrayIndexOutOfBoundsException thrown when the index is out of bounds.
     */
    public void delete(int index) throws ArrayIndexOutOfBoundsException {
	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

	// Shifts the later values left by one. The stale last slot is left but lies past the count.
	System.arraycopy(_data, index + 1, _data, index, _numElements - index - 1);
	_numElements--;
    }
    
    
    /**
     * to string method.
     */
    public String toString() {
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
     * Clones the MFFloat.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// The copy is sized exactly to the element count, with no spare capacity.
	return new MFFloat(_numElements, _data);
    }
}
