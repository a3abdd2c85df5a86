package vrml.field;

import vrml.ConstField;

/**
 * SFInt32 field class that cannot be changed.
 *
 */
public class ConstSFInt32 extends ConstField {

    /**
     * The int value.
     */
    protected int _data;


    /**
     * Protected constructor.
     */
    protected ConstSFInt32() {
	_data = 0;
    }


    /**
     * Constructor.
     * @param value The initial value.
     */
    public ConstSFInt32(int value) {
	_data = value;
    }


    /**
     * Get the value.
     */
    public int getValue() {
	return _data;
    }


    /**
     * To string method.
     */
    public String toString() {
	// Prints in decimal with a leading minus for negatives, for example "-5".
	return String.valueOf(_data);
    }


    /**
     * Clones the ConstSFInt32.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// The copy is always a ConstSFInt32, even when called on a subclass.
	return new ConstSFInt32(getValue());
    }
}
