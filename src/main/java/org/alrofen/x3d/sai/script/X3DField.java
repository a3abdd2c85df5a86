package org.alrofen.x3d.sai.script;

import java.util.Enumeration;
import java.util.Vector;

import org.web3d.x3d.sai.X3DFieldDefinition;
import org.web3d.x3d.sai.X3DFieldEvent;
import org.web3d.x3d.sai.X3DFieldEventListener;

/**
 * Base class to all X3DField implementations -- provides basic support for
 * field managment including methods for low-level management of the C++
 * field handles.
 */
public class X3DField implements org.web3d.x3d.sai.X3DField {

	/**
	 * Built once on first use and then cached; this read is not synchronized.
	 */
	private X3DFieldDefinition definition_;

	/**
	 * Two threads can race here and both call createDefinition, and then either result may be
	 * kept.
	 */
	public X3DFieldDefinition getDefinition() {
		if (definition_ == null) {
			definition_ = createDefinition();
		}
		return definition_;
	}

	private native X3DFieldDefinition createDefinition();
	
	public native boolean isReadable();

	public native boolean isWritable();

	//
	// User Data
	//
	private Object userData_ = null;

	//
	// X3DField event listener code.
	//
	private Vector listeners_ = null;

	/**
	 * The first listener starts native event delivery, so delivery runs only while the list has
	 * entries.
	 */
	public final synchronized void addX3DEventListener(X3DFieldEventListener listener) {
		if (listeners_ == null) {
			listeners_ = new Vector();
			startListening();
		}
		listeners_.addElement(listener);
	}

	/**
	 * The last removal stops native delivery and drops the list, so the next add starts it again.
	 * With no list yet, removeElement throws NullPointerException.
	 */
	public final synchronized void removeX3DEventListener(X3DFieldEventListener listener) {
		listeners_.removeElement(listener);
		if (listeners_.isEmpty()) {
			stopListening();
			listeners_ = null;
		}
	}
	
	public final synchronized void setUserData(Object userData) {
		userData_ = userData;
	}
	
	public final synchronized Object getUserData() {
		return userData_;
	}

	//
	// Private fields and methods used to associate this object with
	// it's native representation.
	//
	private int scriptHandle_;
	/**
	 * These handles are never read in Java; they are kept for native code, so the field names must
	 * stay as they are.
	 */
	private int fieldHandle_;

	protected X3DField(int scriptHandle, int fieldHandle) {
		scriptHandle_ = scriptHandle;
		fieldHandle_ = fieldHandle;
	}

	/**
	 * Cleanup of the native field happens in native code at finalization.
	 */
	protected native void finalize() throws Throwable;

	//
	// Private bits go here...
	private final synchronized void callListeners(double time) {
		// The event carries the userData_ that is current when it fires.
		X3DFieldEvent event = new X3DFieldEvent(this, time, userData_);
		Enumeration e = listeners_.elements();
		// A listener that throws is skipped, so the remaining listeners still get the event.
		while (e.hasMoreElements()) {
			try {
				((X3DFieldEventListener)e.nextElement()).readableFieldChanged(event);
			} catch (Throwable t) {
				// ignore
			}
		}
	}

	/**
	 * These two calls are made only from the add and remove methods, under the object lock.
	 */
	private native void startListening();
	private native void stopListening();
}
