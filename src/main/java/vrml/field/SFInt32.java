package vrml.field;

import vrml.Field;

/**
 * SFInt32 field class.
 *
 */
public class SFInt32 extends Field {

    /**
     * The int value.
     */
    protected int _data;


    /**
     * Public constructor.
     */
    public SFInt32() {
	_data = 0;
    }


    /**
     * Constructor.
     * @param value The initial value.
     */
    public SFInt32(int value) {
	_data = value;
    }


    /**
     * Get the value.
     */
    public int getValue() {
	return _data;
    }


    /**
     * Set the value.
     * @param value The new value.
     */
    public void setValue(int value) {
	_data = value;
    }


    /**
     * To string method.
     */
    public String toString() {
	// Prints plain decimal, with a leading minus for negative values.
	return String.valueOf(_data);
    }


    /**
     * Clones the SFInt32.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// An int is copied by value, so the clone is independent.
	return new SFInt32(getValue());
    }
}
