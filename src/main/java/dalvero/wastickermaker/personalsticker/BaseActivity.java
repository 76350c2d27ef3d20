package dalvero.wastickermaker.personalsticker;

public abstract class BaseActivity extends android.support.v7.app.c {
        @Override
    public boolean h() {
        onBackPressed();
        return true;
    }
}
