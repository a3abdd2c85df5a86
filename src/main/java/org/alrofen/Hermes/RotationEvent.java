/*
 * Carries four float values on top of the fields inherited from TransformEvent, under the type
 * code ROTATION_EVENT. The values live in one four-element array that the accessors and both set
 * methods write into. Serialization appends them after the parent's fields.
 */
package org.alrofen.Hermes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RotationEvent extends TransformEvent {
	// ROTATION EVENT
	public static final short ROTATION_EVENT = 23;

	public RotationEvent() { }
	public RotationEvent(String nameSpace) { super(nameSpace); }
	public RotationEvent(String nameSpace, boolean absolute, boolean final_) {
		super(nameSpace, absolute, final_);
	}

	public final float q1() { return _quad[0]; }
	public final void setQ1(float value) { _quad[0] = value; }

	public final float q2() { return _quad[1]; }
	public final void setQ2(float value) { _quad[1] = value; }

	public final float q3() { return _quad[2]; }
	public final void setQ3(float value) { _quad[2] = value; }

	public final float q4() { return _quad[3]; }
	public final void setQ4(float value) { _quad[3] = value; }

	public final void set(float q1, float q2, float q3, float q4) {
		_quad[0] = q1; _quad[1] = q2; _quad[2] = q3; _quad[3] = q4;
	}

	/**
	 * The first four elements are copied, so the argument must have at least four, and it is not
	 * kept.
	 */
	public final void set(float[] quad) {
		_quad[0] = quad[0]; _quad[1] = quad[1];
		_quad[2] = quad[2]; _quad[3] = quad[3];
	}

	/**
	 * Returns the internal array itself, so writes through it change the event.
	 */
	public final float[] get() { return _quad; }

	public final static short ID() { return ROTATION_EVENT; }
	public final EventType type() { return Event._type_RotationEvent; }

	/**
	 * The parent's fields come first, then four big-endian floats; getFields must read them in the
	 * same order to stay aligned.
	 */
	protected final void addFields(DataOutputStream dos) throws IOException {
		super.addFields(dos);
		dos.writeFloat(_quad[0]);
		dos.writeFloat(_quad[1]);
		dos.writeFloat(_quad[2]);
		dos.writeFloat(_quad[3]);
	}

	protected final void getFields(DataInputStream dis) throws IOException {
		super.getFields(dis);
		_quad[0] = dis.readFloat();
		_quad[1] = dis.readFloat();
		_quad[2] = dis.readFloat();
		_quad[3] = dis.readFloat();
	}

	private float[] _quad = new float[4];
}
