package upgrade;

import java.sql.Connection;

/**
 * Database access for the upgrade: hands on to OrgUpdate.getConnection and OrgUpdate.resume,
 * which hold the connection settings and the SQL script command.
 */
public class DatabaseTools {
	/**
	 * Each instance wraps its own OrgUpdate; the constructor sets the logger on it before any
	 * call.
	 */
	private OrgUpdate update = new OrgUpdate();
	
	public DatabaseTools(LoggerManager logger){
		update.setLogger(logger);
	}
	
	public Connection getConnection() throws Exception{
		return update.getConnection();
	}
	
	public void resume(String filePath) throws Exception{
		update.resume(filePath);
	}
}
