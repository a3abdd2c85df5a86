/*
 * Stands in for one node of a remote browser, named by an integer handle, and turns replies from
 * the browser's external authoring interface into field definitions and field objects.
 * getFieldDefinitions sends a node info request, waits for the reply, and keeps only entries whose
 * access type is 1 to 4 and whose type name is in typeMap_. It caches the resulting array, and
 * isRealized reads the realized flag stored from that same reply. getField registers one field by
 * name, maps its type name to a numeric id, builds the matching field class and caches it under
 * the requested name. Both caching methods are synchronized on the node, so concurrent callers
 * share one cache.
 */
package org.alrofen.x3d.sai.net;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.alrofen.AEI.NodeInfoReply;
import org.alrofen.AEI.NodeInfoRequest;
import org.alrofen.AEI.RegisterFieldReply;
import org.alrofen.AEI.RegisterFieldRequest;
import org.web3d.x3d.sai.ConnectionException;
import org.web3d.x3d.sai.InvalidFieldException;
import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.NotSupportedException;
import org.web3d.x3d.sai.X3DMetadataObject;

/**
 * Pseudo X3DNode class
 */

final class InternalNode
{
	long refCounter_ = 1;
	/**
	 * Set only from a node info reply inside getFieldDefinitions, so it stays false until that
	 * method has run once.
	 */
	boolean realized_ = false;

	ExternalBrowser browser_;
	/**
	 * Sent as the node id in every node info and register field request for this node.
	 */
	Integer		handle_;
	/**
	 * Created on the first successful getField and keyed by every name a field was requested or
	 * aliased under, so different names can map to one field object.
	 */
	private Hashtable   fieldCache_	 = null;
	/**
	 * Null until the first getFieldDefinitions call finishes; after that the same array is
	 * returned and never refreshed.
	 */
	private X3DFieldDefinition[] fieldDefinitions_ = null;

	// Maps field type names to their numeric type ids
	private static Hashtable typeMap_ = new Hashtable ();

	/**
	 * Each single-value type gets an odd id and its multi-value twin the next even id, for example
	 * SFBool 1 and MFBool 2, up to SFVec4f 33 and MFVec4f 34, matching the cases in getField; type
	 * names not listed here are dropped or rejected by both lookup methods.
	 */
	static
	{
		typeMap_.put ("SFBool",		 new Integer (1));
		typeMap_.put ("SFColor",	 new Integer (21));
		typeMap_.put ("SFColorRGBA", new Integer (23));
		typeMap_.put ("SFDouble",	 new Integer (7));
		typeMap_.put ("SFFloat",	 new Integer (5));
		typeMap_.put ("SFImage",	 new Integer (25));
		typeMap_.put ("SFInt32",	 new Integer (3));
		typeMap_.put ("SFNode",		 new Integer (11));
		typeMap_.put ("SFRotation",  new Integer (19));
		typeMap_.put ("SFString",	 new Integer (27));
		typeMap_.put ("SFTime",		 new Integer (9));
		typeMap_.put ("SFVec2d",	 new Integer (29));
		typeMap_.put ("SFVec2f",	 new Integer (13));
		typeMap_.put ("SFVec3d",	 new Integer (17));
		typeMap_.put ("SFVec3f",	 new Integer (15));
		typeMap_.put ("SFVec4d",	 new Integer (31));
		typeMap_.put ("SFVec4f",	 new Integer (33));
		typeMap_.put ("MFBool",		 new Integer (2));
		typeMap_.put ("MFColor",	 new Integer (22));
		typeMap_.put ("MFColorRGBA", new Integer (24));
		typeMap_.put ("MFDouble",	 new Integer (8));
		typeMap_.put ("MFFloat",	 new Integer (6));
		typeMap_.put ("MFImage",	 new Integer (26));
		typeMap_.put ("MFInt32",	 new Integer (4));
		typeMap_.put ("MFNode",		 new Integer (12));
		typeMap_.put ("MFRotation",  new Integer (20));
		typeMap_.put ("MFString",	 new Integer (28));
		typeMap_.put ("MFTime",		 new Integer (10));
		typeMap_.put ("MFVec2d",	 new Integer (30));
		typeMap_.put ("MFVec2f",	 new Integer (14));
		typeMap_.put ("MFVec3d",	 new Integer (18));
		typeMap_.put ("MFVec3f",	 new Integer (16));
		typeMap_.put ("MFVec4d",	 new Integer (32));
		typeMap_.put ("MFVec4f",	 new Integer (34));
	}

	/**
	 * Only stores the browser and handle; nothing is asked of the browser until a field or the
	 * definitions are requested.
	 */
	InternalNode (ExternalBrowser browser, Integer handle)
	{
		browser_ = browser;
		handle_ = handle;
	}

	void setMetadata (X3DMetadataObject value)
	{
		throw new NotSupportedException ();
	}

	X3DMetadataObject getMetadata ()
	{
		throw new NotSupportedException ();
	}

	String getNodeName () throws InvalidNodeException
	{
		throw new NotSupportedException ();
	}

	/**
	 * Only the first call makes a round trip; an InterruptedException while waiting for the reply
	 * is rethrown as ConnectionException and leaves the cache null, so a later call asks again.
	 */
	synchronized org.web3d.x3d.sai.X3DFieldDefinition[] getFieldDefinitions () throws InvalidNodeException
	{
		try
		{
			if (fieldDefinitions_ == null)
			{
				// Send node info request to external language authoring interface
				int requestID = browser_.createRequestID ();
				// The request id is what waitForReply uses to pick this request's reply, so it
				// must be the id just created here.
				browser_.sendEvent (new NodeInfoRequest (requestID, handle_.intValue ()));

				// Wait for reply
				NodeInfoReply reply = (NodeInfoReply) browser_.waitForReply (requestID);
				realized_ = reply.realized ();
				Vector fields    = reply.fieldDefinitions ();
				int	   count     = fields.size ();
				Vector tmpVector = new Vector (count);

				for (int i = 0; i < count; ++i)
				{
					NodeInfoReply.FieldDefinition fieldDef = (NodeInfoReply.FieldDefinition) fields.elementAt (i);
					int accessType;

					// Entries with an access type outside 1 to 4 are skipped by continue and never
					// appear in the result.
					switch (fieldDef.accessType)
					{
						case 1:		accessType = 1;		break;
						case 2:		accessType = 2;		break;
						case 3:		accessType = 3;		break;
						case 4:		accessType = 4;		break;
						default:	continue;
					}

					Integer dataType = (Integer) typeMap_.get (fieldDef.fieldType);

					// An unknown type name drops the entry silently, whereas getField throws
					// InvalidFieldException for the same case.
					if (dataType != null)
						tmpVector.addElement (new X3DFieldDefinition (fieldDef.name, accessType, dataType.intValue (), fieldDef.fieldType));
				}

				// The array is sized by the entries kept, so a reply with five fields of which one
				// has an unknown type yields four definitions.
				count = tmpVector.size ();
				fieldDefinitions_ = new X3DFieldDefinition[count];

				for (int i = 0; i < count; ++i)
					fieldDefinitions_[i] = (X3DFieldDefinition) tmpVector.elementAt (i);
			}

			return fieldDefinitions_;
		}
		catch (java.lang.InterruptedException e)
		{
			throw new ConnectionException (e.getMessage ());
		}
	}

	void realize () throws InvalidNodeException
	{
		throw new NotSupportedException ();
	}

	/**
	 * The realized flag comes with the node info reply that getFieldDefinitions reads.
	 */
	boolean isRealized () throws InvalidNodeException
	{
		// Called for its side effect of loading realized_; once the definitions are cached the
		// flag keeps the value first read.
		getFieldDefinitions ();
		return realized_;
	}

	int[] getNodeType () throws InvalidNodeException
	{
		throw new NotSupportedException ();
	}

	/**
	 * A cache hit returns the same field object as before without contacting the browser.
	 */
	synchronized org.web3d.x3d.sai.X3DField getField (String name) throws InvalidFieldException, InvalidNodeException
	{
		try
		{
			org.web3d.x3d.sai.X3DField field;
			if (fieldCache_ != null)
			{
				field = (org.web3d.x3d.sai.X3DField) fieldCache_.get (name);
				if (field != null)
					return  field;
			}

			// Get field info from the external language authoring interface
			RegisterFieldReply reply = browser_.registerField (handle_, name, RegisterFieldRequest.ALL);
			int handle = reply.handle ();
			// A zero handle in the reply is treated as a field name the node does not have.
			if (handle == 0)
				throw new InvalidFieldException ("Invalid Field: \"" + name + '\"');
		
			// Get field type
			Integer type = (Integer) typeMap_.get (reply.dataType ());
			if (type == null)
				throw new InvalidFieldException ("Unknown field type \"" + reply.dataType () + '\"');

			int accessType;

			// An unexpected access type is reported as a connection problem rather than a bad
			// field name.
			switch (reply.accessType ())
			{
				case 1:		accessType = 1;		break;
				case 2:		accessType = 2;		break;
				case 3:		accessType = 3;		break;
				case 4:		accessType = 4;		break;
				default: throw new ConnectionException ();
			}

			// The definition takes its name from the reply, while the cache below is keyed by the
			// name the caller passed.
			X3DFieldDefinition def = new X3DFieldDefinition (reply.name (), accessType, type.intValue (), reply.dataType ());
			
			// Create field object
			switch (type.intValue ())
			{
				case 1:		field = new SFBool (browser_, this, handle, def);		break;
				case 2:		field = new MFBool (browser_, this, handle, def);		break;
				case 3:		field = new SFInt32 (browser_, this, handle, def);		break;
				case 4:		field = new MFInt32 (browser_, this, handle, def);		break;
				case 5:		field = new SFFloat (browser_, this, handle, def);		break;
				case 6:		field = new MFFloat (browser_, this, handle, def);		break;
				case 7:		field = new SFDouble (browser_, this, handle, def);		break;
				case 8:		field = new MFDouble (browser_, this, handle, def);		break;
				case 9:		field = new SFTime (browser_, this, handle, def);		break;
				case 10:	field = new MFTime(browser_, this, handle, def);		break;
				case 11:	field = new SFNode (browser_, this, handle, def);		break;
				case 12:	field = new MFNode (browser_, this, handle, def);		break;
				case 13:	field = new SFVec2f (browser_, this, handle, def);		break;
				case 14:	field = new MFVec2f (browser_, this, handle, def);		break;
				case 15:	field = new SFVec3f (browser_, this, handle, def);		break;
				case 16:	field = new MFVec3f (browser_, this, handle, def);		break;
				case 17:	field = new SFVec3d (browser_, this, handle, def);		break;
				case 18:	field = new MFVec3d (browser_, this, handle, def);		break;
				case 19:	field = new SFRotation (browser_, this, handle, def);	break;
				case 20:	field = new MFRotation (browser_, this, handle, def);	break;
				case 21:	field = new SFColor (browser_, this, handle, def);		break;
				case 22:	field = new MFColor (browser_, this, handle, def);		break;
				case 23:	field = new SFColorRGBA (browser_, this, handle, def);	break;
				case 24:	field = new MFColorRGBA (browser_, this, handle, def);	break;
				case 25:	field = new SFImage (browser_, this, handle, def);		break;
				case 26:	field = new MFImage (browser_, this, handle, def);		break;
				case 27:	field = new SFString (browser_, this, handle, def);		break;
				case 28:	field = new MFString (browser_, this, handle, def);		break;
				case 29:	field = new SFVec2d (browser_, this, handle, def);		break;
				case 30:	field = new MFVec2d (browser_, this, handle, def);		break;
				case 31:	field = new SFVec4d (browser_, this, handle, def);		break;
				case 32:	field = new MFVec4d (browser_, this, handle, def);		break;
				case 33:	field = new SFVec4f (browser_, this, handle, def);		break;
				case 34:	field = new MFVec4f (browser_, this, handle, def);		break;
				// Only reachable if typeMap_ gains an id that has no case in this switch.
				default:
					throw new InvalidFieldException ("Unknown field type \"" + reply.dataType () + '\"');
			}

			// Cache new field
			if (fieldCache_ == null)
				fieldCache_	 = new Hashtable ();

			// Stored only after the field object was built, so a failed lookup leaves no cache
			// entry behind.
			fieldCache_.put (name, field);

			// inputOutput fields are also reachable under their set_ and _changed names
			if (reply.accessType () == 3)
			{
				// For "set_translation", secName is "translation", and the field is also cached as
				// "translation" and "translation_changed".
				if (name.startsWith ("set_"))
				{
					String secName = name.substring (4);

					fieldCache_.put (secName, field);
					fieldCache_.put (secName+"_changed", field);
				}
				else if (name.endsWith ("_changed"))
				{
					// Removes the eight characters of "_changed", so "translation_changed" gives
					// "translation".
					String secName = name.substring (0, name.length () - 8);

					fieldCache_.put ("set_"+secName, field);
					fieldCache_.put (secName, field);
				}
				else
				{
					fieldCache_.put ("set_"+name, field);
					fieldCache_.put (name+"_changed", field);
				}
			}
			
			return field;
		}
		catch (IOException e)
		{
			// Failures while registering the field reach the caller as ConnectionException, the
			// same as an interrupted wait.
			throw new ConnectionException (e.getMessage ());
		}
		catch (java.lang.InterruptedException e)
		{
			throw new ConnectionException (e.getMessage ());
		}
	}
}
