// Stand-in for the phone itself: the start command. Starts MainActivity under Robolectric on the
// 1280x720 landscape screen, lets the clock run, delivers the given taps (design coordinates) as
// touches on the game's view, and after each step prints the form stack (top last) and the texts of
// the visible labels of the top form. It plays the device's part only. Not part of the normal test
// run (its name matches no surefire include); run it with
//   mvn -q -B test -Dtest=DeviceRun -Dsteps="wait:6;tap:640,345;wait:1"
// Steps, separated by ';': wait:<seconds>, tap:<x>,<y>, back.
package com.zalrovex.tankwar.device;

import com.zalrovex.tankwar.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceRun {

    @Test
    public void run() {
        String steps = System.getProperty("steps", "wait:3");
        TestGame.start();
        print("start");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String[] p = step.split(":", 2);
            switch (p[0]) {
                case "wait":
                    TestGame.frames(Float.parseFloat(p[1]));
                    break;
                case "tap": {
                    String[] xy = p[1].split(",");
                    TestGame.tap(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
                    break;
                }
                case "back":
                    TestGame.back();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step + " (wait:<s>, tap:<x>,<y>, back)");
            }
            print(step);
        }
    }

    private static void print(String step) {
        System.out.println("== " + step);
        System.out.println("stack:  " + TestGame.stack());
        System.out.println("labels: " + TestGame.labels());
    }
}
