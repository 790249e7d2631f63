/*
 * Stand-in for AnyLayer's popup direction (the AnyLayer library can't be had): whether the popup
 * opens above or below the point it is shown at.
 */
package popup;

public enum PlacementMode {
    ABOVE, BELOW
}
