package vrml.field;

import vrml.MField;

/**
 * Strings are held by reference, and only the first _numElements slots of _data are in use.
 */
public class MFString extends MField
{

    private String[] _data = null;


    /**
     * Constructs an empty MFString with no elements.
     */
    public MFString() 
    {
	// Eight strings fit before addValue first grows the array.
	_data = new String[8];
    }

    /**
     * Construct an MFString and initializes it with a new array of values.
     * @param v the array of values
     */
    public MFString(String[] v)
    {
	super();
	_numElements = v.length;

	// The caller's array is copied, so later changes to that array do not reach this field. The
	// String objects themselves are shared, and since String is immutable they cannot change.
	_data = new String[_numElements];
	System.arraycopy(v, 0, _data, 0, _numElements);
    }

    /**
     * <p>Construses an MFString with <i>len</i> elements and fills
     * the object with Strings from <i>v</i>.</p>
     * @param len the number of elements to add
     * @param v the array of Strings
     * @exception ArrayIndexOutOfBoundsException if len > v.length
     */
    public MFString(int len, String[] v) 
	throws ArrayIndexOutOfBoundsException 
    {
	super();
	_numElements = len;

	_data = new String[_numElements];
	System.arraycopy(v, 0, _data, 0, _numElements);
    }

    /**
     * Copys the field values into the array <i>dest</i>.  If
     * <i>dest</i> is not the right size, an exception is thrown.
     * yyy What if dest is too large?
     * @param dest the destination String array
     * @exception ArrayIndexOutOfBoundsException if the array is not the correct size
     */
    public void getValue(String[] dest) 
	throws ArrayIndexOutOfBoundsException 
    {
	// dest needs at least _numElements slots, or arraycopy throws. Extra slots in a larger dest
	// are left unchanged.
	System.arraycopy(_data, 0, dest, 0, _numElements);
    }

    /**
     * Gets an element from this field at a specified indice.
     * @param indice the indice of the desired element
     * @return The string at the indice.
     * @exception ArrayIndexOutOfBoundsException if indice >= the array size
     */
    public String get1Value(int indice) 
	throws ArrayIndexOutOfBoundsException 
    {
	// A negative index passes this check and fails at the array access with the same exception
	// type.
	if (indice >= _numElements) { throw new ArrayIndexOutOfBoundsException(); }
	return _data[indice];
    }

    /**
     * Sets the contents of this field to the value of the array.
     * @param v the array of values
     */
    public void setValue(String[] v) 
    {
	this.setValue(v.length, v);
    }

    /**
     * <p>Sets the contents of this field to the values in the
     * array <i>v</i>. This will only set len elements into this field.
     * The actual size of this field will be len.</p> 
     * @param len the number of elements in from the array to use
     * @param v the array
     */
    public void setValue(int len, String[] v) 
	throws ArrayIndexOutOfBoundsException 
    {
	_numElements = len;

	// An array that is large enough is reused. Slots beyond the new count may still hold strings
	// from earlier contents.
	if (_numElements > this._data.length)
	{
	    _data = new String[_numElements];
	}

	System.arraycopy(v, 0, _data, 0, _numElements);
    }

    /**
     * Sets the contents of this field to the value of the parameter.
     * @param v the field to copy the values from
     */
    public void setValue(MFString v) 
    {
	int bufferSize = v.getSize();
	String[] buf = new String[bufferSize];
	v.getValue(buf);
	this.setValue(bufferSize, buf);
    }

    /**
     * Sets the contents of this field to the value of the parameter.
     * @param v the field to copy the values from
     */
    public void setValue(ConstMFString v) 
    {
	int bufferSize = v.getSize();
	String[] buf = new String[bufferSize];
	v.getValue(buf);
	this.setValue(bufferSize, buf);
    }

    /**
     * Sets the array at an indice to the value specified by the parameter.
     * @param indice the index of the element to set
     * @param v the String value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void set1Value(int indice, String v) 
	throws ArrayIndexOutOfBoundsException 
    {
	if (indice >= _numElements) { throw new ArrayIndexOutOfBoundsException(); }

	// null is stored as given; no check is made.
	_data[indice] = v;
    }

    /**
     * Sets the array at an indice to the value specified by the parameter.
     * @param indice the index of the element to set
     * @param v the String value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void set1Value(int indice, ConstSFString v) 
	throws ArrayIndexOutOfBoundsException 
    {
	this.set1Value(indice, v.getValue());
    }

    /**
     * Sets the array at an indice to the value specified by the parameter.
     * @param indice the index of the element to set
     * @param v the String value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void set1Value(int indice, SFString v) 
	throws ArrayIndexOutOfBoundsException 
    {
	this.set1Value(indice, v.getValue());
    }

    /**
     * Adds a string to the end of the array.
     * This increments numElements.
     * @param value the value
     */
    public void addValue(String value) 
    {
	//Check if we need to create a new array or can we just
	//put it in the old one.
	if (_numElements >= _data.length)
	{
	    String[] temp = new String[_data.length * 2 + 1];
	    System.arraycopy(_data, 0, temp, 0, _numElements);
	    _data = temp;
	}
	// Growth doubles capacity plus one when the array is full. The 9th add to the default array
	// moves 8 strings into a 17-slot array.
	_data[_numElements++] = value;
    }

    /**
     * Adds a string to the end of the array.
     * This increments numElements.
     * @param value the value
     */
    public void addValue(ConstSFString value) 
    {
	this.addValue(value.getValue());
    }

    /**
     * Adds a string to the end of the array.
     * This increments numElements.
     * @param value the value
     */
    public void addValue(SFString value) 
    {
	this.addValue(value.getValue());
    }

    /**
     * Inserts a value into the array at the given indice.
     * This functions increments numElements.
     * @param indice the indice where to insert the value
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void insertValue(int indice, String v) 
	throws ArrayIndexOutOfBoundsException 
    {
	// Only indices of existing elements are accepted. Inserting at the end, or into an empty
	// field, throws, so appends must go through addValue.
	if (indice >= _numElements)
	{
	    throw new ArrayIndexOutOfBoundsException();
	}

	//If we need to make a new array
	if (_numElements >= this._data.length)
	{
	    String[] temp = new String[this._data.length * 2];
	    // The grown array is filled in two pieces, leaving a one-slot gap at indice. With 4
	    // strings and indice 1, slot 0 stays and slots 1-3 move to 2-4.
	    System.arraycopy(_data, 0, temp, 0, indice);
	    System.arraycopy(_data, indice, temp, indice + 1, _numElements - indice);
	    _data = temp;
	}
	else 
	{
	    // Overlapping arraycopy behaves as if through a temporary copy, so shifting right by one
	    // slot within _data keeps every moved element intact.
	    System.arraycopy(_data, indice, _data, indice + 1, _numElements - indice);
	}
    
	_data[indice] = v;
	_numElements++;
    }

    /**
     * Inserts a value into the array at the given indice.
     * This functions increments numElements.
     * @param indice the indice where to insert the value
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void insertValue(int indice, ConstSFString v) 
	throws ArrayIndexOutOfBoundsException 
    {
	this.insertValue(indice, v.getValue());
    }

    /**
     * Inserts a value into the array at the given indice.
     * This functions increments numElements.
     * @param indice the indice where to insert the value
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void insertValue(int indice, SFString v) 
	throws ArrayIndexOutOfBoundsException 
    {
	this.insertValue(indice, v.getValue());
    }

    /**
     * Deletes an String from the array.
     * Decrements numElements.
     * @param indice the indice of the array element to be deleted
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void delete(int indice) 
	throws ArrayIndexOutOfBoundsException 
    {
	if (indice >= _numElements) { throw new ArrayIndexOutOfBoundsException(); }

	System.arraycopy(this._data, indice + 1, this._data, indice, this._numElements - indice - 1);
	this._numElements--;
	// The vacated last slot is nulled so _data no longer refers to the removed string.
	_data[_numElements] = null;
    }

    /**
     * Clears the field and frees any memory used to store the values of the
     * field.
     */
    public void clear() 
    {
	for (int i = 0; i < _numElements; i++)
	{
	    // Used slots are nulled before the parent clear runs, so _data no longer refers to the
	    // dropped strings.
	    _data[i] = null;
	}

	super.clear();
    }

    /**
     * Retrieves the array in human readable form.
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
	for (i = 0; i < _numElements; i++)
	{
	    // Each value is wrapped in double quotes without escaping, and a null element prints as
	    // "null" inside the quotes.
	    result.append(" \"");
	    result.append(_data[i]);
	    result.append('"');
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
	// The copy gets an array of exactly _numElements slots, while the String objects are shared.
	return new MFString(_numElements, _data);
    }

}
