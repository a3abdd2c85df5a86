/*
 * Request that names a field, an index and a component, written after the base fields as an int,
 * an int and a short, so 4 + 4 + 2 = 10 payload bytes. getFields reads them in the same order.
 */
package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

public final class GetValueRequest extends BaseEvent {
  public final static short TYPE_ID   = 235;

  private int                _field     = 0;
  /**
   * Index and component both start at -1 and keep that value unless given to the constructor, set,
   * or read by getFields.
   */
  private int                _index     = -1;
  private short              _component = -1;

  protected final void addFields(DataOutputStream os) throws IOException {
    super.addFields(os);

    os.writeInt(_field);
    os.writeInt(_index);
    os.writeShort(_component);
  }

  protected final void getFields(DataInputStream is) throws IOException {
    super.getFields(is);

    _field = is.readInt();
    _index = is.readInt();
    _component = is.readShort();
  }

  public GetValueRequest() {
  }



  public GetValueRequest(int requestID, int field, int index, short component) {
    super(requestID);

    _field = field;
    _index = index;
    _component = component;
  }



  public final int field() {
    return _field;
  }



  public final void setField(int field) {
    _field = field;
  }



  public final int index() {
    return _index;
  }



  public final void setIndex(int index) {
    _index = index;
  }



  public final short component() {
    return _component;
  }



  public final void setComponent(short component) {
    _component = component;
  }

  public final static short ID() {
    return TYPE_ID;
  }

  public final EventType type() {
    return _type_GetValueRequest;
  }
}
