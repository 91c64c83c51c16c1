package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req;

import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This model defines the parameters used in a query.
 */
public class QueryParameters  implements Serializable{

	private static final long serialVersionUID = -4742164670034827670L;

	/** List of branches representing all the elements and tokens matching this query.*/
	private List<Path> listOfBranches = new ArrayList<Path>();

	/** X-TRANS ID header for Transaction tracking.*/
	String headerXTrans = "";

	/**
	 * Gets the header value of the XTRANS token.
	 * @return the XTRANS token value.
	 */
	public String getHeaderXTrans() {
		return headerXTrans;
	}

	/**
	 * Getter for the list of branches in this query.
	 * 
	 * @return the list of branches in this query.
	 */
	public List<Path> getListOfBranches() {
		return listOfBranches;
	}

	/**
	 * Sets the value of the XTRANS token.
	 * 
	 * @param tokenValue String which represents the XTRANS token value.
	 */
	public void setHeaderXTrans(String tokenValue) {
		this.headerXTrans = tokenValue;
	}

	/**
	 * Setter for the list of branches.
	 * 
	 * @param listBranches List of branches that match the query.
	 */
	public void setListOfBranches(List<Path> listBranches) {
		this.listOfBranches = listBranches;
	}
}
