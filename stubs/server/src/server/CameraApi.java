// Part of the stand-in for the app's backend server: the class cameras of the user's institution (cameraApp/list).
package server;

import java.util.ArrayList;
import java.util.Map;

class CameraApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("cameraApp/list", r -> {
            Map<String, Object> org = st.find("orgs", "id", r.user().get("orgId"));
            if (org == null || Store.i(org.get("camera")) != 1) return new ArrayList<>();
            return st.where("cameras", "orgId", org.get("id"));
        });
    }
}
