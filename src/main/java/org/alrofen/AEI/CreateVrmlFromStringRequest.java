/*
 * Request carrying a VRML source string after the base request fields; addFields writes it and
 * getFields reads it back in the same position, so the two must stay in matching order.
 */
package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

public final class CreateVrmlFromStringRequest extends BaseEvent {
  public final static short TYPE_ID = 237;

  private String             _vrmlString = null;

  protected final void addFields(DataOutputStream os) throws IOException {
    super.addFields(os);

    addFieldString(os, _vrmlString);
  }

  protected final void getFields(DataInputStream is) throws IOException {
    super.getFields(is);

    _vrmlString = getFieldString(is);
  }

  /**
   * Leaves the string null until it is set or filled in by getFields.
   */
  public CreateVrmlFromStringRequest() {
  }



  public CreateVrmlFromStringRequest(int requestID, String vrmlString) {
    super(requestID);

    _vrmlString = vrmlString;
  }



  public final String vrmlString() {
    return _vrmlString;
  }



  public final void setVrmlString(String vrmlString) {
    _vrmlString = vrmlString;
  }

  public final static short ID() {
    return TYPE_ID;
  }

  public final EventType type() {
    return _type_CreateVrmlFromStringRequest;
  }
}
