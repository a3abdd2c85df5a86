/*
 * Turns a field type name reported by the browser, such as "SFVec3f" or "MFString", into a new
 * EventIn or EventOut wrapper of the matching class, bound to a browser and a field handle. The
 * name is first looked up in a shared table to get a small integer code, and a switch on that code
 * picks the class to construct. Both factory methods use the same codes, so one name yields the
 * same kind of value going in or coming out. The table is static but filled by the constructor, so
 * every new instance puts the same 21 entries again with equal values.
 */
package org.alrofen.vrml.eai.net;

import java.util.Hashtable;

import org.alrofen.vrml.eai.net.field.EventInMFColor;
import org.alrofen.vrml.eai.net.field.EventInMFFloat;
import org.alrofen.vrml.eai.net.field.EventInMFInt32;
import org.alrofen.vrml.eai.net.field.EventInMFNode;
import org.alrofen.vrml.eai.net.field.EventInMFRotation;
import org.alrofen.vrml.eai.net.field.EventInMFString;
import org.alrofen.vrml.eai.net.field.EventInMFTime;
import org.alrofen.vrml.eai.net.field.EventInMFVec2f;
import org.alrofen.vrml.eai.net.field.EventInMFVec3f;
import org.alrofen.vrml.eai.net.field.EventInSFBool;
import org.alrofen.vrml.eai.net.field.EventInSFColor;
import org.alrofen.vrml.eai.net.field.EventInSFFloat;
import org.alrofen.vrml.eai.net.field.EventInSFImage;
import org.alrofen.vrml.eai.net.field.EventInSFInt32;
import org.alrofen.vrml.eai.net.field.EventInSFMatrix4f;
import org.alrofen.vrml.eai.net.field.EventInSFNode;
import org.alrofen.vrml.eai.net.field.EventInSFRotation;
import org.alrofen.vrml.eai.net.field.EventInSFString;
import org.alrofen.vrml.eai.net.field.EventInSFTime;
import org.alrofen.vrml.eai.net.field.EventInSFVec2f;
import org.alrofen.vrml.eai.net.field.EventInSFVec3f;
import org.alrofen.vrml.eai.net.field.EventOutMFColor;
import org.alrofen.vrml.eai.net.field.EventOutMFFloat;
import org.alrofen.vrml.eai.net.field.EventOutMFInt32;
import org.alrofen.vrml.eai.net.field.EventOutMFNode;
import org.alrofen.vrml.eai.net.field.EventOutMFRotation;
import org.alrofen.vrml.eai.net.field.EventOutMFString;
import org.alrofen.vrml.eai.net.field.EventOutMFTime;
import org.alrofen.vrml.eai.net.field.EventOutMFVec2f;
import org.alrofen.vrml.eai.net.field.EventOutMFVec3f;
import org.alrofen.vrml.eai.net.field.EventOutSFBool;
import org.alrofen.vrml.eai.net.field.EventOutSFColor;
import org.alrofen.vrml.eai.net.field.EventOutSFFloat;
import org.alrofen.vrml.eai.net.field.EventOutSFImage;
import org.alrofen.vrml.eai.net.field.EventOutSFInt32;
import org.alrofen.vrml.eai.net.field.EventOutSFMatrix4f;
import org.alrofen.vrml.eai.net.field.EventOutSFNode;
import org.alrofen.vrml.eai.net.field.EventOutSFRotation;
import org.alrofen.vrml.eai.net.field.EventOutSFString;
import org.alrofen.vrml.eai.net.field.EventOutSFTime;
import org.alrofen.vrml.eai.net.field.EventOutSFVec2f;
import org.alrofen.vrml.eai.net.field.EventOutSFVec3f;

import vrml.eai.field.EventIn;
import vrml.eai.field.EventOut;
import vrml.eai.field.InvalidEventInException;
import vrml.eai.field.InvalidEventOutException;

public final class FieldDataType {
    /**
     * Name-to-code table keyed by exact type name with Integer values 1 to 21; these codes belong
     * to this class alone and do not match the FieldDefinition type constants.
     */
    private static Hashtable _typeMap = new Hashtable();

    /**
     * SF types take codes 1 to 11 and MF types 12 to 20, while SFMatrix4f, though listed among the
     * SF names, takes 21. Rebuilding rewrites the same keys, so the table never holds more than 21
     * entries.
     */
    public FieldDataType() {
        _typeMap.put("SFBool", new Integer(1));
        _typeMap.put("SFColor", new Integer(2));
        _typeMap.put("SFFloat", new Integer(3));
        _typeMap.put("SFImage", new Integer(4));
        _typeMap.put("SFInt32", new Integer(5));
        _typeMap.put("SFNode", new Integer(6));
        _typeMap.put("SFRotation", new Integer(7));
        _typeMap.put("SFString", new Integer(8));
        _typeMap.put("SFTime", new Integer(9));
        _typeMap.put("SFVec2f", new Integer(10));
        _typeMap.put("SFVec3f", new Integer(11));
        _typeMap.put("SFMatrix4f", new Integer(21));
        _typeMap.put("MFColor", new Integer(12));
        _typeMap.put("MFFloat", new Integer(13));
        _typeMap.put("MFInt32", new Integer(14));
        _typeMap.put("MFNode", new Integer(15));
        _typeMap.put("MFRotation", new Integer(16));
        _typeMap.put("MFString", new Integer(17));
        _typeMap.put("MFTime", new Integer(18));
        _typeMap.put("MFVec2f", new Integer(19));
        _typeMap.put("MFVec3f", new Integer(20));
    }

    /**
     * Builds a new EventIn for a field of the named type on every call, so any reuse of one object
     * per field is up to the caller, as InternalNode does with its cache. For example "MFFloat"
     * looks up 13 and returns an EventInMFFloat holding the given browser and handle.
     */
    public final EventIn stringToEventIn(String type, Browser browser, int handle)
            throws InvalidEventInException {
        // Hashtable lookup is exact and case-sensitive, so "sfbool" misses; a null type makes
        // Hashtable.get throw NullPointerException rather than the exception below.
        Integer idx = (Integer)_typeMap.get(type);

        // Any name outside the 21 keys ends here, with the name quoted in the message.
        if (idx == null) {
            throw new InvalidEventInException("Unknown field type \"" + type
                + '"');
        }

        // Case labels must stay in step with the codes put in the constructor; a code added to the
        // table without a case here would reach the throw after the switch.
        switch (idx.intValue()) {
        case 1:
            return new EventInSFBool(browser, handle);

        case 2:
            return new EventInSFColor(browser, handle);

        case 3:
            return new EventInSFFloat(browser, handle);

        case 4:
            return new EventInSFImage(browser, handle);

        case 5:
            return new EventInSFInt32(browser, handle);

        case 6:
            return new EventInSFNode(browser, handle);

        case 7:
            return new EventInSFRotation(browser, handle);

        case 8:
            return new EventInSFString(browser, handle);

        case 9:
            return new EventInSFTime(browser, handle);

        case 10:
            return new EventInSFVec2f(browser, handle);

        case 11:
            return new EventInSFVec3f(browser, handle);

        case 12:
            return new EventInMFColor(browser, handle);

        case 13:
            return new EventInMFFloat(browser, handle);

        case 14:
            return new EventInMFInt32(browser, handle);

        case 15:
            return new EventInMFNode(browser, handle);

        case 16:
            return new EventInMFRotation(browser, handle);

        case 17:
            return new EventInMFString(browser, handle);

        case 18:
            return new EventInMFTime(browser, handle);

        case 19:
            return new EventInMFVec2f(browser, handle);

        case 20:
            return new EventInMFVec3f(browser, handle);

        // Code 21 comes last because SFMatrix4f was numbered after the MF codes, yet it still
        // builds a single-value wrapper.
        case 21:
            return new EventInSFMatrix4f(browser, handle);
        }

        // We never get here, we branch off inside the switch
        throw new InvalidEventInException("Unknown field type \"" + type + '"');
    }

    /**
     * Counterpart of stringToEventIn for values read from the browser: same lookup and codes, but
     * building EventOut classes and failing with InvalidEventOutException.
     */
    public final EventOut stringToEventOut(String type, Browser browser, int handle)
            throws InvalidEventOutException {
        Integer idx = (Integer)_typeMap.get(type);

        if (idx == null) {
            throw new InvalidEventOutException("Unknown field type \"" + type
                + '"');
        }

        // Each code picks the EventOut class paired with the EventIn class chosen for it above,
        // e.g. 7 gives EventOutSFRotation here and EventInSFRotation there.
        switch (idx.intValue()) {
        case 1:
            return new EventOutSFBool(browser, handle);

        case 2:
            return new EventOutSFColor(browser, handle);

        case 3:
            return new EventOutSFFloat(browser, handle);

        case 4:
            return new EventOutSFImage(browser, handle);

        case 5:
            return new EventOutSFInt32(browser, handle);

        case 6:
            return new EventOutSFNode(browser, handle);

        case 7:
            return new EventOutSFRotation(browser, handle);

        case 8:
            return new EventOutSFString(browser, handle);

        case 9:
            return new EventOutSFTime(browser, handle);

        case 10:
            return new EventOutSFVec2f(browser, handle);

        case 11:
            return new EventOutSFVec3f(browser, handle);

        case 12:
            return new EventOutMFColor(browser, handle);

        case 13:
            return new EventOutMFFloat(browser, handle);

        case 14:
            return new EventOutMFInt32(browser, handle);

        case 15:
            return new EventOutMFNode(browser, handle);

        case 16:
            return new EventOutMFRotation(browser, handle);

        case 17:
            return new EventOutMFString(browser, handle);

        case 18:
            return new EventOutMFTime(browser, handle);

        case 19:
            return new EventOutMFVec2f(browser, handle);

        case 20:
            return new EventOutMFVec3f(browser, handle);

        case 21:
            return new EventOutSFMatrix4f(browser, handle);
        }

        // We never get here, we branch off inside the switch
        throw new InvalidEventOutException("Unknown field type \"" + type + '"');
    }
}
