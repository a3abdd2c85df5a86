package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.Event;
import org.alrofen.Hermes.EventType;

/**
 * Base class for all AEI interface events. Most of the AEI events are bound
 * to a unique request id. This id is used to map requests and replies to each other.
 */
public class BaseEvent extends Event {
	
   /**
    * The id under which _type_BaseEvent registers this class, and which ID() returns.
    */
   public static final short TYPE_ID = 223;

   public static final EventType _type_BaseEvent = new EventType("AEI::BaseEvent", TYPE_ID, BaseEvent.class);

   /**
    * Type ids run consecutively from 223 to 249, one per AEI event class. A new event needs an id
    * outside this range or one no other type uses.
    */
   public static final EventType _type_RegisterNodeRequest = new EventType("AEI::RegisterNodeRequest", RegisterNodeRequest.TYPE_ID, RegisterNodeRequest.class);

   public static final EventType _type_RegisterNodeReply = new EventType("AEI::RegisterNodeReply", RegisterNodeReply.TYPE_ID, RegisterNodeReply.class);

   public static final EventType _type_HandleEvent = new EventType("AEI::HandleEvent", HandleEvent.TYPE_ID, HandleEvent.class);

   public static final EventType _type_RouteRequest = new EventType("AEI::RouteRequest", RouteRequest.TYPE_ID, RouteRequest.class);

   public static final EventType _type_StatusReply = new EventType("AEI::StatusReply", StatusReply.TYPE_ID, StatusReply.class);

   public static final EventType _type_RegisterFieldRequest = new EventType("AEI::RegisterFieldRequest", RegisterFieldRequest.TYPE_ID, RegisterFieldRequest.class);

   public static final EventType _type_RegisterFieldReply = new EventType("AEI::RegisterFieldReply", RegisterFieldReply.TYPE_ID, RegisterFieldReply.class);

   public static final EventType _type_GetSizeRequest = new EventType("AEI::GetSizeRequest", GetSizeRequest.TYPE_ID, GetSizeRequest.class);

   public static final EventType _type_GetSizeReply = new EventType("AEI::GetSizeReply", GetSizeReply.TYPE_ID, GetSizeReply.class);

   public static final EventType _type_SetValueRequest = new EventType("AEI::SetValueRequest", SetValueRequest.TYPE_ID, SetValueRequest.class);

   public static final EventType _type_SetValueReply = new EventType("AEI::SetValueReply", SetValueReply.TYPE_ID, SetValueReply.class);

   public static final EventType _type_GetValueRequest = new EventType("AEI::GetValueRequest", GetValueRequest.TYPE_ID, GetValueRequest.class);

   public static final EventType _type_GetValueReply = new EventType("AEI::GetValueReply", GetValueReply.TYPE_ID, GetValueReply.class);

   public static final EventType _type_CreateVrmlFromStringRequest = new EventType("AEI::CreateVrmlFromStringRequest", CreateVrmlFromStringRequest.TYPE_ID, CreateVrmlFromStringRequest.class);

   public static final EventType _type_CreateVrmlFromUrlRequest = new EventType("AEI::CreateVrmlFromUrlRequest", CreateVrmlFromUrlRequest.TYPE_ID, CreateVrmlFromUrlRequest.class);

   public static final EventType _type_ReplaceWorldEvent = new EventType("AEI::ReplaceWorldEvent", ReplaceWorldEvent.TYPE_ID, ReplaceWorldEvent.class);

   public static final EventType _type_LoadUrlRequest = new EventType("AEI::LoadUrlRequest", LoadUrlRequest.TYPE_ID, LoadUrlRequest.class);

   public static final EventType _type_SetDescriptionEvent = new EventType("AEI::SetDescriptionEvent", SetDescriptionEvent.TYPE_ID, SetDescriptionEvent.class);

   public static final EventType _type_GetSysInfoRequest = new EventType("AEI::GetSysInfoRequest", GetSysInfoRequest.TYPE_ID, GetSysInfoRequest.class);

   public static final EventType _type_GetSysInfoReply = new EventType("AEI::GetSysInfoReply", GetSysInfoReply.TYPE_ID, GetSysInfoReply.class);

   public static final EventType _type_OutSlotChangedEvent = new EventType("AEI::OutSlotChangedEvent", OutSlotChangedEvent.TYPE_ID, OutSlotChangedEvent.class);

   public static final EventType _type_BrowserEvent = new EventType("AEI::BrowserEvent", BrowserEvent.TYPE_ID, BrowserEvent.class);

   public static final EventType _type_NodeInfoRequest = new EventType("AEI::NodeInfoRequest", NodeInfoRequest.TYPE_ID, NodeInfoRequest.class);

   public static final EventType _type_NodeInfoReply = new EventType("AEI::NodeInfoReply", NodeInfoReply.TYPE_ID, NodeInfoReply.class);

   public static final EventType _type_GetNamedNodesRequest = new EventType("AEI::GetNamedNodesRequest", GetNamedNodesRequest.TYPE_ID, GetNamedNodesRequest.class);

   public static final EventType _type_NamesReply = new EventType("AEI::NamesReply", NamesReply.TYPE_ID, NamesReply.class);
   /**
    * Zero until a constructor or setRequestID assigns it, so events created without an id all
    * share request id 0.
    */
   private int _requestID = 0;

   /**
    *   Adds the field values of this instance to the given stream.
    */
   protected void addFields(DataOutputStream stream) throws IOException {
        // The superclass fields are written first and the request id after them as a 4-byte
        // big-endian int; getFields must read in exactly this order.
        super.addFields(stream);
        stream.writeInt(this._requestID);
   }

   /**
    *   Reads the field values of this instance from the given stream.
    */
   protected void getFields(DataInputStream stream) throws IOException {
        // Must mirror addFields: the superclass fields come first, then the 4-byte request id, or
        // every later field is misaligned.
        super.getFields(stream);
        this._requestID = stream.readInt();
   }

   /**
    *   Creates a new instance. The request id is set to <code>0</code> by default.
    */
   public BaseEvent() {
   }

   /**
    *   Creates a new instance and sets the request id to the specified value.
    */
   public BaseEvent(int requestID) {
        this._requestID = requestID;
   }

   /**
    *   Returns the request id of this object.
    */
   public final int requestID() {
        return this._requestID;
   }

   /**
    *   Sets the request id of this object.
    */
   public final void setRequestID(int requestID) {
        this._requestID = requestID;
   }

   /**
    *   Returns the number identifying the type of this class.
    */
   public static short ID() {
		return TYPE_ID;
   }

   /**
    *   Returns an object that describes the type of this class.
    * @see EventType
    */
   public EventType type() {
		// Subclasses override this to return their own descriptor; without an override a subclass
		// would be serialized as a plain BaseEvent.
		return _type_BaseEvent;
   }

}
