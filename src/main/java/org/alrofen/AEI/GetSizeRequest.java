/*
 * Request naming one field handle, serialized as a single int after the base request fields and
 * read back in the same order.
 */
package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

public final class GetSizeRequest extends BaseEvent {

  public final static short TYPE_ID = 231;

  /**
   * Stays 0 unless given to the constructor, set, or read by getFields.
   */
  private int                _field = 0;

  protected final void addFields(DataOutputStream os) throws IOException {
    super.addFields(os);

    os.writeInt(_field);
  }

  protected final void getFields(DataInputStream is) throws IOException {
    super.getFields(is);

    _field = is.readInt();
  }

  public GetSizeRequest() {
  }



  public GetSizeRequest(int requestID, int field) {
    super(requestID);

    _field = field;
  }



  public final int field() {
    return _field;
  }



  public final void setField(int field) {
    _field = field;
  }

  public final static short ID() {
    return TYPE_ID;
  }

  public final EventType type() {
    return _type_GetSizeRequest;
  }
}
