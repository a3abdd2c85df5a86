package vrml.field;

import vrml.MField;

/**
 * MFColor field class
 *
 */
public class MFColor extends MField {
    
    /**
     * Float array of rgb values.
     */
    private float _data[] = null;
    
    
    /**
     * Constructor.
     */
    public MFColor() {
    	// Starts with room for 8 colors (24 floats) and no elements; addValue grows it by doubling.
    	_data = new float[24];
    }
    
    /**
     * Constructor for an array of RGB values.
     * @param data An array of RGB values.
     */
    public MFColor(float[] data) {
	// Integer division drops trailing values that do not make a full triple: 7 floats give 2
	// colors, and the 7th float is ignored.
	_numElements = data.length / 3;
    	// The array is sized exactly, so its capacity is zero when data is empty.
    	_data = new float[3 * _numElements];
    	System.arraycopy(data, 0, _data, 0, 3 * _numElements);
    }
    
    
    /**
     * Constructor for a arrayof array RGB of values.
     * @param data An array of array of RGB values.
     * @exception ArrayIndexOutOfBoundsException thrown when an inner array has fewer than 3 values.
     */
    public MFColor(float[][] data) throws ArrayIndexOutOfBoundsException {
    	_numElements = data.length;
    	_data = new float[3 * _numElements];
    	for (int i = 0, k = 0; i < _numElements; i++) {
	    _data[k++] = data[i][0];
	    _data[k++] = data[i][1];
	    _data[k++] = data[i][2];
	}
    }
    
    
    /**
     * Here length is a count of floats, not of colors: length 9 gives 3 colors. A data array
     * shorter than 3*(length/3) makes arraycopy throw.
     */
    public MFColor(int length, float[] data) throws ArrayIndexOutOfBoundsException {
    	_numElements = length / 3;
    	_data = new float[3 * _numElements];
    	System.arraycopy(data, 0, _data, 0, 3 * _numElements);
    }

    
    /**
     * Get MFColor value.
     * @param data An array of array of float where the rgb values are copied out into.
     * @exception ArrayIndexOutOfBoundsException thrown when data is too small.
     */
    public void getValue(float[][] data) throws ArrayIndexOutOfBoundsException {
    	// data must hold at least getSize() inner arrays, each with at least 3 floats.
    	for (int i = 0, k = 0; i < _numElements; i++) {
	    data[i][0] = _data[k++];
	    data[i][1] = _data[k++];
	    data[i][2] = _data[k++];
	}
    }
    
    /**
     * Get MFColor value.
     * @param data An array of float where the rgb values are copied out into.
     * @exception ArrayIndexOutOfBoundsException thrown when data is too small.
     */
    public void getValue(float[] data) throws ArrayIndexOutOfBoundsException {
    	// data must hold at least 3*getSize() floats.
    	System.arraycopy(_data, 0, data, 0, 3 * _numElements);
    }
    
    /**
     * Get MFColor value.
     * @param index The index in the MFColor.
     * @param color An array of 3 values where the color value is copied into.
     * @exception ArrayIndexOutOfBoundsException thrown when index exceeds number of elements.
     */
    public void get1Value(int index, float[] color) throws ArrayIndexOutOfBoundsException {
	// Only the upper bound is checked. A negative index fails later, when the internal array is
	// read.
	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

	// Colors are packed flat: color i takes floats 3i, 3i+1 and 3i+2.
	int k = 3 * index;
	color[0] = _data[k];
	color[1] = _data[++k];
	color[2] = _data[++k];
    }
    
    
    /**
     * Get SFColor single value.
     * @param index The index of the data value in the MFColor.
     * @param color The data value is returned in this parameter.
     * @exception ArrayIndexOutOfBoundsException thrown when index exceeds number of elements. 
     */
    public void get1Value(int index, SFColor color) throws ArrayIndexOutOfBoundsException {
	// A temporary array is used so that only SFColor's public setter is needed.
	float[] cd = new float[3];

	get1Value(index, cd);

	color.setValue(cd[0], cd[1], cd[2]);
    }
    
    
    /**
     * Set MFColor value.
     * @param data The 2 dimensional array of float values to set.
     * @exception ArrayIndexOutOfBoundsException thrown when index out of bounds. 
     */
    public void setValue(float[][] data) throws ArrayIndexOutOfBoundsException {
    	// The count is set before the copy. If an inner array is too short, the exception leaves
    	// the count updated and the data partly copied.
    	_numElements = data.length;
    	// The array only ever grows. A smaller value reuses the existing storage.
    	if (3 * _numElements > _data.length)
	    _data = new float[3 * _numElements];

    	for (int i = 0, k = 0; i < _numElements; i++) {
	    _data[k++] = data[i][0];
	    _data[k++] = data[i][1];
	    _data[k++] = data[i][2];
	}
    } 
    
    
    /**
     * Set MFColor value.
     * @param data The array of float values to set.
     */
    public void setValue(float[] data) {
    	// Passes the float count. The setValue(int, float[]) overload divides it by 3.
    	setValue(data.length, data);
    }
    
    
    /**
     * Set MFColor value.
     * @param length The number values with data array.
     * @param data The array of float values to set.
     * @exception ArrayIndexOutOfBoundsException thrown when index out of bounds. 
     */
    public void setValue(int length, float[] data) throws ArrayIndexOutOfBoundsException {
    	// length counts floats, so length 10 gives 3 colors, and the leftover float is ignored.
    	_numElements = length / 3;
    	if (3 * _numElements > _data.length)
	    _data = new float[3 * _numElements];
    	System.arraycopy(data, 0, _data, 0, 3 * _numElements);
    }    
    
    /**
     * Set MFColor value.
     * @param data The MFColor value to set with.
     */
    public void setValue(MFColor data) {
    	// getSize() counts colors, while setValue(int, float[]) takes a count of floats.
    	int length = data.getSize();
    		
    	float dd[] = new float[length * 3];
    	data.getValue(dd);
    		
    	setValue(length * 3, dd);
    }
    
    
    /**
     * Set MFColor value.
     * @param data The ConstMFColor value to set with.
     */
    public void setValue(ConstMFColor data) {
    	// Same color-to-float count as setValue(MFColor).
    	int length = data.getSize();
    	
    	float dd[] = new float[length * 3];
    	data.getValue(dd);
    	
    	setValue(length * 3, dd);
    }   
    
    
    /**
     * Set MFColor single value.
     * @param index The index of the data value to be replaced.
     * @param color The ConstSFColor value to be set.
     * @exception ArrayIndexOutOfBoundsException thrown when index out of bounds. 
     */
    public void set1Value(int index, ConstSFColor color) throws ArrayIndexOutOfBoundsException {
	float[] cd = new float[3];

	color.getValue(cd);

	set1Value(index, cd[0], cd[1], cd[2]);
    } 
    
    /**
     * Set MFColor single value.
     * @param index The index of the data value to be replaced.
     * @param color The SFColor value to be set.
     * @exception ArrayIndexOutOfBoundsException thrown when index out of bounds. 
     */
    public void set1Value(int index, SFColor color) throws ArrayIndexOutOfBoundsException {
	float[] cd = new float[3];

	color.getValue(cd);

	set1Value(index, cd[0], cd[1], cd[2]);
    }
        
    /**
     * Set MFColor single value.
     * @param index The index of the data value to be replaced.
     * @param r The red value to be set.
     * @param g The green value to be set.
     * @param b The blue value to be set.
     * @exception ArrayIndexOutOfBoundsException thrown when index out of bounds. 
     */
    public void set1Value(int index, float r, float g, float b) throws ArrayIndexOutOfBoundsException {
    	// Only indexes of existing colors are accepted. Use addValue to append.
    	if (index >= _numElements)
			throw new ArrayIndexOutOfBoundsException();
		
    	int k = 3 * index;
    	_data[k] = r;
    	_data[++k] = g;
    	_data[++k] = b;
    }
    
    /**
     * Add single MFColor value.
     * @param color The ConstSFColor value to be add.
     */
    public void addValue(ConstSFColor color) {
	float[] cd = new float[3];
	color.getValue(cd);
	addValue(cd[0], cd[1], cd[2]);
    }
    
       
    /**
     * Add single MFColor value.
     * @param color The SFColor value to be add.
     */
    public void addValue(SFColor color) {
	float[] cd = new float[3];
	
	color.getValue(cd);
	
	addValue(cd[0], cd[1], cd[2]);
    }
    
    /**
     * Add single MFColor value.
     * @param r The red value to be add.
     * @param g The green value to be add.
     * @param b The blue value to be add.
     */
    public void addValue(float r, float g, float b) {
	
    	// Grows by doubling, plus one triple, once the flat array is full, so an empty array grows
    	// too.
    	int length = 3 * _numElements;
	
    	if (length >= _data.length) {
	    float dd[] = new float[2 * _data.length + 3];
	    System.arraycopy(_data, 0, dd, 0, length);
	    _data = dd;
	}
    	
    	// The length is worked out again because the growth branch may have replaced _data,
    	// although the count itself is unchanged.
    	length = 3 * _numElements;
    	_data[length] = r;
    	_data[++length] = g;
    	_data[++length] = b;
    	_numElements++;
    }
    
    /**
     * Insert MFColor single value at the index.
     * @param index The index at which the value is inserted.
     * @param color The new SFColor to be inserted.
     * @exception ArrayIndexOutOfBoundsException when index out of bounds. 
     */
    public void insertValue(int index, ConstSFColor color) throws ArrayIndexOutOfBoundsException {
	float[] cd = new float[3];
	color.getValue(cd);
	insertValue(index, cd[0], cd[1], cd[2]);
    }
    
    /**
     * Insert MFColor single value at the index.
     * @param index The index at which the value is inserted.
     * @param color The new SFColor to be inserted.
     * @exception ArrayIndexOutOfBoundsException when index out of bounds. 
     */
    public void insertValue(int index, SFColor color) throws ArrayIndexOutOfBoundsException {
	float[] cd = new float[3];
	
	color.getValue(cd);
	insertValue(index, cd[0], cd[1], cd[2]);
    } 
    
    
    /**
     * Insert MFColor single value at the index.
     * @param index The index at which the value is inserted.
     * @param r The red value to be inserted.
     * @param g The green value to be inserted.
     * @param b The blue value to be inserted.
     * @exception ArrayIndexOutOfBoundsException when index out of bounds. 
     */
    public void insertValue(int index, float r, float g, float b) throws ArrayIndexOutOfBoundsException {
    	// The check uses >= rather than >, so inserting at index == size is refused. Appending at
    	// the end must go through addValue.
    	if (index >= _numElements)
			throw new ArrayIndexOutOfBoundsException();
		
    	// When full, the array is rebuilt at double size with a three-float gap at the index, so
    	// elements are shifted while they are copied over.
    	if (3 * _numElements >= _data.length) {
			float dd[] = new float[2 * _data.length];
			System.arraycopy(_data, 0, dd, 0, 3 * index);
			System.arraycopy(_data, 3 * index, dd, 3 * (index + 1),
					3 * (_numElements - index));
			_data = dd;
		} else
			System.arraycopy(_data, 3 * index, _data, 3 * (index + 1),
					3 * (_numElements - index));
	
    	int k = 3 * index;
    	_data[k] = r;
    	_data[++k] = g;
    	_data[++k] = b;
    	_numElements++;
    }
    
    /**
     * Remove MFColor value at index.
     * @param index The index of the value to be removed.
     * @exception ArrayIndexOutOfBoundsException when index out of bounds. 
     */
    public void delete(int index) throws ArrayIndexOutOfBoundsException {
	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

	// Shifts the later colors left by one triple. The stale last triple past the count is left in
	// the array but is never read.
	System.arraycopy(_data, 3 * (index + 1), _data, 3 * index, 3 * (_numElements - index - 1));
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
    	// Every float is printed separately, so two colors print as "[ r g b r g b ]".
    	for (int i = 0; i < 3 * _numElements; i++) {
	    sb.append(' ');
	    sb.append(_data[i]);
	}
    	sb.append(" ]");
    	return sb.toString();
    }
    
    /**
     * Clones the MFColor.
     *
     * @return the object reference of the copy 
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// Passes the float count, 3*_numElements, because this constructor divides its length by 3.
	// The copy gets an exactly sized array.
	return new MFColor(3 * _numElements, _data);
    }
    
}
