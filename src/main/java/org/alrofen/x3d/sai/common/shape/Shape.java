/*
 * Wraps a runtime node and exposes its appearance and geometry fields, both held as SFNode handles
 * that are fetched by name on first use and then cached. Each setter takes a node value and, when
 * it is one of this package's wrapper objects, stores the node it wraps rather than the wrapper.
 * Getters hand back whatever the field currently holds, without wrapping it again. All accessors
 * are synchronized on the instance.
 */
package org.alrofen.x3d.sai.common.shape;

import org.alrofen.x3d.sai.common.X3DNode;
import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.SFNode;
import org.web3d.x3d.sai.X3DAppearanceNode;
import org.web3d.x3d.sai.X3DGeometryNode;
import org.web3d.x3d.sai.X3DProtoInstance;

public final class Shape extends X3DNode implements org.web3d.x3d.sai.shape.Shape {
	/**
	 * getNodeType returns this array itself, shared by every Shape.
	 */
	private static final int[] nodeType_ = { 32, 28 };

	private SFNode geometry_;
	private SFNode appearance_;

	public Shape(org.web3d.x3d.sai.X3DNode node) {
		super(node);
	}

	public int[] getNodeType() throws InvalidNodeException {
		return nodeType_;
	}

	public synchronized org.web3d.x3d.sai.X3DNode getAppearance() {
		if (appearance_ == null) appearance_ = (SFNode) node_.getField("appearance");
		// The returned node comes straight from the field and is not converted to a wrapper of
		// this package.
		return appearance_.getValue();
	}

	public synchronized void setAppearance(
			final X3DAppearanceNode value) {
		if (appearance_ == null) appearance_ = (SFNode) node_.getField("appearance");
		// A wrapper is replaced by its internal node. Any other value, including null, for which
		// instanceof is false, is stored unchanged.
		appearance_.setValue(value instanceof X3DNode ? ((X3DNode) value).getInternalNode() : value);
	}

	public synchronized void setAppearance(
			final X3DProtoInstance value) {
		if (appearance_ == null) appearance_ = (SFNode) node_.getField("appearance");
		appearance_.setValue(value instanceof X3DNode ? ((X3DNode) value).getInternalNode() : value);
	}

	/**
	 * @see org.web3d.x3d.sai.shape.Shape#getGeometry()
	 */
	public synchronized org.web3d.x3d.sai.X3DNode getGeometry() {
		if (geometry_ == null) geometry_ = (SFNode) node_.getField("geometry");
		return geometry_.getValue();
	}

	/**
	 * @see org.web3d.x3d.sai.shape.Shape#setGeometry(org.web3d.x3d.sai.X3DGeometryNode)
	 */
	public synchronized void setGeometry(final X3DGeometryNode value) {
		if (geometry_ == null) geometry_ = (SFNode) node_.getField("geometry");
		// Same unwrapping as the appearance setters, so geometry set through a wrapper stores the
		// wrapped node.
		geometry_.setValue(value instanceof X3DNode ? ((X3DNode) value).getInternalNode() : value);
	}

	/**
	 * @see org.web3d.x3d.sai.shape.Shape#setGeometry(org.web3d.x3d.sai.X3DProtoInstance)
	 */
	public synchronized void setGeometry(final X3DProtoInstance value) {
		if (geometry_ == null) geometry_ = (SFNode) node_.getField("geometry");
		geometry_.setValue(value instanceof X3DNode ? ((X3DNode) value).getInternalNode() : value);
	}
}
