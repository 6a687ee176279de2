/*
 * Stand-in for the maker's service agent (base.service_agent.ServiceAgent): hands each call to the
 * service server stand-in (ServiceServer), which answers it from its own in-memory database.
 */
package base.service_agent;

import base.util.Body;
import base.util.Head;
import base.util.Result;

public class ServiceAgent {
    public static ServiceAgent create() {
        return new ServiceAgent();
    }

    public Result call(String service, Head head, Body body) {
        return ServiceServer.call(service, head, body);
    }
}
