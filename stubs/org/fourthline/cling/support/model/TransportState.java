/*
 * Stand-in for Cling's AVTransport state (org.fourthline.cling, the DLNA library, can't be had);
 * plain: no renderer reports one here.
 */
package org.fourthline.cling.support.model;

public enum TransportState {
}
