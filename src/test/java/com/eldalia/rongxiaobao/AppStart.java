package com.eldalia.rongxiaobao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The app's start here: Robolectric is its host. Starts the backend stand-in, points the app at
 * it, starts the launcher activity, then performs the lines of the file named by -Dsteps and after
 * each prints what the screen shows. Run: mvn -q test -Dtest=AppStart -Dsteps=FILE
 * Lines: tap ID | type ID TEXT | row ID N | long ID N | pull ID down|up | gesture ID 0124 | back | wait
 * | home | date YYYY-MM-DD
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Driver d = Driver.launch().idle();
        System.out.println(d.screen());
        String steps = System.getProperty("steps", "");
        List<String> lines = steps.isEmpty() ? Collections.<String>emptyList()
                : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (w[0]) {
                case "tap": d.tap(w[1]); break;
                case "type": d.type(w[1], w.length > 2 ? w[2] : ""); break;
                case "row": d.row(w[1], Integer.parseInt(w[2]), false); break;
                case "long": d.row(w[1], Integer.parseInt(w[2]), true); break;
                case "pull": d.pull(w[1], "down".equals(w[2])); break;
                case "gesture": d.gesture(w[1], w[2]); break;
                case "back": d.back(); break;
                case "home": d.home(); break;
                case "date": d.date(w[1]); break;
                case "wait": d.idle(); break;
                default: System.out.println("unknown step: " + line);
            }
            System.out.println(d.screen());
        }
    }
}
