package org.alrofen.InstantIO;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Describes how values of one type travel over the network, and keeps a
 * registry of all known codecs.
 *
 * <p>The label of a codec, for example "SFVec3f", is what network nodes send
 * to tell each other the type of a slot.</p>
 */
public final class Codec {

    /** Creates a codec and registers it. */
    Codec(String label, Class type, Class encoderClass, Class decoderClass, String author) {
        label_ = label;
        type_ = type;
        encoderClass_ = encoderClass;
        decoderClass_ = decoderClass;
        author_ = author;
        // Every construction registers, so a second codec with the same label or type is listed
        // too, but findCodec returns the first one registered.
        codecs_.addElement(this);
    }

    /** Gets the label of the codec. */
    public String getLabel() {
        return label_;
    }

    /** Gets the type of the values. */
    public Class getType() {
        return type_;
    }

    /** Gets the author. */
    public String getAuthor() {
        return author_;
    }

    /** Creates an encoder for values of this type. */
    Encoder createEncoder() throws InstantiationException, IllegalAccessException {
        // Needs a no-argument constructor reachable from this package; each call makes a new
        // encoder.
        return (Encoder) encoderClass_.newInstance();
    }

    /** Creates a decoder for values of this type. */
    Decoder createDecoder() throws InstantiationException, IllegalAccessException {
        return (Decoder) decoderClass_.newInstance();
    }

    /** Finds the codec for the values of an OutSlot, or null. */
    static public Codec findCodec(OutSlot outSlot) {
        return findCodec(outSlot.getType());
    }

    /** Finds the codec for the values of an InSlot, or null. */
    static public Codec findCodec(InSlot inSlot) {
        return findCodec(inSlot.getType());
    }

    /** Finds the codec with the given label, or null. */
    static public Codec findCodec(String label) {
        for (Enumeration e = codecs_.elements(); e.hasMoreElements();) {
            Codec codec = (Codec) e.nextElement();
            // Exact, case-sensitive match: "sfvec3f" finds nothing.
            if (codec.label_.equals(label)) {
                return codec;
            }
        }
        return null;
    }

    /** Returns an enumeration of all codecs. */
    static public Enumeration getCodecs() {
        // Enumerates the live registry, not a copy.
        return codecs_.elements();
    }

    /** Finds the codec for values of exactly this type, or null. */
    static private Codec findCodec(Class type) {
        for (Enumeration e = codecs_.elements(); e.hasMoreElements();) {
            Codec codec = (Codec) e.nextElement();
            // Compares Class objects by identity: a subclass of a registered type finds nothing,
            // and int.class would not find the Integer codec.
            if (codec.type_ == type) {
                return codec;
            }
        }
        return null;
    }

    private String label_;
    private Class type_;
    private Class encoderClass_;
    private Class decoderClass_;
    private String author_;

    /** Declared before the codecs, because static initializers run in textual order. */
    private static Vector codecs_ = new Vector();

    static {
        String author = "Jane Doe";
        // Each label and each type appear once here, so lookups by either are unambiguous.
        new Codec("SFBool", Boolean.class, SFBoolEncoder.class, SFBoolDecoder.class, author);
        new Codec("SFInt32", Integer.class, SFInt32Encoder.class, SFInt32Decoder.class, author);
        new Codec("SFFloat", Float.class, SFFloatEncoder.class, SFFloatDecoder.class, author);
        new Codec("SFDouble", Double.class, SFDoubleEncoder.class, SFDoubleDecoder.class, author);
        // ClockNode's Time OutSlot holds Date values, so it uses this codec.
        new Codec("SFTime", java.util.Date.class, SFTimeEncoder.class, SFTimeDecoder.class, author);
        new Codec("SFString", String.class, SFStringEncoder.class, SFStringDecoder.class, author);
        new Codec("SFColor", Color.class, SFColorEncoder.class, SFColorDecoder.class, author);
        new Codec("SFColorRGBA", ColorRGBA.class, SFColorRGBAEncoder.class, SFColorRGBADecoder.class, author);
        new Codec("SFRotation", Rotation.class, SFRotationEncoder.class, SFRotationDecoder.class, author);
        new Codec("SFImage", Image.class, SFImageEncoder.class, SFImageDecoder.class, author);
        new Codec("SFVec2f", Vec2f.class, SFVec2fEncoder.class, SFVec2fDecoder.class, author);
        new Codec("SFVec2d", Vec2d.class, SFVec2dEncoder.class, SFVec2dDecoder.class, author);
        new Codec("SFVec3f", Vec3f.class, SFVec3fEncoder.class, SFVec3fDecoder.class, author);
        new Codec("SFVec3d", Vec3d.class, SFVec3dEncoder.class, SFVec3dDecoder.class, author);
        new Codec("SFVec4f", Vec4f.class, SFVec4fEncoder.class, SFVec4fDecoder.class, author);
        new Codec("SFVec4d", Vec4d.class, SFVec4dEncoder.class, SFVec4dDecoder.class, author);
        new Codec("SFMatrix3f", Matrix3f.class, SFMatrix3fEncoder.class, SFMatrix3fDecoder.class, author);
        new Codec("SFMatrix3d", Matrix3d.class, SFMatrix3dEncoder.class, SFMatrix3dDecoder.class, author);
        new Codec("SFMatrix4f", Matrix4f.class, SFMatrix4fEncoder.class, SFMatrix4fDecoder.class, author);
        new Codec("SFMatrix4d", Matrix4d.class, SFMatrix4dEncoder.class, SFMatrix4dDecoder.class, author);
    }
}
