/*
 * Subclasses get an action-bar up arrow that acts like pressing back.
 */
package dalvero.wastickermaker.personalsticker;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
        @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
