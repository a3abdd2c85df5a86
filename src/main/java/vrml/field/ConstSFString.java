package vrml.field;

import vrml.ConstField;

/**
 * SFString field class that cannot be changed.
 *
 */
public class ConstSFString extends ConstField {
    
     /**
     * The String value.
     */
    protected String _data;


    /**
      * Protected constructor.
      */
    protected ConstSFString() {
	// No string is stored yet; toString prints a null value as an empty quoted string.
	_data = null;
    }


    /**
      * Constructor.
      * @param x An SFString
      */
    public ConstSFString(String x) {
	_data = x;
    }


    /**
     * Get string value.
     */
    public String getValue() {
	return _data;
    }


    /**
     * To string method.
     */
    public String toString() {

	// A null value prints as two quote characters, the same as an empty string, so the two cannot
	// be told apart from the output.
	if (_data == null)
	    return "\"\"";

	// Characters are not escaped: a quote inside the value is copied as it stands.
	StringBuffer sb = new StringBuffer("\"");
	sb.append(_data);
	sb.append('\"');
	return sb.toString();
    }


    /**
     * Clones the ConstSFString.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	return new ConstSFString(_data);
    }
}
