package it.sysaria.di.learning.impl;

/**
 * An XML document.
 * This is a document type whose content model is a subtype of xs:anyType.
 *
 * This is a complex type.
 */
public class LeaveOneOutDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements it.sysaria.di.learning.LeaveOneOutDocument
{

	/**
	 * Accessors match this element by namespace and local name and use only the first match (index
	 * 0).
	 */
	private static final javax.xml.namespace.QName LEAVEONEOUT$0 = new javax.xml.namespace.QName("http://www.di.sysaria.it/learning", "LeaveOneOut");

	public LeaveOneOutDocumentImpl(org.apache.xmlbeans.SchemaType sType)
	{
		super(sType);
	}

	/**
	 * Gets the "LeaveOneOut" element
	 */
	@Override
	public it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut getLeaveOneOut()
	{
		// Each accessor holds the shared monitor and checks that the object is still attached
		// before it touches the store.
		synchronized (monitor())
		{
			check_orphaned();
			it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut target = null;
			target = (it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut)get_store().find_element_user(LEAVEONEOUT$0, 0);
			if (target == null)
			{
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "LeaveOneOut" element
	 */
	@Override
	public void setLeaveOneOut(it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut leaveOneOut)
	{
		synchronized (monitor())
		{
			check_orphaned();
			it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut target = null;
			target = (it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut)get_store().find_element_user(LEAVEONEOUT$0, 0);
			// The element is created only when absent, so repeated calls reuse the first element
			// instead of adding more.
			if (target == null)
			{
				target = (it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut)get_store().add_element_user(LEAVEONEOUT$0);
			}
			target.set(leaveOneOut);
		}
	}

	/**
	 * Appends and returns a new empty "LeaveOneOut" element
	 */
	@Override
	public it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut addNewLeaveOneOut()
	{
		synchronized (monitor())
		{
			check_orphaned();
			it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut target = null;
			// This always appends, so a second call leaves two elements, and getLeaveOneOut still
			// returns the first.
			target = (it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut)get_store().add_element_user(LEAVEONEOUT$0);
			return target;
		}
	}
	/**
	 * An XML LeaveOneOut(@http://www.di.sysaria.it/learning).
	 *
	 * This is a complex type.
	 */
	public static class LeaveOneOutImpl extends it.sysaria.di.learning.impl.ExperimentalSessionImpl implements it.sysaria.di.learning.LeaveOneOutDocument.LeaveOneOut
	{
		/**
		 * Adds no members; all content comes from ExperimentalSessionImpl.
		 */
		public LeaveOneOutImpl(org.apache.xmlbeans.SchemaType sType)
		{
			super(sType);
		}
	}
}
