/*
 * Request naming one execution context handle, written as a single int after the base request
 * fields and read back in the same position.
 */
package org.alrofen.AEI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.Hermes.EventType;

public class GetNamedNodesRequest extends BaseEvent {
	public final static short TYPE_ID = 248;

	/**
	 * Stays 0 unless passed to the constructor, set, or read by getFields.
	 */
	private int _executionContextHandle = 0;

	protected void addFields(DataOutputStream os) throws IOException {
		super.addFields(os);

		os.writeInt(_executionContextHandle);
	}

	protected void getFields(DataInputStream is) throws IOException {
		super.getFields(is);

		_executionContextHandle = is.readInt();
	}

	public GetNamedNodesRequest() {
	}

	public GetNamedNodesRequest(int requestID, int executionContextHandle) {
		super(requestID);

		_executionContextHandle = executionContextHandle;
	}

	public final int executionContextHandle() {
		return _executionContextHandle;
	}

	public final void setExecutionContextHandle(int executionContextHandle) {
		_executionContextHandle = executionContextHandle;
	}

	public static short ID() {
		return TYPE_ID;
	}

	public EventType type() {
		return _type_GetNamedNodesRequest;
	}
}
