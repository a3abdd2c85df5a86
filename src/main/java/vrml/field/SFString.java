package vrml.field;

import vrml.Field;

/**
 * SFString field class.
 *
 */
public class SFString extends Field {

    /**
     * The String value.
     */
    protected String _data;


    /**
     * Public constructor.
     */
    public SFString() {
	// The default value is null rather than an empty string, and getValue returns null until a
	// value is set.
	_data = null;
    }


    /**
     * Constructor.
     * @param value The initial value.
     */
    public SFString(String value) {
	_data = value;
    }


    /**
     * Get the value.
     */
    public String getValue() {
	return _data;
    }


    /**
     * Set the value.
     * @param value The new value.
     */
    public void setValue(String value) {
	_data = value;
    }


    /**
     * To string method.
     */
    public String toString() {
	// A null value prints as an empty quoted string; characters are not escaped.
	return "\"" + (_data == null ? "" : _data) + "\"";
    }


    /**
     * Clones the SFString.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// Strings are immutable, so sharing the same String keeps the clone independent.
	return new SFString(getValue());
    }
}
