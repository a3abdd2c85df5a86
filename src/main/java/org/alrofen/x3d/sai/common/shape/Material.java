/*
 * Wraps a runtime node and exposes its six material fields (ambientIntensity, diffuseColor,
 * emissiveColor, shininess, specularColor, transparency) as typed getters and setters. Each field
 * handle is fetched by name from the wrapped node on the first call that needs it, then cached for
 * the rest of the object's life. Every accessor is synchronized on the instance, so the
 * check-then-fetch of a handle and the read or write that follows run as one step.
 */
package org.alrofen.x3d.sai.common.shape;

import org.alrofen.x3d.sai.common.X3DNode;
import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.SFColor;
import org.web3d.x3d.sai.SFFloat;

public final class Material extends X3DNode implements org.web3d.x3d.sai.shape.Material
{
	/**
	 * getNodeType returns this array itself, shared by every Material.
	 */
	private static final int[] nodeType_ = { 12, 11 };

	/**
	 * All six handles start null and are filled lazily by the matching getter or setter, whichever
	 * is called first.
	 */
	private SFFloat ambientIntensity_;
	private SFColor diffuseColor_;
	private SFColor emissiveColor_;
	private SFFloat shininess_;
	private SFColor specularColor_;
	private SFFloat transparency_;

	public Material(org.web3d.x3d.sai.X3DNode node)
	{
		super(node);
	}

	public int[] getNodeType() throws InvalidNodeException
	{
		return nodeType_;
	}

	public synchronized float getAmbientIntensity()
	{
		if (ambientIntensity_ == null) ambientIntensity_ = (SFFloat)node_.getField("ambientIntensity");
		return ambientIntensity_.getValue();
	}

	public synchronized void setAmbientIntensity(float value)
	{
		if (ambientIntensity_ == null) ambientIntensity_ = (SFFloat)node_.getField("ambientIntensity");
		ambientIntensity_.setValue(value);
	}

	/**
	 * The caller supplies the array, and SFColor.getValue fills it in place rather than returning
	 * a new one.
	 */
	public synchronized void getDiffuseColor(float[] value)
	{
		if (diffuseColor_ == null) diffuseColor_ = (SFColor)node_.getField("diffuseColor");
		diffuseColor_.getValue(value);
	}

	/**
	 * The colour is taken from the caller's array, and the same cached handle as getDiffuseColor
	 * is used.
	 */
	public synchronized void setDiffuseColor(float[] value)
	{
		if (diffuseColor_ == null) diffuseColor_ = (SFColor)node_.getField("diffuseColor");
		diffuseColor_.setValue(value);
	}

	public synchronized void getEmissiveColor(float[] value)
	{
		if (emissiveColor_ == null) emissiveColor_ = (SFColor)node_.getField("emissiveColor");
		emissiveColor_.getValue(value);
	}

	public synchronized void setEmissiveColor(float[] value)
	{
		if (emissiveColor_ == null) emissiveColor_ = (SFColor)node_.getField("emissiveColor");
		emissiveColor_.setValue(value);
	}

	public synchronized float getShininess()
	{
		if (shininess_ == null) shininess_ = (SFFloat)node_.getField("shininess");
		return shininess_.getValue();
	}

	public synchronized void setShininess(float value)
	{
		if (shininess_ == null) shininess_ = (SFFloat)node_.getField("shininess");
		shininess_.setValue(value);
	}
	/**
	 * Same in-place fill as getDiffuseColor, using its own cached specularColor handle.
	 */
	public synchronized void getSpecularColor(float[] value)
	{
		if (specularColor_ == null) specularColor_ = (SFColor)node_.getField("specularColor");
		specularColor_.getValue(value);
	}

	public synchronized void setSpecularColor(float[] value)
	{
		if (specularColor_ == null) specularColor_ = (SFColor)node_.getField("specularColor");
		specularColor_.setValue(value);
	}

	public synchronized float getTransparency()
	{
		if (transparency_ == null) transparency_ = (SFFloat)node_.getField("transparency");
		return transparency_.getValue();
	}

	public synchronized void setTransparency(float value)
	{
		if (transparency_ == null) transparency_ = (SFFloat)node_.getField("transparency");
		transparency_.setValue(value);
	}
}
