package vrml.field;

import vrml.MField;

/**
 * Each time value takes one double, and only the first _numElements entries of _data are
 * meaningful.
 */
public class MFTime extends MField
{

    private double[] _data = null;

    /**
     * Constructs an empty MFTime with no elements in it.
     */
    public MFTime() 
    {
	// Eight values fit before addValue first has to grow the array.
	_data = new double[8];
    }

    /**
     * Construct an MFTime and initializes it with a new array of values.
     * @param values the array of values
     */
    public MFTime(double[] values)
    {
	super();
	_numElements = values.length;

	_data = new double[_numElements];
	System.arraycopy(values, 0, _data, 0, _numElements);
    }

    /**
     * <p>Construses an MFTime with <i>len</i> elements and fills
     * the object with values from <i>v</i>.</p>
     * @param len the number of elements to add
     * @param v the array of values
     * @exception ArrayIndexOutOfBoundsException if len > v.length
     */
    public MFTime(int len, double[] v) 
	throws ArrayIndexOutOfBoundsException 
    {
	super();
	// A negative len fails at the allocation with NegativeArraySizeException. A len above v.length
	// makes arraycopy throw.
	_numElements = len;

	_data = new double[_numElements];
	System.arraycopy(v, 0, _data, 0, _numElements);
    }

    /**
     * Copys the field values into the array <i>dest</i>.  If
     * <i>dest</i> is not the right size, an exception is thrown.
     * yyy What if dest is too large?
     * @param dest the destination array
     * @exception ArrayIndexOutOfBoundsException if the array is not the correct size
     */
    public void getValue(double[] dest) 
	throws ArrayIndexOutOfBoundsException 
    {
	// dest needs at least _numElements slots. Extra slots in a larger dest are left unchanged.
	System.arraycopy(_data, 0, dest, 0, _numElements);
    }

    /**
     * Gets an element from this field at a specified indice.
     * @param indice the indice of the desired element
     * @return The value at the indice.
     * @exception ArrayIndexOutOfBoundsException if indice >= the array size
     */
    public double get1Value(int indice) 
	throws ArrayIndexOutOfBoundsException 
    {
	// A negative index passes this check and fails at the array access with the same exception
	// type.
	if (indice >= _numElements) { throw new ArrayIndexOutOfBoundsException(); }
	return _data[indice];
    }

    /**
     * Sets the contents of this field to the value of the array.
     * @param values the array of values
     */
    public void setValue(double[] values) 
    {
	this.setValue(values.length, values);
    }

    /**
     * <p>Sets the contents of this field to the values in the
     * array <i>v</i>. This will only set len elements into this field.
     * The actual size of this field will be len.</p> 
     * @param len the number of elements in from the array to use
     * @param v the array
     */
    public void setValue(int len, double[] v) 
	throws ArrayIndexOutOfBoundsException 
    {
	_numElements = len;

	// An existing array that is large enough is reused and never shrunk.
	if (_numElements > this._data.length)
	{
	    _data = new double[_numElements];
	}

	System.arraycopy(v, 0, _data, 0, _numElements);
    }

    /**
     * Sets the contents of this field to the value of the parameter.
     * @param v the field to copy the values from
     */
    public void setValue(MFTime v) 
    {
	int bufferSize = v.getSize();
	double[] buf = new double[bufferSize];
	v.getValue(buf);
	this.setValue(bufferSize, buf);
    }

    /**
     * Sets the contents of this field to the value of the parameter.
     * @param v the field to copy the values from
     */
    public void setValue(ConstMFTime v) 
    {
	int bufferSize = v.getSize();
	double[] buf = new double[bufferSize];
	v.getValue(buf);
	this.setValue(bufferSize, buf);
    }

    /**
     * Sets the array at an indice to the value specified by the parameter.
     * @param indice the index of the element to set
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void set1Value(int indice, double v) 
	throws ArrayIndexOutOfBoundsException 
    {
	if (indice >= _numElements) { throw new ArrayIndexOutOfBoundsException(); }

	_data[indice] = v;
    }

    /**
     * Sets the array at an indice to the value specified by the parameter.
     * @param indice the index of the element to set
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void set1Value(int indice, ConstSFTime v) 
	throws ArrayIndexOutOfBoundsException 
    {
	this.set1Value(indice, v.getValue());
    }

    /**
     * Sets the array at an indice to the value specified by the parameter.
     * @param indice the index of the element to set
     * @param v the value
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void set1Value(int indice, SFTime v) 
	throws ArrayIndexOutOfBoundsException 
    {
	this.set1Value(indice, v.getValue());
    }

    /**
     * Adds a value to the end of the array.
     * This increments numElements.
     * @param value the value
     */
    public void addValue(double value) 
    {
	//Check if we need to create a new array or can we just
	//put it in the old one.
	if (_numElements >= _data.length)
	{
	    // Capacity doubles plus one when the array is full, so a 9th value appended to the default
	    // array grows it to 17.
	    double[] temp = new double[_data.length * 2 + 1];
	    System.arraycopy(_data, 0, temp, 0, _numElements);
	    _data = temp;
	}
	_data[_numElements++] = value;
    }

    /**
     * Adds a value to the end of the array.
     * This increments numElements.
     * @param value the value
     */
    public void addValue(ConstSFTime value) 
    {
	this.addValue(value.getValue());
    }

    /**
     * Adds a value to the end of the array.
     * This increments numElements.
     * @param value the value
     */
    public void addValue(SFTime value) 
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
    public void insertValue(int indice, double v) 
    {
	// Only indices of existing elements are accepted, so inserting at the end, or into an empty
	// field, throws. ArrayIndexOutOfBoundsException is unchecked, so no throws clause is needed
	// here.
	if (indice >= _numElements)
	{
	    throw new ArrayIndexOutOfBoundsException();
	}

	//If we need to make a new array
	if (_numElements >= this._data.length)
	{
	    double[] temp = new double[this._data.length * 2];
	    // The grown array is filled in two pieces, leaving a one-slot gap at indice. With 4 values
	    // and indice 1, value 0 stays and values 1-3 move to slots 2-4.
	    System.arraycopy(_data, 0, temp, 0, indice);
	    System.arraycopy(_data, indice, temp, indice + 1, _numElements - indice);
	    _data = temp;
	}
	else 
	{
	    // arraycopy handles the overlapping right shift as if through a temporary copy.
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
    public void insertValue(int indice, ConstSFTime v) 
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
    public void insertValue(int indice, SFTime v) 
	throws ArrayIndexOutOfBoundsException 
    {
	this.insertValue(indice, v.getValue());
    }

    /**
     * Deletes an value from the array.
     * Decrements numElements.
     * @param indice the indice of the array element to be deleted
     * @exception ArrayIndexOutOfBoundsException if the index i is >= the size of the array or less than 0
     */
    public void delete(int indice) 
	throws ArrayIndexOutOfBoundsException 
    {
	if (indice >= _numElements) { throw new ArrayIndexOutOfBoundsException(); }

	// After the left shift, the last slot keeps its old value. It lies past the count and is never
	// read.
	System.arraycopy(this._data, indice + 1, this._data, indice, this._numElements - indice - 1);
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
	for (i = 0; i < _numElements; i++)
	{
	    result.append(' ');
	    // Values use Java's default double formatting, so 2 prints as 2.0.
	    result.append(_data[i]);
	}
	result.append(" ]");
	return result.toString();
    }

    /**
     * Clones the object.
     * No internal structure is shared between the 
     * clone and the original array.
     * @return the clone
     */
    public Object clone() 
	throws CloneNotSupportedException 
    {
	// The new field gets exactly _numElements doubles, so the clone shares no storage and has no
	// spare capacity.
	return new MFTime(_numElements, _data);
    }


}
