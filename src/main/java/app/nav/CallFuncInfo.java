/*
 * Stands only in the signature of FYServiceManager's deprecated, empty callFunction.
 */
package app.nav;

public class CallFuncInfo {
}
