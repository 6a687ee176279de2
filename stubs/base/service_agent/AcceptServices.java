/*
 * Service server stand-in: accepted business, evaluations and subscribers.
 */
package base.service_agent;

import static base.service_agent.ServiceServer.*;

import base.util.Body;
import base.util.Head;
import base.util.Result;

class AcceptServices {
    static void init() {
    }
}
