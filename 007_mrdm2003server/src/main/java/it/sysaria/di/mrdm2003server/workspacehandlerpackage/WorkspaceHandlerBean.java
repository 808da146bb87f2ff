/*
 * Keeps one client's database session: the connection credentials, the chosen schema name and a
 * Database object, reached through the container's remote interface. openConnection stores the
 * credentials, opens the link and sets needConnection. While that flag is true, the container's
 * passivate and activate callbacks close the link and reopen it from the stored credentials, and
 * ejbRemove closes it for good. performDataMining induces a regression tree over a given
 * ElaboratedSchema and returns its XML model.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Database;
import it.sysaria.di.mrdm2003server.dataaccessRegression.ElaboratedSchema;
import it.sysaria.di.mrdm2003server.regression.RegressionParameters;
import it.sysaria.di.mrdm2003server.regression.TreeRegression;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.w3c.dom.Document;

/**
 * L'oggetto stateful WorkspaceHandlerBean
 */
public class WorkspaceHandlerBean implements SessionBean
{
	SessionContext sessionContext;
	private String userID = null;
	private String dbURL= null;
	private String password = null;
	private String SID = null;
	private String schemaName;
	private GregorianCalendar dateConnection = new GregorianCalendar();
	private Database database = new Database();
	/**
	 * True from a successful openConnection until closeConnection or ejbRemove; the lifecycle
	 * callbacks use it to decide whether there is a link to close or restore.
	 */
	private boolean needConnection = false;
	
	public void ejbCreate () throws CreateException
	{}	
	
	public void ejbRemove ()
	{
		if(needConnection)
		{
			try
			{
				database.closeDBConnection();
				needConnection = false;
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * Reopens with the credentials saved by openConnection; a failure is only printed, not
	 * rethrown to the container.
	 */
	public void ejbActivate ()
	{
		if(needConnection)
		{
			try
			{
				database.openDBConnection(dbURL, userID, password, SID);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * needConnection is left true here so that ejbActivate knows to reopen the link.
	 */
	public void ejbPassivate ()
	{
		if(needConnection)
		{
			try
			{
				database.closeDBConnection();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void setSessionContext (SessionContext sessionContext)
	{
		this.sessionContext = sessionContext;
	}
	
	/**
	 * The credentials are kept in fields because activation and the mining run both reuse them.
	 * needConnection is set only after openDBConnection returns, so a failed open leaves it false.
	 */
	public void openConnection(String aDbURL, String aUserID, String aPassword, String aSID)
		throws SQLException
	{
		dbURL = aDbURL;
		userID = aUserID;
		password = aPassword;
		SID = aSID;
        database.openDBConnection(dbURL, userID, password, SID);
        needConnection = true;
    }
	
	public void closeConnection()
		throws SQLException
	{
		database.closeDBConnection();
		needConnection = false;
    }
    
    public ArrayList getSchemaNames()
    	throws SQLException
	{
		return database.getSchemaNames();
	}
	
	/**
	 * Uses the name stored by setSchema; before setSchema is called that name is null.
	 */
	public ElaboratedSchema getElaboratedSchema()
		throws SQLException
	{
		return database.createElaboratedSchema(schemaName);
	}
	
	public void setSchema(String aSchema)
	{
		schemaName = aSchema;
    }
   
	/**
	 * Returns null for any parameter object that is not a RegressionParameters.
	 */
	public Document performDataMining(ElaboratedSchema elaboratedSchema, iAbstractParameters miningParameters)
		throws SQLException
	{
		Document inducedModel = null;
		
		if(miningParameters instanceof RegressionParameters)
		{
			RegressionParameters tempParameters = (RegressionParameters)miningParameters;
			int minNumExamplesToSplit = tempParameters.getNumberOfExamplesForLeaf();
			double threshold = tempParameters.getSquaredRThreshold();
			// Induced as MainRegression's training does, with its default settings, on the
			// connection this bean opened.
			TreeRegression.setAvgEstimatedY(false);
			TreeRegression tree = new TreeRegression(elaboratedSchema, minNumExamplesToSplit, userID, threshold);
			ArrayList materializedTableList = new ArrayList();
			try
			{
				// The tree is given the stored credentials and the empty list, which
				// removeAllMaterilizedTables reads afterwards.
				tree.executeMR_SMOTI(dbURL, userID, password, SID, materializedTableList, 0, -2.0);
				inducedModel = tree.getXMLHeaderRepresentation();
			}
			finally
			{
				// Runs in finally so the tables named in the list are removed even when induction
				// throws.
				tree.removeAllMaterilizedTables(materializedTableList);
			}
		}
		return inducedModel;
	}

	
}
