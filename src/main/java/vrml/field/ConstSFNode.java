package vrml.field;

import vrml.BaseNode;
import vrml.ConstField;

/**
 * SFNode field class that cannot be changed.
 *
 */
public class ConstSFNode extends ConstField {

    /**
     * The node.
     */
    protected BaseNode _data;


    /**
     * Protected constructor.
     */
    protected ConstSFNode() {
	// The protected constructor leaves the node null, which toString prints as NULL.
	_data = null;
    }


    /**
     * Constructor.
     * @param value The initial value.
     */
    public ConstSFNode(BaseNode value) {
	_data = value;
    }


    /**
     * Get the value.
     */
    public BaseNode getValue() {
	return _data;
    }


    /**
     * To string method.
     */
    public String toString() {
	// Prints the node's type followed by an empty body, or NULL, as MFNode does.
	return _data == null ? "NULL" : _data.getType() + " {}";
    }


    /**
     * Clones the ConstSFNode.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	// The copy refers to the same node object; only the field wrapper is new.
	return new ConstSFNode(getValue());
    }
}
