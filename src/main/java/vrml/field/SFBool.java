package vrml.field;

import vrml.Field;

/**
 * SFBool field class.
 *
 */
public class SFBool extends Field {

    /**
     * The boolean value.
     */
    protected boolean _data;


    /**
     * Public constructor.
     */
    public SFBool() {
	_data = false;
    }


    /**
     * Constructor.
     * @param value The initial value.
     */
    public SFBool(boolean value) {
	_data = value;
    }


    /**
     * Get the value.
     */
    public boolean getValue() {
	return _data;
    }


    /**
     * Set the value.
     * @param value The new value.
     */
    public void setValue(boolean value) {
	// The value is replaced in place, so every holder of this SFBool sees the change.
	_data = value;
    }


    /**
     * To string method.
     */
    public String toString() {
	// Prints in VRML syntax, TRUE or FALSE.
	return _data ? "TRUE" : "FALSE";
    }


    /**
     * Clones the SFBool.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// A boolean is copied by value, so the clone is independent of this field.
	return new SFBool(getValue());
    }
}
