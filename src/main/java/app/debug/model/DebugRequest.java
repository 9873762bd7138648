/*
 * Pairs a DebugInfo with a ReportEvent, and DebugEventStore.toSingleMap wraps one under a name.
 * Both fields are public, so the accessors are optional.
 */
package app.debug.model;

public class DebugRequest {

    public DebugInfo info;

    public ReportEvent record;

    public ReportEvent getRecord() {
        return record;
    }

    public void setInfo(DebugInfo info) {
        this.info = info;
    }

    public void setRecord(ReportEvent record) {
        this.record = record;
    }

    public DebugInfo getInfo() {
        return info;
    }
}
