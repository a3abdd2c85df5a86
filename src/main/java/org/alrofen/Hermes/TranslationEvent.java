package org.alrofen.Hermes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Provides a translation event for Hermes.
 * This event sets the absolute or relative (if <code>absolute</code>
 * is false) translation of the transform handle addressed to any subscriber.
 */
public final class TranslationEvent extends TransformEvent {
  public static final short TRANSLATION_EVENT = 21;

  /** The 3D vector representing the translation. */
  private float[] _vec;
  
  /** Standard constructor. */
  public TranslationEvent() {
    super();
    // Always three components; the setters and the wire format index 0 to 2 directly.
    _vec = new float[3];
  }
  /** Creates a TranslationEvent for a given handle name.
    @param handle the Hermes handle name
  */
  public TranslationEvent(String handle) {
    super(handle);
    _vec = new float[3];
  }
  /**
   * Creates a TranslationEvent for a given handle name.
   * @param handle the Hermes handle name
   * @param absolute true for absolute transformation, false if the
   * translation is relative to the previous transform value.
   * @param normalized the normalized boolean
   */
  public TranslationEvent(String handle, boolean absolute, boolean normalized) {
    super(handle, absolute, normalized);
    _vec = new float[3];
  }

  /**
   * Gets the x value of the vector.
   * @return The x vector value.
   */
  public final float x() {
    return _vec[0];
  }
  /**
   * Sets the x value of the vector.
   * @param x The x vector value.
   */
  public final void setX(float x) {
    _vec[0] = x;
  }

  /**
   * Gets the y value of the vector.
   * @return The y vector value.
   */
  public final float y() {
    return _vec[1];
  }
  /**
   * Sets the y value of the vector.
   * @param y The y vector value.
   */
  public final void setY(float y) {
    _vec[1] = y;
  }

  /**
   * Gets the z value of the vector.
   * @return The z vector value.
   */
  public final float z() {
    return _vec[2];
  }
  /**
   * Sets the z value of the vector.
   * @param z The z vector value.
   */
  public final void setZ(float z) {
    _vec[2] = z;
  }
  /**
   * Sets the components of the vector.
   * @param x The x value of the vector.
   * @param y The y value of the vector.
   * @param z The z value of the vector.
   */
  public final void set(float x, float y, float z) {
    _vec[0] = x;
    _vec[1] = y;
    _vec[2] = z;
  }          
  /**
   * Sets the components of the vector.
   * @param coords The components of the vector (x, y, z) in an array.
   */
  public final void set(float[] coords) {
    // Only the first three entries are copied; a shorter array throws
    // ArrayIndexOutOfBoundsException.
    _vec[0] = coords[0];
    _vec[1] = coords[1];
    _vec[2] = coords[2];
  }
  /**
   * Gets the components of the vector
   * @return The components of the vector (x, y, z) in an array.
   */
  public final float[] get() {
    // Returns the internal array itself, so changes made through it alter this event.
    return _vec;
  }

  /**
   * The static ID.
   * @return The static ID, TRANSLATION_EVENT.
   */
  public final static short ID() { return TRANSLATION_EVENT; }
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#type()
   */
  public final EventType type() {
    return _type_TranslationEvent;
  }
  
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#addFields(java.io.DataOutputStream)
   */
  protected final void addFields(DataOutputStream os) throws IOException {
    // Writes x, y and z as 32-bit floats after the TransformEvent fields, 12 bytes in all.
    super.addFields(os);
    os.writeFloat(_vec[0]);
    os.writeFloat(_vec[1]);
    os.writeFloat(_vec[2]);
  }
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#getFields(java.io.DataInputStream)
   */
  protected final void getFields(DataInputStream is) throws IOException {
    super.getFields(is);
    _vec[0] = is.readFloat();
    _vec[1] = is.readFloat();
    _vec[2] = is.readFloat();
  }
}
