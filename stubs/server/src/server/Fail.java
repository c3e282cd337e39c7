// Part of the stand-in for the app's backend server: a refused request, answered with status 0 and this message.
package server;

public class Fail extends RuntimeException {
    public Fail(String message) {
        super(message);
    }
}
