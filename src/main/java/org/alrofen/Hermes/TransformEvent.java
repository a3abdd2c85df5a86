package org.alrofen.Hermes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Superclass for all transformation events.
 */
public class TransformEvent extends HandleEvent {
  /** The TransformEvent id enumeration value. */
  public static final short TRANSFORM_EVENT = 22;
  
  /**
   * True, transform values are relative to origin,
   * false, transform values are relative to previous transform value.
   * Defaults to true.
   */
  private boolean _absolute;
  /** true, if the transformation only changed translation or rotation */
  private boolean _normalized;

  /**
   * Class constructor.
   */
  public TransformEvent() {
    super();
    // Both flags default to true unless the three-argument constructor sets them.
    _absolute = true;
    _normalized = true;
  }
  /**
   * Class constructor taking a handle name as argument.
   * @param handle The handle name.
   */
  public TransformEvent(String handle) {
    super(handle);
    _absolute = true;
    _normalized = true;
  }
  /**
   * Class constructor taking parameter as arguments.
   * @param handle The handle of this event.
   * @param absolute True, if transform values are relative to origin,
   * false, if transform values are relative to previous transform value.
   * @param normalized The boolean.
   */
  public TransformEvent(String handle, boolean absolute, boolean normalized) {
    super(handle);
    _absolute = absolute;
    _normalized = normalized;
  }
  
  /**
   * True, transform values are relative to origin,
   * false, transform values are relative to previous transform value
   * Defaults to true.
   * @return True, if transform values are relative to origin,
   * false, if transform values are relative to previous transform value
   */
  public final boolean absolute() {
    return _absolute;
  }
  /**
   * Sets whether the transform values are relative to origin or to previous
   * transform value.
   * @param absolute True, if transform values are relative to origin,
   * false, transform values are relative to previous transform value
   */
  public final void setAbsolute(boolean absolute) {
    _absolute = absolute;
  }

  /**
   * true, if the transformation was normalized, i.e. the
   * transformation was caused by a translation or rotation.
   * @return The normalized boolean.
   * @see #_normalized
   */
  public final boolean normalized() {
    return _normalized;
  }
  /**
   * Sets the normalized boolean.
   * @param normalized The normalized boolean.
   * @see #_normalized
   */
  public final void setNormalized(boolean normalized) {
    _normalized = normalized;
  }

  /**
   * Returns the event ID for this static class.
   * @return The static ID.
   */
  public static short ID() {
    return TRANSFORM_EVENT;
  }
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.Event#type()
   */
  public EventType type() {
    return _type_TransformEvent;
  }

  /* (non-Javadoc)
   * @see org.alrofen.Hermes.HandleEvent#addFields(java.io.DataOutputStream)
   */
  protected void addFields(DataOutputStream os) throws IOException {
    // The two flags follow the HandleEvent fields; subclasses append their vectors after them.
    super.addFields(os);
    addFieldBool(os, _absolute);
    addFieldBool(os, _normalized);
  }
  /* (non-Javadoc)
   * @see org.alrofen.Hermes.HandleEvent#getFields(java.io.DataInputStream)
   */
  protected void getFields(DataInputStream is) throws IOException {
    // The flag order must match addFields: absolute first, then normalized.
    super.getFields(is);
    _absolute = getFieldBool(is);
    _normalized = getFieldBool(is);
  }
}
