/*
 * Service server stand-in: bulletins, notes, brand activities, news and functions.
 */
package base.service_agent;

import static base.service_agent.ServiceServer.*;

import base.util.Body;
import base.util.Head;
import base.util.Result;

class BulletinServices {
    static void init() {
    }

    /** BSSP_GetSysfuncRelation asked for a brand's business functions (body[2] "2"). */
    static Result brandFunctions(Head head, Body body) throws Exception {
        return error(9002, "not yet");
    }
}
