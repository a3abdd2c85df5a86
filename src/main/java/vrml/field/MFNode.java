package vrml.field;

import vrml.BaseNode;
import vrml.MField;

/**
 * MFNode field.
 *
 */
public class MFNode extends MField {
	
    /**
     * The BaseNode[] array value.
     */
    private BaseNode _data[] = null;
	
	
    /**
      * Constructor.
      */
    public MFNode() {    
    	// Starts with capacity 8 and no nodes; addValue grows it by doubling.
    	_data = new BaseNode[8];
    }
    
    /**
     * Constructor.
     * @param data The values of BaseNode[] to be used to initialize MFNode.
     */
    public MFNode(BaseNode data[]) {
    	_numElements = data.length;
    	_data = new BaseNode[_numElements];
    	// Only the references are copied. The nodes themselves are shared with the caller.
    	System.arraycopy(data, 0, _data, 0, _numElements);
    }
    
    /**
     * Constructor.
     * @param length the number elements in the data array.
     * @param data the values of BaseNode[] to be used to initialize MFNode
     * @exception ArrayIndexOutOfBoundsException thrown if array index is ot of bounds.
     */
    public MFNode(int length, BaseNode data[]) throws ArrayIndexOutOfBoundsException {
    	// Copies only the first length references. A length larger than data.length makes
    	// arraycopy throw.
    	_numElements = length;
    	_data = new BaseNode[_numElements];
    	System.arraycopy(data, 0, _data, 0, _numElements);
    }
    
    
    /**
     * Get MFNode value.
     * @param data The BaseNode[] array contain MFNode's value.
     * @exception ArrayIndexOutOfBoundsException thrown when the data index is out of bounds.
     */
    public void getValue(BaseNode[] data) throws ArrayIndexOutOfBoundsException {
	// data must hold at least getSize() slots. The caller receives the same node objects, not
	// copies.
	System.arraycopy(_data, 0, data, 0, _numElements);
    }
    
    
    /**
     * Get MNode single value.
     * @param index the index of the node to be returned in MFNode.
     * @exception ArrayIndexOutOfBoundsException when the index is out of bounds.
     */
    public BaseNode get1Value(int index) throws ArrayIndexOutOfBoundsException {
    	// Only the upper bound is checked. A negative index fails when the internal array is read.
    	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

    	return _data[index];
    }
    
    
    /**
     * Set MFNode value.
     * @param data The new BaseNode[] node value to be set.
     */
    public void setValue(BaseNode[] data) {
    	setValue(data.length, data);
    }
    
    
    /**
     * Set MFNode value.
     * @param length The size of the data array.
     * @param data The new BaseNode[] node value be to set.
     * @exception ArrayIndexOutOfBoundsException when index is out of bounds.
     */
    public void setValue(int length, BaseNode[] data) throws ArrayIndexOutOfBoundsException {
    	// The count is set before the copy, so a too-short data array leaves the count changed
    	// when arraycopy throws.
    	_numElements = length;
    	// The array only ever grows. When a shorter value is reused, references past the new count
    	// are left in the array and keep those nodes reachable.
    	if (_numElements > _data.length)
	    _data = new BaseNode[_numElements];

    	System.arraycopy(data, 0, _data, 0, _numElements);
    }
    
    
    /**
     * Set MFNode value.
     * @param data The new MFNode value to be set.
     */
    public void setValue(MFNode data) {
    	// The source is copied into a temporary array first, so setting a field from itself is
    	// safe.
    	int length = data.getSize();
    		
    	BaseNode dd[] = new BaseNode[length];
    	data.getValue(dd);
    		
    	setValue(length, dd);
    }
    
    
    /**
     * Set MFNode value.
     * @param data The new ConstMFNode value to be set.
     */
    public void setValue(ConstMFNode data) {
    	int length = data.getSize();
    		
    	BaseNode dd[] = new BaseNode[length];
    	data.getValue(dd);
    		
    	setValue(length, dd);
    }
    
    
    /**
     * Set MFNode single value.
     * @param index The index of the node to be set.
     * @param data The new BaseNode value to be set.
     * @exception ArrayIndexOutOfBoundsException when index is out of bounds.
     */
    public void set1Value(int index, BaseNode data) throws ArrayIndexOutOfBoundsException {
    	// Only existing indexes may be replaced. Use addValue to append.
    	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

    	_data[index] = data;
    }
    
    
    /**
     * Set MFNode single value.
     * @param index The index of the node to be set.
     * @param data The new ConstSFNode value to be set.
     * @exception ArrayIndexOutOfBoundsException when index is out of bounds.
     */
    public void set1Value(int index, ConstSFNode data) throws ArrayIndexOutOfBoundsException {
    	set1Value(index, data.getValue());
    }    
    
    
    /**
     * Set MFNode single value.
     * @param index The index of the node to be set.
     * @param data The new SFNode value to be set.
     * @exception ArrayIndexOutOfBoundsException when index is out of bounds.
     */
    public void set1Value(int index, SFNode data) throws ArrayIndexOutOfBoundsException {
    	set1Value(index, data.getValue());
    }
    
        
    /**
     * Add single MFNode value.
     * @param data The new BaseNode value to be added.
     */
    public void addValue(BaseNode data) {
    	// Doubles the capacity when full, so each append takes amortized constant time.
    	if (_numElements >= _data.length) {
	    BaseNode dd[] = new BaseNode[2 * _data.length + 1];
	    System.arraycopy(_data, 0, dd, 0, _numElements);
	    _data = dd;
	}

    	// A null node is accepted here, but toString will then fail when it calls getType on it.
    	_data[_numElements++] = data;
    }
    
    /**
     * Add single MFNode value.
     * @param data The new ConstSFNode value to be added.
     */
    public void addValue(ConstSFNode data) {
    	addValue(data.getValue());
    }
    
    /**
     * Add single MFNode value.
     * @param data The new SFNode value to be added.
     */
    public void addValue(SFNode data) {
    	addValue(data.getValue());
    }
    
    
    /**
     * Insert MFNode single value at index.
     * @param index The index of the MField value to be inserted at.
     * @param data The new BaseNode value to be inserted.
     * @exception ArrayIndexOutOfBoundsException when index is out of bounds.
     */
    public void insertValue(int index, BaseNode data) throws ArrayIndexOutOfBoundsException {
    	// Uses >= rather than >, so index == size is refused. Appending at the end must go through
    	// addValue.
    	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

    	// When full, the references are copied into an array of double size with a one-slot gap at
    	// the index.
    	if (_numElements >= _data.length) {
	    BaseNode dd[] = new BaseNode[2 * _data.length];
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
     * Insert MFNode single value at index.
     * @param index The index of the MField value to be inserted at.
     * @param data The new ConstSFNode value to be inserted.
     * @exception ArrayIndexOutOfBoundsException when index is out of bounds.
     */
    public void insertValue(int index, ConstSFNode data) throws ArrayIndexOutOfBoundsException {
    	insertValue(index, data.getValue());
    }
    
    
    /**
     * Insert MFNode single value at index.
     * @param index The index of the MField value to be inserted at.
     * @param data The new SFNode value to be inserted.
     * @exception ArrayIndexOutOfBoundsException when index is out of bounds.
     */
    public void insertValue(int index, SFNode data) throws ArrayIndexOutOfBoundsException {
    	insertValue(index, data.getValue());
    }
    
    
    /**
     * Delete MFNode single value at index.
     * @param index The index of the MField value to be deleted.
     * @exception ArrayIndexOutOfBoundsException when index is out of bounds.
     */
    public void delete(int index) throws ArrayIndexOutOfBoundsException {
	if (index >= _numElements)
	    throw new ArrayIndexOutOfBoundsException();

	System.arraycopy(_data, index + 1, _data, index, _numElements - index - 1);
	_numElements--;
	// Clears the now-unused last slot so the array no longer holds a reference to a node that has
	// left the field.
	_data[_numElements] = null;
    }   
    
    
    /**
     * remove all elements 
     */
    public void clear() {
    	// References are cleared before the count is reset, because once super.clear() runs the
    	// loop bound would be lost and the nodes would stay reachable.
    	for (int i = 0; i < _numElements; i++)
	   _data[i] = null; 	
    	super.clear();
    }
    
    
    /**
     * to string method.
     */
    public String toString() {
	if (_numElements == 0)
	    return "[]";

	StringBuffer sb = new StringBuffer("[");
	for (int i = 0; i < _numElements; i++) {
	    sb.append(' ');
	    // Prints each node as its type followed by an empty body, for example "[ Shape {} ]". The
	    // contents of the node are not written.
	    sb.append(_data[i].getType());
	    sb.append(" {}");
	}
	sb.append(" ]");
		
	return sb.toString();
    }
    
    
    /**
     * Clones the MFNode.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// The copy shares the same node objects. Only the array holding them is new.
	return new MFNode(_numElements, _data);
    }
}
