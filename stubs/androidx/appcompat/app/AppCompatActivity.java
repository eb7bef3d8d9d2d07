/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity under its real name: the same activity
 * as the obfuscated n_2.
 */
package androidx.appcompat.app;

public class AppCompatActivity extends n_2 {
}
