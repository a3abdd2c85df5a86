/*
 * Wraps a runtime node and exposes its size and solid fields through typed getters and setters.
 * Each field handle is fetched by name from the wrapped node on first use and then kept, so later
 * calls skip the lookup.
 */
package org.alrofen.x3d.sai.common.geometry3d;

import org.alrofen.x3d.sai.common.X3DNode;
import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.SFBool;
import org.web3d.x3d.sai.SFVec3f;

public final class Box extends X3DNode implements org.web3d.x3d.sai.geometry3d.Box
{
	/**
	 * getNodeType returns this array itself, so every Box shares the same instance.
	 */
	private static final int[] nodeType_ = { 18 };

	private SFVec3f size_;
	private SFBool solid_;

	public Box(org.web3d.x3d.sai.X3DNode node)
	{
		super(node);
	}

	public int[] getNodeType() throws InvalidNodeException
	{
		return nodeType_;
	}

	public void getSize(float[] value)
	{
		// getSize and setSize share this cached handle, so whichever runs first does the lookup.
		if (size_ == null) size_ = (SFVec3f)node_.getField("size");
		size_.getValue(value);
	}

	public void setSize(float[] value)
	{
		if (size_ == null) size_ = (SFVec3f)node_.getField("size");
		size_.setValue(value);
	}

	public boolean getSolid()
	{
		if (solid_ == null) solid_ = (SFBool)node_.getField("solid");
		return solid_.getValue();
	}

	public void setSolid(boolean value)
	{
		if (solid_ == null) solid_ = (SFBool)node_.getField("solid");
		solid_.setValue(value);
	}
}
