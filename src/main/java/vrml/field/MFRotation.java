package vrml.field;

import vrml.MField;

/**
 * Each rotation is stored flat as four floats in x, y, z, angle order, so rotation n occupies
 * _data[4n] to _data[4n+3]. Only the first _numElements * 4 floats are meaningful; the rest is
 * spare capacity.
 */
public class MFRotation extends MField
{
    private float[] _data = null;

    /**
     * Constructs an empty MFRotation with no elements.
     */
    public MFRotation()
    {
	// The default capacity is 32 floats, room for 8 rotations before addValue has to grow the
	// array.
	_data = new float[32];
    }

    /**
     * Construct an MFRotation and initializes it with a new array of rotations.
     * @param v the array of rotations
     */
    public MFRotation(float[][] v) throws ArrayIndexOutOfBoundsException
    {
	super();
	_numElements = v.length;

	// The array is sized exactly to the data, with no spare capacity. Each row must have at least
	// 4 entries; any extra entries are ignored.
	_data = new float[_numElements * 4];

	int t = 0;
	for (int i = 0; i < _numElements; i++)
	{
	    _data[t++] = v[i][0];
	    _data[t++] = v[i][1];
	    _data[t++] = v[i][2];
	    _data[t++] = v[i][3];
	}
    }

    /**
     * Construct an MFRotation and initializes it with a new array of rotations.
     * @param v the array of rotations
     */
    public MFRotation(float[] v)
    {
	super();
	// Integer division drops a trailing partial rotation. 10 floats give 2 rotations, and the last
	// 2 floats are ignored.
	_numElements = v.length / 4;

	_data = new float[_numElements * 4];
	System.arraycopy(v, 0, _data, 0, _numElements * 4);
    }

    /**
     * <p>Construses an MFRotation from the first <i>len</i> floats of
     * <i>v</i>; the field gets len / 4 rotations.</p>
     * @param len the number of floats to use
     * @param v the array of rotations
     * @exception ArrayIndexOutOfBoundsException if len > v.length
     */
    public MFRotation(int len, float[] v) 
	throws ArrayIndexOutOfBoundsException 
    {
	super();
	_numElements = len / 4;

	_data = new float[_numElements * 4];
	System.arraycopy(v, 0, _data, 0, _numElements * 4);
    }

    /**
     * Copys the rotations into the array <i>dest</i>.  If
     * <i>dest</i> is not the right size, an exception is thrown.
     * yyy What if dest is too large?
     * @param dest the destination array
     * @exception ArrayIndexOutOfBoundsException if the array is not the correct size
     */
    public void getValue(float[][] dest) 
	throws ArrayIndexOutOfBoundsException 
    {
	int t = 0;
	// dest needs at least _numElements rows, each with at least 4 floats. Extra rows and extra
	// columns are left unchanged.
	for (int i = 0; i < _numElements; i++)
	{
	    dest[i][0] = _data[t++];
	    dest[i][1] = _data[t++];
	    dest[i][2] = _data[t++];
	    dest[i][3] = _data[t++];
	}
    }

    /**
     * Copys the rotations into the array <i>dest</i>.  If
     * <i>dest</i> is not the right size, an exception is thrown.
     * yyy What if dest is too large?
     * @param dest the destination array
     * @exception ArrayIndexOutOfBoundsException if the array is not the correct size
     */
    public void getValue(float[] dest) 
	throws ArrayIndexOutOfBoundsException 
    {
	// dest must hold at least _numElements * 4 floats or arraycopy throws. Any extra floats in a
	// larger dest are left unchanged.
	System.arraycopy(_data, 0, dest, 0, _numElements * 4);
    }

    /**
     * Gets an element from this field at a specified indice and
     * place it into the array <i>dest</i>.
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
	int i = indice * 4;
	dest[0] = _data[i];
	dest[1] = _data[++i];
	dest[2] = _data[++i];
	dest[3] = _data[++i];
    }

    /**
     * Gets an element from this field at a specified indice and places it
     * into an {@link SFRotation}.
     * @param indice the indice of the desired element
     * @param dest the destination SFRotation
     * @exception ArrayIndexOutOfBoundsException if indice >= the array size
     */
    public void get1Value(int indice, SFRotation dest) 
	throws ArrayIndexOutOfBoundsException 
    {
	// Reading through a temporary means a bad index throws before dest is modified.
	float[] temp = new float[4];
	this.get1Value(indice, temp);
	dest.setValue(temp[0], temp[1], temp[2], temp[3]);
    }

    /**
     * Sets the contents of this field to the value of the array.
     * @param v the array of rotations
     */
    public void setValue(float[][] v) 
	throws ArrayIndexOutOfBoundsException 
    {
	_numElements = v.length;

	// An existing array that is large enough is reused and never shrunk. Floats past the new count
	// keep their old values but are never read.
	if (_numElements * 4 > this._data.length)
	{
	    _data = new float[_numElements * 4];
	}

	int t = 0;
	for (int i = 0; i < _numElements; i++)
	{
	    _data[t++] = v[i][0];
	    _data[t++] = v[i][1];
	    _data[t++] = v[i][2];
	    _data[t++] = v[i][3];
	}
    }

    /**
     * Sets the contents of this field to the value of the array.
     * @param v the array of rotations
     */
    public void setValue(float[] v)
    {
	this.setValue(v.length, v);
    }

    /**
     * <p>Sets the contents of this field to the rotations in the
     * array <i>v</i>. This will only use len floats from the array.
     * The actual size of this field will be len / 4.</p> 
     * @param len the number of floats in from the array to use
     * @param v the array
     * @exception ArrayIndexOutOfBoundsException if len > v.length
     */
    public void setValue(int len, float[] v) 
	throws ArrayIndexOutOfBoundsException 
    {
	_numElements = len / 4;

	if (_numElements * 4 > this._data.length)
	{
	    _data = new float[_numElements * 4];
	}

	System.arraycopy(v, 0, _data, 0, _numElements * 4);
    }

    /**
     * Sets the contents of this field to the value of the parameter.
     * @param v the field to copy the values from
     */
    public void setValue(MFRotation v) 
    {
	int bufferSize = v.getSize();
	// The buffer is exactly getSize() * 4 floats, so getValue fills it completely and setValue
	// takes every float from it.
	float[] buf = new float[bufferSize * 4];
	v.getValue(buf);
	this.setValue(bufferSize * 4, buf);
    }

    /**
     * Sets the contents of this field to the value of the parameter.
     * @param v the field to copy the values from
     */
    public void setValue(ConstMFRotation v) 
    {
	int bufferSize = v.getSize();
	float[] buf = new float[bufferSize * 4];
	v.getValue(buf);
	this.setValue(bufferSize * 4, buf);
    }

    /**
     * Sets the array at an indice to the rotation specified by the parameter.
     * @param indice the index of the element to set
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void set1Value(int indice, ConstSFRotation v) 
	throws ArrayIndexOutOfBoundsException 
    {
	// v is read before the index is checked, so a bad index still calls v.getValue but leaves this
	// field unchanged.
	float[] buf = new float[4];
	v.getValue(buf);
	this.set1Value(indice, buf[0], buf[1], buf[2], buf[3]);
    }

    /**
     * Sets the array at an indice to the rotation specified by the parameter.
     * @param indice the index of the element to set
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void set1Value(int indice, SFRotation v) 
	throws ArrayIndexOutOfBoundsException 
    {
	float[] buf = new float[4];
	v.getValue(buf);
	this.set1Value(indice, buf[0], buf[1], buf[2], buf[3]);
    }

    /**
     * Sets the array at an indice to the rotation specified in the array.
     * @param indice the index of the element to set
     * @param x the x-coord
     * @param y the y-coord
     * @param z the z-coord
     * @param a the rotation angle
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void set1Value(int indice, float x, float y, float z, float a) 
	throws ArrayIndexOutOfBoundsException 
    {
	if (indice >= _numElements) { throw new ArrayIndexOutOfBoundsException(); }
	int i = indice * 4;
	_data[i] = x;
	_data[++i] = y;
	_data[++i] = z;
	_data[++i] = a;
    }

    /**
     * Adds a rotation to the end of the array.
     * This increments numElements.
     * @param value the value
     */
    public void addValue(ConstSFRotation value) 
    {
	float[] buf = new float[4];
	value.getValue(buf);
	this.addValue(buf[0], buf[1], buf[2], buf[3]);
    }

    /**
     * Adds a rotation to the end of the array.
     * This increments numElements.
     * @param value the value
     */
    public void addValue(SFRotation value) 
    {
	float[] buf = new float[4];
	value.getValue(buf);
	this.addValue(buf[0], buf[1], buf[2], buf[3]);
    }

    /**
     * Adds a rotation to the end of the array.
     * This increments numElements.
     * @param x the x-coord
     * @param y the y-coord
     * @param z the z-coord
     * @param a the rotation angle
     */
    public void addValue(float x, float y, float z, float a) 
    {
	int k = 0;

	//Check if we need to create a new array or can we just
	//put it in the old one.
	if (_numElements * 4 >= _data.length)
	{
	    float[] temp = new float[_data.length * 2 + 4];
	    System.arraycopy(_data, 0, temp, 0, _numElements * 4);
	    _data = temp;
	}

	k = _numElements * 4;
	_data[k] = x;
	_data[++k] = y;
	_data[++k] = z;
	_data[++k] = a;

	_numElements++;
    }

    /**
     * Inserts a rotation into the array at the given indice.
     * This functions increments numElements.
     * @param indice the indice where to insert the value
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void insertValue(int indice, ConstSFRotation v) 
	throws ArrayIndexOutOfBoundsException 
    {
	float[] buf = new float[4];
	v.getValue(buf);
	this.insertValue(indice, buf[0], buf[1], buf[2], buf[3]);
    }

    /**
     * Inserts a rotation into the array at the given indice.
     * This functions increments numElements.
     * @param indice the indice where to insert the value
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void insertValue(int indice, SFRotation v) 
	throws ArrayIndexOutOfBoundsException 
    {
	float[] buf = new float[4];
	v.getValue(buf);
	this.insertValue(indice, buf[0], buf[1], buf[2], buf[3]);
    }

    /**
     * Inserts a rotation into the array at the given indice.
     * This functions increments numElements.
     * @param indice the indice where to insert the value
     * @param x the x-coord
     * @param y the y-coord
     * @param z the z-coord
     * @param a the rotation angle
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void insertValue(int indice, float x, float y, float z, float a) 
	throws ArrayIndexOutOfBoundsException 
    {
	// Only indices of existing elements are accepted. Inserting at the end, or into an empty
	// field, throws, so appends must go through addValue.
	if (indice >= _numElements)
	{
	    throw new ArrayIndexOutOfBoundsException();
	}

	//If we need to make a new array
	if (_numElements * 4 >= this._data.length)
	{
	    // The grown array is filled in two pieces, leaving a four-float gap at indice. With 3
	    // rotations and indice 1, floats 0-3 stay, floats 4-11 move to 8-15, and 4-7 take the new
	    // value.
	    float[] temp = new float[this._data.length * 2];
	    System.arraycopy(_data, 0, temp, 0, indice * 4);
	    System.arraycopy(_data, indice * 4, temp, (indice + 1) * 4, (_numElements - indice) * 4);
	    _data = temp;
	}
	else 
	{
	    // System.arraycopy copies overlapping ranges as if through a temporary copy, so shifting
	    // the tail right by four floats within the same array keeps every moved value intact.
	    System.arraycopy(_data, indice * 4, _data, (indice + 1) * 4, (_numElements - indice) * 4);
	}
    
	int k = indice * 4;
	_data[k] = x;
	_data[++k] = y;
	_data[++k] = z;
	_data[++k] = a;

	_numElements++;
    }

    /**
     * Deletes an rotation from the array.
     * Decrements numElements.
     * @param indice the indice of the array element to be deleted
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void delete(int indice) 
	throws ArrayIndexOutOfBoundsException 
    {
	if (indice >= _numElements) { throw new ArrayIndexOutOfBoundsException(); }

	// Everything after indice shifts left by four floats. The last four floats keep their old
	// values but lie past the count and are never read.
	System.arraycopy(
	    this._data, 
	    (indice + 1) * 4, 
	    this._data, 
	    indice * 4, 
	    (this._numElements - indice - 1) * 4
	    );
	this._numElements--;
    }

    /**
     * Retrieves the field in human readable form.
     * @return The object as a string.
     */
    public String toString() 
    {
	if (_numElements == 0)
	{
	    return "[]";
	}

	StringBuffer result = new StringBuffer("[");
	int i = 0;
	// Floats are listed flat with no grouping per rotation; a single rotation prints as "[ 0.0 1.0
	// 0.0 1.57 ]".
	for (i = 0; i < _numElements * 4; i++)
	{
	    result.append(' ');
	    result.append(_data[i]);
	}
	result.append(" ]");
	return result.toString();
    }

    /**
     * Clones the object.
     * No internal structure is shared between the clone and the
     * original array.
     * @return the clone
     */
    public Object clone() 
	throws CloneNotSupportedException 
    {
	// The (len, float[]) constructor allocates an array of exactly the used size, so the clone
	// shares no storage and carries no spare capacity.
	return new MFRotation(_numElements * 4, _data);
    }

}
