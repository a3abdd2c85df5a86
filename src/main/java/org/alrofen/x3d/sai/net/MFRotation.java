/*
 * Reads and writes a multi-valued rotation field over the external browser connection, each
 * rotation being four floats. Reads fetch the field's bytes by handle and decode a big-endian int
 * count, then four floats per rotation, into arrays the caller supplies. Writes lock the browser's
 * shared set-value request, append a record (a short payload length, then the payload) and call
 * sendFieldValues while still holding that lock. Single-element calls pass an index with the
 * handle and carry only the four floats, with no count. I/O failures are rethrown as
 * ConnectionException carrying only the exception message.
 */
package org.alrofen.x3d.sai.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.web3d.x3d.sai.ConnectionException;

final class MFRotation 
	extends MField
	implements org.web3d.x3d.sai.MFRotation {

	MFRotation(ExternalBrowser browser, InternalNode node, int handle, X3DFieldDefinition definition) {
        super(browser, node, handle, definition);
    }

	/**
	 * Fills one row per rotation with the four floats in stream order. values must have at least
	 * as many rows as the count in the reply, and each row needs four slots; rows past the count
	 * keep their old contents.
	 */
	public final void getValue(float[][] values) {		
		try { 
	    	byte[] bytes = browser_.getFieldValue(handle_);
	        ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
	        DataInputStream dataStream = new DataInputStream(byteStream);
	        int size = dataStream.readInt();
	        for(int i = 0 ; i < size ; ++ i) {
	        	values[i][0] = dataStream.readFloat();
	        	values[i][1] = dataStream.readFloat();
	        	values[i][2] = dataStream.readFloat();
	        	values[i][3] = dataStream.readFloat();
	        }
		} catch(IOException e) { throw new ConnectionException(e.getMessage()); }    
	}

	/**
	 * Flat variant: rotation i lands at values[4*i] through values[4*i+3], so a reply holding 3
	 * rotations needs at least 12 slots.
	 */
	public final void getValue(float[] values) { 
	    try { 
	    	byte[] bytes = browser_.getFieldValue(handle_);
	        ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
	        DataInputStream dataStream = new DataInputStream(byteStream);
	        int size = dataStream.readInt();
	        int index = 0;
	        for(int i = 0 ; i < size ; ++ i) {
	        	values[index++] = dataStream.readFloat();
	        	values[index++] = dataStream.readFloat();
	        	values[index++] = dataStream.readFloat();
	        	values[index++] = dataStream.readFloat();
	        }
		} catch(IOException e) { throw new ConnectionException(e.getMessage()); }    
	}

    public final void get1Value(int num, float[] value) {
        try { 
        	byte[] bytes = browser_.get1FieldValue(handle_, num);
        	// A null reply for one element is reported as an out-of-range index, not as a
        	// connection error. The catch below does not handle this exception, so it reaches the
        	// caller as is.
        	if(bytes == null)
        		throw new ArrayIndexOutOfBoundsException();
        	
        	ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
	        DataInputStream dataStream = new DataInputStream(byteStream);
	        value[0] = dataStream.readFloat();
	        value[1] = dataStream.readFloat();
	        value[2] = dataStream.readFloat();
	        value[3] = dataStream.readFloat();
    	} catch(IOException e) { throw new ConnectionException(e.getMessage()); }    	
    }
	
	public final void setValue(int size, float[] value) {
        try {
        	SetValueRequest setValueRequest = browser_.getSetValueRequest();
            // Holding the request's monitor across addValue, the writes and sendFieldValues keeps
            // any other thread that locks the same request from mixing its bytes into this record.
            synchronized(setValueRequest) {
            	DataOutputStream outStream = setValueRequest.addValue(handle_);
            	// The payload length counts the 4-byte int count plus 16 bytes per rotation; for
            	// size 3 that is 4 + 48 = 52.
            	outStream.writeShort(4 + 16 * size);
                outStream.writeInt(size);
                int index = 0;
                for(int i = 0 ; i < size ; ++ i) {
                	// Takes four consecutive floats per rotation from the flat array, so value
                	// needs at least 4 * size entries.
                	outStream.writeFloat(value[index++]);
                	outStream.writeFloat(value[index++]);
                	outStream.writeFloat(value[index++]);
                	outStream.writeFloat(value[index++]);
                }
            	browser_.sendFieldValues();
            }
    	} catch(IOException e) { throw new ConnectionException(e.getMessage()); }    	
    }

	public final void setValue(int size, float[][] value) {
        try {
        	SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized(setValueRequest) {
            	// Rows are checked first, so a short row leaves no partial record in the request.
            	for(int i = 0 ; i < size ; ++ i)
            		if(value[i].length < 4)
            			throw new ArrayIndexOutOfBoundsException();
            	DataOutputStream outStream = setValueRequest.addValue(handle_);
            	outStream.writeShort(4 + 16 * size);
                outStream.writeInt(size);
                for(int i = 0 ; i < size ; ++ i) {
                	outStream.writeFloat(value[i][0]);
                	outStream.writeFloat(value[i][1]);
                	outStream.writeFloat(value[i][2]);
                	outStream.writeFloat(value[i][3]);
                }
            	browser_.sendFieldValues();
            }
    	} catch(IOException e) { throw new ConnectionException(e.getMessage()); }    	
    }

	public final void set1Value(int num, float[] value) {
        try {
        	SetValueRequest setValueRequest = browser_.getSetValueRequest();
            synchronized(setValueRequest) {
            	DataOutputStream outStream = setValueRequest.addValue(handle_, num);
            	// A single-element payload is only the four floats, 16 bytes, with no count; num
            	// picks the element through addValue.
            	outStream.writeShort(16);
            	outStream.writeFloat(value[0]);
            	outStream.writeFloat(value[1]);
            	outStream.writeFloat(value[2]);
            	outStream.writeFloat(value[3]);
            	browser_.sendFieldValues();
            }
    	} catch(IOException e) { throw new ConnectionException(e.getMessage()); }    	
    }
}
