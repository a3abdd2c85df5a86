package vrml.field;

import vrml.Field;

/**
 * SFFloat field class.
 *
 */
public class SFFloat extends Field {

    /**
     * The float value.
     */
    protected float _data;


    /**
     * Public constructor.
     */
    public SFFloat() {
	_data = 0.0f;
    }


    /**
     * Constructor.
     * @param value The initial value.
     */
    public SFFloat(float value) {
	_data = value;
    }


    /**
     * Get the value.
     */
    public float getValue() {
	return _data;
    }


    /**
     * Set the value.
     * @param value The new value.
     */
    public void setValue(float value) {
	_data = value;
    }


    /**
     * To string method.
     */
    public String toString() {
	// String.valueOf prints Java float syntax: 1 prints as 1.0, and values of 10^7 or more use
	// exponent form, such as 1.0E7.
	return String.valueOf(_data);
    }


    /**
     * Clones the SFFloat.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	return new SFFloat(getValue());
    }
}
