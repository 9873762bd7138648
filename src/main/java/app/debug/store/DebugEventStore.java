/*
 * Singleton that records the current DebugInfo and groups reported events. saveInfo copies an
 * info's name and key into DebugCache and registers the info there; addEvent files each
 * ReportEvent under a module-name and method-name key, newest first. getEventMap exposes the live
 * map.
 */
package app.debug.store;

import app.debug.config.DebugCache;
import app.debug.model.DebugInfo;
import app.debug.model.DebugRequest;
import app.debug.model.ReportEvent;
import device.oaid.IdGenerator;
import device.oaid.Logger;
import device.oaid.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DebugEventStore {
    private DebugInfo info = new DebugInfo();
    private HashMap<String, ArrayList> eventMap = new HashMap<>();// keyed by "moduleName-methodName", newest event first

    private static DebugEventStore instance;

    private DebugEventStore() {
    }


    public static DebugEventStore getInstance() {
        if(instance == null)
            instance = new DebugEventStore();
        return instance;
    }


    public HashMap<String,ArrayList> getEventMap() {
        return eventMap;
    }

    public HashMap<String,DebugRequest> toSingleMap(String name, DebugRequest req){
        HashMap<String,DebugRequest> result = new HashMap<>();
        result.put(name,req);
        return result;
    }


    /**
     * Null is ignored. A repeated name overwrites its extras entry and its cached value, but the
     * info is appended to the item list again. For example, saving name env with key dev makes
     * DebugCache.getValue("env") return dev.
     */
    public void saveInfo(DebugInfo info) {
        if (info == null)
            return;
        this.info = info;
        Map params = new HashMap<>();
        params.put(info.getName(), info.getKey());
        DebugCache.getInstance().setParams(params);
        DebugCache.getInstance().putItem(info.getName(), info);
        DebugCache.getInstance().addItem(info);

    }


    public void addEvent(ReportEvent event) {
        if (event == null)
            return;
        // An event without a call time gets one from IdGenerator.generate() before it is stored.
        if (StringUtils.isEmpty(event.getCallTime())) {
            event.setCallTime(IdGenerator.generate());
        }
        // Event click from app demo goes under click-demo. An existing list takes the event at
        // index 0; the first event creates a new list, and the put below is what stores that list.
        String key = event.getModuleName() + "-" + event.getMethodName();
        Logger.log(key);
        ArrayList<ReportEvent> events = eventMap.get(key);
        if (events != null) {
            events.add(0, event);
        } else {
            events = new ArrayList<>();
            events.add(event);
        }

        eventMap.put(key, events);
    }


}
