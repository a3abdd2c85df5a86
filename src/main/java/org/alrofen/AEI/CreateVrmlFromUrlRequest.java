/*
 * Request carrying a list of URL strings, a node number and an event-in name, written after the
 * base fields in that order. The URL list goes out as an int count followed by each string. For
 * example, {"a","b"} writes count 2, both strings, then the node int and the eventIn string, and
 * getFields reads them back in the same order.
 */
package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.alrofen.Hermes.EventType;

public final class CreateVrmlFromUrlRequest extends BaseEvent {
  public final static short TYPE_ID = 238;

  private String[]          _url    = null;
  private int               _node   = 0;
  private String            _eventIn= null;

  protected final void addFields(DataOutputStream os) throws IOException {
    super.addFields(os);

    // A null array is written as count 0, and getFields turns 0 back into null, so an empty array
    // also comes back as null.
    if (_url == null) {
      os.writeInt(0);
    } else {
      os.writeInt(_url.length);

      for (int i = 0; i < _url.length; i++) {
        addFieldString(os, _url[i]);
      }
    }

    os.writeInt(_node);

    addFieldString(os, _eventIn);
  }

  protected final void getFields(DataInputStream is) throws IOException {
    super.getFields(is);

    int length = is.readInt();

    // A negative count cannot come from addFields and is refused before any strings are read.
    if (length < 0) {
      throw new IOException("Invalid URL count: " + length);
    }

    if (length == 0) {
      _url = null;
    } else {
      Vector urls = new Vector();

      for (int i = 0; i < length; i++) {
        urls.addElement(getFieldString(is));
      }

      _url = new String[urls.size()];
      urls.copyInto(_url);
    }

    _node = is.readInt();

    _eventIn = getFieldString(is);
  }

  public CreateVrmlFromUrlRequest() {
  }



  public CreateVrmlFromUrlRequest(int requestID, String[] url, int node, String eventIn) {
    super(requestID);

    _url = url;
    _node = node;
    _eventIn = eventIn;
  }



  public final String[] url() {
    return _url;
  }



  public final void setUrl(String[] url) {
    _url = url;
  }



  public final int node() {
    return _node;
  }



  public final void setNode(int node) {
    _node = node;
  }

  public final String eventIn() {
    return _eventIn;
  }



  public final void setEventIn(String eventIn) {
    _eventIn = eventIn;
  }

  public final static short ID() {
    return TYPE_ID;
  }

  public final EventType type() {
    return _type_CreateVrmlFromUrlRequest;
  }
}
