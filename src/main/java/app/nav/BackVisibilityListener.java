/*
 * Stands only in the signature of FYServiceManager's deprecated, empty handleDoInitLegacy.
 */
package app.nav;

public interface BackVisibilityListener {
}
