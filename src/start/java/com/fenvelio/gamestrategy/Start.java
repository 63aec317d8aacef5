package com.fenvelio.gamestrategy;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start: runs the stub API server and opens one of the app's screens in Robolectric, its host.
 * Arguments: "game GID [PLAY_URL]", "me" (the signed-in user's profile) or "user USER_ID".
 */
public class Start {
    public static void main(String[] args) {
        // The arguments reach StartScreen through a system property, because JUnit passes none to
        // a test.
        System.setProperty("start.screen", String.join(" ", args));
        Result result = JUnitCore.runClasses(StartScreen.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit code is 0 only when the screen opened without a failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
