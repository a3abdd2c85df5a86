package vrml.field;

import vrml.ConstField;

/**
 * SFBool field class that cannot be changed.
 *
 */
public class ConstSFBool extends ConstField {

    /**
     * The boolean value.
     */
    protected boolean _data;


    /**
     * Protected constructor.
     */
    protected ConstSFBool() {
	// The default is false, which prints as FALSE.
	_data = false;
    }


    /**
     * Constructor.
     * @param value The initial value.
     */
    public ConstSFBool(boolean value) {
	_data = value;
    }


    /**
     * Get the value.
     */
    public boolean getValue() {
	return _data;
    }


    /**
     * To string method.
     */
    public String toString() {
	// Prints in VRML syntax, TRUE or FALSE.
	return _data ? "TRUE" : "FALSE";
    }


    /**
     * Clones the ConstSFBool.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// A new ConstSFBool is built from the value, so the copy is always a ConstSFBool, even when
	// called on a subclass.
	return new ConstSFBool(getValue());
    }
}
