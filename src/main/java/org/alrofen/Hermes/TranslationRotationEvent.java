package org.alrofen.Hermes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Provides a translation rotation event for Hermes. This event sets
 * the absolute or relative (if <code>absolute</code> is false)
 * transform handle addressed to any subscriber.
 */
public final class TranslationRotationEvent extends TransformEvent
{
  public static final short TRANSLATIONROTATION_EVENT = 25;
  /**
   * The 7D vector holding the translation (xyz) in the first three
   * entries and the rotation (q1, q2, q3, q4) in the last 4 entries.
   */
  private float[] _vec;

  /** Standard constructor. */
  public TranslationRotationEvent() {
    super();
    // Seven entries: translation in 0 to 2 and rotation in 3 to 6.
    _vec = new float[7];
  }
  /** Creates a TranslationRotationEvent for a given handle name.
    @param handle the Hermes handle name
  */
  public TranslationRotationEvent(String handle) {
    super(handle);
    _vec = new float[7];
  }
  /**
   * Creates a TranslationRotationEvent for a given handle name.
   * @param handle the Hermes handle name
   * @param absolute true for absolute transformation, false if the
   * transformation is relative to the previous transform value.
   * @param normalized the normalized boolean
   */
  public TranslationRotationEvent(String handle, boolean absolute, boolean normalized) {
    super(handle, absolute, normalized);
    _vec = new float[7];
  }

  /**
   * Gets the x value of the vector.
   * @return The x vector value.
   */
  public final float x()
  {
    return _vec[0];
  }
  /**
   * Sets the x value of the vector.
   * @param x The x vector value.
   */
  public final void setX(float x)
  {
    _vec[0] = x;
  }

  /**
   * Gets the y value of the vector.
   * @return The y vector value.
   */
  public final float y()
  {
    return _vec[1];
  }
  /**
   * Sets the y value of the vector.
   * @param y The y vector value.
   */
  public final void setY(float y)
  {
    _vec[1] = y;
  }

  /**
   * Gets the z value of the vector.
   * @return The z vector value.
   */
  public final float z()
  {
    return _vec[2];
  }
  /**
   * Sets the z value of the vector.
   * @param z The z vector value.
   */
  public final void setZ(float z)
  {
    _vec[2] = z;
  }

  /**
   * Gets the first rotation value.
   * @return The first rotation value.
   */
  public final float q1()
  {
    return _vec[3];
  }
  /**
   * Sets the first rotation value.
   * @param q1 The first rotation value.
   */
  public final void setQ1(float q1)
  {
    _vec[3] = q1;
  }

  /**
   * Gets the second rotation value.
   * @return The second rotation value.
   */
  public final float q2()
  {
    return _vec[4];
  }
  /**
   * Sets the second rotation value.
   * @param q2 The second rotation value.
   */
  public final void setQ2(float q2)
  {
    _vec[4] = q2;
  }

  /**
   * Gets the third rotation value.
   * @return The third rotation value.
   */
  public final float q3()
  {
    return _vec[5];
  }
  /**
   * Sets the third rotation value.
   * @param q3 The third rotation value.
   */
  public final void setQ3(float q3)
  {
    _vec[5] = q3;
  }

  /**
   * Gets the fourth rotation value.
   * @return The fourth rotation value.
   */
  public final float q4()
  {
    return _vec[6];
  }
  /**
   * Sets the fourth rotation value.
   * @param q4 The fourth rotation value.
   */
  public final void setQ4(float q4)
  {
    _vec[6] = q4;
  }

  /**
   * Sets the translation and rotation.
   * @param coords The translation and rotation (x, y, z, q1, q2, q3, q4) as an array.
   */
  public final void set(float[] coords)
  {
    // The array must hold at least seven values, in the order x, y, z, q1, q2, q3, q4.
    _vec[0] = coords[0];
    _vec[1] = coords[1];
    _vec[2] = coords[2];
    _vec[3] = coords[3];
    _vec[4] = coords[4];
    _vec[5] = coords[5];
    _vec[6] = coords[6];
  }
  /**
   * Sets the components of the vector.
   * @param x The x translation value.
   * @param y The y translation value.
   * @param z The z translation value.
   * @param q1 The first rotation value.
   * @param q2 The second rotation value.
   * @param q3 The third rotation value.
   * @param q4 The fourth rotation value.
   */
  public final void set(float x, float y, float z, float q1, float q2,
                        float q3, float q4)
  {
    _vec[0] = x;
    _vec[1] = y;
    _vec[2] = z;
    _vec[3] = q1;
    _vec[4] = q2;
    _vec[5] = q3;
    _vec[6] = q4;
  }
  
  /**
   * Sets the translation vector.
   * @param x The x translation value.
   * @param y The y translation value.
   * @param z The z translation value.
   */
  public final void setTranslation(float x, float y, float z)
  {
    _vec[0] = x;
    _vec[1] = y;
    _vec[2] = z;
  }
  /**
   * Sets the translation vector.
   * @param coords The new translation (x, y, z) as an array.
   */
  public final void setTranslation(float[] coords)
  {
    _vec[0] = coords[0];
    _vec[1] = coords[1];
    _vec[2] = coords[2];
  }
  /**
   * Sets the rotation.
   * @param q1 The first rotation value.
   * @param q2 The second rotation value.
   * @param q3 The third rotation value.
   * @param q4 The fourth rotation value.
   */
  public final void setRotation(float q1, float q2, float q3, float q4)
  {
    _vec[3] = q1;
    _vec[4] = q2;
    _vec[5] = q3;
    _vec[6] = q4;
  }
  /**
   * Sets the rotation.
   * @param coords The new rotation (q1, q2, q3, q4) as an array.
   */
  public final void setRotation(float[] coords)
  {
    // The rotation array is indexed from 0 but stored from offset 3, after the translation.
    _vec[3] = coords[0];
    _vec[4] = coords[1];
    _vec[5] = coords[2];
    _vec[6] = coords[3];
  }
  /**
   * Gets the components of the vector.
   * @return The components of the vector (x, y, z, q1, q2, q3, q4) in an array.
   */
  public final float[] get()
  {
    // Returns the internal array, unlike getTranslation and getRotation, which return copies.
    return _vec;
  }
  /**
   * Gets the translation vector.
   * @return The translation components of the vector (x, y, z).
   */
  public final float[] getTranslation()
  {
    float[] result = new float[3];
    result[0] = _vec[0];
    result[1] = _vec[1];
    result[2] = _vec[2];
    return result;
  }
  /**
   * Gets the rotation.
   * @return The rotation components of the vector (q1, q2, q3, q4).
   */
  public final float[] getRotation()
  {
    float[] result = new float[4];
    result[0] = _vec[3];
    result[1] = _vec[4];
    result[2] = _vec[5];
    result[3] = _vec[6];
    return result;
  }

  /**
   * The static ID.
   * @return The static ID, TRANSLATIONROTATION_EVENT.
   */
  public final static short ID() { return TRANSLATIONROTATION_EVENT; }
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#type()
   */
  public final EventType type()
  {
    return _type_TranslationRotationEvent;
  }
  
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#addFields(java.io.DataOutputStream)
   */
  protected final void addFields(DataOutputStream os) throws IOException
  {
    // Writes seven floats, 28 bytes, after the TransformEvent fields; getFields reads them in the
    // same order.
    super.addFields(os);
    os.writeFloat(_vec[0]);
    os.writeFloat(_vec[1]);
    os.writeFloat(_vec[2]);
    os.writeFloat(_vec[3]);
    os.writeFloat(_vec[4]);
    os.writeFloat(_vec[5]);
    os.writeFloat(_vec[6]);
  }
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#getFields(java.io.DataInputStream)
   */
  protected final void getFields(DataInputStream is) throws IOException
  {
    super.getFields(is);
    _vec[0] = is.readFloat();
    _vec[1] = is.readFloat();
    _vec[2] = is.readFloat();
    _vec[3] = is.readFloat();
    _vec[4] = is.readFloat();
    _vec[5] = is.readFloat();
    _vec[6] = is.readFloat();
  }
}
