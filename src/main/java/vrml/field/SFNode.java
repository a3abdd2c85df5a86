package vrml.field;

import vrml.BaseNode;
import vrml.Field;

/**
 * SFNode field class.
 *
 */
public class SFNode extends Field {

    /**
     * The node.
     */
    protected BaseNode _data;


    /**
     * Public constructor.
     */
    public SFNode() {
	_data = null;
    }


    /**
     * Constructor.
     * @param value The initial value.
     */
    public SFNode(BaseNode value) {
	// The node reference is stored as given; null is allowed and prints as NULL.
	_data = value;
    }


    /**
     * Get the value.
     */
    public BaseNode getValue() {
	return _data;
    }


    /**
     * Set the value.
     * @param value The new value.
     */
    public void setValue(BaseNode value) {
	_data = value;
    }


    /**
     * To string method.
     */
    public String toString() {
	// Prints the node's type followed by an empty body, or NULL, as MFNode does.
	return _data == null ? "NULL" : _data.getType() + " {}";
    }


    /**
     * Clones the SFNode.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// The clone refers to the same node object; only the field is new.
	return new SFNode(getValue());
    }
}
