/*
 * Reply carrying one int size after the base fields; getFields reads it back from the same
 * position addFields writes it.
 */
package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

public final class GetSizeReply extends BaseEvent {
  public final static short TYPE_ID = 232;

  private int                _size  = 0;

  protected final void addFields(DataOutputStream os) throws IOException {
    super.addFields(os);

    os.writeInt(_size);
  }

  protected final void getFields(DataInputStream is) throws IOException {
    super.getFields(is);

    _size = is.readInt();
  }

  public GetSizeReply() {
  }



  /**
   * Sets only the request ID; the size stays 0 until setSize is called.
   */
  public GetSizeReply(int requestID) {
    super(requestID);
  }



  public final int size() {
    return _size;
  }



  public final void setSize(int size) {
    _size = size;
  }

  public final static short ID() {
    return TYPE_ID;
  }

  public final EventType type() {
    return _type_GetSizeReply;
  }
}
