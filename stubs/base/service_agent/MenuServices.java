/*
 * Service server stand-in: menus, module trees, privileges, related functions and My Menu.
 */
package base.service_agent;

import static base.service_agent.ServiceServer.*;

import base.util.Body;
import base.util.Head;
import base.util.Result;

class MenuServices {
    static void init() {
    }

    /** BSSP_GetSysfuncRelation asked for the functions related to a function (body[2] "1"). */
    static Result relations(Head head, Body body) throws Exception {
        return error(9002, "not yet");
    }
}
