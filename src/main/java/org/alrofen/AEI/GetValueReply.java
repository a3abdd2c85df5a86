package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

/**
 * Reply carrying raw value bytes, prefixed by their length as an unsigned short.
 */
public final class GetValueReply extends BaseEvent {

  public final static short TYPE_ID = 236;

  private byte[]            _data   = null;

  protected final void addFields(DataOutputStream os) throws IOException {
    super.addFields(os);

    // Null and empty data are both written as length 0 and read back as null. Data longer than
    // 65535 bytes does not fit the length and is refused.
    if (_data == null) {
      os.writeShort(0);
    } else {
      if (_data.length > 0xFFFF)
        throw new IOException("Data too long: " + _data.length);
      os.writeShort(_data.length);
      os.write(_data);
    }
  }

  protected final void getFields(DataInputStream is) throws IOException {
    super.getFields(is);

    int length = is.readUnsignedShort();

    if (length == 0) {
      _data = null;
    } else {
      _data = new byte[length];
      is.readFully(_data);
    }
  }

  public GetValueReply() {
  }



  public GetValueReply(int requestID) {
    super(requestID);
  }



  public final byte[] data() {
    return _data;
  }



  public final void setData(byte[] data) {
    _data = data;
  }

  public final static short ID() {
    return TYPE_ID;
  }

  public final EventType type() {
    return _type_GetValueReply;
  }
}
