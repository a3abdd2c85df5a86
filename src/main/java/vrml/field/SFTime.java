package vrml.field;

import vrml.Field;

/**
 * SFTime field class.
 *
 */
public class SFTime extends Field {

    /**
     * The double value.
     */
    protected double _data;


    /**
     * Public constructor.
     */
    public SFTime() {
	_data = 0.0;
    }


    /**
     * Constructor.
     * @param value The initial value.
     */
    public SFTime(double value) {
	_data = value;
    }


    /**
     * Get the value.
     */
    public double getValue() {
	return _data;
    }


    /**
     * Set the value.
     * @param value The new value.
     */
    public void setValue(double value) {
	_data = value;
    }


    /**
     * To string method.
     */
    public String toString() {
	// Prints Java double syntax: 0 prints as 0.0, and values of 10^7 or more use exponent form,
	// such as 1.0E7.
	return String.valueOf(_data);
    }


    /**
     * Clones the SFTime.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// A double is copied by value, so the clone is independent.
	return new SFTime(getValue());
    }
}
