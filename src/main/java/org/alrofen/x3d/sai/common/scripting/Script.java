package org.alrofen.x3d.sai.common.scripting;

import org.alrofen.x3d.sai.common.X3DNode;
import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.MFString;

///////////////////////////////////////////////////////////////////////////////
/**
 * The Script class wraps the Script node and provides accessing
 * facilities in order to set and get field values of the node.
 */
///////////////////////////////////////////////////////////////////////////////

public final class Script extends X3DNode implements org.web3d.x3d.sai.scripting.Script
{
	/**
	 * This one array is shared by every Script and handed out as is, so writing into the returned
	 * array changes it for all instances.
	 */
	private static final int[] nodeType_ = { 35, 28, 3 };

	private MFString url_ = null;

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 *
	 * @param node The X3DNode reference for this Script object.
	 */
	///////////////////////////////////////////////////////////////////////////

	public Script(org.web3d.x3d.sai.X3DNode node)
	{
		super(node);
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the type information of the node.
	 *
	 * @return The type information of the node.
	 */
	///////////////////////////////////////////////////////////////////////////

	public int[] getNodeType() throws InvalidNodeException
	{
		return nodeType_;
	}

	/**
	 * The url handle is fetched lazily under the instance lock, so concurrent first calls perform
	 * a single lookup.
	 */
	public synchronized int getNumUrls()
	{
		if (url_ == null) url_ = (MFString)node_.getField("url");
		return url_.size();
	}

	public synchronized void getUrl(String[] url)
	{
		if (url_ == null) url_ = (MFString)node_.getField("url");
		url_.getValue(url);
	}

	public synchronized void setUrl(String[] url)
	{
		if (url_ == null) url_ = (MFString)node_.getField("url");
		// The array length is sent as the element count, so an empty array sets the field to zero
		// entries and a null array throws NullPointerException before anything is sent.
		url_.setValue(url.length, url);
	}
}
