package android.support.v4.app;

/**
 * Empty stand-in, NOT the support library class. Glide 3.7.0's public API names
 * android.support.v4.app.Fragment in overloads of Glide.with(...) and RequestManagerRetriever, and
 * javac needs the class to exist to compile calls to Glide.with. The app uses androidx and never
 * passes this type.
 */
public class Fragment {
}
