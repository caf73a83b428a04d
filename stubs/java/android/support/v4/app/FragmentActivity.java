package android.support.v4.app;

import android.app.Activity;

/**
 * Empty stand-in, NOT the support library class. Glide 3.7.0's public API names
 * android.support.v4.app.FragmentActivity in an overload of Glide.with(...), and javac needs the
 * class (an Activity) to exist to compile calls to Glide.with. The app uses androidx and never
 * passes this type.
 */
public class FragmentActivity extends Activity {
}
