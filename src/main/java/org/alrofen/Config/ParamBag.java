package org.alrofen.Config;

import java.util.Hashtable;

/**
   This class handles parameters which can be retrieved or modified by
   it's name. Typically it's a set of options, some with default
   values. To use this class you should derive from this class, and
   implement each set/get method with your parameters by calling the
   setParam/getParam methods in ParamBag with an appropriate default
   value.
*/

public class ParamBag
{
    /**
       Constructs an empty <code>ParamBag</code> object.
    */

    public ParamBag()
    {
    }

    /**
       Returns whether any parameters exist.
       @return true if no parameters are stored
    */

    public final boolean isEmpty()
    {
	return param_.isEmpty();
    }

    /**
       Returns whether a certain parameter exists.
       @param name name of the checked parameter
       @return true if the parameter exists
    */

    public final boolean hasParam(String name)
    {
	// Names are lowercased on every call, so lookup is case-insensitive.
	return param_.containsKey(name.toLowerCase());
    }

    /**
       Returns the stored data for a certain parameter. If no value is
       stored, this function returns a default value.
       @param name name of the requested parameter
       @param default_ value returned if no parameter was stored
       @return stored value or the default value
    */

    public final boolean getParam(String name, boolean default_)
    {
	String value = (String)param_.get(name.toLowerCase());

	// A value that is not a known true or false word gives default_.
	return value == null ? default_
	    : Base.string2boolean(value, default_);
    }

    /**
       Returns the stored data for a certain parameter. If no value is
       stored, this function returns a default value.
       @param name name of the requested parameter
       @param default_ value returned if no parameter was stored
       @return stored value or the default value
    */

    public final double getParam(String name, double default_)
    {
	try {
	    String value = (String)param_.get(name.toLowerCase());

	    // A value that is not a number gives default_.
	    return value == null ? default_
		: Double.valueOf(value).doubleValue();
	} catch (NumberFormatException e) {
	    return default_;
	}
    }

    /**
       Returns the stored data for a certain parameter. If no value is
       stored, this function returns a default value.
       @param name name of the requested parameter
       @param default_ value returned if no parameter was stored
       @return stored value or the default value
    */

    public final float getParam(String name, float default_)
    {
	try {
	    String value = (String)param_.get(name.toLowerCase());

	    return value == null ? default_
		: Float.valueOf(value).floatValue();
	} catch (NumberFormatException e) {
	    return default_;
	}
    }

    /**
       Returns the stored data for a certain parameter. If no value is
       stored, this function returns a default value.
       @param name name of the requested parameter
       @param default_ value returned if no parameter was stored
       @return stored value or the default value
    */

    public final int getParam(String name, int default_)
    {
	try {
	    String value = (String)param_.get(name.toLowerCase());

	    return value == null ? default_ : Integer.parseInt(value);
	} catch (NumberFormatException e) {
	    return default_;
	}
    }

    /**
       Returns the stored data for a certain parameter. If no value is
       stored, this function returns a default value.
       @param name name of the requested parameter
       @param default_ value returned if no parameter was stored
       @return stored value or the default value
    */

    public final long getParam(String name, long default_)
    {
	try {
	    String value = (String)param_.get(name.toLowerCase());

	    return value == null ? default_ : Long.parseLong(value);
	} catch (NumberFormatException e) {
	    return default_;
	}
    }

    /**
       Returns the stored data for a certain parameter. If no value is
       stored, this function returns a default value.
       @param name name of the requested parameter
       @param default_ value returned if no parameter was stored
       @return stored value or the default value
    */

    public final String getParam(String name, String default_)
    {
	String value = (String)param_.get(name.toLowerCase());

	return value == null ? default_ : value;
    }

    /**
       Stores a new value for a certain parameter. Any old data will
       be overwritten.
       @param name name of the requested parameter
       @param value value of the set parameter
    */

    public final void setParam(String name, boolean value)
    {
	param_.put(name.toLowerCase(), String.valueOf(value));
    }

    /**
       Stores a new value for a certain parameter. Any old data will
       be overwritten.
       @param name name of the requested parameter
       @param value value of the set parameter
    */

    public final void setParam(String name, char value)
    {
	param_.put(name.toLowerCase(), String.valueOf(value));
    }

    /**
       Stores a new value for a certain parameter. Any old data will
       be overwritten.
       @param name name of the requested parameter
       @param value value of the set parameter
    */

    public final void setParam(String name, double value)
    {
	param_.put(name.toLowerCase(), String.valueOf(value));
    }

    /**
       Stores a new value for a certain parameter. Any old data will
       be overwritten.
       @param name name of the requested parameter
       @param value value of the set parameter
    */

    public final void setParam(String name, float value)
    {
	param_.put(name.toLowerCase(), String.valueOf(value));
    }

    /**
       Stores a new value for a certain parameter. Any old data will
       be overwritten.
       @param name name of the requested parameter
       @param value value of the set parameter
    */

    public final void setParam(String name, int value)
    {
	param_.put(name.toLowerCase(), String.valueOf(value));
    }

    /**
       Stores a new value for a certain parameter. Any old data will
       be overwritten.
       @param name name of the requested parameter
       @param value value of the set parameter
    */

    public final void setParam(String name, long value)
    {
	param_.put(name.toLowerCase(), String.valueOf(value));
    }

    /**
       Stores a new value for a certain parameter. Any old data will
       be overwritten.
       @param name name of the requested parameter
       @param value value of the set parameter
    */

    public final void setParam(String name, Object value)
    {
	// A null value is stored as the text "null".
	param_.put(name.toLowerCase(), String.valueOf(value));
    }

    /**
       Removes a parameter, nothing happens if the parameter didn't
       exist.
       @param name name of the removed parameter
    */

    public final void removeParam(String name)
    {
	param_.remove(name.toLowerCase());
    }

    /**
       Clears all stored data in this <code>ParamBag</code>.
    */

    public final void clear()
    {
	param_.clear();
    }

    /**
       Returns the internal raw map object. Careful, this exposes the
       internal storage, which could have unwanted side effects or could
       corrupt your parameter map.
    */

    public final Hashtable getParams()
    {
	// Callers who put keys here must use lowercase names, or the getters will not find them.
	return param_;
    }

    /**
     * Lowercased name to String value.
     */
    protected Hashtable param_ = new Hashtable();
}
