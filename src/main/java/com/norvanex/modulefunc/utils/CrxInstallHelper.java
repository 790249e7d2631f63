package com.norvanex.modulefunc.utils;

/**
 * Installing a browser extension from its CRX file.
 */
public class CrxInstallHelper {
    public interface InstallCallback {
        /** The extension's id, or "" when the file has no readable key. */
        void onResult(String result);
    }
}
