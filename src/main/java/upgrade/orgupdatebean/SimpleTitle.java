/*
 * An empty class with no fields or methods, only the implicit constructor.
 */
package upgrade.orgupdatebean;

public class SimpleTitle {

}
