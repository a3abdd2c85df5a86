/*
 * Reply describing the remote system: name, version, current speed, current frame rate and world
 * URL, written after the base fields in exactly that order. The two numbers go out as 4-byte
 * floats between the strings, so getFields must read them in the same sequence or every later
 * value shifts. The no-argument constructor leaves all five at null or 0.0 until they are set or
 * read.
 */
package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

public final class GetSysInfoReply extends BaseEvent {

  public final static short TYPE_ID = 243;

  private String             _name = null;
  private String             _version = null;
  private float              _currentSpeed = 0.0f;
  private float              _currentFrameRate = 0.0f;
  private String             _worldURL = null;

  /**
   * Changing the order here requires the same change in getFields.
   */
  protected final void addFields(DataOutputStream os) throws IOException {
    super.addFields(os);

    addFieldString(os, _name);
    addFieldString(os, _version);
    os.writeFloat(_currentSpeed);
    os.writeFloat(_currentFrameRate);
    addFieldString(os, _worldURL);
  }

  protected final void getFields(DataInputStream is) throws IOException {
    super.getFields(is);

    _name = getFieldString(is);
    _version = getFieldString(is);
    _currentSpeed = is.readFloat();
    _currentFrameRate = is.readFloat();
    _worldURL = getFieldString(is);
  }

  public GetSysInfoReply() {
  }



  public GetSysInfoReply(int requestID, String name, String version, float currentSpeed, float currentFrameRate, String worldURL) {
    super(requestID);

    _name = name;
    _version = version;
    _currentSpeed = currentSpeed;
    _currentFrameRate = currentFrameRate;
    _worldURL = worldURL;
  }



  public final String name() {
    return _name;
  }



  public final void setName(String name) {
    _name = name;
  }



  public final String version() {
    return _version;
  }



  public final void setVersion(String version) {
    _version = version;
  }



  public final float currentSpeed() {
    return _currentSpeed;
  }



  public final void setCurrentSpeed(float currentSpeed) {
    _currentSpeed = currentSpeed;
  }



  public final float currentFrameRate() {
    return _currentFrameRate;
  }



  public final void setCurrentFrameRate(float currentFrameRate) {
    _currentFrameRate = currentFrameRate;
  }



  public final String worldURL() {
    return _worldURL;
  }



  public final void setWorldURL(String worldURL) {
    _worldURL = worldURL;
  }

  public final static short ID() {
    return TYPE_ID;
  }

  public final EventType type() {
    return _type_GetSysInfoReply;
  }
}
