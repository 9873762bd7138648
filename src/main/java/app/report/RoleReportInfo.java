/*
 * Stands only in the signature of FYServiceManager's deprecated, empty handleLegacyEvent.
 */
package app.report;

public class RoleReportInfo {
}
