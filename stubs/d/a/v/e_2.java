// Replacement for minified d.a.v.e_2 (OnErrorNotImplementedException); the app only catches it.
package d.a.v;

public class e_2 extends RuntimeException {
}
