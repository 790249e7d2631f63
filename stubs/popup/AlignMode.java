/*
 * Stand-in for AnyLayer's popup alignment (the AnyLayer library can't be had): which edge of the
 * popup lines up with the point it is shown at.
 */
package popup;

public enum AlignMode {
    ALIGN_LEFT, ALIGN_RIGHT
}
