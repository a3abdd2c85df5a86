package org.alrofen.x3d.sai.net;

/**
 * The parent-class of <code>MField</code>s for multiple field values.
 * Multiple-valued fields store dynamic arrays. Clients incorporating these fields should allocate an array of the appropriate size and type.
 */ 
class MField extends X3DField implements org.web3d.x3d.sai.MField
{
	/**
	 * @param browser a browser reference
	 * @param node the internal node
	 * @param handle the handle of this field
	 * @param fieldType the fields's field type
	 */
	MField(				final ExternalBrowser browser, 
						final InternalNode node, 
						final int handle,
						final X3DFieldDefinition fieldType)
	{
		super(browser, node, handle, fieldType);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see org.web3d.x3d.sai.MField#size()
     */
	public final int size()
	{
		// The browser is asked on every call, so this gives the current element count. Use it to
		// size arrays before calling getValue.
		return browser_.getFieldSize(handle_);
	}
}
