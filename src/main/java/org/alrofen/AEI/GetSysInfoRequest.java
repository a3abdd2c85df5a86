/*
 * Request with no payload beyond the base request fields, since it overrides neither addFields nor
 * getFields.
 */
package org.alrofen.AEI;

import org.alrofen.Hermes.EventType;

public final class GetSysInfoRequest extends BaseEvent {

  public final static short TYPE_ID = 242;

  public GetSysInfoRequest() {
  }



  public GetSysInfoRequest(int requestID) {
    super(requestID);
  }

  public final static short ID() {
    return TYPE_ID;
  }

  public final EventType type() {
    return _type_GetSysInfoRequest;
  }
}
