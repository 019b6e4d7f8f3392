/*
 * Event record as a string map; only same-package code constructs one.
 */
package oracle.cluster.wlm.event;

import java.util.HashMap;
import java.util.Map;

public class AlertEvent extends HashMap<String, String> {

    AlertEvent(Map<String, String> eventData) {
        super(eventData);
    }
}
