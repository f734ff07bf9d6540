/*
 * Stand-in for the IronSource ad service's error: the type that a banner listener is handed.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
