package upgrade;

/**
 * The program's log: each message is written to standard output with its level.
 */
public class LoggerManager {
	
	public void info(String message){
		System.out.println("INFO " + message);
	}
	
	/**
	 * Both levels go to standard output; only the prefix tells them apart.
	 */
	public void warn(String message){
		System.out.println("WARN " + message);
	}
}
