package vrml.field;

import vrml.MField;

/**
 * Each coordinate is stored flat as an x, y, z triple, so coordinate n occupies _data[3n] to
 * _data[3n+2]. Only the first _numElements * 3 floats are meaningful.
 */
public class MFVec3f extends MField
{

    /**
     * _data.length is the capacity and _numElements counts coordinates. Every constructor and
     * growth step keeps the capacity a multiple of 3.
     */
    private float[] _data = null;

    /**
     * Constructs an empty MFVec3f with no elements in it.
     */
    public MFVec3f() 
    {
	// The default capacity is 24 floats, room for 8 coordinates before addValue has to grow the
	// array.
	_data = new float[24];
    }

    /**
     * Construct an MFVec3f and initializes it with a new array of 3D coordinates.
     * @param v the array of coordinates
     */
    public MFVec3f(float[][] v) throws ArrayIndexOutOfBoundsException
    {
	super();
	// A row shorter than 3 floats throws partway through the copy loop below.
	_numElements = v.length;

	// The array is sized exactly to the data. Each row must have at least 3 entries; any extra
	// entries are ignored.
	_data = new float[_numElements * 3];

	int t = 0;
	for (int i = 0; i < _numElements; i++)
	{
	    _data[t++] = v[i][0];
	    _data[t++] = v[i][1];
	    _data[t++] = v[i][2];
	}
    }

    /**
     * Construct an MFVec3f and initializes it with a new array of coordinates.
     * @param values the array of coordinates
     */
    public MFVec3f(float[] values)
    {
        super();
        // Integer division drops trailing floats, so 7 floats give 2 coordinates.
        _numElements = values.length / 3;
        
        _data = new float[_numElements * 3];
        System.arraycopy(values, 0, _data, 0, _numElements * 3);
    }
    
    /**
     * Construct an MFVec3f from the first <i>len</i> floats of <i>v</i>;
     * the field gets len / 3 coordinates.
     * @param len the number of floats to use
     * @param v the array of coordinates
     * @exception ArrayIndexOutOfBoundsException if len > v.length
     */
    public MFVec3f(int len, float[] v) 
	throws ArrayIndexOutOfBoundsException 
    {
	super();
	// Floats past a multiple of 3 are ignored; len 7 gives 2 coordinates and copies 6 floats.
	_numElements = len / 3;

	// A len of -3 or less gives a negative size here and throws NegativeArraySizeException. A len
	// whose used floats exceed v.length makes arraycopy throw.
	_data = new float[_numElements * 3];
	System.arraycopy(v, 0, _data, 0, _numElements * 3);
    }

    /**
     * Copys the field values into the array <i>dest</i>.  If
     * <i>dest</i> is not the right size, an exception is thrown.
     * yyy What if dest is too large?
     * @param dest the destination array
     * @exception ArrayIndexOutOfBoundsException if the array is not the correct size
     */
    public void getValue(float[][] dest) 
	throws ArrayIndexOutOfBoundsException 
    {
	int t = 0;
	// dest needs at least _numElements rows, each with at least 2 floats. Extra rows and extra
	// columns are left unchanged.
	for (int i = 0; i < _numElements; i++)
	{
	    // Each row is written at indices 0 to 2, so a row shorter than 3 throws after the earlier
	    // rows are already filled.
	    dest[i][0] = _data[t++];
	    dest[i][1] = _data[t++];
	    dest[i][2] = _data[t++];
	}
    }

    /**
     * Copys the field values into the array <i>dest</i>.  If
     * <i>dest</i> is not the right size, an exception is thrown.
     * yyy What if dest is too large?
     * @param dest the destination array
     * @exception ArrayIndexOutOfBoundsException if the array is not the correct size
     */
    public void getValue(float[] dest) 
	throws ArrayIndexOutOfBoundsException 
    {
	// dest must hold at least _numElements * 3 floats or arraycopy throws. Extra floats in a
	// larger dest are left unchanged.
	System.arraycopy(_data, 0, dest, 0, _numElements * 3);
    }

    /**
     * Gets an element from this field at a specified indice.
     * @param indice the indice of the desired element
     * @param dest the destination array
     * @exception ArrayIndexOutOfBoundsException if indice >= the array size
     */
    public void get1Value(int indice, float[] dest)
	throws ArrayIndexOutOfBoundsException 
    {
	// A negative index passes this check but fails at the _data access with the same exception
	// type, before dest is written.
	if (indice >= _numElements) { throw new ArrayIndexOutOfBoundsException(); }
	// Coordinate n starts at float 3n, so index 2 reads floats 6, 7 and 8.
	int i = indice * 3;
	dest[0] = _data[i];
	dest[1] = _data[++i];
	dest[2] = _data[++i];
    }

    /**
     * Gets an element from this field at a specified indice and places it
     * into an {@link SFVec3f}.
     * @param indice the indice of the desired element
     * @param dest the destination SFVec3f
     * @exception ArrayIndexOutOfBoundsException if indice >= the array size
     */
    public void get1Value(int indice, SFVec3f dest) 
	throws ArrayIndexOutOfBoundsException 
    {
	// Reading through a temporary means a bad index throws before dest is modified.
	float[] temp = new float[3];
	this.get1Value(indice, temp);
	dest.setValue(temp[0], temp[1], temp[2]);
    }

    /**
     * Sets the contents of this field to the value of the array.
     * @param v the array of coordinates
     */
    public void setValue(float[][] v) 
	throws ArrayIndexOutOfBoundsException 
    {
	// The count is updated before the copy. A short row in v therefore throws with the new count
	// set and only the earlier rows copied.
	_numElements = v.length;

	// An existing array that is large enough is reused and never shrunk. Floats past the new count
	// keep their old values but are never read.
	if (_numElements * 3 > this._data.length)
	{
	    _data = new float[_numElements * 3];
	}

	int t = 0;
	for (int i = 0; i < _numElements; i++)
	{
	    _data[t++] = v[i][0];
	    _data[t++] = v[i][1];
	    _data[t++] = v[i][2];
	}
    }

    /**
     * Sets the contents of this field to the value of the array.
     * @param v the array of coordinates.
     */
    public void setValue(float[] v)
    {
	// All of v is used. With 10 floats the field gets 3 coordinates and the last float is dropped.
	this.setValue(v.length, v);
    }

    /**
     * <p>Sets the contents of this field to the coordinates in the
     * array <i>v</i>. This will only use len floats from the array.
     * The actual size of this field will be len / 3.</p> 
     * @param len the number of floats in from the array to use
     * @param v the array
     * @exception ArrayIndexOutOfBoundsException if len > v.length
     */
    public void setValue(int len, float[] v) 
	throws ArrayIndexOutOfBoundsException 
    {
	// The count is updated before the copy, so a len beyond v.length throws with the new count
	// already set.
	_numElements = len / 3;

	if (_numElements * 3 > this._data.length)
	{
	    _data = new float[_numElements * 3];
	}

	System.arraycopy(v, 0, _data, 0, _numElements * 3);
    }

    /**
     * Sets the contents of this field to the value of the parameter.
     * @param v the field to copy the values from
     */
    public void setValue(MFVec3f v) 
    {
	// An empty v leaves this field with no elements but keeps its current capacity.
	int bufferSize = v.getSize();
	// The buffer is exactly getSize() * 3 floats, so getValue fills it completely and setValue
	// takes every float from it.
	float[] buf = new float[bufferSize * 3];
	v.getValue(buf);
	this.setValue(bufferSize * 3, buf);
    }

    /**
     * Sets the contents of this field to the value of the parameter.
     * @param v the field to copy the values from
     */
    public void setValue(ConstMFVec3f v) 
    {
	int bufferSize = v.getSize();
	float[] buf = new float[bufferSize * 3];
	v.getValue(buf);
	this.setValue(bufferSize * 3, buf);
    }

    /**
     * Sets the array at an indice to the value specified by the parameter.
     * @param indice the index of the element to set
     * @param x the x-coord
     * @param y the y-coord
     * @param z the z-coord
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void set1Value(int indice, float x, float y, float z) 
	throws ArrayIndexOutOfBoundsException 
    {
	// A negative index passes this check but throws at the first _data write, so nothing is
	// changed.
	if (indice >= _numElements) { throw new ArrayIndexOutOfBoundsException(); }

	int i = indice * 3;
	_data[i] = x;
	_data[++i] = y;
	_data[++i] = z;
    }

    /**
     * Sets the array at an indice to the value specified by the parameter.
     * @param indice the index of the element to set
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void set1Value(int indice, ConstSFVec3f v) 
	throws ArrayIndexOutOfBoundsException 
    {
	// v is read before the index is checked, so a bad index still calls v.getValue but leaves this
	// field unchanged.
	float[] buf = new float[3];
	v.getValue(buf);
	this.set1Value(indice, buf[0], buf[1], buf[2]);
    }

    /**
     * Sets the array at an indice to the value specified by the parameter.
     * @param indice the index of the element to set
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void set1Value(int indice, SFVec3f v) 
	throws ArrayIndexOutOfBoundsException 
    {
	// As with the ConstSFVec3f overload, v is read before the index is checked.
	float[] buf = new float[3];
	v.getValue(buf);
	this.set1Value(indice, buf[0], buf[1], buf[2]);
    }

    /**
     * Adds a coordinate to the end of the array.
     * This increments numElements.
     * @param x the x-coord
     * @param y the y-coord
     * @param z the z-coord
     */
    public void addValue(float x, float y, float z) 
    {
	int k = 0;

	//Check if we need to create a new array or can we just
	//put it in the old one.
	if (_numElements * 3 >= _data.length)
	{
	    // Doubling plus 3 leaves room for one more coordinate even when starting from an empty
	    // array. Capacity 0 grows to 3, and 24 grows to 51.
	    float[] temp = new float[_data.length * 2 + 3];
	    // Only the used floats are copied; stale floats past the count are not carried over.
	    System.arraycopy(_data, 0, temp, 0, _numElements * 3);
	    _data = temp;
	}

	// Because the capacity is a multiple of 3, a count below it leaves at least three free floats
	// here.
	k = _numElements * 3;
	_data[k] = x;
	_data[++k] = y;
	_data[++k] = z;

	_numElements++;
    }

    /**
     * Adds a coordinate to the end of the array.
     * This increments numElements.
     * @param value the value
     */
    public void addValue(ConstSFVec3f value) 
    {
	float[] buf = new float[3];
	value.getValue(buf);
	this.addValue(buf[0], buf[1], buf[2]);
    }

    /**
     * Adds a coordinate to the end of the array.
     * This increments numElements.
     * @param value the value
     */
    public void addValue(SFVec3f value) 
    {
	float[] buf = new float[3];
	value.getValue(buf);
	this.addValue(buf[0], buf[1], buf[2]);
    }

    /**
     * Inserts a coordinate into the array at the given indice.
     * This functions increments numElements.
     * @param indice the indice where to insert the value
     * @param x the x-coord
     * @param y the y-coord
     * @param z the z-coord
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void insertValue(int indice, float x, float y, float z) 
	throws ArrayIndexOutOfBoundsException 
    {
	// Only indices of existing elements are accepted. Inserting at the end, or into an empty
	// field, throws, so appends must go through addValue.
	if (indice >= _numElements)
	{
	    throw new ArrayIndexOutOfBoundsException();
	}

	//If we need to make a new array
	if (_numElements * 3 >= this._data.length)
	{
	    // The grown array is filled in two pieces, leaving a three-float gap at indice. With 3
	    // coordinates and indice 2, floats 0-5 stay, floats 6-8 move to 9-11, and 6-8 take the new
	    // value.
	    float[] temp = new float[this._data.length * 2];
	    // The field is non-empty and full, so its capacity is at least 3 and doubling frees at
	    // least three floats.
	    System.arraycopy(_data, 0, temp, 0, indice * 3);
	    System.arraycopy(_data, indice * 3, temp, (indice + 1) * 3, (_numElements - indice) * 3);
	    _data = temp;
	}
	else 
	{
	    // System.arraycopy copies overlapping ranges as if through a temporary copy, so the right
	    // shift by three floats keeps every moved value intact.
	    System.arraycopy(_data, indice * 3, _data, (indice + 1) * 3, (_numElements - indice) * 3);
	}
    
	int k = indice * 3;
	_data[k] = x;
	_data[++k] = y;
	_data[++k] = z;

	_numElements++;
    }

    /**
     * Inserts a coordinate into the array at the given indice.
     * This functions increments numElements.
     * @param indice the indice where to insert the value
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void insertValue(int indice, ConstSFVec3f v) 
	throws ArrayIndexOutOfBoundsException 
    {
	float[] buf = new float[3];
	v.getValue(buf);
	this.insertValue(indice, buf[0], buf[1], buf[2]);
    }

    /**
     * Inserts a coordinate into the array at the given indice.
     * This functions increments numElements.
     * @param indice the indice where to insert the value
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void insertValue(int indice, SFVec3f v) 
	throws ArrayIndexOutOfBoundsException 
    {
	float[] buf = new float[3];
	v.getValue(buf);
	this.insertValue(indice, buf[0], buf[1], buf[2]);
    }

    /**
     * Deletes an coordinate from the array.
     * Decrements numElements.
     * @param indice the indice of the array element to be deleted
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void delete(int indice) 
	throws ArrayIndexOutOfBoundsException 
    {
	// A negative indice passes this check, but arraycopy then throws on the negative position
	// before the count changes.
	if (indice >= _numElements) { throw new ArrayIndexOutOfBoundsException(); }

	// Everything after indice shifts left by three floats. The last three floats keep their old values
	// but lie past the count and are never read.
	System.arraycopy(
	    this._data, 
	    (indice + 1) * 3, 
	    this._data, 
	    indice * 3, 
	    (this._numElements - indice - 1) * 3
	    );
	this._numElements--;
    }

    /**
     * Retrieves the array in human readable form.
     * @return The object as a string.
     */
    public String toString() 
    {
	// An empty field prints "[]", without the space that a non-empty one gets before the closing
	// bracket.
	if (_numElements == 0)
	{
	    return "[]";
	}

	StringBuffer result = new StringBuffer("[");
	int i = 0;
	// Floats are listed flat with no pairing, so two coordinates print as "[ 1.0 2.0 3.0 4.0 5.0 6.0 ]".
	for (i = 0; i < _numElements * 3; i++)
	{
	    result.append(' ');
	    result.append(_data[i]);
	}
	result.append(" ]");
	return result.toString();
    }

    /**
     * Clones the object.
     * No internal structure is shared between the 
     * clone and the original array.
     */
    public Object clone() 
	throws CloneNotSupportedException 
    {
	// The (len, float[]) constructor allocates exactly the used floats, so the clone shares no
	// storage and carries no spare capacity.
	return new MFVec3f(_numElements * 3, _data);
    }


}
