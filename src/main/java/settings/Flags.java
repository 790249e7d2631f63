/*
 * Two global mutable boolean switches; both start false and any code may set them.
 */
package settings;

public class Flags {
  public static boolean enabled;
  public static boolean active;
}
