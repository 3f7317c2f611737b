// Replacement for minified b.w.a.f_2 (SupportSQLiteStatement); b.w.a.g.f_2 hands it on.
package b.w.a;

public interface f_2 {
    void a(int index);

    void a(int index, long value);

    void a(int index, String value);
}
