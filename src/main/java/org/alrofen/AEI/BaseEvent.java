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
    * Kept equal to the id passed to _type_BaseEvent and returned by ID(); the three must change
    * together or a decoded id will not match this class.
    */
   public static final short TYPE_ID = 223;

   /**
    * Each type descriptor lazily fills its cached Class field through classForName. These
    * initializers run in textual order during class initialization, so the cache fields declared
    * further down are still null here and each lookup happens once.
    */
   public static final EventType _type_BaseEvent = new EventType("AEI::BaseEvent", (short)223, BaseEvent.baseEventClass == null ? (BaseEvent.baseEventClass = classForName("org.alrofen.AEI.BaseEvent")) : BaseEvent.baseEventClass);

   /**
    * Type ids run consecutively from 223 to 249, one per AEI event class. A new event needs an id
    * outside this range or one no other type uses, plus a matching cache field.
    */
   public static final EventType _type_RegisterNodeRequest = new EventType("AEI::RegisterNodeRequest", (short)224, BaseEvent.registerNodeRequestClass == null ? (BaseEvent.registerNodeRequestClass = classForName("org.alrofen.AEI.RegisterNodeRequest")) : BaseEvent.registerNodeRequestClass);

   public static final EventType _type_RegisterNodeReply = new EventType("AEI::RegisterNodeReply", (short)225, BaseEvent.registerNodeReplyClass == null ? (BaseEvent.registerNodeReplyClass = classForName("org.alrofen.AEI.RegisterNodeReply")) : BaseEvent.registerNodeReplyClass);

   public static final EventType _type_HandleEvent = new EventType("AEI::HandleEvent", (short)226, BaseEvent.handleEventClass == null ? (BaseEvent.handleEventClass = classForName("org.alrofen.AEI.HandleEvent")) : BaseEvent.handleEventClass);

   public static final EventType _type_RouteRequest = new EventType("AEI::RouteRequest", (short)227, BaseEvent.routeRequestClass == null ? (BaseEvent.routeRequestClass = classForName("org.alrofen.AEI.RouteRequest")) : BaseEvent.routeRequestClass);

   public static final EventType _type_StatusReply = new EventType("AEI::StatusReply", (short)228, BaseEvent.statusReplyClass == null ? (BaseEvent.statusReplyClass = classForName("org.alrofen.AEI.StatusReply")) : BaseEvent.statusReplyClass);

   public static final EventType _type_RegisterFieldRequest = new EventType("AEI::RegisterFieldRequest", (short)229, BaseEvent.registerFieldRequestClass == null ? (BaseEvent.registerFieldRequestClass = classForName("org.alrofen.AEI.RegisterFieldRequest")) : BaseEvent.registerFieldRequestClass);

   public static final EventType _type_RegisterFieldReply = new EventType("AEI::RegisterFieldReply", (short)230, BaseEvent.registerFieldReplyClass == null ? (BaseEvent.registerFieldReplyClass = classForName("org.alrofen.AEI.RegisterFieldReply")) : BaseEvent.registerFieldReplyClass);

   public static final EventType _type_GetSizeRequest = new EventType("AEI::GetSizeRequest", (short)231, BaseEvent.getSizeRequestClass == null ? (BaseEvent.getSizeRequestClass = classForName("org.alrofen.AEI.GetSizeRequest")) : BaseEvent.getSizeRequestClass);

   public static final EventType _type_GetSizeReply = new EventType("AEI::GetSizeReply", (short)232, BaseEvent.getSizeReplyClass == null ? (BaseEvent.getSizeReplyClass = classForName("org.alrofen.AEI.GetSizeReply")) : BaseEvent.getSizeReplyClass);

   public static final EventType _type_SetValueRequest = new EventType("AEI::SetValueRequest", (short)233, BaseEvent.setValueRequestClass == null ? (BaseEvent.setValueRequestClass = classForName("org.alrofen.AEI.SetValueRequest")) : BaseEvent.setValueRequestClass);

   public static final EventType _type_SetValueReply = new EventType("AEI::SetValueReply", (short)234, BaseEvent.setValueReplyClass == null ? (BaseEvent.setValueReplyClass = classForName("org.alrofen.AEI.SetValueReply")) : BaseEvent.setValueReplyClass);

   public static final EventType _type_GetValueRequest = new EventType("AEI::GetValueRequest", (short)235, BaseEvent.getValueRequestClass == null ? (BaseEvent.getValueRequestClass = classForName("org.alrofen.AEI.GetValueRequest")) : BaseEvent.getValueRequestClass);

   public static final EventType _type_GetValueReply = new EventType("AEI::GetValueReply", (short)236, BaseEvent.getValueReplyClass == null ? (BaseEvent.getValueReplyClass = classForName("org.alrofen.AEI.GetValueReply")) : BaseEvent.getValueReplyClass);

   /**
    * Ids 237 onwards follow the same pattern. Renaming or moving a class breaks its string here,
    * and the failure surfaces as NoClassDefFoundError when BaseEvent is initialized.
    */
   public static final EventType _type_CreateVrmlFromStringRequest = new EventType("AEI::CreateVrmlFromStringRequest", (short)237, BaseEvent.createVrmlFromStringRequestClass == null ? (BaseEvent.createVrmlFromStringRequestClass = classForName("org.alrofen.AEI.CreateVrmlFromStringRequest")) : BaseEvent.createVrmlFromStringRequestClass);

   public static final EventType _type_CreateVrmlFromUrlRequest = new EventType("AEI::CreateVrmlFromUrlRequest", (short)238, BaseEvent.createVrmlFromUrlRequestClass == null ? (BaseEvent.createVrmlFromUrlRequestClass = classForName("org.alrofen.AEI.CreateVrmlFromUrlRequest")) : BaseEvent.createVrmlFromUrlRequestClass);

   public static final EventType _type_ReplaceWorldEvent = new EventType("AEI::ReplaceWorldEvent", (short)239, BaseEvent.replaceWorldEventClass == null ? (BaseEvent.replaceWorldEventClass = classForName("org.alrofen.AEI.ReplaceWorldEvent")) : BaseEvent.replaceWorldEventClass);

   public static final EventType _type_LoadUrlRequest = new EventType("AEI::LoadUrlRequest", (short)240, BaseEvent.loadUrlRequestClass == null ? (BaseEvent.loadUrlRequestClass = classForName("org.alrofen.AEI.LoadUrlRequest")) : BaseEvent.loadUrlRequestClass);

   public static final EventType _type_SetDescriptionEvent = new EventType("AEI::SetDescriptionEvent", (short)241, BaseEvent.setDescriptionEventClass == null ? (BaseEvent.setDescriptionEventClass = classForName("org.alrofen.AEI.SetDescriptionEvent")) : BaseEvent.setDescriptionEventClass);

   public static final EventType _type_GetSysInfoRequest = new EventType("AEI::GetSysInfoRequest", (short)242, BaseEvent.getSysInfoRequestClass == null ? (BaseEvent.getSysInfoRequestClass = classForName("org.alrofen.AEI.GetSysInfoRequest")) : BaseEvent.getSysInfoRequestClass);

   public static final EventType _type_GetSysInfoReply = new EventType("AEI::GetSysInfoReply", (short)243, BaseEvent.getSysInfoReplyClass == null ? (BaseEvent.getSysInfoReplyClass = classForName("org.alrofen.AEI.GetSysInfoReply")) : BaseEvent.getSysInfoReplyClass);

   public static final EventType _type_OutSlotChangedEvent = new EventType("AEI::OutSlotChangedEvent", (short)244, BaseEvent.outSlotChangedEventClass == null ? (BaseEvent.outSlotChangedEventClass = classForName("org.alrofen.AEI.OutSlotChangedEvent")) : BaseEvent.outSlotChangedEventClass);

   public static final EventType _type_BrowserEvent = new EventType("AEI::BrowserEvent", (short)245, BaseEvent.browserEventClass == null ? (BaseEvent.browserEventClass = classForName("org.alrofen.AEI.BrowserEvent")) : BaseEvent.browserEventClass);

   public static final EventType _type_NodeInfoRequest = new EventType("AEI::NodeInfoRequest", (short)246, BaseEvent.nodeInfoRequestClass == null ? (BaseEvent.nodeInfoRequestClass = classForName("org.alrofen.AEI.NodeInfoRequest")) : BaseEvent.nodeInfoRequestClass);

   public static final EventType _type_NodeInfoReply = new EventType("AEI::NodeInfoReply", (short)247, BaseEvent.nodeInfoReplyClass == null ? (BaseEvent.nodeInfoReplyClass = classForName("org.alrofen.AEI.NodeInfoReply")) : BaseEvent.nodeInfoReplyClass);

   public static final EventType _type_GetNamedNodesRequest = new EventType("AEI::GetNamedNodesRequest", (short)248, BaseEvent.getNamedNodesRequestClass == null ? (BaseEvent.getNamedNodesRequestClass = classForName("org.alrofen.AEI.GetNamedNodesRequest")) : BaseEvent.getNamedNodesRequestClass);

   public static final EventType _type_NamesReply = new EventType("AEI::NamesReply", (short)249, BaseEvent.namesReplyClass == null ? (BaseEvent.namesReplyClass = classForName("org.alrofen.AEI.NamesReply")) : BaseEvent.namesReplyClass);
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
		// Literal rather than TYPE_ID, so both must be kept in sync with the id given to
		// _type_BaseEvent.
		return 223;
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
   /**
    * Cache fields for the type descriptors above. They are assigned while those descriptors are
    * built and are not final, because the static initializers fill them in after declaration order
    * has left them null.
    */
   static Class baseEventClass;
   static Class registerNodeRequestClass;
   static Class registerNodeReplyClass;
   static Class handleEventClass;
   static Class routeRequestClass;
   static Class statusReplyClass;
   static Class registerFieldRequestClass;
   static Class registerFieldReplyClass;
   static Class getSizeRequestClass;
   static Class getSizeReplyClass;
   static Class setValueRequestClass;
   static Class setValueReplyClass;
   static Class getValueRequestClass;
   static Class getValueReplyClass;
   static Class createVrmlFromStringRequestClass;
   static Class createVrmlFromUrlRequestClass;
   static Class replaceWorldEventClass;
   static Class loadUrlRequestClass;
   static Class setDescriptionEventClass;
   static Class getSysInfoRequestClass;
   static Class getSysInfoReplyClass;
   static Class outSlotChangedEventClass;
   static Class browserEventClass;
   static Class nodeInfoRequestClass;
   static Class nodeInfoReplyClass;
   static Class getNamedNodesRequestClass;
   static Class namesReplyClass;

   /**
    * Turns the checked ClassNotFoundException into an Error, so a missing event class makes
    * BaseEvent itself fail to initialize instead of leaving a descriptor without a class.
    */
   static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException cnfe) {
			// Only the message is kept; the original exception is not attached as a cause.
			throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
		}
   }
}
