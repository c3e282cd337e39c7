// Part of the stand-in for the app's backend server: one endpoint; its return value becomes the reply's result.
package server;

public interface Api {
    Object call(Req r);
}
