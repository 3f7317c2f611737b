/*
 * Holds one process-wide static flag that starts as false.
 */
package c.f.a.database;

public class AppFlags {
    public static boolean enabled = false;
}
