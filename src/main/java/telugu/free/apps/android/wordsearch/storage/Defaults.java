/*
 * Holds a single shared, mutable default count.
 */
package telugu.free.apps.android.wordsearch.storage;

public class Defaults {

    public static int defaultCount = 5;

}
