// Part of the stand-in for the app's backend server: app version, grades and schools (systemApp/andInfo, gradeApp/list, schoolApp/list).
package server;

class SystemApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("systemApp/andInfo", r -> st.latest("versions"));
        s.on("gradeApp/list", r -> st.table("grades"));
        s.on("schoolApp/list", r -> st.table("schools"));
    }
}
