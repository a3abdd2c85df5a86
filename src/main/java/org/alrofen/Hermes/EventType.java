/*
 * Pairs an event class with its wire ID and keeps a static map from ID to type. Event.receive
 * looks up that map with findType and builds an empty event through the class's public no-argument
 * constructor.
 */
package org.alrofen.Hermes;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * Type of a Hermes event.
 *
 * @see Event
 */
public final class EventType
{
    private String _name;
    private short  _ID;
    private Class _type;
    Constructor _constructor;

    private static Hashtable _typeMap = new Hashtable();


    public EventType(String name, short ID, Class c)
    {
        _name = name;
        _ID = ID;
        _type = c;

        // Registration happens in the constructor, so a later type with the same ID replaces the
        // earlier one in the map.
        _typeMap.put(new Short(_ID), this);

        try
        {
            _constructor = _type.getConstructor(null);
            _constructor.setAccessible(true);
        }
        catch(NoSuchMethodException e)
        {
            _constructor = null;
	}
    }

    public final String name()
    {
        return _name;
    }

    public final short ID()
    {
        return _ID;
    }

    public final Class type()
    {
        return _type;
    }

    public static final EventType findType(short id)
    {
        return (EventType)_typeMap.get(new Short(id));
    }

    public final Event create()
        throws InstantiationException, IllegalAccessException, InvocationTargetException
    {
        return (Event)_constructor.newInstance(null);
    }

}    // EventType
