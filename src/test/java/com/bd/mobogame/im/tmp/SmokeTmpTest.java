package com.bd.mobogame.im.tmp;

import android.app.Activity;
import android.content.Intent;

import com.bd.mobogame.im.ImTestSupport;
import com.telnero.testapp.libs.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Accounts;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SmokeTmpTest {
    @Test
    public void all() throws Exception {
        android.app.Application app = ImTestSupport.start();
        Accounts.User u = ImTestSupport.newUser("smoke");
        ImTestSupport.login(u);
        String[] names = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/p6acts.txt"))).split("\\n");
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            if (n.isEmpty()) continue;
            try {
                Intent i = new Intent(app, Class.forName(n));
                i.putExtra("club_id", "club_101"); i.putExtra("gid", "1001"); i.putExtra("ext_group_Id", "1001");
                i.putExtra("addressee_id", "1"); i.putExtra("uid", "1"); i.putExtra("ID", 99951); i.putExtra("LEVEL", 2);
                Robolectric.buildActivity((Class<Activity>) Class.forName(n), i).setup();
                ImTestSupport.waitUntil(() -> true);
                sb.append("OK   ").append(n).append('\n');
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.bd")) { at = e; break; }
                sb.append("FAIL ").append(n).append(": ").append(c).append(" @ ").append(at).append('\n');
            }
        }
        System.out.println("SMOKE\n" + sb);
    }
}
