/*
 * JNA callback interface with no methods, carrying the int constant DLL_FPTRS.
 */
package app.pelmemex;

import com.sun.jna.Callback;

public interface NativeFunctionCallback extends Callback {
    int DLL_FPTRS = 16;
}
