// Stand-in for AndroidX AppCompat's AppCompatActivity: the platform Activity, which is all its callers use.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
