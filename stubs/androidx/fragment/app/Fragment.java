// Stand-in for AndroidX's Fragment: the platform Fragment, which the app's other fragments use as well.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
