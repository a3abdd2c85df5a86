package vrml.field;

import vrml.ConstField;

/**
 * SFTime field class that cannot be changed.
 *
 */
public class ConstSFTime extends ConstField {
	
    /**
     * The double value.
     */
    protected double _data;
	
	/**
	  * protected constructor.
	  */
	 protected ConstSFTime() {
	   // Defaults to time zero.
	   _data = 0.0;
	 }
	
    /**
     * Constructor.
     * 
     * @param v A double value
     */
    public ConstSFTime(double v) {
    	_data = v;
    }
    

    /**
     * get the double value.
     */
    public double getValue() {
		return _data;
    }
    
    
    /**
     * To string method.
     */
    public String toString() {
		// Uses Double.toString, so 1.5 prints as "1.5" and very large or small values print in
		// exponent form such as "1.0E10".
		return java.lang.Double.toString(_data);
    }
    
    /**
     * Clones the ConstSFTime.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// The copy holds only the primitive value, so it shares no state with this object.
	return new ConstSFTime(_data);
    }
}
