/*
 * Declares an empty model type with no fields or methods.
 */
package seldalor.com.bigchef.Models;

public class Metadata {

}
